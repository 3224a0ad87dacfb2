/*
 * Runs the screen that creates or edits one account and its optional extension record. onCreate
 * reads an IntentTalk argument, and onViewCreated then binds the fields, loads accounts, groups,
 * currencies, extensions and the four extension tables into the fragment's lists, and fills the
 * form. An existing account is pre-filled; a new one gets the first extension as its default. The
 * show* methods open picker dialogs whose adapters get the fragment's selected* objects and target
 * fields. saveAccountData rewrites the storage files from those same lists, so the lists must be
 * loaded before it runs.
 */
package app.ledger.ui

import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.SearchView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import java.sql.Timestamp
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import meen.apps.ledgermanager.android.DataType.EmptyDataPacket
import meen.apps.ledgermanager.android.DataType.IntentTalk
import meen.apps.ledgermanager.android.DataType.TxnAccountCurrencyData
import meen.apps.ledgermanager.android.DataType.TxnAccountData
import meen.apps.ledgermanager.android.DataType.TxnAccountExtBillableCredit
import meen.apps.ledgermanager.android.DataType.TxnAccountExtCurrencyAsset
import meen.apps.ledgermanager.android.DataType.TxnAccountExtData
import meen.apps.ledgermanager.android.DataType.TxnAccountExtDebitLink
import meen.apps.ledgermanager.android.DataType.TxnAccountExtDebtX
import meen.apps.ledgermanager.android.DataType.TxnAccountGroupData
import meen.apps.ledgermanager.android.R
import app.ledger.util.AccountDataLoader

/**
 * Holds all editor state in public fields so that click, focus and date listeners and the picker
 * adapters built here can read and change it through the fragment reference they are given.
 */
class TxnAccountEditorFragment : Fragment() {

    /**
     * Set to true only in the TxnAccountData branch of onViewCreated. It stays false for a new
     * account or when no data was passed.
     */
    var isEditingExisting = false
    @JvmField var suppressFocusDialogs = false

    /**
     * Filled in onCreate from the fragment arguments. Its data decides in onViewCreated whether
     * the form is blank or pre-filled.
     */
    var intentTalk: IntentTalk? = null
    /**
     * Replaced by a copy of the matching group when editing. The group dialog adapter gets
     * whichever instance this field holds when the dialog opens.
     */
    var selectedAccountGroup = TxnAccountGroupData()
    var accountGroupList = ArrayList<TxnAccountGroupData>()
    lateinit var accountGroupEditText: EditText
    var editedAccount = TxnAccountData()
    var accountList = ArrayList<TxnAccountData>()
    lateinit var accountNameEditText: EditText
    var selectedCurrency = TxnAccountCurrencyData()
    var currencyList = ArrayList<TxnAccountCurrencyData>()
    lateinit var accountCurrencyEditText: EditText
    lateinit var accountBalanceEditText: EditText
    /**
     * For a new account this default instance is changed in place to the first extension's id and
     * name. When editing, it is replaced by a copy of the matching extension.
     */
    var selectedAccountExt = TxnAccountExtData()
    var accountExtList = ArrayList<TxnAccountExtData>()
    lateinit var accountExtEditText: EditText
    /**
     * The six extension fields, in the order set in onViewCreated. The list is given to the
     * extension dialog adapter so it can reach every one of them.
     */
    var extEditTexts = ArrayList<EditText>()
    lateinit var accountDescriptionEditText: EditText
    lateinit var accountSaveButton: Button
    lateinit var accountDeleteButton: Button

    /**
     * Accounts loaded with the first extension's id as the fourth loader argument. Every payment
     * and receive picker lists these.
     */
    var accountChoices = ArrayList<TxnAccountData>()

    /**
     * Set only when an existing account's extension equals accountExtList[0] and a currency-asset
     * record has its id.
     */
    var selectedExtCurrencyAsset = TxnAccountExtCurrencyAsset()
    var extCurrencyAssetList = ArrayList<TxnAccountExtCurrencyAsset>()

    /**
     * Holds the billable-credit record being edited. The payment-account picker gets this same
     * instance.
     */
    var selectedBillableCredit = TxnAccountExtBillableCredit()
    var billableCreditList = ArrayList<TxnAccountExtBillableCredit>()
    lateinit var extBillableCreditBillGenDate: EditText
    lateinit var extBillableCreditBillDueDate: EditText
    lateinit var extBillableCreditBillPaymentAccount: EditText

    /**
     * Holds the debit-link record for the account. It is passed to the debit-link account picker.
     */
    var selectedDebitLink = TxnAccountExtDebitLink()
    var debitLinkList = ArrayList<TxnAccountExtDebitLink>()
    lateinit var extDebitLinkPaymentAccount: EditText

    /**
     * One record shared by both the debt payment picker and the debt receive picker.
     */
    var selectedDebtX = TxnAccountExtDebtX()
    var debtXList = ArrayList<TxnAccountExtDebtX>()
    lateinit var extDebtXPaymentAccount: EditText
    lateinit var extDebtXReceiveAccount: EditText

