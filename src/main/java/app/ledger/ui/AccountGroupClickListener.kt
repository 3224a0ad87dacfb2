/*
 * Handles one button on an account group screen: mode 0 only closes the hosting activity. Any
 * other mode drops every group whose id matches the fragment's current group, deletes the stored
 * group file, writes the remaining groups back one record per call through FileStore, and then
 * closes the activity.
 */
package app.ledger.ui

import android.content.Context
import android.view.View
import java.io.File
import meen.apps.ledgermanager.android.DataType
import meen.apps.ledgermanager.android.R
import storage.FileStore

class AccountGroupClickListener(private val fragment: AccountGroupFragment, private val mode: Int): View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                fragment.requireActivity().finish()
            }
            else -> {
                // this is actually a delete action
                val userDataTxnAccountGroupPath = fragment.resources.getString(R.string.user_data_txn_account_group)
                // Removal works on a copy, so fragment.groupList is never changed while the loop
                // below walks it; removing from the list being iterated would throw
                // ConcurrentModificationException.
                val newGroupList = mutableListOf<DataType.TxnAccountGroupData>()
                newGroupList.addAll(fragment.groupList)

                for(eachTxnGroup in fragment.groupList) {
                    if(eachTxnGroup.txn_account_group_id == fragment.accountGroupData.txn_account_group_id) {
                        newGroupList.remove(eachTxnGroup)
                    }
                }

                val userDataTxnAccountGroupFile = File("/data/data/" + fragment.context?.packageName  + "/" + userDataTxnAccountGroupPath + "/")
                userDataTxnAccountGroupFile.delete()

                for(eachGroup in newGroupList) {
                    // Fields are joined by '|' in the order index, id, name, description, and each
                    // record ends in a newline, for example 3|7|Cash|Wallet.
                    val groupRecord = "${eachGroup.txn_account_group_index}|${eachGroup.txn_account_group_id}|${eachGroup.txn_account_group_name}|${eachGroup.txn_account_group_description}" + "\n"
                    FileStore().write(fragment.context as Context, userDataTxnAccountGroupPath, groupRecord, true)
                }

                fragment.activity?.finish()
            }
        }
    }
}
