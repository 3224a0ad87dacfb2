/*
 * Dismisses a dialog on click. Every branch calls dismiss on the same stored dialog, and apart
 * from index 9 the index only changes the name that the null check reports.
 */
package app.ledger.ui;

import android.app.Dialog;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class DialogDismissListener implements View.OnClickListener {
    /**
     * Any value outside 0 to 11 falls to the default branch, which reports the exchange
     * sub-category name.
     */
    public final int index;
    /**
     * Not checked at construction; a null dialog is only caught when a click arrives.
     */
    public final Dialog dialog;

    public DialogDismissListener(Dialog dialog, int index) {
        this.index = index;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.index) {
            case 0:
                // A null dialog throws here with the quoted name before dismiss is reached.
                Intrinsics.checkNotNullParameter(dialog, "$newCatDialog");
                dialog.dismiss();
                return;
            case 1:
                Intrinsics.checkNotNullParameter(dialog, "$newCatDialog");
                dialog.dismiss();
                return;
            case 2:
                Intrinsics.checkNotNullParameter(dialog, "$newCatDialog");
                dialog.dismiss();
                return;
            case 3:
                Intrinsics.checkNotNullParameter(dialog, "$incomeEditDialog");
                dialog.dismiss();
                return;
            case 4:
                Intrinsics.checkNotNullParameter(dialog, "$expenseEditDialog");
                dialog.dismiss();
                return;
            case 5:
                Intrinsics.checkNotNullParameter(dialog, "$exchangeEditDialog");
                dialog.dismiss();
                return;
            case 6:
                Intrinsics.checkNotNullParameter(dialog, "$incomeSubCategoryDialog");
                dialog.dismiss();
                return;
            case 7:
                Intrinsics.checkNotNullParameter(dialog, "$expenseSubCategoryDialog");
                dialog.dismiss();
                return;
            case 8:
                Intrinsics.checkNotNullParameter(dialog, "$exchangeSubCategoryDialog");
                dialog.dismiss();
                return;
            case 9:
                // This branch has no named check, so a null dialog fails inside the dismiss call
                // instead.
                this.dialog.dismiss();
                return;
            case 10:
                Intrinsics.checkNotNullParameter(dialog, "$incomeSubCategoryDialog");
                dialog.dismiss();
                return;
            case 11:
                Intrinsics.checkNotNullParameter(dialog, "$expenseSubCategoryDialog");
                dialog.dismiss();
                return;
            default:
                // Also taken by any unlisted index, so an unexpected index still dismisses the
                // dialog.
                Intrinsics.checkNotNullParameter(dialog, "$exchangeSubCategoryDialog");
                dialog.dismiss();
                return;
        }
    }
}