    companion object {
        const val DEFAULT_POSITION = 0

        /**
         * Writes the account list to storage. When editAccountId is set and editedAccountExisting
         * is true, the matching record is swapped for txnAccountData and the whole file is
         * rewritten. Otherwise txnAccountData is appended to the fragment's accountList, and each
         * non-null extension record is appended to its list and that extension file rewritten. The
         * extension arguments are read only on the new-account path. Because it sits in the
         * companion, a caller must pass the fragment whose lists and resources it uses.
         */
        fun saveAccountData(
            txnAccountFragment: TxnAccountEditorFragment,
            txnAccountData: TxnAccountData,
            editedAccountExisting: Boolean = false,
            editAccountId: String? = null,
            txnAccountExtCurrencyAsset: TxnAccountExtCurrencyAsset? = null,
            txnAccountExtBillableCredit: TxnAccountExtBillableCredit? = null,
            txnAccountExtDebitLink: TxnAccountExtDebitLink? = null,
            txnAccountExtDebtX: TxnAccountExtDebtX? = null
        ) {
            // Each file name comes from a string resource and is used both as the name passed to
            // AccountDataLoader.write and as the last part of the path that is deleted.
            val txnAccountFileName =
                txnAccountFragment.resources.getString(R.string.user_data_txn_account)
            val txnAccountExtCurrencyAssetFileName =
                txnAccountFragment.resources.getString(R.string.user_data_txn_account_ext_currency_asset)
            val txnAccountExtBillableCreditFileName =
                txnAccountFragment.resources.getString(R.string.user_data_txn_account_ext_credit_billable)
            val txnAccountExtDebitLinkFileName =
                txnAccountFragment.resources.getString(R.string.user_data_txn_account_ext_debit_link)
            val txnAccountExtDebtXFileName =
                txnAccountFragment.resources.getString(R.string.user_data_txn_account_ext_debt_x)
            // A "|" would split the record's fields and a line break the record, so each "|"
            // becomes "/" and each line break a space.
            txnAccountData.txn_account_name = txnAccountData.txn_account_name.replace('|', '/').lines().joinToString(" ")
            txnAccountData.txn_account_description = txnAccountData.txn_account_description.replace('|', '/').lines().joinToString(" ")
            //update editing file
            if (editedAccountExisting) {
                // Works on a copy so the loop below can remove and add items while iterating the
                // fragment's own list. The fragment's accountList is left unchanged on this path.
                val updatedAccountList = ArrayList<TxnAccountData>()
                updatedAccountList.addAll(txnAccountFragment.accountList)
                // Each match is removed and the new data added at the end, so the edited account
                // moves last. Editing B in [A, B, C] writes [A, C, B']. If no id matches, the copy
                // is written back as it was.
                for (a in txnAccountFragment.accountList) {
                    if (a.txn_account_id == editAccountId) {
                        updatedAccountList.remove(a)
                        updatedAccountList.add(txnAccountData)
                    }
                }
                // The old file is deleted before the loop, so the writes that follow rebuild it
                // from updatedAccountList alone.
                File("/data/data/${txnAccountFragment.context?.packageName}/${txnAccountFileName}/").delete()
                // Every account in the list is written again, not only the edited one.
                for (a in updatedAccountList) {
                    // One account per line, with fields joined by "|" in this order: id, name,
                    // currency code, symbol, net balance, group id, asset balance, liability
                    // balance, ext id, description. The loader reads by position, so this order
                    // must not change. A "|" or newline typed into the name or description would
                    // shift the fields had it not been replaced above.
                    val txnAccount =
                        a.txn_account_id + "|" +
                                a.txn_account_name + "|" +
                                a.txn_account_currency_code + "|" +
                                a.txn_account_currency_symbol + "|" +
                                a.txn_account_net_balance + "|" +
                                a.txn_account_group_id + "|" +
                                a.txn_account_asset_balance + "|" +
                                a.txn_account_liability_balance + "|" +
                                a.txn_account_ext_id + "|" +
                                a.txn_account_description +
                                "\n"
                    // A new AccountDataLoader is made for each line. The last argument is true for
                    // every line written after the delete.
                    AccountDataLoader().write(
                        txnAccountFragment.context,
                        txnAccountFileName,
                        txnAccount,
                        true
                    )
                }

            }
            //save new
            else {
                // Deleting first and then writing the entire list means the new file holds the
                // loaded accounts plus the new one.
                File("/data/data/${txnAccountFragment.context?.packageName}/${txnAccountFileName}/").delete()
                // This changes the fragment's list, so the new account stays in accountList after
                // the save returns.
                txnAccountFragment.accountList.add(txnAccountData)
                // Uses the same field order as the edit path, so both paths produce files the
                // loader reads the same way.
                for (a in txnAccountFragment.accountList) {
                    val txnAccount =
                        a.txn_account_id + "|" +
                                a.txn_account_name + "|" +
                                a.txn_account_currency_code + "|" +
                                a.txn_account_currency_symbol + "|" +
                                a.txn_account_net_balance + "|" +
                                a.txn_account_group_id + "|" +
                                a.txn_account_asset_balance + "|" +
                                a.txn_account_liability_balance + "|" +
                                a.txn_account_ext_id + "|" +
                                a.txn_account_description +
                                "\n"
                    AccountDataLoader().write(
                        txnAccountFragment.context,
                        txnAccountFileName,
                        txnAccount,
                        true
                    )
                }

                // Only the extension records passed as non-null touch their files. The other
                // extension files stay as they were.
                if (txnAccountExtCurrencyAsset != null) {
                    // The new record joins the loaded list before the file is deleted, so the
                    // rewrite includes the old records and the new one.
                    txnAccountFragment.extCurrencyAssetList.add(txnAccountExtCurrencyAsset)
                    File("/data/data/${txnAccountFragment.context?.packageName}/${txnAccountExtCurrencyAssetFileName}/").delete()
                    for (a in txnAccountFragment.extCurrencyAssetList) {
                        // A currency-asset line holds only the account id and has no separator.
                        val assetAccount =
                            a.txn_account_id +
                            "\n"
                        AccountDataLoader().write(
                            txnAccountFragment.context,
                            txnAccountExtCurrencyAssetFileName,
                            assetAccount,
                            true
                        )
                    }
                }
                if (txnAccountExtBillableCredit != null) {
                    txnAccountFragment.billableCreditList.add(txnAccountExtBillableCredit)
                    File("/data/data/${txnAccountFragment.context?.packageName}/${txnAccountExtBillableCreditFileName}/").delete()
                    for (a in txnAccountFragment.billableCreditList) {
                        // Billable-credit line fields in order: credit account id, bill generation
                        // date, bill due date, payment account id.
                        val creditAccount =
                            a.txn_credit_account_id + "|" +
                                    a.bill_generation_date + "|" +
                                    a.bill_due_date + "|" +
                                    a.bill_payment_account_id +
                                    "\n"
                        AccountDataLoader().write(
                            txnAccountFragment.context,
                            txnAccountExtBillableCreditFileName,
                            creditAccount,
                            true
                        )
                    }
                }
                if (txnAccountExtDebitLink != null) {
                    txnAccountFragment.debitLinkList.add(txnAccountExtDebitLink)
                    File("/data/data/${txnAccountFragment.context?.packageName}/${txnAccountExtDebitLinkFileName}/").delete()
                    for (a in txnAccountFragment.debitLinkList) {
                        // Debit-link line fields in order: debit account id, payment bank account
                        // id.
                        val debitAccount =
                            a.txn_debit_account_id + "|" +
                                    a.payment_bank_account_id +
                                    "\n"
                        AccountDataLoader().write(
                            txnAccountFragment.context,
                            txnAccountExtDebitLinkFileName,
                            debitAccount,
                            true
                        )
                    }
                }
                if (txnAccountExtDebtX != null) {
                    txnAccountFragment.debtXList.add(txnAccountExtDebtX)
                    File("/data/data/${txnAccountFragment.context?.packageName}/${txnAccountExtDebtXFileName}/").delete()
                    for (a in txnAccountFragment.debtXList) {
                        // DebtX line fields in order: debtX account id, payment account id,
                        // receive account id.
                        val debtAccount =
                            a.debt_x_account_id + "|" +
                                    a.debt_payment_account_id + "|" +
                                    a.debt_receive_account_id +
                                    "\n"
                        AccountDataLoader().write(
                            txnAccountFragment.context,
                            txnAccountExtDebtXFileName,
                            debtAccount,
                            true
                        )
                    }
                }
            }
        }
    }


