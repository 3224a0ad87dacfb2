/*
 * Edits a single account group. onCreate reads an IntentTalk from the fragment arguments. Android
 * then calls onCreateView, which inflates the editor layout, and then onViewCreated, which loads
 * all account groups and accounts, binds the name field and buttons, and chooses between editing
 * and creating. When the talk carries a TxnAccountGroupData, the name is prefilled and
 * hasGroupData is set; otherwise the delete button is hidden. Save, delete and back go to listener
 * objects that receive this fragment, so they can read its fields.
 */
package app.ledger.ui

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import app.ledger.util.AccountDataLoader
import java.util.ArrayList
import meen.apps.ledgermanager.android.DataType
import meen.apps.ledgermanager.android.R

class AccountGroupFragment : Fragment() {

    var intentTalk: DataType.IntentTalk? = null

    lateinit var accountGroupName: EditText
    lateinit var accountGroupSaveButton: Button
    lateinit var accountGroupDeleteButton: Button

    /**
     * Assigned only when the talk carries group data, so read it only while hasGroupData is true;
     * reading an unassigned lateinit throws.
     */
    lateinit var accountGroupData: DataType.TxnAccountGroupData
    var hasGroupData:Boolean = false

    var groupList: java.util.ArrayList<DataType.TxnAccountGroupData> = java.util.ArrayList()
    var accountList: java.util.ArrayList<DataType.TxnAccountData> = java.util.ArrayList()

    companion object{
        const val DEFAULT_ID: Int = 0x0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments: Bundle? = getArguments()
        if (arguments != null) {
            // If arguments exist, they must hold an IntentTalk under this key. A missing entry
            // gives null, and the cast to a non-null type then throws.
            this.intentTalk =
                arguments.getSerializable(resources.getString(R.string.app_internal_fragment_talk)) as DataType.IntentTalk
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val groups = ArrayList<DataType.TxnAccountGroupData>()
        // Each list is loaded into a fresh local list and then appended, so groupList and
        // accountList start empty and only grow through addAll.
        AccountDataLoader().loadAccountGroups(context as Context, groups, 1)
        groupList.addAll(groups)
        val accounts = ArrayList<DataType.TxnAccountData>()
        AccountDataLoader().loadAccounts(context as Context, accounts, 1, null)
        accountList.addAll(accounts)

        val backButton: FrameLayout = view.findViewById(R.id.fragment_title_back_button)
        backButton.setOnClickListener(
            AccountGroupClickListener(this, AccountGroupFragment.DEFAULT_ID)
        )

        accountGroupName = view.findViewById(R.id.editor_account_group_name_field)
        accountGroupSaveButton = view.findViewById(R.id.editor_account_group_save)
        accountGroupDeleteButton = view.findViewById(R.id.editor_account_group_delete)

        // This is false when intentTalk is null, so a fragment opened without arguments takes the
        // create path with the delete button hidden.
        if (intentTalk?.data is DataType.TxnAccountGroupData) {
            accountGroupData = intentTalk?.data as DataType.TxnAccountGroupData
            accountGroupName.setText(
                Editable.Factory.getInstance().newEditable(accountGroupData.txn_account_group_name)
            )
            hasGroupData = true
        }else{
            accountGroupDeleteButton.visibility = View.GONE
        }

        // Saving goes through ScreenActionClickListener code 10, which can check hasGroupData to choose
        // between creating and updating.
        accountGroupSaveButton.setOnClickListener(
            ScreenActionClickListener(this, 10)
        )

        accountGroupDeleteButton.setOnClickListener(
            AccountGroupClickListener(this, 1)
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_editor_account_group, container, false)
    }
}
