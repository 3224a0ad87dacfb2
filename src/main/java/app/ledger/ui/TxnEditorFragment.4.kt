package app.ledger.ui

import android.app.DatePickerDialog
import android.app.Dialog
import android.app.TimePickerDialog
import android.content.Context
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.sql.Timestamp
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import meen.apps.ledgermanager.android.DataType
import meen.apps.ledgermanager.android.R

// Transaction editor: holds the editor's fields and lists, and opens the account, date, time
// and category pickers in dialogs.
class TxnEditorFragment : Fragment() {

    var isCreditType = false
    var isDebitType = false

    lateinit var dateInput: EditText
    lateinit var txnFieldAccount: EditText
    lateinit var accountContainer: FrameLayout
    lateinit var dateLabel2: TextView
    lateinit var categoryContainer: FrameLayout
    lateinit var txnFieldTxnTransferToAccount: EditText
    lateinit var txnFieldTxnCategory: EditText

    val accounts = ArrayList<DataType.TxnAccountData>()
    val accountExts = ArrayList<DataType.TxnAccountExtData>()
    val categories = ArrayList<DataType.TxnCategoryData>()
    val categoryOptions = ArrayList<DataType.TxnCategoryData>()
    var fromAccount = DataType.TxnAccountData()
    var toAccount = DataType.TxnAccountData()
    val draftCategory = DataType.TxnCategoryData()

    fun showAccountPicker() {
        // Throws if the fragment is not attached, since context is then null and the cast fails.
        val dialogForUserAccounts = Dialog(context as Context)
        dialogForUserAccounts.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialogForUserAccounts.setContentView(R.layout.dialog_txn_account)
        dialogForUserAccounts.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val accountBottomSheetDialogTitle: TextView =
            dialogForUserAccounts.findViewById(R.id.dialog_txn_account_action_bar_title)

        val accountBottomSheetDialogRecyclerView: RecyclerView =
            dialogForUserAccounts.findViewById(R.id.dialog_txn_account_list)
        accountBottomSheetDialogRecyclerView.apply {
            layoutManager = LinearLayoutManager(this@TxnEditorFragment.context as Context)
            // The adapter receives fromAccount, the target EditText and the dialog, so the
            // selection can update the field and close the dialog. The dismiss listener then
            // derives toAccount from the result.
            adapter = AccountListAdapter(
                dialogForUserAccounts.context,
                accounts,
                null,
                null,
                null,
                null,
                fromAccount,
                txnFieldAccount,
                dialogForUserAccounts
            )
        }

        dialogForUserAccounts.show()

        // Registered after show(), yet it still fires whenever the dialog is later dismissed. It
        // reads fromAccount as it stands at that moment, so it sees any choice made in the list.
        dialogForUserAccounts.setOnDismissListener {
            // Set the focus on the account field
            accountContainer.requestFocus()

            // Change the toAccount data
            if (fromAccount.txn_account_ext_id == accountExts[0].txn_account_ext_id) {
                // [0] throws if no account carries the matching default flag, so each of the three
                // flags must be set on at least one account. When several are flagged, the first
                // in list order wins.
                toAccount =
                    accounts.filter { a -> a.txn_account_is_cwd_type_default == true }[0]
            } else if (fromAccount.txn_account_ext_id == accountExts[1].txn_account_ext_id) {
                toAccount =
                    accounts.filter { a -> a.txn_account_is_cwc_type_default == true }[0]
            } else if (fromAccount.txn_account_ext_id == accountExts[2].txn_account_ext_id) {
                toAccount =
                    accounts.filter { a -> a.txn_account_is_bo_type_default == true }[0]
            }

            // Change the transfer-to account field
            txnFieldTxnTransferToAccount.setText(toAccount.txn_account_name)
        }
    }

    fun showDatePicker() {
        // This uses the device's default time zone and locale, so "today" is the local calendar
        // day.
        val simpleDateFormat = SimpleDateFormat("dd/MM/yyyy")

        //setting today date as default...
        val timeStamp = Timestamp(System.currentTimeMillis())
        val date = Date(java.lang.Long.parseLong(timeStamp.time.toString()))
        val currentDate = simpleDateFormat.format(date)

        // Day, month and year are cut back out of the "dd/MM/yyyy" text by position: 0–2 is the
        // day, 3–5 the month, and 6 to the end the year. The month has 1 subtracted because
        // DatePickerDialog counts months from 0, so text month 03 becomes 2.
        val datePickerDialog = DatePickerDialog(
            context as Context,
            TxnDateSetListener(),
            Integer.parseInt(
                currentDate.substring(
                    startIndex = 6,
                    endIndex = currentDate.length
                )
            ), Integer.parseInt(
                currentDate.substring(
                    startIndex = 3,
                    endIndex = 5
                )
            ) - 1, Integer.parseInt(
                currentDate.substring(
                    startIndex = 0,
                    endIndex = 2
                )
            )
        )

        datePickerDialog.show()
    }