    /**
     * Reads the argument that onViewCreated later branches on. It runs before the view exists, so
     * intentTalk is ready when the form is filled.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // When the arguments exist, they must hold an IntentTalk under this key. A missing
            // value is null and fails the non-null cast. With no arguments at all, intentTalk
            // stays null.
            intentTalk =
                it.getSerializable(resources.getString(R.string.app_internal_fragment_talk)) as IntentTalk
        }
    }

    /**
     * Runs after onCreateView has inflated the layout. It binds the views, loads every list, fills
     * the form from intentTalk, and only then attaches the listeners, so no handler can fire on a
     * half-built form.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        //event handling
        val backButton = view.findViewById<FrameLayout>(R.id.fragment_title_back_button)
        // Back navigation goes through the same click listener class as the other controls, here
        // with code 0.
        backButton.setOnClickListener(AccountEditClickListener(this, 0))

        accountGroupEditText = view.findViewById(R.id.editor_account_group_field)
        // TYPE_NULL gives no soft keyboard, so this field is set only through its picker dialog.
        // The same applies to every field below that gets TYPE_NULL.
        accountGroupEditText.inputType = InputType.TYPE_NULL

        accountNameEditText = view.findViewById(R.id.editor_account_name_field)

        accountCurrencyEditText = view.findViewById(R.id.editor_account_currency_field)
        accountCurrencyEditText.inputType = InputType.TYPE_NULL

        accountBalanceEditText = view.findViewById(R.id.editor_account_balance_field)
        // The balance is the only typed numeric field. The save listener reads its text.
        accountBalanceEditText.inputType = InputType.TYPE_NUMBER_FLAG_DECIMAL

        accountExtEditText = view.findViewById(R.id.editor_account_ext_function_field)
        accountExtEditText.inputType = InputType.TYPE_NULL

        accountDescriptionEditText = view.findViewById(R.id.editor_account_description_field)

        accountSaveButton = view.findViewById(R.id.editor_account_save)
        accountDeleteButton = view.findViewById(R.id.editor_account_delete)

        //ext
        extBillableCreditBillGenDate =
            view.findViewById(R.id.editor_account_ext_billable_credit_bill_gen_date_field)
        extBillableCreditBillGenDate.inputType = InputType.TYPE_NULL

        extBillableCreditBillDueDate =
            view.findViewById(R.id.editor_account_ext_billable_credit_bill_due_date_field)
        extBillableCreditBillDueDate.inputType = InputType.TYPE_NULL

        extBillableCreditBillPaymentAccount =
            view.findViewById(R.id.editor_account_ext_billable_credit_bill_payment_account_field)
        extBillableCreditBillPaymentAccount.inputType = InputType.TYPE_NULL

        extDebitLinkPaymentAccount =
            view.findViewById(R.id.editor_account_ext_debit_link_payment_bank_account_field)
        extDebitLinkPaymentAccount.inputType = InputType.TYPE_NULL

        extDebtXPaymentAccount = view.findViewById(R.id.editor_account_ext_debt_x_payment_account_field)
        extDebtXPaymentAccount.inputType = InputType.TYPE_NULL

        extDebtXReceiveAccount = view.findViewById(R.id.editor_account_ext_debt_x_receive_account_field)
        extDebtXReceiveAccount.inputType = InputType.TYPE_NULL

        // Collects the six extension fields so the extension dialog can show or hide them
        // together.
        val extListTemp = listOf<EditText>(
            extBillableCreditBillGenDate,
            extBillableCreditBillDueDate,
            extBillableCreditBillPaymentAccount,
            extDebitLinkPaymentAccount,
            extDebtXPaymentAccount,
            extDebtXReceiveAccount
        )
        // Cleared first so that a recreated view replaces the old EditText references instead of
        // adding to them.
        extEditTexts.clear()
        extEditTexts.addAll(extListTemp)


        //load accounts list
        val accountList = ArrayList<TxnAccountData>()
        val accountDataLoader = AccountDataLoader()
        // Each list is loaded into a local and then copied into the field, which is cleared
        // first so a recreated view does not hold each record twice.
        accountDataLoader.loadAccounts(context as Context, accountList, 1, null)
        this.accountList.clear()
        this.accountList.addAll(accountList)

        //load groups list
        val accountGroupList = ArrayList<TxnAccountGroupData>()
        val accountGroupDataLoader = AccountDataLoader()
        accountGroupDataLoader.loadAccountGroups(context as Context, accountGroupList, 1)
        this.accountGroupList.clear()
        this.accountGroupList.addAll(accountGroupList)

        //load currency list
        val currencyList = ArrayList<TxnAccountCurrencyData>()
        val accountCurrencyDataLoader =
            AccountDataLoader()
        accountCurrencyDataLoader.loadCurrencies(context as Context, currencyList, 3)
        this.currencyList.clear()
        this.currencyList.addAll(currencyList)


        //load accounts ext list
        val accountExtList = ArrayList<TxnAccountExtData>()
        val accountExtListDataLoader = AccountDataLoader()
        accountExtListDataLoader.loadAccountExts(context as Context, accountExtList, 0)
        this.accountExtList.clear()
        this.accountExtList.addAll(accountExtList)

        //load accounts as ext choices
        val accountChoices = ArrayList<TxnAccountData>()
        // Passes accountExtList[0]'s id, so the extension list must already be loaded and hold at
        // least one entry, or the index throws.
        AccountDataLoader().loadAccounts(
            context as Context,
            accountChoices,
            1,
            this.accountExtList[0].txn_account_ext_id
        )
        this.accountChoices.clear()
        this.accountChoices.addAll(accountChoices)

        // Currency-asset, billable-credit, debit-link and debtX records are loaded here so that
        // edit mode can find the account's record and saveAccountData can rewrite each file whole.
        val extCurrencyAsset = ArrayList<TxnAccountExtCurrencyAsset>()
        AccountDataLoader().loadCurrencyAssets(context as Context, extCurrencyAsset, 1)
        extCurrencyAssetList.clear()
        extCurrencyAssetList.addAll(extCurrencyAsset)

        //load billable credits ext
        val billableCreditExtList = ArrayList<TxnAccountExtBillableCredit>()
        AccountDataLoader().loadBillableCredits(context as Context, billableCreditExtList, 1)
        billableCreditList.clear()
        billableCreditList.addAll(billableCreditExtList)

        //load debit links ext
        val debitLinkExtList = ArrayList<TxnAccountExtDebitLink>()
        AccountDataLoader().loadDebitLinks(context as Context, debitLinkExtList, 1)
        debitLinkList.clear()
        debitLinkList.addAll(debitLinkExtList)

        //load debt x ext
        val debtXExtList = ArrayList<TxnAccountExtDebtX>()
        AccountDataLoader().loadDebtX(context as Context, debtXExtList, 1)
        debtXList.clear()
        debtXList.addAll(debtXExtList)

        // Any data that is neither EmptyDataPacket nor TxnAccountData, including a null
        // intentTalk, matches no branch. The form then stays blank and the delete button stays
        // visible.
        when (intentTalk?.data) {
            is EmptyDataPacket -> {
                // A new account has nothing to delete, so the delete button is removed from the
                // layout.
                accountDeleteButton.visibility = View.GONE
                // A new account starts with the first extension, so accountExtEditText shows that
                // extension's name until another is picked.
                selectedAccountExt.txn_account_ext_id =
                    this.accountExtList[0].txn_account_ext_id
                selectedAccountExt.txn_account_ext_name =
                    this.accountExtList[0].txn_account_ext_name
                accountExtEditText.text =
                    Editable.Factory.getInstance().newEditable(selectedAccountExt.txn_account_ext_name)
            }
            is TxnAccountData -> {
                //initial account data setup for editing
                editedAccount = (intentTalk?.data as TxnAccountData).copy()
                // Tells the save path to replace the record with this id instead of appending.
                isEditingExisting = true

                // The loop keeps going after a match, so the last matching group wins. With no
                // match, the default group object and its name stay in place.
                for (a in this.accountGroupList) {
                    if (a.txn_account_group_id == (intentTalk?.data as TxnAccountData).txn_account_group_id) {
                        selectedAccountGroup = a.copy()
                    }
                }
                // The extension record is picked by id, and its type is then decided by where its
                // id sits in accountExtList: position 0 is currency asset, 1 billable credit, 2
                // debit link, 3 debtX. Reaching a later check needs that many entries in the list.
                for (a in this.accountExtList) {
                    if (a.txn_account_ext_id == (intentTalk?.data as TxnAccountData).txn_account_ext_id) {
                        selectedAccountExt = a.copy()

                        //currency asset ext
                        if((intentTalk?.data as TxnAccountData).txn_account_ext_id == this.accountExtList[0].txn_account_ext_id){
                            // Only the selected object is set here. No extension field is made
                            // visible for a currency asset.
                            for (p in extCurrencyAssetList) {
                                if(p.txn_account_id == (intentTalk?.data as TxnAccountData).txn_account_id){
                                    selectedExtCurrencyAsset = p.copy()
                                }
                            }
                        }
                        //billable credit ext
                        if((intentTalk?.data as TxnAccountData).txn_account_ext_id == this.accountExtList[1].txn_account_ext_id){
                            // The extension fields are shown only when a record for this account
                            // is found. With no record they keep whatever visibility the layout
                            // gives them.
                            for (p in this.billableCreditList) {
                                if(p.txn_credit_account_id == (intentTalk?.data as TxnAccountData).txn_account_id){
                                    selectedBillableCredit = p.copy()
                                    // Turns the stored payment account id into a display name by
                                    // searching accountChoices. If the id is not among the
                                    // choices, the field keeps its text.
                                    for (a in this.accountChoices) {
                                        if (a.txn_account_id == p.bill_payment_account_id) {
                                            extBillableCreditBillPaymentAccount.text =
                                                Editable.Factory.getInstance().newEditable(a.txn_account_name)
                                        }
                                    }
                                    // The stored day is shown with a suffix. A generation date of
                                    // 5 reads "5 of every month".
                                    extBillableCreditBillGenDate.text = Editable.Factory.getInstance().newEditable("${selectedBillableCredit.bill_generation_date} of every month")
                                    extBillableCreditBillGenDate.visibility = View.VISIBLE
                                    extBillableCreditBillDueDate.text = Editable.Factory.getInstance().newEditable("${selectedBillableCredit.bill_due_date} of every month")
                                    extBillableCreditBillDueDate.visibility = View.VISIBLE
                                    extBillableCreditBillPaymentAccount.visibility = View.VISIBLE
                                }
                            }
                        }
                        //debit link ext
                        if((intentTalk?.data as TxnAccountData).txn_account_ext_id == this.accountExtList[2].txn_account_ext_id){
                            // Same lookup as for billable credit, using the debit link's payment
                            // bank account id.
                            for (p in this.debitLinkList) {
                                if(p.txn_debit_account_id == (intentTalk?.data as TxnAccountData).txn_account_id){
                                    selectedDebitLink = p.copy()
                                    for (a in this.accountChoices) {
                                        if (a.txn_account_id == p.payment_bank_account_id) {
                                            extDebitLinkPaymentAccount.text =
                                                Editable.Factory.getInstance().newEditable(a.txn_account_name)
                                        }
                                    }
                                    extDebitLinkPaymentAccount.visibility = View.VISIBLE
                                }
                            }
                        }
                        //debt x ext
                        if((intentTalk?.data as TxnAccountData).txn_account_ext_id == this.accountExtList[3].txn_account_ext_id){
                            // One pass over accountChoices fills both the payment field and the
                            // receive field, since each account is checked against both ids.
                            for (p in this.debtXList) {
                                if(p.debt_x_account_id == (intentTalk?.data as TxnAccountData).txn_account_id){
                                    selectedDebtX = p.copy()
                                    for (a in this.accountChoices) {
                                        if (a.txn_account_id == p.debt_payment_account_id) {
                                            extDebtXPaymentAccount.text =
                                                Editable.Factory.getInstance().newEditable(a.txn_account_name)
                                        }
                                        if (a.txn_account_id == p.debt_receive_account_id) {
                                            extDebtXReceiveAccount.text =
                                                Editable.Factory.getInstance().newEditable(a.txn_account_name)
                                        }
                                    }
                                    // Both debtX fields become visible together, even if only one
                                    // id matched a choice.
                                    extDebtXPaymentAccount.visibility = View.VISIBLE
                                    extDebtXReceiveAccount.visibility = View.VISIBLE
                                }
                            }
                        }
                    }
                }
                // Matched by currency code. With no match the default currency object stays and
                // its empty-looking values feed the text below.
                for (c in this.currencyList) {
                    if (c.txn_account_currency_code == (intentTalk?.data as TxnAccountData).txn_account_currency_code) {
                        selectedCurrency = c.copy()
                    }
                }

                accountNameEditText.text =
                    Editable.Factory.getInstance().newEditable((intentTalk?.data as TxnAccountData).txn_account_name)
                // Shown as "symbol - name", for example "€ - Euro".
                accountCurrencyEditText.text =
                    Editable.Factory.getInstance().newEditable("${selectedCurrency.txn_account_currency_symbol} - ${selectedCurrency.txn_account_currency_name}")
                accountGroupEditText.text =
                    Editable.Factory.getInstance().newEditable(selectedAccountGroup.txn_account_group_name)

                // Shows the name of the extension matched above, or the default object's name if
                // none matched.
                accountExtEditText.text =
                    Editable.Factory.getInstance().newEditable(selectedAccountExt.txn_account_ext_name)
                accountDescriptionEditText.text =
                    Editable.Factory.getInstance()
                        .newEditable((intentTalk?.data as TxnAccountData).txn_account_description)
                // A positive asset is shown less the liability. Otherwise a positive liability is
                // shown as asset minus liability, so it appears negative: asset 0 and liability
                // 250 give "-250.0". When neither is positive, "0.0" is shown.
                if ((intentTalk?.data as TxnAccountData).txn_account_asset_balance > 0f) {
                    // Asset 300 and liability 50 show "250.0".
                    accountBalanceEditText.text =
                        Editable.Factory.getInstance()
                            .newEditable(((intentTalk?.data as TxnAccountData).txn_account_asset_balance - (intentTalk?.data as TxnAccountData).txn_account_liability_balance).toString())

                }else {
                    if ((intentTalk?.data as TxnAccountData).txn_account_liability_balance > 0f) {
                        accountBalanceEditText.text =
                            Editable.Factory.getInstance()
                                .newEditable(((intentTalk?.data as TxnAccountData).txn_account_asset_balance - (intentTalk?.data as TxnAccountData).txn_account_liability_balance).toString())
                    }
                    else {
                        // Covers asset and liability both zero or negative, whatever their
                        // difference is.
                        accountBalanceEditText.text =
                            Editable.Factory.getInstance()
                                .newEditable("0.0")
                    }
                }
            }
        }

        // The currency field uses FragmentClickListener, unlike the other pickers. Click and focus
        // codes are separate numberings, so one field can use different numbers for each.
        accountCurrencyEditText.setOnClickListener(FragmentClickListener(this, 0))
        accountCurrencyEditText.onFocusChangeListener =
            FocusChangeListener(this, 0)

        // Click code 7 and focus code 6 both belong to the group field.
        accountGroupEditText.setOnClickListener(AccountEditClickListener(this, 7))
        accountGroupEditText.onFocusChangeListener =
            FocusChangeListener(this, 6)

        // Each extension field gets both handlers, so a tap or a focus change on it can react.
        extBillableCreditBillGenDate.setOnClickListener(AccountEditClickListener(this, 8))
        extBillableCreditBillGenDate.onFocusChangeListener =
            FocusChangeListener(this, 2)

        extBillableCreditBillDueDate.setOnClickListener(AccountEditClickListener(this, 9))
        extBillableCreditBillDueDate.onFocusChangeListener =
            FocusChangeListener(this, 1)

        extBillableCreditBillPaymentAccount.setOnClickListener(AccountEditClickListener(this, 10))
        extBillableCreditBillPaymentAccount.onFocusChangeListener =
            FocusChangeListener(this, 3)

        // The debit-link field uses click code 1 and focus code 4.
        extDebitLinkPaymentAccount.setOnClickListener(AccountEditClickListener(this, 1))
        extDebitLinkPaymentAccount.onFocusChangeListener =
            FocusChangeListener(this, 4)

        extDebtXPaymentAccount.setOnClickListener(AccountEditClickListener(this, 2))
        extDebtXPaymentAccount.onFocusChangeListener =
            FocusChangeListener(this, 7)

        extDebtXReceiveAccount.setOnClickListener(AccountEditClickListener(this, 3))
        extDebtXReceiveAccount.onFocusChangeListener =
            FocusChangeListener(this, 8)

        // The extension field uses click code 4 and focus code 5.
        accountExtEditText.setOnClickListener(AccountEditClickListener(this, 4))
        accountExtEditText.onFocusChangeListener =
            FocusChangeListener(this, 5)

        //control buttons setup
        accountSaveButton.setOnClickListener(AccountEditClickListener(this, 5))
        // The delete button is wired even for a new account, where it is hidden.
        accountDeleteButton.setOnClickListener(AccountEditClickListener(this, 6))
    }

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_editor_account, container, false)
    }

    /**
     * Opens a searchable currency list. The adapter gets the fragment's currencyList, the dialog
     * and the selectedCurrency object held when the dialog opens, so a pick goes through that
     * object and the adapter closes the dialog.
     */
    fun showCurrencyDialog() {

        val dialog = Dialog(context as Context)
        // The title feature must be requested before setContentView, or Android rejects the
        // request.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_txn_account_currency)
        // Sets the width to the screen's after the content is set, so the dialog spans the width
        // and takes the height its content needs.
        dialog.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val primarySearch =
            dialog.findViewById<SearchView>(R.id.dialog_txn_account_primary_currency_search)
        val primaryList =
            dialog.findViewById<RecyclerView>(R.id.dialog_txn_account_primary_currency_list)
        primaryList.layoutManager = LinearLayoutManager(dialog.context)
        val adapter = CurrencyPickerAdapter(context as Context, currencyList, dialog, selectedCurrency)
        primaryList.adapter = adapter
        // Search text goes straight to the adapter's filter, so the list narrows as each character
        // is typed.
        primarySearch.setOnQueryTextListener(SearchTextListener(adapter))
        dialog.show()
    }

