/*
 * Binds a list of accounts to picker rows, and each row shows the account name. In read-only mode
 * the external name is hidden and a tap goes to ItemActionClickListener with code 6. Otherwise the
 * external name is looked up by txn_account_ext_id and a tap goes to ActionClickListener with code
 * 7. Both listeners receive this adapter and the row's account.
 */
package app.ledger.ui

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import meen.apps.ledgermanager.android.DataType
import meen.apps.ledgermanager.android.R

class AccountPickerAdapter(
    val context: Context,
    val txnAccountList: ArrayList<DataType.TxnAccountData>,
    val billableCredit: DataType.TxnAccountExtBillableCredit? = null,
    val debitLink: DataType.TxnAccountExtDebitLink? = null,
    val debtXPayment: DataType.TxnAccountExtDebtX? = null,
    val debtXReceive: DataType.TxnAccountExtDebtX? = null,
    val selectedAccount: DataType.TxnAccountData? = null,
    val targetField: EditText? = null,
    val dialog: Dialog? = null,
    // When true the external account name is hidden.
    val readOnly: Boolean? = false
) : RecyclerView.Adapter<AccountPickerAdapter.AccountViewHolder>() {

    /**
     * Lookup table for external names, matched against each account's txn_account_ext_id while
     * binding.
     */
    val extAccounts: ArrayList<DataType.TxnAccountExtData>? = null

    override fun onBindViewHolder(holder: AccountViewHolder, position: Int) {
        val account = txnAccountList[position]
        holder.nameText.setText(account.txn_account_name)

        // readOnly is nullable but is cast to Boolean here, so passing null makes binding throw.
        if (readOnly as Boolean) {
            holder.extNameText.visibility = View.GONE
            // Read-only rows hide the external name and use ItemActionClickListener with code 6.
            holder.frameLayout.setOnClickListener(
                ItemActionClickListener(this, account, 6)
            )
        } else {
            // Non-read-only rows show the external name only when extAccounts is given.
            extAccounts?.let { accounts ->
                var extAccountName = ""
                // Every entry is scanned and the last match wins. With no match, the text is set
                // to the empty string, which also clears text left over in a recycled row.
                // Example: for entries with ext ids 4, 7 and 7 and an account with ext id 7, the
                // row shows the third entry's name.
                for (extAccount in accounts) {
                    if (extAccount.txn_account_ext_id == account.txn_account_ext_id) {
                        extAccountName = extAccount.txn_account_ext_name
                    }
                }
                holder.extNameText.setText(extAccountName)
            }

            holder.frameLayout.setOnClickListener(
                ActionClickListener(this, account, 7)
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AccountViewHolder {
        val txnAccountView: View =
            LayoutInflater.from(parent.context).inflate(R.layout.list_item_account, parent, false)
        return AccountViewHolder(txnAccountView)
    }

    override fun getItemCount(): Int {
        // onBindViewHolder indexes txnAccountList by position, so the list must not shrink without
        // the adapter being notified.
        return txnAccountList.size
    }

    // View Holder class
    class AccountViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val nameText: TextView = view.findViewById(R.id.list_item_account_text)
        val extNameText: TextView = view.findViewById(R.id.list_item_account_ext_name)
        val frameLayout: ConstraintLayout = view.findViewById(R.id.list_item_account_frame)
    }
}
