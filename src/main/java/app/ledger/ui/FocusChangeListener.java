/*
 * Routes focus gains on the account editor's fields to the matching dialog or picker on
 * TxnAccountEditorFragment, chosen by the case index fixed at construction. Every case does
 * nothing when focus is lost. Indices 0 to 7 each call one dialog method, and any other index,
 * negative ones included, falls to the debt-receive dialog. Every case except index 6 also stays
 * silent while the fragment's suppressFocusDialogs flag is set.
 */
package app.ledger.ui;

import android.view.View;

// Opens the picker that belongs to an account field once that field gains focus.
public final class FocusChangeListener implements View.OnFocusChangeListener {
    /**
     * Chooses the branch in onFocusChange; for example, 3 opens the bill payment account dialog,
     * and 8 or 42 both open the debt receive account dialog.
     */
    public final int caseIndex;
    public final TxnAccountEditorFragment fragment;

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // Each branch returns right after its call, so at most one dialog method runs per focus
        // event.
        switch (caseIndex) {

                            case 0:
                                // The flag is read on each event, so the fragment can switch these
                                // dialogs off and on without replacing the listeners.
                                if (hasFocus && !fragment.suppressFocusDialogs) {
                                    fragment.showCurrencyDialog();
                                    return;
                                }

                                return;

                            case 1:
                                if (hasFocus && !fragment.suppressFocusDialogs) {
                                    fragment.showBillDueDatePicker();
                                    return;
                                }

                                return;

                            case 2:
                                if (hasFocus && !fragment.suppressFocusDialogs) {
                                    fragment.showBillGenDatePicker();
                                    return;
                                }

                                return;

                            case 3:
                                if (hasFocus && !fragment.suppressFocusDialogs) {
                                    fragment.showBillPaymentAccountDialog();
                                    return;
                                }

                                return;

                            case 4:
                                if (hasFocus && !fragment.suppressFocusDialogs) {
                                    fragment.showDebitLinkAccountDialog();
                                    return;
                                }

                                return;

                            case 5:
                                if (hasFocus && !fragment.suppressFocusDialogs) {
                                    fragment.showAccountExtDialog();
                                    return;
                                }

                                return;
                            case 6:
                                // this field opens its dialog even while the others are suppressed
                                if (hasFocus) {
                                    fragment.showAccountGroupDialog();
                                    return;
                                }

                                return;
                            case 7:
                                if (hasFocus && !fragment.suppressFocusDialogs) {
                                    fragment.showDebtPaymentAccountDialog();
                                    return;
                                }

                                return;
                            // Reached by index 8 and by any index outside 0 to 7.
                            default:
                                if (hasFocus && !fragment.suppressFocusDialogs) {
                                    fragment.showDebtReceiveAccountDialog();
                                    return;
                                }

                                return;
                        }

    }

    /**
     * The parameters come in the opposite order to the fields: fragment first, then the index.
     */
    public FocusChangeListener(TxnAccountEditorFragment fragment, int caseIndex) {
        this.caseIndex = caseIndex;


        this.fragment = fragment;
    }
}