    /**
     * Connects a SearchView to the currency adapter's Filter.
     */
    internal class SearchTextListener(private val adapter: CurrencyPickerAdapter) :
        SearchView.OnQueryTextListener {
        override fun onQueryTextSubmit(s: String?): Boolean {
            // Returning false lets the SearchView do its default action on submit. Filtering
            // already happened as the text changed.
            return false
        }

        override fun onQueryTextChange(newText: String?): Boolean {
            // Filtering runs asynchronously. A null or empty query is passed on unchanged for the
            // adapter's filter to handle.
            adapter.filter.filter(newText)
            return true
        }
    }

    /**
     * Opens the group list. The add button inside it uses FragmentClickListener code 1. The
     * adapter writes the picked group to selectedAccountGroup and accountGroupEditText, and closes
     * the dialog.
     */
    fun showAccountGroupDialog() {

        val dialog = Dialog(context as Context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_txn_account_group)
        dialog.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        val actionBarTitle =
            dialog.findViewById<TextView>(R.id.dialog_txn_account_group_action_bar_title)
        // The title is set in code from a fixed English string, not from resources.
        actionBarTitle.text = "Select Account Group"

        val addGroupButton =
            dialog.findViewById<ImageButton>(R.id.dialog_txn_account_group_add_button)
        addGroupButton.setOnClickListener(FragmentClickListener(this, 1))

        //account group list
        val groupList =
            dialog.findViewById<RecyclerView>(R.id.dialog_txn_account_group_list)
        groupList.layoutManager = LinearLayoutManager(context as Context)
        // The adapter gets the live accountGroupList, so groups added to that list before the
        // dialog opens are shown.
        val adapter = AccountGroupListAdapter(context as Context, accountGroupList, selectedAccountGroup, accountGroupEditText, dialog)
        groupList.adapter = adapter
        dialog.show()
    }

