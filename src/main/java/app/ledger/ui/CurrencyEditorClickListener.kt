package app.ledger.ui

import android.view.View
import meen.apps.ledgermanager.android.DataType

/**
 * Shared click listener for the currency editor: action 0 closes the screen, and any other value
 * runs the delete path.
 */
class CurrencyEditorClickListener(
    private val owner: CurrencyEditorFragment,
    private val actionType: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        // Any value other than 0 deletes, so a wrong code deletes instead of closing.
        when(actionType){
            0 -> {
                //handle back button
                owner.requireActivity().finish()
            }
            else -> {
                //handle delete button
                // Casts without a check, so clicking delete in create mode, where data is null,
                // throws. The button is GONE in that case.
                owner.valueUnitStore.deleteValueUnit(owner.intentTalk?.data as DataType.TxnAccountCurrencyData)

                // activity is null once the fragment is detached, and then finish is skipped.
                owner.activity?.finish()
            }
        }

    }
}
