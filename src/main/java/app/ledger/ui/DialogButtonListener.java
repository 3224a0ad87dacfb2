/*
 * Handles a click on a dialog button: action values 0 through 3 dismiss the dialog, and any other
 * value shows it instead. DateFormatDialogSetup passes 0 for its cancel button.
 */
package app.ledger.ui;

import android.app.Dialog;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class DialogButtonListener
    implements View.OnClickListener {

    public final int action;
    public final Dialog dialog;

    public DialogButtonListener(Dialog dialog, int flag) {

        this.action = flag;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                this.dialog.dismiss();
                return;
            case 1:
                this.dialog.dismiss();
                return;
            case 2:
                this.dialog.dismiss();
                return;
            case 3:
                this.dialog.dismiss();
                return;
            default:
                // Throws if the dialog is null, naming it $currencyDialog in the message.
                Intrinsics.checkNotNullParameter(dialog, "$currencyDialog");
                dialog.show();
                return;
        }
    }
}