    /**
     * Opens the extension picker. Besides the selected extension and its field, the adapter gets
     * extEditTexts so that picking an extension can change which extension fields are shown.
     */
    fun showAccountExtDialog() {

        val dialog = Dialog(context as Context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_txn_account_ext)
        dialog.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        val actionBarTitle =
            dialog.findViewById<TextView>(R.id.dialog_account_ext_title)
        actionBarTitle.text = "Select Account Extension"

        val accountExtListView =
            dialog.findViewById<RecyclerView>(R.id.dialog_account_ext_recyclerview)
        accountExtListView.layoutManager = LinearLayoutManager(dialog.context)
        // this.accountExtList is the same list whose positions 0 to 3 decide extension types in
        // onViewCreated, so its order must stay the same.
        val adapter = AccountExtAdapter(context as Context, this.accountExtList, selectedAccountExt, accountExtEditText, dialog, extEditTexts)
        accountExtListView.adapter = adapter
        dialog.show()
    }

    /**
     * Opens a date picker set to today. The chosen date goes to TxnDateSetListener with code 0.
     */
    fun showBillDueDatePicker(){

        // SimpleDateFormat uses the default locale and time zone, so "today" is the device's local
        // date.
        val df = SimpleDateFormat("dd/MM/yyyy")
        val today = Timestamp(System.currentTimeMillis())
        // Converting the millis to a string and parsing it back gives the same value.
        val todayMillis = java.lang.Long.parseLong(today.time.toString())
        val todayText = df.format(Date(todayMillis))

        val setListener =  TxnDateSetListener(this, 0)
        // The fixed "dd/MM/yyyy" layout lets fixed substrings be read: index 6 onward is the year,
        // 3 to 4 the month and 0 to 1 the day.
        val year = todayText.substring(6).toInt()
        // DatePickerDialog counts months from 0, so a month field of "03" becomes 2.
        val month = todayText.substring(3, 5).toInt() - 1
        val day = todayText.substring(0, 2).toInt()
        val inputDate = DatePickerDialog(context as Context, setListener, year, month, day)
        inputDate.show()
    }

