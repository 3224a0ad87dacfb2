/*
 * Opens the transaction editor's pickers in TxnEditorFragment when a field gains focus, chosen by
 * an action code. Code 0 is date, 1 is time, 2 is account, 3 is transfer account, and any other
 * code is category. The numbering differs from TxnEditorClickListener, which has no close or save
 * codes here, so the same number opens a different picker in each class.
 */
package app.ledger.ui;

import android.view.View;
import kotlin.jvm.internal.Intrinsics;

/**
 * Focus counterpart of TxnEditorClickListener; pickers open only when a field gains focus, not
 * when it loses it.
 */
public final class TxnEditorFocusListener implements View.OnFocusChangeListener {
    public final int action;
    public final TxnEditorFragment fragment;

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        switch (action) {
            case 0: {
                TxnEditorFragment fragment = this.fragment;
                // Throws NullPointerException if the listener was built with a null fragment.
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                if (hasFocus) {
                    fragment.showDatePicker();
                }

                return;
            }
            case 1: {
                TxnEditorFragment fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                if (hasFocus) {
                    fragment.showTimePicker();
                }

                return;
            }
            case 2: {
                TxnEditorFragment fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // Both conditions must hold: focus reaching the account field of an existing
                // transaction opens nothing, matching the click listener.
                if (hasFocus && !fragment.isExistingTxn()) {
                    fragment.showAccountPicker();
                }

                return;
            }
            case 3: {
                TxnEditorFragment fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                if (hasFocus && !fragment.isExistingTxn()) {
                    fragment.showTransferAccountPicker();
                }

                return;
            }
            // Codes above 3, and negative codes, open the category picker on focus gain.
            default: {
                TxnEditorFragment fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                if (hasFocus) {
                    fragment.showCategoryPicker();
                }

                return;
            }
        }
    }

    public TxnEditorFocusListener(TxnEditorFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }
}
