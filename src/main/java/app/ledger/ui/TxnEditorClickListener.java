/*
 * Routes clicks in the transaction editor to TxnEditorFragment by an action code fixed at
 * construction. Code 0 finishes the hosting activity, 1 saves the transaction, and 2 and 3 open
 * the date and time pickers. Codes 4 and 5 open the account and transfer-account pickers, and any
 * other code opens the category picker. Every view gets its own instance with its own code.
 */
package app.ledger.ui;

import android.view.View;
import kotlin.jvm.internal.Intrinsics;

public final class TxnEditorClickListener implements View.OnClickListener {
    public final int action;
    public final TxnEditorFragment fragment;

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: {
                androidx.fragment.app.Fragment fragment = this.fragment;
                // Each branch's check throws NullPointerException before any call if the listener
                // was built with a null fragment.
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // requireActivity throws IllegalStateException if the fragment is no longer
                // attached to an activity when the click arrives.
                fragment.requireActivity().finish();
                return;
            }
            case 1: {
                TxnEditorFragment fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.saveTransaction();
                return;
            }
            case 2: {
                TxnEditorFragment fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.showDatePicker();
                return;
            }
            case 3: {
                TxnEditorFragment fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.showTimePicker();
                return;
            }
            case 4: {
                TxnEditorFragment fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // For an existing transaction the tap does nothing, so its account cannot be
                // picked again from here.
                if (!fragment.isExistingTxn()) {
                    fragment.showAccountPicker();
                }
                return;
            }
            case 5: {
                TxnEditorFragment fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // Same rule as code 4: the transfer account is only pickable while the transaction
                // is new.
                if (!fragment.isExistingTxn()) {
                    fragment.showTransferAccountPicker();
                }
                return;
            }
            // Any code above 5, and any negative code, falls here and opens the category picker.
            default: {
                TxnEditorFragment fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.showCategoryPicker();
                return;
            }
        }
    }

    public TxnEditorClickListener(TxnEditorFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }
}