    fun showBillGenDatePicker(){

        val df = SimpleDateFormat("dd/MM/yyyy")
        val today = Timestamp(System.currentTimeMillis())
        val todayMillis = java.lang.Long.parseLong(today.time.toString())
        val todayText = df.format(Date(todayMillis))

        // The generation-date picker reports through BillGenerationDateListener, while the
        // due-date picker uses TxnDateSetListener with code 0.
        val setListener =  BillGenerationDateListener(this)
        val year = todayText.substring(6).toInt()
        val month = todayText.substring(3, 5).toInt() - 1
        val day = todayText.substring(0, 2).toInt()
        val inputDate = DatePickerDialog(context as Context, setListener, year, month, day)
        inputDate.show()
    }

    /**
     * Lists accountChoices with readOnly set. The picked account goes into selectedBillableCredit
     * and its name into the bill payment field.
     */
    fun showBillPaymentAccountDialog() {
        val dialog = Dialog(context as Context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_txn_account)
        dialog.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val actionBarTitle =
            dialog.findViewById<TextView>(R.id.dialog_txn_account_action_bar_title)
        val dialogAccountList =
            dialog.findViewById<RecyclerView>(R.id.dialog_txn_account_list)
        dialogAccountList.layoutManager = LinearLayoutManager(context as Context)
        // Named arguments choose which extension record the adapter fills. Here only
        // billableCredit is given.
        val adapter =
            AccountPickerAdapter(dialog.context, accountChoices,
                billableCredit = selectedBillableCredit,
                targetField = extBillableCreditBillPaymentAccount,
                dialog = dialog, readOnly = true)
        dialogAccountList.adapter = adapter
        dialog.show()

    }