    fun showTransferAccountPicker() {
        val dialogForUserAccounts = Dialog(context as Context)
        dialogForUserAccounts.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialogForUserAccounts.setContentView(R.layout.dialog_txn_account)
        dialogForUserAccounts.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val accountBottomSheetDialogTitle: TextView =
            dialogForUserAccounts.findViewById(R.id.dialog_txn_account_action_bar_title)

        val accountBottomSheetDialogRecyclerView: RecyclerView =
            dialogForUserAccounts.findViewById(R.id.dialog_txn_account_list)

        val accountsToShow = ArrayList<DataType.TxnAccountData>()
        // Whichever of the first three ext ids fromAccount has, the offered targets are the same:
        // accounts whose ext id equals accountExts[0] or accountExts[1]. If fromAccount matches
        // none of the three, the list is empty.
        for (account in accounts) {
            if (fromAccount.txn_account_ext_id == accountExts[0].txn_account_ext_id) {
                if (account.txn_account_ext_id == accountExts[0].txn_account_ext_id || account.txn_account_ext_id == accountExts[1].txn_account_ext_id) {
                    accountsToShow.add(account)
                }
            } else if (fromAccount.txn_account_ext_id == accountExts[1].txn_account_ext_id) {
                if (account.txn_account_ext_id == accountExts[0].txn_account_ext_id || account.txn_account_ext_id == accountExts[1].txn_account_ext_id) {
                    accountsToShow.add(account)
                }
            } else if (fromAccount.txn_account_ext_id == accountExts[2].txn_account_ext_id) {
                if (account.txn_account_ext_id == accountExts[0].txn_account_ext_id || account.txn_account_ext_id == accountExts[1].txn_account_ext_id) {
                    accountsToShow.add(account)
                }
            }
        }

        accountBottomSheetDialogRecyclerView.apply {
            layoutManager = LinearLayoutManager(this@TxnEditorFragment.context as Context)
            adapter = AccountListAdapter(
                dialogForUserAccounts.context,
                accountsToShow,
                null,
                null,
                null,
                null,
                toAccount,
                txnFieldTxnTransferToAccount,
                dialogForUserAccounts
            )
        }

        dialogForUserAccounts.show()

        // The field is refilled from toAccount on every close, including a close with no
        // selection, which rewrites the current value.
        dialogForUserAccounts.setOnDismissListener {
            // Set the focus on the transfer-to account field
            txnFieldTxnTransferToAccount.requestFocus()

            // Change the transfer-to account field
            txnFieldTxnTransferToAccount.setText(toAccount.txn_account_name)
        }
    }

    fun showTimePicker() {
        // The fixed offsets below depend on this exact pattern with a four-digit year. Characters
        // 11–13 are the hour (HH, 0–23) and 14–16 the minute, so for "…yyyy 09:45:00" the dialog
        // opens at 9 and 45.
        val simpleDateFormat = SimpleDateFormat("dd/MM/yyyy HH:mm:ss")

        val timeStamp = Timestamp(System.currentTimeMillis())
        val date = Date(java.lang.Long.parseLong(timeStamp.time.toString()))
        val currentDateTime = simpleDateFormat.format(date)

        // Time dial
        val tpd = TimePickerDialog(
            context as Context,
            TxnTimeSetListener(),
            Integer.parseInt(
                currentDateTime.substring(
                    startIndex = 11,
                    endIndex = 13
                )
            ),
            Integer.parseInt(
                currentDateTime.substring(
                    startIndex = 14,
                    endIndex = 16
                )
            ),
            true /* 24-hour view */
        )
        tpd.show()
    }

    fun showCategoryPicker() {
        val categoryBottomSheetDialog = Dialog(context as Context)
        categoryBottomSheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        categoryBottomSheetDialog.setContentView(R.layout.dialog_txn_category)
        categoryBottomSheetDialog.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val categoryBottomSheetDialogTitle =
            categoryBottomSheetDialog.findViewById<TextView>(R.id.dialog_txn_category_action_bar_title)
        val categoryBottomSheetDialogAddButton =
            categoryBottomSheetDialog.findViewById<ImageButton>(R.id.dialog_txn_category_add_button)
        val categoryBottomSheetDialogRecyclerView =
            categoryBottomSheetDialog.findViewById<RecyclerView>(R.id.dialog_txn_category_list)

        // This only closes the dialog, which in turn runs the dismiss listener and moves focus to
        // categoryContainer.
        categoryBottomSheetDialogAddButton.setOnClickListener {
            categoryBottomSheetDialog.dismiss()
        }

        // The flags are checked independently. If both are true, the expense setup runs second, so
        // its title and adapter are the ones left in place, and show() is called twice. If neither
        // is true, the dialog is never shown.
        if (isCreditType) {
            categoryBottomSheetDialogTitle.text = "Select Income Category"

            // Present the list in the recycler view...
            categoryBottomSheetDialogRecyclerView.apply {
                layoutManager = LinearLayoutManager(this@TxnEditorFragment.context)
                adapter = TxnCategoryAdapter(
                    this@TxnEditorFragment.context as Context,
                    categories,
                    1,
                    draftCategory,
                    categoryBottomSheetDialog,
                    txnFieldTxnCategory
                )
            }
            categoryBottomSheetDialog.show()
        }

        if (isDebitType) {
            categoryBottomSheetDialogTitle.text = "Select Expense Category"

            // Present the list in the recycler view...
            categoryBottomSheetDialogRecyclerView.apply {
                layoutManager = LinearLayoutManager(this@TxnEditorFragment.context)
                adapter = TxnCategoryAdapter(
                    this@TxnEditorFragment.context as Context,
                    categoryOptions,
                    2,
                    draftCategory,
                    categoryBottomSheetDialog,
                    txnFieldTxnCategory
                )
            }
            categoryBottomSheetDialog.show()
        }

        // Like the account pickers, this is set after show() and still runs on any later dismiss,
        // whether from a selection, the add button or a back press.
        categoryBottomSheetDialog.setOnDismissListener {
            categoryContainer.requestFocus()
        }
    }
}