    /**
     * Same dialog layout as the bill payment picker. Here the adapter gets selectedDebitLink and
     * the debit-link payment field.
     */
    fun showDebitLinkAccountDialog() {
        val dialog = Dialog(context as Context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_txn_account)
        dialog.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val actionBarTitle =
            dialog.findViewById<TextView>(R.id.dialog_txn_account_action_bar_title)
        val dialogAccountList =
            dialog.findViewById<RecyclerView>(R.id.dialog_txn_account_list)
        dialogAccountList.layoutManager = LinearLayoutManager(context as Context)
        // Only debitLink is passed, so the pick is stored on the debit-link record.
        val adapter =
            AccountPickerAdapter(dialog.context, accountChoices,
                debitLink = selectedDebitLink,
                targetField = extDebitLinkPaymentAccount,
                dialog = dialog, readOnly = true)
        dialogAccountList.adapter = adapter
        dialog.show()

    }

    /**
     * Opens the account picker for the debtX payment side.
     */
    fun showDebtPaymentAccountDialog() {
        val dialog = Dialog(context as Context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_txn_account)
        dialog.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val actionBarTitle =
            dialog.findViewById<TextView>(R.id.dialog_txn_account_action_bar_title)
        val dialogAccountList =
            dialog.findViewById<RecyclerView>(R.id.dialog_txn_account_list)
        dialogAccountList.layoutManager = LinearLayoutManager(context as Context)
        // debtXPayment gets the same selectedDebtX object that the receive picker later gets as
        // debtXReceive.
        val adapter =
            AccountPickerAdapter(dialog.context, accountChoices,
                debtXPayment = selectedDebtX,
                targetField = extDebtXPaymentAccount,
                dialog = dialog, readOnly = true)
        dialogAccountList.adapter = adapter
        dialog.show()

    }

    /**
     * Opens the account picker for the debtX receive side, using the same layout and choices as
     * the payment picker.
     */
    fun showDebtReceiveAccountDialog() {
        val dialog = Dialog(context as Context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_txn_account)
        dialog.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val actionBarTitle =
            dialog.findViewById<TextView>(R.id.dialog_txn_account_action_bar_title)
        val dialogAccountList =
            dialog.findViewById<RecyclerView>(R.id.dialog_txn_account_list)
        dialogAccountList.layoutManager = LinearLayoutManager(context as Context)
        // The receive account goes through debtXReceive, which keeps it apart from the
        // payment pick on the same record.
        val adapter =
            AccountPickerAdapter(dialog.context, accountChoices,
                debtXReceive = selectedDebtX,
                targetField = extDebtXReceiveAccount,
                dialog = dialog, readOnly = true)
        dialogAccountList.adapter = adapter
        dialog.show()

    }
}
