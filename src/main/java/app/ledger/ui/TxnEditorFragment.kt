/*
 * Edits and stores one ledger transaction. onCreate reads the request from the fragment arguments;
 * onViewCreated loads accounts, account links, category types, categories and this month's
 * budgets, then fills the form from an existing transaction or leaves it blank. The date, time,
 * account, transfer-account and category fields take no typed text; the show methods open their
 * picker dialogs, which also update toAccount. saveTransaction and deleteTransaction then add,
 * rebuild or remove entries and their linked entries, shift asset and liability balances and
 * rewrite the pipe-separated data files. Both index categoryTypes and accountExts by position, so
 * onViewCreated must load them first.
 */
package app.ledger.ui

import android.app.DatePickerDialog
import android.app.Dialog
import android.app.TimePickerDialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import storage.FileStore
import app.ledger.util.TxnTextHelper
import app.ledger.util.AccountDataLoader
import java.io.File
import java.sql.Timestamp
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import meen.apps.ledgermanager.android.DataType
import meen.apps.ledgermanager.android.DataType.EmptyDataPacket
import meen.apps.ledgermanager.android.DataType.IntentTalk
import meen.apps.ledgermanager.android.DataType.TxnAccountData
import meen.apps.ledgermanager.android.DataType.TxnAccountExtBillableCredit
import meen.apps.ledgermanager.android.DataType.TxnAccountExtCurrencyAsset
import meen.apps.ledgermanager.android.DataType.TxnAccountExtData
import meen.apps.ledgermanager.android.DataType.TxnAccountExtDebitLink
import meen.apps.ledgermanager.android.DataType.TxnAccountExtDebtX
import meen.apps.ledgermanager.android.DataType.TxnCategoryBudget
import meen.apps.ledgermanager.android.DataType.TxnCategoryData
import meen.apps.ledgermanager.android.DataType.TxnCategoryTypeData
import meen.apps.ledgermanager.android.DataType.TxnData
import meen.apps.ledgermanager.android.R

// Editor screen for a single transaction: builds the view references, loads the
// lookup lists, fills the fields from the transaction being edited and wires the
// click and focus listeners.
// Transaction editor: holds the editor's fields and lists, and opens the account, date, time
// and category pickers in dialogs.
class TxnEditorFragment : Fragment() {
    companion object {
        const val NO_SELECTION = 0
    }

    /**
     * Assigned only in onCreate and only when arguments is non-null. Before then, or when arguments
     * was null, it stays null.
     */
	var intentTalk: IntentTalk? = null
    /**
     * Stays false for a blank form. It is set true only in onViewCreated and never set back to
     * false within this class; deleteTransaction does not read it.
     */
    var isExistingTxn = false

    /**
     * onViewCreated sets these two as a pair when it highlights an existing entry:
     * categoryTypes[0] and [4] set the credit flag, and [1] and [5] set the debit flag. The two
     * transfer positions leave both as they were. showCategoryPicker shows the inflow list for
     * credit and the outflow list for debit, and shows no dialog when both are false.
     */
    var isCreditType = false
    var isDebitType = false

    // Views
	lateinit var txnFieldDate: EditText
	lateinit var txnFieldTime: EditText
	lateinit var txnFieldAccount: EditText
	/**
	 * Each type selector is a FrameLayout container paired with a TextView label. onViewCreated
	 * marks the selected type by giving the container a filled background and giving the label the
	 * theme's colorOnPrimary.
	 */
	lateinit var txnFieldTxnTypeIncome: FrameLayout
	lateinit var txnFieldTxnTypeIncomeText: TextView
	lateinit var txnFieldTxnTypeExpense: FrameLayout
	lateinit var txnFieldTxnTypeExpenseText: TextView
	lateinit var txnFieldTxnTypeTransfer: FrameLayout
	lateinit var txnFieldTxnTypeTransferText: TextView
	lateinit var txnFieldTxnTypeDebtXIn: FrameLayout
	lateinit var txnFieldTxnTypeDebtXInText: TextView
	lateinit var txnFieldTxnTypeDebtXOut: FrameLayout
	lateinit var txnFieldTxnTypeDebtXOutText: TextView
	lateinit var txnFieldTargetAccountLabel: TextView
	lateinit var txnFieldCategoryLabel: TextView
	/**
	 * Starts hidden, like its label. Its text comes from toAccount, both when an existing transfer
	 * is loaded and when either account picker closes.
	 */
	lateinit var txnFieldTxnTransferToAccount: EditText
	/**
	 * For an existing entry it shows the category, or category/sub-category. It is hidden together
	 * with its label when the entry has no category id.
	 */
	lateinit var txnFieldTxnCategory: EditText
	/**
	 * saveTransaction reads this field in two ways. It uses TxnTextHelper.amountOf for stored
	 * amounts and ids, and text.toString().toFloat() for balance and budget arithmetic; the second
	 * throws NumberFormatException on text that is not a number.
	 */
	lateinit var txnFieldAmount: EditText
	/**
	 * Its text becomes the description of every record saveTransaction builds, linked records
	 * included.
	 */
	lateinit var txnFieldDescription: EditText
	lateinit var txnButtonSave: Button
	/**
	 * Hidden for a new entry that arrives as EmptyDataPacket. Otherwise its click goes to
	 * ScreenActionClickListener with code 11.
	 */
	lateinit var txnButtonDelete: Button
    // The same view as txnFieldDate (set in onViewCreated); TxnDateSetListener reads it by this name.
    lateinit var dateField: EditText
    /**
     * Working account objects. Save and delete change balances on these list entries in place and
     * then write the whole list back to the account file, so a balance change has to reach this
     * list to be stored.
     */
    val accounts = ArrayList<DataType.TxnAccountData>()
    val currencyAssets = ArrayList<DataType.TxnAccountExtCurrencyAsset>()
    val billableCredits = ArrayList<DataType.TxnAccountExtBillableCredit>()
    /**
     * Matched by txn_debit_account_id against fromAccount to find payment_bank_account_id. When
     * several links match, the last one in the list wins.
     */
    val debitLinks = ArrayList<DataType.TxnAccountExtDebitLink>()
    /**
     * Matched by debt_x_account_id against fromAccount to find the payment and receive account
     * ids. As with debitLinks, the last match wins.
     */
    val debtLinkList = ArrayList<DataType.TxnAccountExtDebtX>()
    /**
     * Read only by position, entries 0 to 3. A lookup past the end of a shorter list throws
     * IndexOutOfBoundsException.
     */
    val accountExts = ArrayList<DataType.TxnAccountExtData>()
    /**
     * Read only by position, entries 0 to 5. The branches in onViewCreated, saveTransaction and
     * deleteTransaction compare txn_type_id against these positions, and positions 0 to 3 also
     * supply type ids and names for the linked records saveTransaction creates.
     */
    val categoryTypes = ArrayList<DataType.TxnCategoryTypeData>()
    /**
     * The list showCategoryPicker offers when isCreditType is set; outflowCategories is the one
     * offered for isDebitType.
     */
    val inflowCategories = ArrayList<DataType.TxnCategoryData>()
    val outflowCategories = ArrayList<DataType.TxnCategoryData>()
    val exchangeCategories = ArrayList<DataType.TxnCategoryData>()
    /**
     * Filled only on the existing-entry path of onViewCreated, with the month of the edited entry.
     * Link lookups in save and delete search it, so for a new entry it stays empty and those
     * lookups find nothing.
     */
    val allTxns = ArrayList<DataType.TxnData>()
    /**
     * Staging list for the month file. It is filled from allTxns or from a fresh load, edited with
     * remove and add, then written out line by line. remove matches by equals, so a record is
     * dropped only if an equal object is in the list.
     */
    val pendingTransactions = ArrayList<DataType.TxnData>()
    /**
     * Budgets of the current calendar month, keyed by today's date rather than the entry's date.
     * Their used amounts are changed in place and written back to that month's budget file.
     */
    val budgets = ArrayList<DataType.TxnCategoryBudget>()
    /**
     * A blank TxnData for a new entry. For an existing entry it is the very object passed in
     * intentTalk. For a categoryTypes[2] entry whose previous entry is found, it is a copy of that
     * previous entry instead.
     */
    var currentTxn = DataType.TxnData()
    /**
     * The account the entry is booked on. It is set from the accounts list when an existing entry
     * is loaded, and read by the pickers, save and delete. Wherever this class assigns it, it
     * assigns a copy, so changing it leaves the list entry unchanged.
     */
    var fromAccount = DataType.TxnAccountData()
    /**
     * Counterpart account for transfers and links. Besides the loaded entry and the pickers, save
     * and delete overwrite it with the bank account linked to an accountExts[2] fromAccount for
     * positions 0 and 1.
     */
    var toAccount = DataType.TxnAccountData()
    /**
     * The one category object handed to every TxnCategoryAdapter that the category picker creates.
     */
    val draftCategory = DataType.TxnCategoryData()

    /**
     * Runs before onCreateView and onViewCreated, so intentTalk is ready when the form is filled.
     * If the bundle lacks the key, getSerializable returns null and the cast to a non-null
     * IntentTalk throws.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If arguments is null, intentTalk stays null and no exception is thrown here.
        arguments?.let { bundle ->
            intentTalk = bundle.getSerializable(resources.getString(R.string.app_internal_fragment_talk)) as DataType.IntentTalk
        }
    }

    /**
     * attachToRoot is false because the fragment manager attaches the returned view to container
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                   savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_editor_txn, container, false)
    }

    // The first three account extensions show the regular types, the fourth the debt types
    fun updateTxnTypeViews() {
        // Branches are tried in order. An ext id that matches none of entries 0 to 3 leaves every
        // selector's visibility as it was, and entry 3 is only read when none of the first three
        // matched.
        when(fromAccount.txn_account_ext_id) {
            accountExts[0].txn_account_ext_id,
            accountExts[1].txn_account_ext_id,
            accountExts[2].txn_account_ext_id -> {
                // Example: a fromAccount whose ext id equals entry 1's hides both debt selectors
                // and shows the income, expense and transfer ones.
                txnFieldTxnTypeDebtXIn.visibility = View.GONE; txnFieldTxnTypeDebtXOut.visibility = View.GONE
                txnFieldTxnTypeIncome.visibility = View.VISIBLE; txnFieldTxnTypeExpense.visibility = View.VISIBLE
                txnFieldTxnTypeTransfer.visibility = View.VISIBLE
            }
            accountExts[3].txn_account_ext_id -> {
                txnFieldTxnTypeIncome.visibility = View.GONE; txnFieldTxnTypeExpense.visibility = View.GONE
                txnFieldTxnTypeTransfer.visibility = View.GONE; txnFieldTxnTypeDebtXIn.visibility = View.VISIBLE
                txnFieldTxnTypeDebtXOut.visibility = View.VISIBLE
            }
        }
    }

	/**
	 * Order matters here. The lists must be loaded before the existing-entry block, which indexes
	 * categoryTypes and searches accounts and allTxns, and the views must be looked up before any
	 * listener is attached.
	 */
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		// The same listener class is reused with different codes: 0 for this back button, 1 for
		// save, and 2 to 6 for the five picker fields.
		view.findViewById<FrameLayout>(R.id.fragment_title_back_button).setOnClickListener(TxnEditorClickListener(this, 0))

		// Each loader fills a temporary list that is then appended, so the field lists keep their
		// identity as vals while taking the loaded content.
		val accountList = ArrayList<TxnAccountData>()
		AccountDataLoader().loadAccounts(context as Context, accountList, 1, null)
		accounts.addAll(accountList)
		val currencyAssetList = ArrayList<TxnAccountExtCurrencyAsset>()
		AccountDataLoader().loadCurrencyAssets(context as Context, currencyAssetList, 1)
		currencyAssets.addAll(currencyAssetList)
		val billableCreditList = ArrayList<TxnAccountExtBillableCredit>()
		AccountDataLoader().loadBillableCredits(context as Context, billableCreditList, 1)
		billableCredits.addAll(billableCreditList)
		val debitLinkList = ArrayList<TxnAccountExtDebitLink>()
		AccountDataLoader().loadDebitLinks(context as Context, debitLinkList, 1)
		debitLinks.addAll(debitLinkList)
		val debtXList = ArrayList<TxnAccountExtDebtX>()
		AccountDataLoader().loadDebtX(context as Context, debtXList, 1)
		debtLinkList.addAll(debtXList)
		val accountExtList = ArrayList<TxnAccountExtData>()
		AccountDataLoader().loadAccountExts(context as Context, accountExtList, 0)
		accountExts.addAll(accountExtList)
		val categoryTypeList = ArrayList<TxnCategoryTypeData>()
		AccountDataLoader().loadTxnCategoryTypes(context as Context, categoryTypeList)
		categoryTypes.addAll(categoryTypeList)
		// These three loader calls return their lists directly, and the results are appended
		// without a temporary list.
		inflowCategories.addAll(AccountDataLoader().getInflowCategories(requireContext(), 1))
		outflowCategories.addAll(AccountDataLoader().getOutflowCategories(requireContext(), 1))
		exchangeCategories.addAll(AccountDataLoader().getTxnCategoryList(requireContext(), 1))
		// Budgets of the current month, keyed as the year followed by the two-digit month
		budgets.addAll(BudgetLoader(
			requireContext(),
			Calendar.getInstance().let {
				// Adding zero months leaves the calendar on today's month. Calendar.MONTH counts
				// from 0, hence the +1, and a single digit gets a leading zero, so month index 2
				// gives "03" after the year.
				it.add(Calendar.MONTH, 0)
				val year = it.get(Calendar.YEAR).toString()
				val month = (it.get(Calendar.MONTH) + 1).toString()
				year + if (month.length == 1) "0$month" else month
			}
		).budgets)

		val dateNTimeLabel: TextView = view.findViewById(R.id.editor_txn_date_n_time_label)
		val accountLabel: TextView = view.findViewById(R.id.editor_txn_source_account_label)
		val amountLabel: TextView = view.findViewById(R.id.editor_txn_type_label)
		this.txnFieldTargetAccountLabel  = view.findViewById(R.id.editor_txn_target_account_label)
		// Hidden at start. When an existing entry is loaded, it is shown again only for the two
		// transfer positions, categoryTypes[2] and [3].
		this.txnFieldTargetAccountLabel.visibility = View.GONE
		this.txnFieldCategoryLabel = view.findViewById(R.id.editor_txn_category_label)
		val memoLabel: TextView = view.findViewById(R.id.editor_txn_amount_label)
		val noteLabel: TextView = view.findViewById(R.id.editor_txn_description_label)

		this.txnFieldDate = view.findViewById(R.id.editor_txn_date_field)
		// Both names refer to the same EditText, so text set through either appears in the date
		// field.
		this.dateField = this.txnFieldDate
		// TYPE_NULL gives the field no soft-keyboard text input, so its value comes from the
		// pickers and from the code below. The time, account, transfer-account and category fields
		// get the same setting.
		this.txnFieldDate.inputType = InputType.TYPE_NULL
		this.txnFieldTime = view.findViewById(R.id.editor_txn_time_field)
		this.txnFieldTime.inputType = InputType.TYPE_NULL
		this.txnFieldAccount = view.findViewById(R.id.editor_txn_account)
		this.txnFieldAccount.inputType = InputType.TYPE_NULL
		this.txnFieldTxnTypeIncome = view.findViewById(R.id.editor_txn_type_income)
		this.txnFieldTxnTypeIncomeText = view.findViewById(R.id.editor_txn_type_income_text)
		this.txnFieldTxnTypeExpense = view.findViewById(R.id.editor_txn_type_expense)
		this.txnFieldTxnTypeExpenseText = view.findViewById(R.id.editor_txn_type_expense_text)
		this.txnFieldTxnTypeTransfer = view.findViewById(R.id.editor_txn_type_transfer)
		this.txnFieldTxnTypeTransferText = view.findViewById(R.id.editor_txn_type_transfer_text)
		this.txnFieldTxnTypeDebtXIn = view.findViewById(R.id.editor_txn_type_debtx_in)
		this.txnFieldTxnTypeDebtXInText = view.findViewById(R.id.editor_txn_type_debtx_in_text)
		this.txnFieldTxnTypeDebtXOut = view.findViewById(R.id.editor_txn_type_debtx_out)
		this.txnFieldTxnTypeDebtXOutText = view.findViewById(R.id.editor_txn_type_debtx_out_text)
		this.txnFieldTxnTransferToAccount = view.findViewById(R.id.editor_txn_transfer_to_account)
		this.txnFieldTxnTransferToAccount.inputType = InputType.TYPE_NULL
		// Hidden like its label until an existing entry of a transfer position is shown.
		this.txnFieldTxnTransferToAccount.visibility = View.GONE
		this.txnFieldTxnCategory = view.findViewById(R.id.editor_txn_category)
		this.txnFieldTxnCategory.inputType = InputType.TYPE_NULL
		this.txnFieldAmount = view.findViewById(R.id.editor_txn_amount_field)
		this.txnFieldDescription = view.findViewById(R.id.editor_txn_description_field)
		this.txnButtonSave = view.findViewById(R.id.editor_txn_save_button)
		this.txnButtonDelete = view.findViewById(R.id.editor_txn_delete_button)

		// Only an existing transaction arrives as TxnData; that path fills every field and sets
		// isExistingTxn, which later keeps the type selectors from getting click listeners, so
		// the type of a saved transaction can't be changed here.
		if (intentTalk?.data is TxnData) {
			this.isExistingTxn = true
			// This keeps the passed object itself rather than a copy. saveTransaction's removals
			// of intentTalk.data and of currentTxn therefore target the same record until
			// currentTxn is reassigned.
			this.currentTxn = (intentTalk?.data as TxnData)

			// Position matters: index 0 is the income selector, 1 expense, 2 transfer, 3 DebtX-in
			// and 4 DebtX-out. The highlight code below picks views by these positions.
			val txnTypeViews = arrayListOf(
				this.txnFieldTxnTypeIncome, this.txnFieldTxnTypeExpense, this.txnFieldTxnTypeTransfer, this.txnFieldTxnTypeDebtXIn, this.txnFieldTxnTypeDebtXOut
			)
			val txnTypeTexts = arrayListOf(
				this.txnFieldTxnTypeIncomeText, this.txnFieldTxnTypeExpenseText, this.txnFieldTxnTypeTransferText, this.txnFieldTxnTypeDebtXInText, this.txnFieldTxnTypeDebtXOutText
			)

			val monthTxns = ArrayList<TxnData>()
			// txn_date is read as ddMMyyyy: characters 2 and 3 are the month, and the text from 4
			// on is the year. The key passed here is yyyyMM, the same month key save and delete
			// build. A date shorter than four characters makes substring throw.
			AccountDataLoader().loadTxns(context as Context, monthTxns, "${currentTxn.txn_date.substring(4)}${currentTxn.txn_date.substring(2, 4)}")
			this.allTxns.addAll(monthTxns)
			// The same ddMMyyyy text is shown as dd/MM/yyyy by cutting it at characters 2 and 4.
			this.txnFieldDate.text = Editable.Factory.getInstance().newEditable("${currentTxn.txn_date.substring(0, 2)}/${currentTxn.txn_date.substring(2, 4)}/${currentTxn.txn_date.substring(4)}")
			// txn_time is read as HHmm and shown as HH:mm, so four digits such as 0930 appear as
			// 09:30.
			this.txnFieldTime.text = Editable.Factory.getInstance().newEditable("${currentTxn.txn_time.substring(0, 2)}:${currentTxn.txn_time.substring(2)}")

			// The link fields decide which side of a pair each account comes from. When several
			// accounts share an id the last one wins, because forEach never stops early.
			when (currentTxn.txn_type_id) {
				categoryTypes[3].txn_type_id -> {
					this.accounts.forEach {
						// For categoryTypes[3], the entry's own account is the source, and the
						// next entry's account, found below, is the target.
						if (it.txn_account_id == currentTxn.txn_account_id) this.fromAccount = it.copy()
					}
					// The target account comes from the next transaction of the link
					this.allTxns.forEach { tx ->
						if (tx.txn_id == currentTxn.txn_link_next_id) {
							this.accounts.forEach {
								if (it.txn_account_id == tx.txn_account_id) this.toAccount = it.copy()
							}
						}
					}
					this.txnFieldAccount.text = Editable.Factory.getInstance().newEditable("${this.fromAccount.txn_account_name}")
					this.txnFieldTxnTransferToAccount.text = Editable.Factory.getInstance().newEditable("${this.toAccount.txn_account_name}")
				}
				// For categoryTypes[2], the entry's own account is the target.
				categoryTypes[2].txn_type_id -> {
					this.accounts.forEach {
						if (it.txn_account_id == currentTxn.txn_account_id) this.toAccount = it.copy()
					}
					// The source account and the edited transaction come from the previous transaction of the link
					this.allTxns.forEach { tx ->
						if (tx.txn_id == currentTxn.txn_link_previous_id) {
							this.accounts.forEach {
								if (it.txn_account_id == tx.txn_account_id) this.fromAccount = it.copy()
							}
							// After this swap, currentTxn is the previous entry, so the type
							// highlight, the amount and description shown, and later saves and
							// deletes all work on that entry. If no previous entry is found,
							// currentTxn stays the passed object.
							this.currentTxn = tx.copy()
						}
					}
					this.txnFieldAccount.text = Editable.Factory.getInstance().newEditable("${this.fromAccount.txn_account_name}")
					this.txnFieldTxnTransferToAccount.text = Editable.Factory.getInstance().newEditable("${this.toAccount.txn_account_name}")
				}
				else -> {
					this.accounts.forEach {
						if (it.txn_account_id == currentTxn.txn_account_id) this.fromAccount = it.copy()
					}
					this.txnFieldAccount.text = Editable.Factory.getInstance().newEditable("${this.fromAccount.txn_account_name}")
				}
			}

			// This runs on currentTxn as it may have been swapped above. A categoryTypes[2] entry
			// whose previous entry was found is therefore highlighted through that entry's type.
			when (currentTxn.txn_type_id) {
				categoryTypes[0].txn_type_id -> {
					// getDrawable with a theme resolves theme attributes used inside the drawable.
					txnTypeViews[0].background = this.resources.getDrawable(R.drawable.shape_rect_filled_round_primary, this.context?.theme)
					val outValue = TypedValue()
					// resolveAttribute with resolveRefs set to true follows references, so
					// outValue.data holds the final color that setTextColor applies. If activity
					// is null, outValue keeps its defaults.
					activity?.theme?.resolveAttribute(R.attr.colorOnPrimary, outValue, true)
					txnTypeTexts[0].setTextColor(outValue.data)
					// The credit and debit flags are set here only for positions 0, 1, 4 and 5,
					// never for the transfer positions, so the category picker has a list only for
					// those.
					isCreditType = true
					isDebitType = false
				}
				categoryTypes[1].txn_type_id -> {
					txnTypeViews[1].background = this.resources.getDrawable(R.drawable.shape_rect_filled_round_primary, this.context?.theme)
					val outValue = TypedValue()
					activity?.theme?.resolveAttribute(R.attr.colorOnPrimary, outValue, true)
					txnTypeTexts[1].setTextColor(outValue.data)
					isCreditType = false
					isDebitType = true
				}
				// Both transfer positions highlight the same transfer selector at index 2 and
				// reveal the target-account field and label.
				categoryTypes[2].txn_type_id -> {
					txnTypeViews[2].background = this.resources.getDrawable(R.drawable.shape_rect_filled_round_primary, this.context?.theme)
					val outValue = TypedValue()
					activity?.theme?.resolveAttribute(R.attr.colorOnPrimary, outValue, true)
					txnTypeTexts[2].setTextColor(outValue.data)
					this.txnFieldTxnTransferToAccount.visibility = View.VISIBLE
					this.txnFieldTargetAccountLabel.visibility = View.VISIBLE
				}
				categoryTypes[3].txn_type_id -> {
					txnTypeViews[2].background = this.resources.getDrawable(R.drawable.shape_rect_filled_round_primary, this.context?.theme)
					val outValue = TypedValue()
					activity?.theme?.resolveAttribute(R.attr.colorOnPrimary, outValue, true)
					txnTypeTexts[2].setTextColor(outValue.data)
					this.txnFieldTxnTransferToAccount.visibility = View.VISIBLE
					this.txnFieldTargetAccountLabel.visibility = View.VISIBLE
				}
				// Position 4 highlights the selector at index 3 and counts as credit. Position 5,
				// below, highlights index 4 and counts as debit.
				categoryTypes[4].txn_type_id -> {
					txnTypeViews[3].background = this.resources.getDrawable(R.drawable.shape_rect_filled_round_primary, this.context?.theme)
					val outValue = TypedValue()
					activity?.theme?.resolveAttribute(R.attr.colorOnPrimary, outValue, true)
					txnTypeTexts[3].setTextColor(outValue.data)
					isCreditType = true
					isDebitType = false
				}
				categoryTypes[5].txn_type_id -> {
					txnTypeViews[4].background = this.resources.getDrawable(R.drawable.shape_rect_filled_round_primary, this.context?.theme)
					val outValue = TypedValue()
					activity?.theme?.resolveAttribute(R.attr.colorOnPrimary, outValue, true)
					txnTypeTexts[4].setTextColor(outValue.data)
					isCreditType = false
					isDebitType = true
				}
				else -> {}
			}

			// Called after fromAccount is set, because it chooses the selectors from fromAccount's
			// ext id.
			updateTxnTypeViews()

			// A category A with sub-category B shows as "A/B"; with no sub-category, just "A".
			if (currentTxn.txn_category_id.isNotEmpty()) {
				if (currentTxn.txn_sub_category_id.isNotEmpty()) {
					this.txnFieldTxnCategory.text = Editable.Factory.getInstance().newEditable("${currentTxn.txn_category_name}/${currentTxn.txn_sub_category_name}")
				} else {
					this.txnFieldTxnCategory.text = Editable.Factory.getInstance().newEditable("${currentTxn.txn_category_name}")
				}
			} else {
				this.txnFieldTxnCategory.visibility = View.GONE
				this.txnFieldCategoryLabel.visibility = View.GONE
			}
			// The Float is shown in its string form, so 100 appears as "100.0" and 12.5 as "12.5".
			this.txnFieldAmount.text = Editable.Factory.getInstance().newEditable("${currentTxn.txn_amount}")
			this.txnFieldDescription.text = Editable.Factory.getInstance().newEditable("${currentTxn.txn_description}")
		} else {
			// Only EmptyDataPacket hides delete. A null intentTalk, or any other data type, leaves
			// the button visible.
			if (intentTalk?.data is EmptyDataPacket) {
				this.txnButtonDelete.visibility = View.GONE
			}
		}

		// Focus listener indices 0 to 4 pair with click codes 2 to 6 for the same five fields, in
		// this order: date, time, account, transfer-to account and category.
		this.txnFieldDate.onFocusChangeListener = TxnEditorFocusListener(this, 0)
		this.txnFieldDate.setOnClickListener(TxnEditorClickListener(this, 2))
		this.txnFieldTime.onFocusChangeListener = TxnEditorFocusListener(this, 1)
		this.txnFieldTime.setOnClickListener(TxnEditorClickListener(this, 3))
		this.txnFieldAccount.onFocusChangeListener = TxnEditorFocusListener(this, 2)
		this.txnFieldAccount.setOnClickListener(TxnEditorClickListener(this, 4))
		this.txnFieldTxnTransferToAccount.onFocusChangeListener = TxnEditorFocusListener(this, 3)
		this.txnFieldTxnTransferToAccount.setOnClickListener(TxnEditorClickListener(this, 5))
		this.txnFieldTxnCategory.onFocusChangeListener = TxnEditorFocusListener(this, 4)
		this.txnFieldTxnCategory.setOnClickListener(TxnEditorClickListener(this, 6))
		// Save uses code 1 of the same click listener class.
		this.txnButtonSave.setOnClickListener(TxnEditorClickListener(this, 1))
		// Delete goes through a different listener class, with code 11.
		txnButtonDelete.setOnClickListener(ScreenActionClickListener(this, 11))

		if (!this.isExistingTxn) {
			val txnTypeViews = arrayListOf(
				this.txnFieldTxnTypeIncome, this.txnFieldTxnTypeExpense, this.txnFieldTxnTypeTransfer,
				this.txnFieldTxnTypeDebtXIn, this.txnFieldTxnTypeDebtXOut
			)
			val txnTypeTexts = arrayListOf(
				this.txnFieldTxnTypeIncomeText, this.txnFieldTxnTypeExpenseText, this.txnFieldTxnTypeTransferText, this.txnFieldTxnTypeDebtXInText, this.txnFieldTxnTypeDebtXOutText
			)
			// Every selector gets its own DialogActionClickListener, each holding the full lists
			// of selector views and labels, with code 4.
			txnTypeViews.forEach { container ->
				container.setOnClickListener(
					DialogActionClickListener(
						txnTypeViews,
						this,
						txnTypeTexts,
						4
					)
				)
			}
		}
	}

    /**
     * Hands fromAccount and txnFieldAccount to the adapter together with the dialog. The dismiss
     * listener then reads fromAccount to derive toAccount.
     */
    fun showAccountPicker() {
        val dialogForUserAccounts = Dialog(context as Context)
        // Android requires requestWindowFeature to be called before setContentView; called after
        // content is added, it throws.
        dialogForUserAccounts.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialogForUserAccounts.setContentView(R.layout.dialog_txn_account)
        // setLayout after setContentView makes the dialog span the full width while keeping the
        // height of its content.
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
            adapter = AccountPickerAdapter(
                dialogForUserAccounts.context,
                accounts,
                null,
                null,
                null,
                null,
                fromAccount,
                txnFieldAccount,
                dialogForUserAccounts,
                readOnly = true
            )
        }

        // The dismiss listener is attached after show. This still works because it only fires when
        // the dialog is later dismissed.
        dialogForUserAccounts.show()

        // Runs on any dismissal, including back press or a tap outside, so toAccount is derived
        // even if no new account was picked.
        dialogForUserAccounts.setOnDismissListener {
            // Set the focus on the account field
            txnFieldAccount.requestFocus()

            // Change the toAccount data
            if (fromAccount.txn_account_ext_id == accountExts[0].txn_account_ext_id) {
                // filter keeps the accounts with the flag set, and [0] takes the first of them; if
                // none has the flag, indexing the empty list throws IndexOutOfBoundsException. Ext
                // 0 uses the cwd flag, ext 1 the cwc flag and ext 2 the bo flag. Any other ext
                // leaves toAccount unchanged.
                toAccount =
                    accounts.filter { a -> a.txn_account_is_cwd_type_default == true }[0].copy()
            } else if (fromAccount.txn_account_ext_id == accountExts[1].txn_account_ext_id) {
                toAccount =
                    accounts.filter { a -> a.txn_account_is_cwc_type_default == true }[0].copy()
            } else if (fromAccount.txn_account_ext_id == accountExts[2].txn_account_ext_id) {
                toAccount =
                    accounts.filter { a -> a.txn_account_is_bo_type_default == true }[0].copy()
            }

            // Change the transfer-to account field
            txnFieldTxnTransferToAccount.setText(toAccount.txn_account_name)

            // Refresh the type selectors for the picked account
            AccountDismissListener(this).onDismiss(it)
        }
    }

    /**
     * Only computes the initial year, month and day. TxnDateSetListener with code 1 receives the
     * picked date.
     */
    fun showDatePicker() {
        // In this pattern the day sits at 0-1, the month at 3-4 and the year from 6 on, which is
        // what the substrings below read.
        val simpleDateFormat = SimpleDateFormat("dd/MM/yyyy")

        //setting today date as default...
        val timeStamp = Timestamp(System.currentTimeMillis())
        // Turning the millis into a string and back yields the same value, so date is simply the
        // current instant.
        val date = Date(java.lang.Long.parseLong(timeStamp.time.toString()))
        val currentDate = simpleDateFormat.format(date)

        // DatePickerDialog counts months from 0, so the parsed month is reduced by 1: "05" in the
        // formatted text becomes 4.
        val datePickerDialog = DatePickerDialog(
            context as Context,
            TxnDateSetListener(this, 1),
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

    /**
     * Works like showAccountPicker, but lists only candidate targets and updates toAccount and the
     * transfer field.
     */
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

        // Built anew on each call. For a fromAccount of ext 0, 1 or 2, it holds every account of
        // ext 0 or 1, including fromAccount itself if its own ext is one of those. For any other
        // ext it stays empty and the dialog shows no rows.
        val accountsToShow = ArrayList<DataType.TxnAccountData>()
        for (account in accounts) {
            // The three branches apply the same filter, so the result depends only on whether
            // fromAccount's ext is one of entries 0 to 2. Example: with accounts of ext 0, 1, 2
            // and 3 and a fromAccount of ext 2, only the first two are listed.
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

        // The adapter gets toAccount and the transfer field, so this picker works on the target
        // side.
        accountBottomSheetDialogRecyclerView.apply {
            layoutManager = LinearLayoutManager(this@TxnEditorFragment.context as Context)
            adapter = AccountPickerAdapter(
                dialogForUserAccounts.context,
                accountsToShow,
                null,
                null,
                null,
                null,
                toAccount,
                txnFieldTxnTransferToAccount,
                dialogForUserAccounts,
                readOnly = true
            )
        }

        dialogForUserAccounts.show()

        // Like the source picker, this fires on any dismissal, so the field is refreshed from
        // toAccount even if nothing was picked.
        dialogForUserAccounts.setOnDismissListener {
            // Set the focus on the transfer-to account field
            txnFieldTxnTransferToAccount.requestFocus()

            // Change the transfer-to account field
            txnFieldTxnTransferToAccount.setText(toAccount.txn_account_name)
        }
    }

    /**
     * Opens a 24-hour time dialog preset to the current hour and minute. TxnTimeSetListener
     * receives the pick.
     */
    fun showTimePicker() {
        // In this pattern the hour sits at 11-12 and the minute at 14-15, which is what the
        // substrings below read.
        val simpleDateFormat = SimpleDateFormat("dd/MM/yyyy HH:mm:ss")

        val timeStamp = Timestamp(System.currentTimeMillis())
        val date = Date(java.lang.Long.parseLong(timeStamp.time.toString()))
        val currentDateTime = simpleDateFormat.format(date)

        // Time dial
        val tpd = TimePickerDialog(
            context as Context,
            TxnTimeSetListener(this),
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

    /**
     * Fills one category dialog according to the credit and debit flags. The adapter gets
     * draftCategory, the dialog and the category field.
     */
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
        // the category field.
        categoryBottomSheetDialogAddButton.setOnClickListener {
            categoryBottomSheetDialog.dismiss()
        }

        // Credit shows inflowCategories with code 1, and debit shows outflowCategories with code
        // 2. If both flags were true, the second block would replace the first one's title and
        // adapter. If both are false, the dialog is never shown.
        if (isCreditType) {
            // The title is a fixed English string, not a string resource.
            categoryBottomSheetDialogTitle.text = "Select Income Category"

            // Present the list in the recycler view...
            categoryBottomSheetDialogRecyclerView.apply {
                layoutManager = LinearLayoutManager(this@TxnEditorFragment.context)
                adapter = TxnCategoryAdapter(
                    this@TxnEditorFragment.context as Context,
                    inflowCategories,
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
                    outflowCategories,
                    2,
                    draftCategory,
                    categoryBottomSheetDialog,
                    txnFieldTxnCategory
                )
            }
            categoryBottomSheetDialog.show()
        }

        // Attached after show, this still runs on every later dismissal, whether from the add
        // button, back press or a tap outside.
        categoryBottomSheetDialog.setOnDismissListener {
            // Apply the picked category to the transaction
            TxnEditorDismissListener(this, 0).onDismiss(it)
            txnFieldTxnCategory.requestFocus()
        }
    }

    // ─────────────────────────────────────────────────────────────────────
    // Removes the current transaction and its linked entries, reverts the
    // account balances and budgets, and rewrites the data files
    // ─────────────────────────────────────────────────────────────────────
    fun deleteTransaction() {
        // txn_date is ddMMyyyy, so year is the text from character 4 and month is characters 2-3;
        // together they make the yyyyMM month key.
        val year          = currentTxn!!.txn_date.substring(4)
        val month         = currentTxn!!.txn_date.substring(2,4)
        // The month file name is the resource name, an underscore and the yyyyMM key.
        // saveTransaction builds the same name as txnFile.
        val filePath      = resources.getString(R.string.user_data_txn) + "_" + year + month
        val loadedTxns    = ArrayList<TxnData>()
        // Unlike saveTransaction's edit path, this reloads the month from storage instead of
        // reusing allTxns. The result is appended to pendingTransactions, which this method does
        // not clear.
        AccountDataLoader().loadTxns(context as Context, loadedTxns, year + month)
        pendingTransactions.addAll(loadedTxns)

        // The account-kind blocks are separate ifs, not else-ifs, so accountExts entries sharing
        // an id would run more than one block.
        if (fromAccount.txn_account_ext_id == accountExts[0].txn_account_ext_id) {

            // Position 0 is undone by taking the amount back off the account: assets are reduced
            // first while positive, and any shortfall moves to liability.
            if (currentTxn!!.txn_type_id == categoryTypes[0].txn_type_id) {
                pendingTransactions.remove(currentTxn)
                for (acc in accounts) {
                    if (acc.txn_account_id == fromAccount.txn_account_id) {
                        // Example with an amount of 80: assets of 50 go to 0 and liability rises
                        // by 30. Assets of 0 or less stay untouched, and all 80 is added to
                        // liability.
                        if( acc.txn_account_asset_balance<=0) {
                            // liability accounts
                            acc.txn_account_liability_balance+=currentTxn!!.txn_amount!!
                        } else {
                            // asset accounts
                            if(acc.txn_account_asset_balance > currentTxn!!.txn_amount!!) {
                                // The comparison is strict, so an amount equal to the asset
                                // balance takes the else branch. It zeroes the asset and leaves
                                // liability as it was.
                                acc.txn_account_asset_balance -= currentTxn!!.txn_amount!!
                            } else {
                                // excess to liability
                                acc.txn_account_liability_balance += currentTxn!!.txn_amount!!-acc.txn_account_asset_balance
                                acc.txn_account_asset_balance=0.0f
                            }
                        }
                    }
                }
            }

            // Position 1 is undone the other way round: liability is reduced first, and any excess
            // is added to assets.
            if (currentTxn!!.txn_type_id == categoryTypes[1].txn_type_id) {
                pendingTransactions.remove(currentTxn)
                for (acc in accounts) {
                    if (acc.txn_account_id == fromAccount.txn_account_id) {
                        // Example with an amount of 50: liability of 20 becomes 0 and assets rise
                        // by 30. Liability of 0 or less means all 50 is added to assets.
                        if( acc.txn_account_liability_balance<=0) {
                            // asset accounts
                            acc.txn_account_asset_balance+=currentTxn!!.txn_amount!!
                        } else {
                            // liability accounts
                            if(acc.txn_account_liability_balance > currentTxn!!.txn_amount!!) {
                                acc.txn_account_liability_balance -= currentTxn!!.txn_amount!!
                            } else {
                                // excess to asset
                                acc.txn_account_asset_balance += currentTxn!!.txn_amount!!-acc.txn_account_liability_balance
                                acc.txn_account_liability_balance=0.0f
                            }
                        }
                    }
                }
            }

            // Position 3 undoes both sides. The source account is handled as for position 1, then
            // the next entry's account as for position 0, using the next entry's own amount.
            if (currentTxn!!.txn_type_id == categoryTypes[3].txn_type_id) {
                pendingTransactions.remove(currentTxn)
                for (acc in accounts) {
                    if (acc.txn_account_id == fromAccount.txn_account_id) {
                        if( acc.txn_account_liability_balance<=0) {
                            // asset accounts
                            acc.txn_account_asset_balance+=currentTxn!!.txn_amount!!
                        } else {
                            // liability accounts
                            if(acc.txn_account_liability_balance > currentTxn!!.txn_amount!!) {
                                acc.txn_account_liability_balance -= currentTxn!!.txn_amount!!
                            } else {
                                // excess to asset
                                acc.txn_account_asset_balance += currentTxn!!.txn_amount!!-acc.txn_account_liability_balance
                                acc.txn_account_liability_balance=0.0f
                            }
                        }
                    }
                }
                // Starts as a blank TxnData. If no entry in allTxns has the next id, nextTxn stays
                // that blank record for the removal and the balance change below.
                var nextTxn = TxnData()
                for(txn in allTxns) {
                    if(txn.txn_id==currentTxn!!.txn_link_next_id)
                        nextTxn = txn.copy()
                }
                pendingTransactions.remove(nextTxn)
                // Applied to toAccount, which onViewCreated took from the next entry's account for
                // this position.
                for (acc in accounts) {
                    if (acc.txn_account_id == toAccount.txn_account_id) {
                        if( acc.txn_account_asset_balance<=0) {
                            // liability accounts
                            acc.txn_account_liability_balance+=nextTxn.txn_amount!!
                        } else {
                            // asset accounts
                            if(acc.txn_account_asset_balance > nextTxn.txn_amount!!) {
                                acc.txn_account_asset_balance -= nextTxn.txn_amount!!
                            } else {
                                // excess to liability
                                acc.txn_account_liability_balance += nextTxn.txn_amount!!-acc.txn_account_asset_balance
                                acc.txn_account_asset_balance=0.0f
                            }
                        }
                    }
                }
            }

        }


        // Handled like accountExts[0] above, position by position.
        if (fromAccount.txn_account_ext_id == accountExts[1].txn_account_ext_id) {

            if (currentTxn!!.txn_type_id == categoryTypes[0].txn_type_id) {
                pendingTransactions.remove(currentTxn)
                for (acc in accounts) {
                    if (acc.txn_account_id == fromAccount.txn_account_id) {
                        if( acc.txn_account_asset_balance<=0) {
                            // liability accounts
                            acc.txn_account_liability_balance+=currentTxn!!.txn_amount!!
                        } else {
                            // asset accounts
                            if(acc.txn_account_asset_balance > currentTxn!!.txn_amount!!) {
                                acc.txn_account_asset_balance -= currentTxn!!.txn_amount!!
                            } else {
                                // excess to liability
                                acc.txn_account_liability_balance += currentTxn!!.txn_amount!!-acc.txn_account_asset_balance
                                acc.txn_account_asset_balance=0.0f
                            }
                        }
                    }
                }
            }

            if (currentTxn!!.txn_type_id == categoryTypes[1].txn_type_id) {
                pendingTransactions.remove(currentTxn)
                for (acc in accounts) {
                    if (acc.txn_account_id == fromAccount.txn_account_id) {
                        if( acc.txn_account_liability_balance<=0) {
                            // asset accounts
                            acc.txn_account_asset_balance+=currentTxn!!.txn_amount!!
                        } else {
                            // liability accounts
                            if(acc.txn_account_liability_balance > currentTxn!!.txn_amount!!) {
                                acc.txn_account_liability_balance -= currentTxn!!.txn_amount!!
                            } else {
                                // excess to asset
                                acc.txn_account_asset_balance += currentTxn!!.txn_amount!!-acc.txn_account_liability_balance
                                acc.txn_account_liability_balance=0.0f
                            }
                        }
                    }
                }
            }

            if (currentTxn!!.txn_type_id == categoryTypes[3].txn_type_id) {
                pendingTransactions.remove(currentTxn)
                for (acc in accounts) {
                    if (acc.txn_account_id == fromAccount.txn_account_id) {
                        if( acc.txn_account_liability_balance<=0) {
                            // asset accounts
                            acc.txn_account_asset_balance+=currentTxn!!.txn_amount!!
                        } else {
                            // liability accounts
                            if(acc.txn_account_liability_balance > currentTxn!!.txn_amount!!) {
                                acc.txn_account_liability_balance -= currentTxn!!.txn_amount!!
                            } else {
                                // excess to asset
                                acc.txn_account_asset_balance += currentTxn!!.txn_amount!!-acc.txn_account_liability_balance
                                acc.txn_account_liability_balance=0.0f
                            }
                        }
                    }
                }
                var nextTxn = TxnData()
                for(txn in allTxns) {
                    if(txn.txn_id==currentTxn!!.txn_link_next_id)
                        nextTxn = txn.copy()
                }
                pendingTransactions.remove(nextTxn)
                for (acc in accounts) {
                    if (acc.txn_account_id == toAccount.txn_account_id) {
                        if( acc.txn_account_asset_balance<=0) {
                            // liability accounts
                            acc.txn_account_liability_balance+=nextTxn.txn_amount!!
                        } else {
                            // asset accounts
                            if(acc.txn_account_asset_balance > nextTxn.txn_amount!!) {
                                acc.txn_account_asset_balance -= nextTxn.txn_amount!!
                            } else {
                                // excess to liability
                                acc.txn_account_liability_balance += nextTxn.txn_amount!!-acc.txn_account_asset_balance
                                acc.txn_account_asset_balance=0.0f
                            }
                        }
                    }
                }
            }
        }


        // ── Debit Card ───────────────────────────────────────────────────
        if (fromAccount.txn_account_ext_id == accountExts[2].txn_account_ext_id) {

            // For ext 2, position 0, the balance change lands on the bank account linked through
            // debitLinks, not on fromAccount.
            if (currentTxn!!.txn_type_id == categoryTypes[0].txn_type_id) {
                // The last matching link wins. With no match, bankAccountId stays empty and
                // toAccount keeps its earlier value, unless some account has an empty id.
                var bankAccountId = ""
                for (dl in debitLinks) {
                    if (dl.txn_debit_account_id == fromAccount.txn_account_id)
                        bankAccountId = dl.payment_bank_account_id
                }
                for (acc in accounts) {
                    if (acc.txn_account_id == bankAccountId)
                        // This overwrites the fragment's toAccount, and it stays replaced after
                        // this method returns.
                        toAccount = acc.copy()
                }
                pendingTransactions.remove(currentTxn)
                var txnNext = TxnData()
                var txnNext2 = TxnData()
                // Walks two steps back along txn_link_previous_id: first to the previous entry of
                // currentTxn, then to the previous entry of that one. Both are removed along with
                // currentTxn.
                for(txn in allTxns) {
                    if(txn.txn_id==currentTxn!!.txn_link_previous_id)
                        txnNext = txn.copy()
                }
                for(txn in allTxns) {
                    if(txn.txn_id==txnNext.txn_link_previous_id)
                        txnNext2 = txn.copy()
                }
                pendingTransactions.remove(txnNext)
                pendingTransactions.remove(txnNext2)
                // The bank account is debited by the position-0 rule, using currentTxn's amount.
                for (acc in accounts) {
                    if (acc.txn_account_id == toAccount.txn_account_id) {
                        if( acc.txn_account_asset_balance<=0) {
                            // liability accounts
                            acc.txn_account_liability_balance+=currentTxn!!.txn_amount!!
                        } else {
                            // asset accounts
                            if(acc.txn_account_asset_balance > currentTxn!!.txn_amount!!) {
                                acc.txn_account_asset_balance -= currentTxn!!.txn_amount!!
                            } else {
                                // excess to liability
                                acc.txn_account_liability_balance += currentTxn!!.txn_amount!!-acc.txn_account_asset_balance
                                acc.txn_account_asset_balance=0.0f
                            }
                        }
                    }
                }
            }

            // Position 1 walks two steps forward along txn_link_next_id instead, and credits the
            // bank account liability first.
            if (currentTxn!!.txn_type_id == categoryTypes[1].txn_type_id) {
                var bankAccountId = ""
                for (dl in debitLinks) {
                    if (dl.txn_debit_account_id == fromAccount.txn_account_id)
                        bankAccountId = dl.payment_bank_account_id
                }
                for (acc in accounts) {
                    if (acc.txn_account_id == bankAccountId)
                        toAccount = acc.copy()
                }
                pendingTransactions.remove(currentTxn)
                var txnNext = TxnData()
                var txnNext2 = TxnData()
                for(txn in allTxns) {
                    if(txn.txn_id==currentTxn!!.txn_link_next_id)
                        txnNext = txn.copy()
                }
                for(txn in allTxns) {
                    if(txn.txn_id==txnNext.txn_link_next_id)
                        txnNext2 = txn.copy()
                }
                pendingTransactions.remove(txnNext)
                pendingTransactions.remove(txnNext2)
                // Example with an amount of 40: bank liability of 100 drops to 60. Liability of 25
                // becomes 0, and assets rise by 15.
                for (acc in accounts) {
                    if (acc.txn_account_id == toAccount.txn_account_id) {
                        if( acc.txn_account_liability_balance<=0) {
                            // asset accounts
                            acc.txn_account_asset_balance+=currentTxn!!.txn_amount!!
                        } else {
                            // liability accounts
                            if(acc.txn_account_liability_balance > currentTxn!!.txn_amount!!) {
                                acc.txn_account_liability_balance -= currentTxn!!.txn_amount!!
                            } else {
                                // excess to asset
                                acc.txn_account_asset_balance += currentTxn!!.txn_amount!!-acc.txn_account_liability_balance
                                acc.txn_account_liability_balance=0.0f
                            }
                        }
                    }
                }
            }


            // Position 3 removes four records, two steps back and one step forward from
            // currentTxn, and changes both the linked bank account and toAccount.
            if (currentTxn!!.txn_type_id == categoryTypes[3].txn_type_id) {
                var bankAccountId = ""
                var bankAccount = TxnAccountData()
                for (dl in debitLinks) {
                    if (dl.txn_debit_account_id==fromAccount.txn_account_id)
                        bankAccountId = dl.payment_bank_account_id
                }
                for (acc in accounts) {
                    if (acc.txn_account_id == bankAccountId)
                        bankAccount = acc.copy()
                }
                var txnNext = TxnData()
                var txnPrevious = TxnData()
                var txnPrevious2 = TxnData()
                // One pass fills both neighbours. Because of the else-if, an entry whose id equals
                // both link ids counts only as next.
                for(txn in allTxns) {
                    if(txn.txn_id==currentTxn!!.txn_link_next_id)
                        txnNext = txn.copy()
                    else if(txn.txn_id==currentTxn!!.txn_link_previous_id)
                        txnPrevious = txn.copy()
                }
                for(txn in allTxns) {
                    if(txn.txn_id==txnPrevious.txn_link_previous_id)
                        txnPrevious2 = txn.copy()
                }
                // The order of removal does not matter here, since each remove drops the first
                // equal record wherever it sits.
                pendingTransactions.remove(txnPrevious2)
                pendingTransactions.remove(txnPrevious)
                pendingTransactions.remove(currentTxn)
                pendingTransactions.remove(txnNext)
                // The bank account gets the liability-first rule and toAccount the asset-first
                // rule, both with currentTxn's amount. If the two ids are equal, only the bank
                // branch runs because of the else-if.
                for (acc in accounts) {
                    if (acc.txn_account_id == bankAccount.txn_account_id) {
                        if( acc.txn_account_liability_balance<=0) {
                            // asset accounts
                            acc.txn_account_asset_balance+=currentTxn!!.txn_amount!!
                        } else {
                            // liability accounts
                            if(acc.txn_account_liability_balance > currentTxn!!.txn_amount!!) {
                                acc.txn_account_liability_balance -= currentTxn!!.txn_amount!!
                            } else {
                                // excess to asset
                                acc.txn_account_asset_balance += currentTxn!!.txn_amount!!-acc.txn_account_liability_balance
                                acc.txn_account_liability_balance=0.0f
                            }
                        }
                    } else if (acc.txn_account_id == toAccount.txn_account_id) {
                        if( acc.txn_account_asset_balance<=0) {
                            // liability accounts
                            acc.txn_account_liability_balance+=currentTxn!!.txn_amount!!
                        } else {
                            // asset accounts
                            if(acc.txn_account_asset_balance > currentTxn!!.txn_amount!!) {
                                acc.txn_account_asset_balance -= currentTxn!!.txn_amount!!
                            } else {
                                // excess to liability
                                acc.txn_account_liability_balance += currentTxn!!.txn_amount!!-acc.txn_account_asset_balance
                                acc.txn_account_asset_balance=0.0f
                            }
                        }
                    }
                }
            }
        }




        // ── Debt ──────────────────────────────────────────────────────────
        if (fromAccount.txn_account_ext_id == accountExts[3].txn_account_ext_id) {
            // Looked up once for both debt positions. An empty id means the debt account has no
            // link of that kind.
            var paymentAccountId        = ""
            var paymentAccount          = TxnAccountData()
            var receiveAccountId        = ""
            var receiveAccount          = TxnAccountData()
            // The last matching link wins.
            for (dl in debtLinkList) {
                if (dl.debt_x_account_id==fromAccount.txn_account_id) {
                    paymentAccountId = dl.debt_payment_account_id
                    receiveAccountId = dl.debt_receive_account_id
                }
            }
            for (acc in accounts) {
                if (acc.txn_account_id == paymentAccountId)
                    paymentAccount = acc.copy()
                if (acc.txn_account_id == receiveAccountId)
                    receiveAccount = acc.copy()
            }

            // Position 4: the next entry, on the receive account, is removed and undone only when
            // a receive account is linked. The debt account itself is then undone liability first.
            if (currentTxn!!.txn_type_id == categoryTypes[4].txn_type_id) {
                var tnext = TxnData()
                for(txn in allTxns) {
                    if(txn.txn_id==currentTxn!!.txn_link_next_id)
                        tnext = txn.copy()
                }
                pendingTransactions.remove(currentTxn)

                // Example with a tnext amount of 70 and receive-account assets of 50: assets drop
                // to 0 and liability rises by 20.
                if (receiveAccountId.isNotEmpty()) {
                    pendingTransactions.remove(tnext)
                    for (acc in accounts) {
                        if (acc.txn_account_id == receiveAccount.txn_account_id) {
                            if( acc.txn_account_asset_balance<=0) {
                                // liability accounts
                                acc.txn_account_liability_balance+=tnext.txn_amount!!
                            } else {
                                // asset accounts
                                if(acc.txn_account_asset_balance > tnext.txn_amount!!) {
                                    acc.txn_account_asset_balance -= tnext.txn_amount!!
                                } else {
                                    // excess to liability
                                    acc.txn_account_liability_balance += tnext.txn_amount!!-acc.txn_account_asset_balance
                                    acc.txn_account_asset_balance=0.0f
                                }
                            }
                        }
                    }
                }
                // Example with an amount of 70 and debt liability of 100: liability falls to 30.
                // With liability of 0, assets rise by 70 instead.
                for (acc in accounts) {
                    if (acc.txn_account_id == fromAccount.txn_account_id) {
                        if( acc.txn_account_liability_balance<=0) {
                            // asset accounts
                            acc.txn_account_asset_balance+=currentTxn!!.txn_amount!!
                        } else {
                            // liability accounts
                            if(acc.txn_account_liability_balance > currentTxn!!.txn_amount!!) {
                                acc.txn_account_liability_balance -= currentTxn!!.txn_amount!!
                            } else {
                                // excess to asset
                                acc.txn_account_asset_balance += currentTxn!!.txn_amount!!-acc.txn_account_liability_balance
                                acc.txn_account_liability_balance=0.0f
                            }
                        }
                    }
                }
            }

            // Position 5 mirrors position 4. The previous entry, on the payment account, is undone
            // liability first when a payment account is linked, and the debt account is undone
            // assets first.
            if (currentTxn!!.txn_type_id == categoryTypes[5].txn_type_id) {
                var txnNext = TxnData()
                for(txn in allTxns) {
                    // txnNext receives the entry named by currentTxn's txn_link_previous_id.
                    if(txn.txn_id==currentTxn!!.txn_link_previous_id)
                        txnNext = txn.copy()
                }
                if (paymentAccountId.isNotEmpty()) {
                    pendingTransactions.remove(txnNext)
                    for (acc in accounts) {
                        if (acc.txn_account_id == paymentAccount.txn_account_id) {
                            if( acc.txn_account_liability_balance<=0) {
                                // asset accounts
                                acc.txn_account_asset_balance+=txnNext.txn_amount!!
                            } else {
                                // liability accounts
                                if(acc.txn_account_liability_balance > txnNext.txn_amount!!) {
                                    acc.txn_account_liability_balance -= txnNext.txn_amount!!
                                } else {
                                    // excess to asset
                                    acc.txn_account_asset_balance += txnNext.txn_amount!!-acc.txn_account_liability_balance
                                    acc.txn_account_liability_balance=0.0f
                                }
                            }
                        }
                    }
                }
                // Removed whether or not a payment account is linked.
                pendingTransactions.remove(currentTxn)
                for (acc in accounts) {
                    if (acc.txn_account_id == fromAccount.txn_account_id) {
                        if( acc.txn_account_asset_balance<=0) {
                            // liability accounts
                            acc.txn_account_liability_balance+=currentTxn!!.txn_amount!!
                        } else {
                            // asset accounts
                            if(acc.txn_account_asset_balance > currentTxn!!.txn_amount!!) {
                                acc.txn_account_asset_balance -= currentTxn!!.txn_amount!!
                            } else {
                                // excess to liability
                                acc.txn_account_liability_balance += currentTxn!!.txn_amount!!-acc.txn_account_asset_balance
                                acc.txn_account_asset_balance=0.0f
                            }
                        }
                    }
                }
            }

        }


        // ── No account extension ─────────────────────────────────────────
        if (fromAccount.txn_account_ext_id.isEmpty()) {
            // An account with no ext id only loses the record; no balance changes.
            pendingTransactions.remove(currentTxn)
        }



        // category budget update

        for(budget in budgets) {
            // A budget matches when its type equals the entry's and either the category matches
            // and the entry has no sub-category, or both category and sub-category match. An entry
            // without a sub-category therefore matches every budget of its category, sub-category
            // budgets included.
            if(budget.txn_type_id==currentTxn!!.txn_type_id &&
                ( (budget.txn_category_id==currentTxn!!.txn_category_id && currentTxn!!.txn_sub_category_id.isEmpty()) ||
                    (budget.txn_category_id==currentTxn!!.txn_category_id  && budget.txn_sub_category_id==currentTxn!!.txn_sub_category_id) ))
            {
                // Example: used 120 minus an amount of 45 leaves 75. The result can go below zero,
                // so used 20 minus 45 gives -25.
                budget.txn_used_budget -= currentTxn!!.txn_amount
            }
        }

        // save budgets
        // Budgets were loaded for the current month, so they go back to that month's file,
        // <name>_<yyyyMM>, the name BudgetLoader reads and saveTransaction writes.
        val budgetMonth = Calendar.getInstance().let { it.get(Calendar.YEAR).toString() + (it.get(Calendar.MONTH) + 1).toString().padStart(2, '0') }
        // java.io.File drops the trailing slash, so this names the budget file itself.
        val file = File("/data/data/" + context?.packageName + "/" +
                resources.getString(R.string.user_data_txn_category_budget)+"_"+budgetMonth+"/")
        // Deleting first turns the appends below into a full rewrite of the month's budget file.
        file.delete()
        // With no budgets loaded, the file is deleted and nothing is written back.
        for (cb in budgets) {
            // Ten pipe-separated fields per budget, ending in a newline.
            val saveString  = (cb.txn_budget_id + "|"
                    +cb.txn_budget_name+"|"
                    +cb.txn_type_id+"|"
                    +cb.txn_category_id+"|"
                    +cb.txn_category_name+"|"
                    +cb.txn_sub_category_id+"|"
                    +cb.txn_sub_category_name+"|"
                    +cb.txn_total_budget+"|"
                    +cb.txn_used_budget+"|"
                    +cb.txn_budget_repeat+"\n")
            // Each call appends one line (the last argument is true), so the file ends up with one
            // line per budget, in list order.
            AccountDataLoader().write(
                context as Context,
                resources.getString(R.string.user_data_txn_category_budget)+"_"+budgetMonth,
                saveString,
                true)
        }


        // filePath uses the entry's month, so the transaction file rewritten here can be a
        // different month from the budget file above.
        val file2 = File("/data/data/" + (context as Context).packageName + "/" + filePath + "/")
        file2.delete()
        // Every record left in pendingTransactions is written back, 17 pipe-separated fields each,
        // so the removed records disappear from the month file.
        for (t in pendingTransactions) {
            val saveString  = (t.txn_id + "|"
                    +t.txn_link_previous_id+"|"
                    +t.txn_link_next_id+"|"
                    +t.txn_date+"|"
                    +t.txn_time+"|"
                    +t.txn_amount+"|"
                    +t.txn_account_id+"|"
                    +t.txn_account_name+"|"
                    +t.txn_account_net_balance+"|"
                    +t.txn_type_id+"|"
                    +t.txn_type_name+"|"
                    +t.txn_category_id+"|"
                    +t.txn_category_name+"|"
                    +t.txn_sub_category_id+"|"
                    +t.txn_sub_category_name+"|"
                    +t.txn_description+"|"
                    +t.txn_bill_image_id
                        +"\n")
            AccountDataLoader().write(
                            context as Context,
                            filePath,
                            saveString,
                            true)
                }

        // The account file has no month suffix. It is rewritten from the in-memory accounts list,
        // with the balances changed above.
        val file1 = File("/data/data/" + (context as Context).packageName + "/" +
                        resources.getString(R.string.user_data_txn_account)+"/")
        file1.delete()
                for (a in accounts) {
                    // Ten fields per account, including the asset and liability balances.
                    val saveString  = (a.txn_account_id + "|"
                            +a.txn_account_name+"|"
                            +a.txn_account_currency_code+"|"
                            +a.txn_account_currency_symbol+"|"
                            +a.txn_account_net_balance+"|"
                            +a.txn_account_group_id+"|"
                            +a.txn_account_asset_balance+"|"
                            +a.txn_account_liability_balance+"|"
                            +a.txn_account_ext_id+"|"
                            +a.txn_account_description+"\n")
            AccountDataLoader().write(
                context as Context,
                resources.getString(R.string.user_data_txn_account),
                saveString,
                true)
        }


        // Finishing the activity closes the editor. With no activity attached, nothing happens.
        activity?.finish()
    }

    /**
     * Applies the edit or the new entry to the in-memory lists, then rewrites the month's
     * transaction file and the account file by deleting each and appending line by line.
     * isExistingTxn picks the path: true edits a transaction already stored, false adds a new
     * one. Each branch keys off categoryTypes and accountExts by fixed index, so categoryTypes
     * needs at least six entries and accountExts at least four, or indexing throws. The activity
     * is finished at the end whichever path ran.
     */
    fun saveTransaction() {
        // Blank fallbacks. The link lookups below start from these, so when no id matches they
        // keep a blank record.
        var previousTxn = DataType.TxnData()
        var linkedTxn = DataType.TxnData()
        // The same yyyyMM key as deleteTransaction, taken from currentTxn's ddMMyyyy date.
        val monthKey = currentTxn.txn_date.substring(4) + currentTxn.txn_date.substring(2, 4)
        val txnFile = resources.getString(R.string.user_data_txn) + "_" + monthKey
        if (isExistingTxn) {
            // The edit path works on the month loaded in onViewCreated and does not read the file
            // again.
            pendingTransactions.addAll(allTxns)
            // The type checks below are separate ifs, each tested in turn. A position-0 entry with
            // both links set matches none of its three branches, so nothing is written for it.
            if (currentTxn.txn_type_id.equals(categoryTypes[0].txn_type_id)) {
                // An unlinked entry: only its own record and one account change.
                if (currentTxn.txn_link_previous_id.length == 0 && currentTxn.txn_link_next_id.length == 0) {
                    // isExistingTxn is set in onViewCreated when intentTalk.data is a TxnData, so
                    // this cast holds on this path. The removal drops the stored original.
                    pendingTransactions.remove(intentTalk?.data as DataType.TxnData)
                    // The id is recomputed by TxnTextHelper.txnKey over date, time, the new
                    // amount, type and account, then encoded by FileStore. The net balance is
                    // reset to 0.
                    pendingTransactions.add(DataType.TxnData(
                        txn_id = FileStore().encode(TxnTextHelper.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            TxnTextHelper.amountOf(txnFieldAmount), currentTxn.txn_type_id, currentTxn.txn_account_id)),
                        txn_date = currentTxn.txn_date, txn_time = currentTxn.txn_time,
                        txn_amount = TxnTextHelper.amountOf(txnFieldAmount),
                        txn_account_id = currentTxn.txn_account_id, txn_account_name = currentTxn.txn_account_name,
                        txn_account_net_balance = 0F,
                        txn_type_id = currentTxn.txn_type_id, txn_type_name = currentTxn.txn_type_name,
                        txn_category_id = currentTxn.txn_category_id, txn_category_name = currentTxn.txn_category_name,
                        txn_sub_category_id = currentTxn.txn_sub_category_id,
                        txn_sub_category_name = currentTxn.txn_sub_category_name,
                        txn_description = txnFieldDescription.text.toString()))
                    // Deleting the month file first turns the appends below into a full rewrite
                    // from pendingTransactions.
                    File("/data/data/${(context as Context).packageName}/$txnFile/").delete()
                    for (item in pendingTransactions) {
                        // 17 pipe-separated fields per record, in the same order deleteTransaction
                        // writes them.
                        val txn = "${item.txn_id}|${item.txn_link_previous_id}|${item.txn_link_next_id}" +
                            "|${item.txn_date}|${item.txn_time}|${item.txn_amount}|${item.txn_account_id}" +
                            "|${item.txn_account_name}|${item.txn_account_net_balance}" +
                            "|${item.txn_type_id}|${item.txn_type_name}" +
                            "|${item.txn_category_id}|${item.txn_category_name}" +
                            "|${item.txn_sub_category_id}|${item.txn_sub_category_name}" +
                            "|${item.txn_description}|${item.txn_bill_image_id}\n"
                        FileStore().write(context, txnFile, txn, true)
                    }
                    // The account file is rewritten the same way, one line per account, with only
                    // the entry's account changed.
                    File("/data/data/${(context as Context).packageName}/${resources.getString(R.string.user_data_txn_account)}/").delete()
                    accounts.forEach({item->
                        val line: String
                        if (item.txn_account_id.equals(currentTxn.txn_account_id)) {
                            // Swaps the old amount for the new one in assets: assets of 500, old
                            // 100 and new 150 give 550. The new amount is parsed with toFloat,
                            // which throws on non-numeric text, while the record above used
                            // TxnTextHelper.amountOf.
                            item.txn_account_asset_balance -= currentTxn.txn_amount
                            item.txn_account_asset_balance += txnFieldAmount.text.toString().toFloat()
                            line = "${item.txn_account_id}|${item.txn_account_name}|${item.txn_account_currency_code}" +
                                "|${item.txn_account_currency_symbol}|${item.txn_account_net_balance}" +
                                "|${item.txn_account_group_id}|${item.txn_account_asset_balance}" +
                                "|${item.txn_account_liability_balance}|${item.txn_account_ext_id}" +
                                "|${item.txn_account_description}\n"
                        } else {
                            line = "${item.txn_account_id}|${item.txn_account_name}|${item.txn_account_currency_code}" +
                                "|${item.txn_account_currency_symbol}|${item.txn_account_net_balance}" +
                                "|${item.txn_account_group_id}|${item.txn_account_asset_balance}" +
                                "|${item.txn_account_liability_balance}|${item.txn_account_ext_id}" +
                                "|${item.txn_account_description}\n"
                        }
                        FileStore().write(context as Context, resources.getString(R.string.user_data_txn_account), line, true)
                    })
                } else if (currentTxn.txn_link_previous_id.length > 0 && currentTxn.txn_link_next_id.length == 0) {
                    // If no entry in allTxns has the previous id, prevLink stays the blank
                    // previousTxn.
                    var prevLink = previousTxn
                    for (item in allTxns) {
                        if (item.txn_id.equals(currentTxn.txn_link_previous_id)) {
                            prevLink = item.copy()
                        }
                    }
                    pendingTransactions.remove(prevLink)
                    // The rebuilt previous record keeps its own account and type but takes the
                    // edited amount, date, time, category and description. Its next link is the
                    // new id of the current record.
                    pendingTransactions.add(DataType.TxnData(
                        txn_id = FileStore().encode(TxnTextHelper.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            TxnTextHelper.amountOf(txnFieldAmount), prevLink.txn_type_id, prevLink.txn_account_id)),
                        txn_link_next_id = FileStore().encode(TxnTextHelper.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            TxnTextHelper.amountOf(txnFieldAmount), currentTxn.txn_type_id, currentTxn.txn_account_id)),
                        txn_date = currentTxn.txn_date, txn_time = currentTxn.txn_time,
                        txn_amount = TxnTextHelper.amountOf(txnFieldAmount),
                        txn_account_id = prevLink.txn_account_id, txn_account_name = prevLink.txn_account_name,
                        txn_account_net_balance = 0F,
                        txn_type_id = prevLink.txn_type_id, txn_type_name = prevLink.txn_type_name,
                        txn_category_id = currentTxn.txn_category_id, txn_category_name = currentTxn.txn_category_name,
                        txn_sub_category_id = currentTxn.txn_sub_category_id,
                        txn_sub_category_name = currentTxn.txn_sub_category_name,
                        txn_description = txnFieldDescription.text.toString()))
                    pendingTransactions.remove(intentTalk?.data as DataType.TxnData)
                    // Its previous link is computed from the same inputs as the rebuilt previous
                    // record's id, so the two stay paired.
                    pendingTransactions.add(DataType.TxnData(
                        txn_id = FileStore().encode(TxnTextHelper.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            TxnTextHelper.amountOf(txnFieldAmount), currentTxn.txn_type_id, currentTxn.txn_account_id)),
                        txn_link_previous_id = FileStore().encode(TxnTextHelper.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            TxnTextHelper.amountOf(txnFieldAmount), prevLink.txn_type_id, prevLink.txn_account_id)),
                        txn_date = currentTxn.txn_date, txn_time = currentTxn.txn_time,
                        txn_amount = TxnTextHelper.amountOf(txnFieldAmount),
                        txn_account_id = currentTxn.txn_account_id, txn_account_name = currentTxn.txn_account_name,
                        txn_account_net_balance = 0F,
                        txn_type_id = currentTxn.txn_type_id, txn_type_name = currentTxn.txn_type_name,
                        txn_category_id = currentTxn.txn_category_id, txn_category_name = currentTxn.txn_category_name,
                        txn_sub_category_id = currentTxn.txn_sub_category_id,
                        txn_sub_category_name = currentTxn.txn_sub_category_name,
                        txn_description = txnFieldDescription.text.toString()))
                    File("/data/data/${(context as Context).packageName}/$txnFile/").delete()
                    for (item in pendingTransactions) {
                        val txn = "${item.txn_id}|${item.txn_link_previous_id}|${item.txn_link_next_id}" +
                            "|${item.txn_date}|${item.txn_time}|${item.txn_amount}|${item.txn_account_id}" +
                            "|${item.txn_account_name}|${item.txn_account_net_balance}" +
                            "|${item.txn_type_id}|${item.txn_type_name}" +
                            "|${item.txn_category_id}|${item.txn_category_name}" +
                            "|${item.txn_sub_category_id}|${item.txn_sub_category_name}" +
                            "|${item.txn_description}|${item.txn_bill_image_id}\n"
                        FileStore().write(context, txnFile, txn, true)
                    }
                    // Assigned before the account loop, because that loop matches accounts against
                    // previousTxn.
                    previousTxn = prevLink
                    File("/data/data/${(context as Context).packageName}/${resources.getString(R.string.user_data_txn_account)}/").delete()
                    accounts.forEach({item->
                        val line: String
                        if (item.txn_account_id.equals(currentTxn.txn_account_id)) {
                            item.txn_account_asset_balance -= currentTxn.txn_amount
                            item.txn_account_asset_balance += txnFieldAmount.text.toString().toFloat()
                            line = "${item.txn_account_id}|${item.txn_account_name}|${item.txn_account_currency_code}" +
                                "|${item.txn_account_currency_symbol}|${item.txn_account_net_balance}" +
                                "|${item.txn_account_group_id}|${item.txn_account_asset_balance}" +
                                "|${item.txn_account_liability_balance}|${item.txn_account_ext_id}" +
                                "|${item.txn_account_description}\n"
                        } else if (item.txn_account_id.equals(previousTxn.txn_account_id)) {
                            // Example: liability of 300, old 100 and new 150 give 350. Because of
                            // the else-if, when both records use one account only the asset side
                            // changes.
                            item.txn_account_liability_balance -= currentTxn.txn_amount
                            item.txn_account_liability_balance += txnFieldAmount.text.toString().toFloat()
                            line = "${item.txn_account_id}|${item.txn_account_name}|${item.txn_account_currency_code}" +
                                "|${item.txn_account_currency_symbol}|${item.txn_account_net_balance}" +
                                "|${item.txn_account_group_id}|${item.txn_account_asset_balance}" +
                                "|${item.txn_account_liability_balance}|${item.txn_account_ext_id}" +
                                "|${item.txn_account_description}\n"
                        } else {
                            line = "${item.txn_account_id}|${item.txn_account_name}|${item.txn_account_currency_code}" +
                                "|${item.txn_account_currency_symbol}|${item.txn_account_net_balance}" +
                                "|${item.txn_account_group_id}|${item.txn_account_asset_balance}" +
                                "|${item.txn_account_liability_balance}|${item.txn_account_ext_id}" +
                                "|${item.txn_account_description}\n"
                        }
                        FileStore().write(context as Context, resources.getString(R.string.user_data_txn_account), line, true)
                    })
                } else if (currentTxn.txn_link_next_id.length > 0 && currentTxn.txn_link_previous_id.length == 0) {
                    accounts.forEach({item->
                        if (item.txn_account_id.equals(currentTxn.txn_account_id)) {
                            // Refreshes fromAccount with a copy of the entry's own account.
                            fromAccount = item.copy()
                        }
                    })
                    var nextTxn = linkedTxn
                    for (item in allTxns) {
                        // A next record counts only if its previous link points back at
                        // currentTxn, so a record whose back link points elsewhere is ignored.
                        if (item.txn_id.equals(currentTxn.txn_link_next_id) && item.txn_link_previous_id.equals(currentTxn.txn_id)) {
                            nextTxn = item.copy()
                        }
                    }
                    var afterNextTxn = DataType.TxnData()
                    for (item in allTxns) {
                        // The same back-link check, one step further along.
                        if (item.txn_id.equals(nextTxn.txn_link_next_id) && item.txn_link_previous_id.equals(nextTxn.txn_id)) {
                            afterNextTxn = item.copy()
                        }
                    }
                    // Removes by equality with currentTxn; the rebuilt record below takes its
                    // place.
                    pendingTransactions.remove(currentTxn)
                    pendingTransactions.add(DataType.TxnData(
                        txn_id = FileStore().encode(TxnTextHelper.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            TxnTextHelper.amountOf(txnFieldAmount), currentTxn.txn_type_id, currentTxn.txn_account_id)),
                        txn_link_next_id = FileStore().encode(TxnTextHelper.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            TxnTextHelper.amountOf(txnFieldAmount), nextTxn.txn_type_id, nextTxn.txn_account_id)),
                        txn_date = currentTxn.txn_date, txn_time = currentTxn.txn_time,
                        txn_amount = TxnTextHelper.amountOf(txnFieldAmount),
                        txn_account_id = currentTxn.txn_account_id, txn_account_name = currentTxn.txn_account_name,
                        txn_account_net_balance = 0F,
                        txn_type_id = currentTxn.txn_type_id, txn_type_name = currentTxn.txn_type_name,
                        txn_category_id = currentTxn.txn_category_id, txn_category_name = currentTxn.txn_category_name,
                        txn_sub_category_id = currentTxn.txn_sub_category_id,
                        txn_sub_category_name = currentTxn.txn_sub_category_name,
                        txn_description = txnFieldDescription.text.toString()))
                    pendingTransactions.remove(nextTxn)
                    // The rebuilt next record carries no category fields. Its next link points to
                    // the record after it.
                    pendingTransactions.add(DataType.TxnData(
                        txn_id = FileStore().encode(TxnTextHelper.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            TxnTextHelper.amountOf(txnFieldAmount), nextTxn.txn_type_id, nextTxn.txn_account_id)),
                        txn_link_previous_id = FileStore().encode(TxnTextHelper.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            TxnTextHelper.amountOf(txnFieldAmount), currentTxn.txn_type_id, currentTxn.txn_account_id)),
                        txn_link_next_id = FileStore().encode(TxnTextHelper.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            TxnTextHelper.amountOf(txnFieldAmount), afterNextTxn.txn_type_id, afterNextTxn.txn_account_id)),
                        txn_date = currentTxn.txn_date, txn_time = currentTxn.txn_time,
                        txn_amount = TxnTextHelper.amountOf(txnFieldAmount),
                        txn_account_id = nextTxn.txn_account_id, txn_account_name = nextTxn.txn_account_name,
                        txn_account_net_balance = 0F,
                        txn_type_id = nextTxn.txn_type_id, txn_type_name = nextTxn.txn_type_name,
                        txn_description = txnFieldDescription.text.toString()))
                    pendingTransactions.remove(afterNextTxn)
                    // The third record closes the chain with a previous link to the rebuilt next
                    // record.
                    pendingTransactions.add(DataType.TxnData(
                        txn_id = FileStore().encode(TxnTextHelper.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            TxnTextHelper.amountOf(txnFieldAmount), afterNextTxn.txn_type_id, afterNextTxn.txn_account_id)),
                        txn_link_previous_id = FileStore().encode(TxnTextHelper.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            TxnTextHelper.amountOf(txnFieldAmount), nextTxn.txn_type_id, nextTxn.txn_account_id)),
                        txn_date = currentTxn.txn_date, txn_time = currentTxn.txn_time,
                        txn_amount = TxnTextHelper.amountOf(txnFieldAmount),
                        txn_account_id = afterNextTxn.txn_account_id, txn_account_name = afterNextTxn.txn_account_name,
                        txn_account_net_balance = 0F,
                        txn_type_id = afterNextTxn.txn_type_id, txn_type_name = afterNextTxn.txn_type_name,
                        txn_description = txnFieldDescription.text.toString()))
                    File("/data/data/${(context as Context).packageName}/${resources.getString(R.string.user_data_txn_account)}/").delete()
                    accounts.forEach({item->
                        val line: String
                        // Only the account of the record after next changes: assets of 200, old
                        // 100 and new 80 give 180.
                        if (item.txn_account_id.equals(afterNextTxn.txn_account_id)) {
                            item.txn_account_asset_balance -= currentTxn.txn_amount
                            item.txn_account_asset_balance += txnFieldAmount.text.toString().toFloat()
                            line = "${item.txn_account_id}|${item.txn_account_name}|${item.txn_account_currency_code}" +
                                "|${item.txn_account_currency_symbol}|${item.txn_account_net_balance}" +
                                "|${item.txn_account_group_id}|${item.txn_account_asset_balance}" +
                                "|${item.txn_account_liability_balance}|${item.txn_account_ext_id}" +
                                "|${item.txn_account_description}\n"
                        } else {
                            line = "${item.txn_account_id}|${item.txn_account_name}|${item.txn_account_currency_code}" +
                                "|${item.txn_account_currency_symbol}|${item.txn_account_net_balance}" +
                                "|${item.txn_account_group_id}|${item.txn_account_asset_balance}" +
                                "|${item.txn_account_liability_balance}|${item.txn_account_ext_id}" +
                                "|${item.txn_account_description}\n"
                        }
                        FileStore().write(context as Context, resources.getString(R.string.user_data_txn_account), line, true)
                    })
                    // Stored in linkedTxn, which later blocks use as their starting fallback.
                    linkedTxn = nextTxn
                }
            }
            // Position 1 has three link shapes again: no links, only next, and only previous.
            if (currentTxn.txn_type_id.equals(categoryTypes[1].txn_type_id)) {
                if (currentTxn.txn_link_next_id.length == 0 && currentTxn.txn_link_previous_id.length == 0) {
                    pendingTransactions.remove(intentTalk?.data as DataType.TxnData)
                    // This id is keyed on currentTxn.txn_amount, the amount before the edit, while
                    // txn_amount takes the new amount from the field.
                    pendingTransactions.add(DataType.TxnData(
                        txn_id = FileStore().encode(TxnTextHelper.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            currentTxn.txn_amount, currentTxn.txn_type_id, currentTxn.txn_account_id)),
                        txn_date = currentTxn.txn_date, txn_time = currentTxn.txn_time,
                        txn_amount = TxnTextHelper.amountOf(txnFieldAmount),
                        txn_account_id = currentTxn.txn_account_id, txn_account_name = currentTxn.txn_account_name,
                        txn_account_net_balance = 0F,
                        txn_type_id = currentTxn.txn_type_id, txn_type_name = currentTxn.txn_type_name,
                        txn_category_id = currentTxn.txn_category_id, txn_category_name = currentTxn.txn_category_name,
                        txn_sub_category_id = currentTxn.txn_sub_category_id,
                        txn_sub_category_name = currentTxn.txn_sub_category_name,
                        txn_description = txnFieldDescription.text.toString()))
                    File("/data/data/${(context as Context).packageName}/$txnFile/").delete()
                    for (item in pendingTransactions) {
                        val txn = "${item.txn_id}|${item.txn_link_previous_id}|${item.txn_link_next_id}" +
                            "|${item.txn_date}|${item.txn_time}|${item.txn_amount}|${item.txn_account_id}" +
                            "|${item.txn_account_name}|${item.txn_account_net_balance}" +
                            "|${item.txn_type_id}|${item.txn_type_name}" +
                            "|${item.txn_category_id}|${item.txn_category_name}" +
                            "|${item.txn_sub_category_id}|${item.txn_sub_category_name}" +
                            "|${item.txn_description}|${item.txn_bill_image_id}\n"
                        FileStore().write(context, txnFile, txn, true)
                    }
                    File("/data/data/${(context as Context).packageName}/${resources.getString(R.string.user_data_txn_account)}/").delete()
                    accounts.forEach({item->
                        val line: String
                        // The change is made on liability: liability of 200, old 50 and new 80
                        // give 230.
                        if (item.txn_account_id.equals(currentTxn.txn_account_id)) {
                            item.txn_account_liability_balance -= currentTxn.txn_amount
                            item.txn_account_liability_balance += txnFieldAmount.text.toString().toFloat()
                            line = "${item.txn_account_id}|${item.txn_account_name}|${item.txn_account_currency_code}" +
                                "|${item.txn_account_currency_symbol}|${item.txn_account_net_balance}" +
                                "|${item.txn_account_group_id}|${item.txn_account_asset_balance}" +
                                "|${item.txn_account_liability_balance}|${item.txn_account_ext_id}" +
                                "|${item.txn_account_description}\n"
                        } else {
                            line = "${item.txn_account_id}|${item.txn_account_name}|${item.txn_account_currency_code}" +
                                "|${item.txn_account_currency_symbol}|${item.txn_account_net_balance}" +
                                "|${item.txn_account_group_id}|${item.txn_account_asset_balance}" +
                                "|${item.txn_account_liability_balance}|${item.txn_account_ext_id}" +
                                "|${item.txn_account_description}\n"
                        }
                        FileStore().write(context as Context, resources.getString(R.string.user_data_txn_account), line, true)
                    })
                } else if (currentTxn.txn_link_next_id.length > 0 && currentTxn.txn_link_previous_id.length == 0) {
                    // Here the next record is matched by id only, with no back-link check.
                    var nextTxn = linkedTxn
                    for (item in allTxns) {
                        if (item.txn_id.equals(currentTxn.txn_link_next_id)) {
                            nextTxn = item.copy()
                        }
                    }
                    pendingTransactions.remove(nextTxn)
                    // The next record is rebuilt first, with a previous link to the new id of the
                    // current record. The current record is rebuilt right after with the matching
                    // next link.
                    pendingTransactions.add(DataType.TxnData(
                        txn_id = FileStore().encode(TxnTextHelper.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            TxnTextHelper.amountOf(txnFieldAmount), nextTxn.txn_type_id, nextTxn.txn_account_id)),
                        txn_link_previous_id = FileStore().encode(TxnTextHelper.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            TxnTextHelper.amountOf(txnFieldAmount), currentTxn.txn_type_id, currentTxn.txn_account_id)),
                        txn_date = currentTxn.txn_date, txn_time = currentTxn.txn_time,
                        txn_amount = TxnTextHelper.amountOf(txnFieldAmount),
                        txn_account_id = nextTxn.txn_account_id, txn_account_name = nextTxn.txn_account_name,
                        txn_account_net_balance = 0F,
                        txn_type_id = nextTxn.txn_type_id, txn_type_name = nextTxn.txn_type_name,
                        txn_category_id = currentTxn.txn_category_id, txn_category_name = currentTxn.txn_category_name,
                        txn_sub_category_id = currentTxn.txn_sub_category_id,
                        txn_sub_category_name = currentTxn.txn_sub_category_name,
                        txn_description = txnFieldDescription.text.toString()))
                    pendingTransactions.remove(intentTalk?.data as DataType.TxnData)
                    pendingTransactions.add(DataType.TxnData(
                        txn_id = FileStore().encode(TxnTextHelper.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            TxnTextHelper.amountOf(txnFieldAmount), currentTxn.txn_type_id, currentTxn.txn_account_id)),
                        txn_link_next_id = FileStore().encode(TxnTextHelper.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            TxnTextHelper.amountOf(txnFieldAmount), nextTxn.txn_type_id, nextTxn.txn_account_id)),
                        txn_date = currentTxn.txn_date, txn_time = currentTxn.txn_time,
                        txn_amount = TxnTextHelper.amountOf(txnFieldAmount),
                        txn_account_id = currentTxn.txn_account_id, txn_account_name = currentTxn.txn_account_name,
                        txn_account_net_balance = 0F,
                        txn_type_id = currentTxn.txn_type_id, txn_type_name = currentTxn.txn_type_name,
                        txn_category_id = currentTxn.txn_category_id, txn_category_name = currentTxn.txn_category_name,
                        txn_sub_category_id = currentTxn.txn_sub_category_id,
                        txn_sub_category_name = currentTxn.txn_sub_category_name,
                        txn_description = txnFieldDescription.text.toString()))
                    File("/data/data/${(context as Context).packageName}/$txnFile/").delete()
                    for (item in pendingTransactions) {
                        val txn = "${item.txn_id}|${item.txn_link_previous_id}|${item.txn_link_next_id}" +
                            "|${item.txn_date}|${item.txn_time}|${item.txn_amount}|${item.txn_account_id}" +
                            "|${item.txn_account_name}|${item.txn_account_net_balance}" +
                            "|${item.txn_type_id}|${item.txn_type_name}" +
                            "|${item.txn_category_id}|${item.txn_category_name}" +
                            "|${item.txn_sub_category_id}|${item.txn_sub_category_name}" +
                            "|${item.txn_description}|${item.txn_bill_image_id}\n"
                        FileStore().write(context, txnFile, txn, true)
                    }
                    // Set before the account loop, because that loop matches accounts against
                    // linkedTxn.
                    linkedTxn = nextTxn
                    File("/data/data/${(context as Context).packageName}/${resources.getString(R.string.user_data_txn_account)}/").delete()
                    accounts.forEach({item->
                        val line: String
                        // Source assets gain the old amount and lose the new one, and target
                        // assets do the reverse. With old 100 and new 120, source 1000 becomes 980
                        // and target 300 becomes 320.
                        if (item.txn_account_id.equals(currentTxn.txn_account_id)) {
                            item.txn_account_asset_balance += currentTxn.txn_amount
                            item.txn_account_asset_balance -= txnFieldAmount.text.toString().toFloat()
                            line = "${item.txn_account_id}|${item.txn_account_name}|${item.txn_account_currency_code}" +
                                "|${item.txn_account_currency_symbol}|${item.txn_account_net_balance}" +
                                "|${item.txn_account_group_id}|${item.txn_account_asset_balance}" +
                                "|${item.txn_account_liability_balance}|${item.txn_account_ext_id}" +
                                "|${item.txn_account_description}\n"
                        } else if (item.txn_account_id.equals(linkedTxn.txn_account_id)) {
                            item.txn_account_asset_balance -= currentTxn.txn_amount
                            item.txn_account_asset_balance += txnFieldAmount.text.toString().toFloat()
                            line = "${item.txn_account_id}|${item.txn_account_name}|${item.txn_account_currency_code}" +
                                "|${item.txn_account_currency_symbol}|${item.txn_account_net_balance}" +
                                "|${item.txn_account_group_id}|${item.txn_account_asset_balance}" +
                                "|${item.txn_account_liability_balance}|${item.txn_account_ext_id}" +
                                "|${item.txn_account_description}\n"
                        } else {
                            line = "${item.txn_account_id}|${item.txn_account_name}|${item.txn_account_currency_code}" +
                                "|${item.txn_account_currency_symbol}|${item.txn_account_net_balance}" +
                                "|${item.txn_account_group_id}|${item.txn_account_asset_balance}" +
                                "|${item.txn_account_liability_balance}|${item.txn_account_ext_id}" +
                                "|${item.txn_account_description}\n"
                        }
                        FileStore().write(context as Context, resources.getString(R.string.user_data_txn_account), line, true)
                    })
                } else if (currentTxn.txn_link_previous_id.length > 0 && currentTxn.txn_link_next_id.length == 0) {
                    accounts.forEach({item->
                        if (item.txn_account_id.equals(currentTxn.txn_account_id)) {
                            fromAccount = item.copy()
                        }
                    })
                    var prevLink = previousTxn
                    for (item in allTxns) {
                        // As in the position-0 next branch, a previous record counts only if its
                        // next link points back at currentTxn.
                        if (item.txn_id.equals(currentTxn.txn_link_previous_id) && item.txn_link_next_id.equals(currentTxn.txn_id)) {
                            prevLink = item.copy()
                        }
                    }
                    var beforePrevTxn = DataType.TxnData()
                    for (item in allTxns) {
                        if (item.txn_id.equals(prevLink.txn_link_previous_id) && item.txn_link_next_id.equals(prevLink.txn_id)) {
                            beforePrevTxn = item.copy()
                        }
                    }
                    pendingTransactions.remove(currentTxn)
                    pendingTransactions.add(DataType.TxnData(
                        txn_id = FileStore().encode(TxnTextHelper.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            TxnTextHelper.amountOf(txnFieldAmount), currentTxn.txn_type_id, currentTxn.txn_account_id)),
                        txn_link_previous_id = FileStore().encode(TxnTextHelper.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            TxnTextHelper.amountOf(txnFieldAmount), prevLink.txn_type_id, prevLink.txn_account_id)),
                        txn_date = currentTxn.txn_date, txn_time = currentTxn.txn_time,
                        txn_amount = TxnTextHelper.amountOf(txnFieldAmount),
                        txn_account_id = currentTxn.txn_account_id, txn_account_name = currentTxn.txn_account_name,
                        txn_account_net_balance = 0F,
                        txn_type_id = currentTxn.txn_type_id, txn_type_name = currentTxn.txn_type_name,
                        txn_category_id = currentTxn.txn_category_id, txn_category_name = currentTxn.txn_category_name,
                        txn_sub_category_id = currentTxn.txn_sub_category_id,
                        txn_sub_category_name = currentTxn.txn_sub_category_name,
                        txn_description = txnFieldDescription.text.toString()))
                    pendingTransactions.remove(prevLink)
                    // The rebuilt previous record links forward to the current one and back to the
                    // record before it.
                    pendingTransactions.add(DataType.TxnData(
                        txn_id = FileStore().encode(TxnTextHelper.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            TxnTextHelper.amountOf(txnFieldAmount), prevLink.txn_type_id, prevLink.txn_account_id)),
                        txn_link_next_id = FileStore().encode(TxnTextHelper.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            TxnTextHelper.amountOf(txnFieldAmount), currentTxn.txn_type_id, currentTxn.txn_account_id)),
                        txn_link_previous_id = FileStore().encode(TxnTextHelper.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            TxnTextHelper.amountOf(txnFieldAmount), beforePrevTxn.txn_type_id, beforePrevTxn.txn_account_id)),
                        txn_date = currentTxn.txn_date, txn_time = currentTxn.txn_time,
                        txn_amount = TxnTextHelper.amountOf(txnFieldAmount),
                        txn_account_id = prevLink.txn_account_id, txn_account_name = prevLink.txn_account_name,
                        txn_account_net_balance = 0F,
                        txn_type_id = prevLink.txn_type_id, txn_type_name = prevLink.txn_type_name,
                        txn_description = txnFieldDescription.text.toString()))
                    pendingTransactions.remove(beforePrevTxn)
                    // The earliest record gets only a next link, pointing to the rebuilt previous
                    // record.
                    pendingTransactions.add(DataType.TxnData(
                        txn_id = FileStore().encode(TxnTextHelper.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            TxnTextHelper.amountOf(txnFieldAmount), beforePrevTxn.txn_type_id, beforePrevTxn.txn_account_id)),
                        txn_link_next_id = FileStore().encode(TxnTextHelper.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            TxnTextHelper.amountOf(txnFieldAmount), prevLink.txn_type_id, prevLink.txn_account_id)),
                        txn_date = currentTxn.txn_date, txn_time = currentTxn.txn_time,
                        txn_amount = TxnTextHelper.amountOf(txnFieldAmount),
                        txn_account_id = beforePrevTxn.txn_account_id, txn_account_name = beforePrevTxn.txn_account_name,
                        txn_account_net_balance = 0F,
                        txn_type_id = beforePrevTxn.txn_type_id, txn_type_name = beforePrevTxn.txn_type_name,
                        txn_description = txnFieldDescription.text.toString()))
                    File("/data/data/${(context as Context).packageName}/${resources.getString(R.string.user_data_txn_account)}/").delete()
                    accounts.forEach({item->
                        val line: String
                        // Only the earliest record's account changes: assets of 500, old 100 and
                        // new 60 give 540.
                        if (item.txn_account_id.equals(beforePrevTxn.txn_account_id)) {
                            item.txn_account_asset_balance += currentTxn.txn_amount
                            item.txn_account_asset_balance -= txnFieldAmount.text.toString().toFloat()
                            line = "${item.txn_account_id}|${item.txn_account_name}|${item.txn_account_currency_code}" +
                                "|${item.txn_account_currency_symbol}|${item.txn_account_net_balance}" +
                                "|${item.txn_account_group_id}|${item.txn_account_asset_balance}" +
                                "|${item.txn_account_liability_balance}|${item.txn_account_ext_id}" +
                                "|${item.txn_account_description}\n"
                        } else {
                            line = "${item.txn_account_id}|${item.txn_account_name}|${item.txn_account_currency_code}" +
                                "|${item.txn_account_currency_symbol}|${item.txn_account_net_balance}" +
                                "|${item.txn_account_group_id}|${item.txn_account_asset_balance}" +
                                "|${item.txn_account_liability_balance}|${item.txn_account_ext_id}" +
                                "|${item.txn_account_description}\n"
                        }
                        FileStore().write(context as Context, resources.getString(R.string.user_data_txn_account), line, true)
                    })
                    // Stored after the loop here, since this loop does not read previousTxn.
                    previousTxn = prevLink
                }
            }
            // Position 3 is handled only when the entry has a next link and no previous one; other
            // link shapes write nothing.
            if (currentTxn.txn_type_id.equals(categoryTypes[3].txn_type_id)
                    && currentTxn.txn_link_next_id.length > 0 && currentTxn.txn_link_previous_id.length == 0) {
                for (item in allTxns) {
                    if (item.txn_id.equals(currentTxn.txn_link_next_id)) {
                        linkedTxn = item.copy()
                    }
                }
                // The linked record must itself have only a previous link; otherwise nothing is
                // rebuilt or written.
                if (linkedTxn.txn_link_previous_id.length > 0 && linkedTxn.txn_link_next_id.length == 0) {
                    pendingTransactions.remove(linkedTxn)
                    pendingTransactions.add(DataType.TxnData(
                        txn_id = FileStore().encode(TxnTextHelper.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            TxnTextHelper.amountOf(txnFieldAmount), linkedTxn.txn_type_id, linkedTxn.txn_account_id)),
                        txn_link_previous_id = FileStore().encode(TxnTextHelper.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            TxnTextHelper.amountOf(txnFieldAmount), currentTxn.txn_type_id, currentTxn.txn_account_id)),
                        txn_date = currentTxn.txn_date, txn_time = currentTxn.txn_time,
                        txn_amount = TxnTextHelper.amountOf(txnFieldAmount),
                        txn_account_id = linkedTxn.txn_account_id, txn_account_name = linkedTxn.txn_account_name,
                        txn_account_net_balance = 0F,
                        txn_type_id = linkedTxn.txn_type_id, txn_type_name = linkedTxn.txn_type_name,
                        txn_description = txnFieldDescription.text.toString()))
                    pendingTransactions.remove(intentTalk?.data as DataType.TxnData)
                    // Neither rebuilt record of this pair carries category fields.
                    pendingTransactions.add(DataType.TxnData(
                        txn_id = FileStore().encode(TxnTextHelper.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            TxnTextHelper.amountOf(txnFieldAmount), currentTxn.txn_type_id, currentTxn.txn_account_id)),
                        txn_link_next_id = FileStore().encode(TxnTextHelper.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            TxnTextHelper.amountOf(txnFieldAmount), linkedTxn.txn_type_id, linkedTxn.txn_account_id)),
                        txn_date = currentTxn.txn_date, txn_time = currentTxn.txn_time,
                        txn_amount = TxnTextHelper.amountOf(txnFieldAmount),
                        txn_account_id = currentTxn.txn_account_id, txn_account_name = currentTxn.txn_account_name,
                        txn_account_net_balance = 0F,
                        txn_type_id = currentTxn.txn_type_id, txn_type_name = currentTxn.txn_type_name,
                        txn_description = txnFieldDescription.text.toString()))
                    File("/data/data/${(context as Context).packageName}/$txnFile/").delete()
                    for (item in pendingTransactions) {
                        val txn = "${item.txn_id}|${item.txn_link_previous_id}|${item.txn_link_next_id}" +
                            "|${item.txn_date}|${item.txn_time}|${item.txn_amount}|${item.txn_account_id}" +
                            "|${item.txn_account_name}|${item.txn_account_net_balance}" +
                            "|${item.txn_type_id}|${item.txn_type_name}" +
                            "|${item.txn_category_id}|${item.txn_category_name}" +
                            "|${item.txn_sub_category_id}|${item.txn_sub_category_name}" +
                            "|${item.txn_description}|${item.txn_bill_image_id}\n"
                        FileStore().write(context, txnFile, txn, true)
                    }
                    File("/data/data/${(context as Context).packageName}/${resources.getString(R.string.user_data_txn_account)}/").delete()
                    accounts.forEach({item->
                        val line: String
                        if (item.txn_account_id.equals(currentTxn.txn_account_id)) {
                            // Which balance moves depends on fromAccount's ext, not the item's.
                            // For ext 0, source assets gain the old amount and lose the new one,
                            // so 400 with old 100 and new 60 becomes 440.
                            if (fromAccount.txn_account_ext_id.equals(accountExts[0].txn_account_ext_id)) {
                                item.txn_account_asset_balance += currentTxn.txn_amount
                                item.txn_account_asset_balance -= txnFieldAmount.text.toString().toFloat()
                                line = "${item.txn_account_id}|${item.txn_account_name}|${item.txn_account_currency_code}" +
                                    "|${item.txn_account_currency_symbol}|${item.txn_account_net_balance}" +
                                    "|${item.txn_account_group_id}|${item.txn_account_asset_balance}" +
                                    "|${item.txn_account_liability_balance}|${item.txn_account_ext_id}" +
                                    "|${item.txn_account_description}\n"
                            } else {
                                // Accounts of any other kind are left out of the rewritten file.
                                if (!fromAccount.txn_account_ext_id.equals(accountExts[1].txn_account_ext_id)) {
                                    return@forEach
                                }
                                // For ext 1, the source liability swaps old for new: 50 with old
                                // 100 and new 60 gives 10.
                                item.txn_account_liability_balance -= currentTxn.txn_amount
                                item.txn_account_liability_balance += txnFieldAmount.text.toString().toFloat()
                                line = "${item.txn_account_id}|${item.txn_account_name}|${item.txn_account_currency_code}" +
                                    "|${item.txn_account_currency_symbol}|${item.txn_account_net_balance}" +
                                    "|${item.txn_account_group_id}|${item.txn_account_asset_balance}" +
                                    "|${item.txn_account_liability_balance}|${item.txn_account_ext_id}" +
                                    "|${item.txn_account_description}\n"
                            }
                        } else if (item.txn_account_id.equals(linkedTxn.txn_account_id)) {
                            // For both kinds, the target's assets swap old for new: 250 with old
                            // 100 and new 60 gives 210.
                            if (fromAccount.txn_account_ext_id.equals(accountExts[0].txn_account_ext_id)) {
                                item.txn_account_asset_balance -= currentTxn.txn_amount
                                item.txn_account_asset_balance += txnFieldAmount.text.toString().toFloat()
                                line = "${item.txn_account_id}|${item.txn_account_name}|${item.txn_account_currency_code}" +
                                    "|${item.txn_account_currency_symbol}|${item.txn_account_net_balance}" +
                                    "|${item.txn_account_group_id}|${item.txn_account_asset_balance}" +
                                    "|${item.txn_account_liability_balance}|${item.txn_account_ext_id}" +
                                    "|${item.txn_account_description}\n"
                            } else {
                                // return@forEach ends only this item's lambda call. The loop goes
                                // on with the next account, whose line is still written.
                                if (!fromAccount.txn_account_ext_id.equals(accountExts[1].txn_account_ext_id)) {
                                    return@forEach
                                }
                                item.txn_account_asset_balance -= currentTxn.txn_amount
                                item.txn_account_asset_balance += txnFieldAmount.text.toString().toFloat()
                                line = "${item.txn_account_id}|${item.txn_account_name}|${item.txn_account_currency_code}" +
                                    "|${item.txn_account_currency_symbol}|${item.txn_account_net_balance}" +
                                    "|${item.txn_account_group_id}|${item.txn_account_asset_balance}" +
                                    "|${item.txn_account_liability_balance}|${item.txn_account_ext_id}" +
                                    "|${item.txn_account_description}\n"
                            }
                        } else {
                            line = "${item.txn_account_id}|${item.txn_account_name}|${item.txn_account_currency_code}" +
                                "|${item.txn_account_currency_symbol}|${item.txn_account_net_balance}" +
                                "|${item.txn_account_group_id}|${item.txn_account_asset_balance}" +
                                "|${item.txn_account_liability_balance}|${item.txn_account_ext_id}" +
                                "|${item.txn_account_description}\n"
                        }
                        FileStore().write(context as Context, resources.getString(R.string.user_data_txn_account), line, true)
                    })
                }
            }
            // Position 4 has two shapes: with a next link it is a pair, without one a single
            // record.
            if (currentTxn.txn_type_id.equals(categoryTypes[4].txn_type_id)) {
                if (currentTxn.txn_link_next_id.length > 0) {
                    for (item in allTxns) {
                        if (item.txn_id.equals(currentTxn.txn_link_next_id)) {
                            linkedTxn = item.copy()
                        }
                    }
                    pendingTransactions.remove(linkedTxn)
                    // The rebuilt linked record keeps its own account and type and takes the
                    // entry's category.
                    pendingTransactions.add(DataType.TxnData(
                        txn_id = FileStore().encode(TxnTextHelper.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            TxnTextHelper.amountOf(txnFieldAmount), linkedTxn.txn_type_id, linkedTxn.txn_account_id)),
                        txn_link_previous_id = FileStore().encode(TxnTextHelper.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            TxnTextHelper.amountOf(txnFieldAmount), currentTxn.txn_type_id, currentTxn.txn_account_id)),
                        txn_date = currentTxn.txn_date, txn_time = currentTxn.txn_time,
                        txn_amount = TxnTextHelper.amountOf(txnFieldAmount),
                        txn_account_id = linkedTxn.txn_account_id, txn_account_name = linkedTxn.txn_account_name,
                        txn_account_net_balance = 0F,
                        txn_type_id = linkedTxn.txn_type_id, txn_type_name = linkedTxn.txn_type_name,
                        txn_category_id = currentTxn.txn_category_id, txn_category_name = currentTxn.txn_category_name,
                        txn_sub_category_id = currentTxn.txn_sub_category_id,
                        txn_sub_category_name = currentTxn.txn_sub_category_name,
                        txn_description = txnFieldDescription.text.toString()))
                    pendingTransactions.remove(currentTxn)
                    pendingTransactions.add(DataType.TxnData(
                        txn_id = FileStore().encode(TxnTextHelper.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            TxnTextHelper.amountOf(txnFieldAmount), currentTxn.txn_type_id, currentTxn.txn_account_id)),
                        txn_link_next_id = FileStore().encode(TxnTextHelper.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            TxnTextHelper.amountOf(txnFieldAmount), linkedTxn.txn_type_id, linkedTxn.txn_account_id)),
                        txn_date = currentTxn.txn_date, txn_time = currentTxn.txn_time,
                        txn_amount = TxnTextHelper.amountOf(txnFieldAmount),
                        txn_account_id = currentTxn.txn_account_id, txn_account_name = currentTxn.txn_account_name,
                        txn_account_net_balance = 0F,
                        txn_type_id = currentTxn.txn_type_id, txn_type_name = currentTxn.txn_type_name,
                        txn_category_id = currentTxn.txn_category_id, txn_category_name = currentTxn.txn_category_name,
                        txn_sub_category_id = currentTxn.txn_sub_category_id,
                        txn_sub_category_name = currentTxn.txn_sub_category_name,
                        txn_description = txnFieldDescription.text.toString()))
                    File("/data/data/${(context as Context).packageName}/$txnFile/").delete()
                    for (item in pendingTransactions) {
                        val txn = "${item.txn_id}|${item.txn_link_previous_id}|${item.txn_link_next_id}" +
                            "|${item.txn_date}|${item.txn_time}|${item.txn_amount}|${item.txn_account_id}" +
                            "|${item.txn_account_name}|${item.txn_account_net_balance}" +
                            "|${item.txn_type_id}|${item.txn_type_name}" +
                            "|${item.txn_category_id}|${item.txn_category_name}" +
                            "|${item.txn_sub_category_id}|${item.txn_sub_category_name}" +
                            "|${item.txn_description}|${item.txn_bill_image_id}\n"
                        FileStore().write(context, txnFile, txn, true)
                    }
                    File("/data/data/${(context as Context).packageName}/${resources.getString(R.string.user_data_txn_account)}/").delete()
                    accounts.forEach({item->
                        val line: String
                        if (item.txn_account_id.equals(currentTxn.txn_account_id)) {
                            // The debt-side liability swaps old for new, and the linked account's
                            // assets do the same below. With old 100 and new 130, liability of 400
                            // becomes 430 and assets of 50 become 80.
                            item.txn_account_liability_balance -= currentTxn.txn_amount
                            item.txn_account_liability_balance += txnFieldAmount.text.toString().toFloat()
                            line = "${item.txn_account_id}|${item.txn_account_name}|${item.txn_account_currency_code}" +
                                "|${item.txn_account_currency_symbol}|${item.txn_account_net_balance}" +
                                "|${item.txn_account_group_id}|${item.txn_account_asset_balance}" +
                                "|${item.txn_account_liability_balance}|${item.txn_account_ext_id}" +
                                "|${item.txn_account_description}\n"
                        } else if (item.txn_account_id.equals(linkedTxn.txn_account_id)) {
                            item.txn_account_asset_balance -= currentTxn.txn_amount
                            item.txn_account_asset_balance += txnFieldAmount.text.toString().toFloat()
                            line = "${item.txn_account_id}|${item.txn_account_name}|${item.txn_account_currency_code}" +
                                "|${item.txn_account_currency_symbol}|${item.txn_account_net_balance}" +
                                "|${item.txn_account_group_id}|${item.txn_account_asset_balance}" +
                                "|${item.txn_account_liability_balance}|${item.txn_account_ext_id}" +
                                "|${item.txn_account_description}\n"
                        } else {
                            line = "${item.txn_account_id}|${item.txn_account_name}|${item.txn_account_currency_code}" +
                                "|${item.txn_account_currency_symbol}|${item.txn_account_net_balance}" +
                                "|${item.txn_account_group_id}|${item.txn_account_asset_balance}" +
                                "|${item.txn_account_liability_balance}|${item.txn_account_ext_id}" +
                                "|${item.txn_account_description}\n"
                        }
                        FileStore().write(context as Context, resources.getString(R.string.user_data_txn_account), line, true)
                    })
                } else if (currentTxn.txn_link_next_id.length == 0) {
                    pendingTransactions.remove(currentTxn)
                    pendingTransactions.add(DataType.TxnData(
                        txn_id = FileStore().encode(TxnTextHelper.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            TxnTextHelper.amountOf(txnFieldAmount), currentTxn.txn_type_id, currentTxn.txn_account_id)),
                        txn_date = currentTxn.txn_date, txn_time = currentTxn.txn_time,
                        txn_amount = TxnTextHelper.amountOf(txnFieldAmount),
                        txn_account_id = currentTxn.txn_account_id, txn_account_name = currentTxn.txn_account_name,
                        txn_account_net_balance = 0F,
                        txn_type_id = currentTxn.txn_type_id, txn_type_name = currentTxn.txn_type_name,
                        txn_category_id = currentTxn.txn_category_id, txn_category_name = currentTxn.txn_category_name,
                        txn_sub_category_id = currentTxn.txn_sub_category_id,
                        txn_sub_category_name = currentTxn.txn_sub_category_name,
                        txn_description = txnFieldDescription.text.toString()))
                    File("/data/data/${(context as Context).packageName}/$txnFile/").delete()
                    for (item in pendingTransactions) {
                        val txn = "${item.txn_id}|${item.txn_link_previous_id}|${item.txn_link_next_id}" +
                            "|${item.txn_date}|${item.txn_time}|${item.txn_amount}|${item.txn_account_id}" +
                            "|${item.txn_account_name}|${item.txn_account_net_balance}" +
                            "|${item.txn_type_id}|${item.txn_type_name}" +
                            "|${item.txn_category_id}|${item.txn_category_name}" +
                            "|${item.txn_sub_category_id}|${item.txn_sub_category_name}" +
                            "|${item.txn_description}|${item.txn_bill_image_id}\n"
                        FileStore().write(context, txnFile, txn, true)
                    }
                    File("/data/data/${(context as Context).packageName}/${resources.getString(R.string.user_data_txn_account)}/").delete()
                    accounts.forEach({item->
                        val line: String
                        if (item.txn_account_id.equals(currentTxn.txn_account_id)) {
                            // A single record changes only its own account's liability.
                            item.txn_account_liability_balance -= currentTxn.txn_amount
                            item.txn_account_liability_balance += txnFieldAmount.text.toString().toFloat()
                            line = "${item.txn_account_id}|${item.txn_account_name}|${item.txn_account_currency_code}" +
                                "|${item.txn_account_currency_symbol}|${item.txn_account_net_balance}" +
                                "|${item.txn_account_group_id}|${item.txn_account_asset_balance}" +
                                "|${item.txn_account_liability_balance}|${item.txn_account_ext_id}" +
                                "|${item.txn_account_description}\n"
                        } else {
                            line = "${item.txn_account_id}|${item.txn_account_name}|${item.txn_account_currency_code}" +
                                "|${item.txn_account_currency_symbol}|${item.txn_account_net_balance}" +
                                "|${item.txn_account_group_id}|${item.txn_account_asset_balance}" +
                                "|${item.txn_account_liability_balance}|${item.txn_account_ext_id}" +
                                "|${item.txn_account_description}\n"
                        }
                        FileStore().write(context as Context, resources.getString(R.string.user_data_txn_account), line, true)
                    })
                }
            }
            // Position 5 has two shapes: with a previous link it is a pair, without one a single
            // record.
            if (currentTxn.txn_type_id.equals(categoryTypes[5].txn_type_id)) {
                if (currentTxn.txn_link_previous_id.length > 0) {
                    var prevLink = previousTxn
                    for (item in allTxns) {
                        if (item.txn_id.equals(currentTxn.txn_link_previous_id)) {
                            prevLink = item.copy()
                        }
                    }
                    pendingTransactions.remove(prevLink)
                    // The rebuilt previous record links forward to the new id of the current one,
                    // which links back to it below.
                    pendingTransactions.add(DataType.TxnData(
                        txn_id = FileStore().encode(TxnTextHelper.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            TxnTextHelper.amountOf(txnFieldAmount), prevLink.txn_type_id, prevLink.txn_account_id)),
                        txn_link_next_id = FileStore().encode(TxnTextHelper.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            TxnTextHelper.amountOf(txnFieldAmount), currentTxn.txn_type_id, currentTxn.txn_account_id)),
                        txn_date = currentTxn.txn_date, txn_time = currentTxn.txn_time,
                        txn_amount = TxnTextHelper.amountOf(txnFieldAmount),
                        txn_account_id = prevLink.txn_account_id, txn_account_name = prevLink.txn_account_name,
                        txn_account_net_balance = 0F,
                        txn_type_id = prevLink.txn_type_id, txn_type_name = prevLink.txn_type_name,
                        txn_category_id = currentTxn.txn_category_id, txn_category_name = currentTxn.txn_category_name,
                        txn_sub_category_id = currentTxn.txn_sub_category_id,
                        txn_sub_category_name = currentTxn.txn_sub_category_name,
                        txn_description = txnFieldDescription.text.toString()))
                    pendingTransactions.remove(currentTxn)
                    pendingTransactions.add(DataType.TxnData(
                        txn_id = FileStore().encode(TxnTextHelper.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            TxnTextHelper.amountOf(txnFieldAmount), currentTxn.txn_type_id, currentTxn.txn_account_id)),
                        txn_link_previous_id = FileStore().encode(TxnTextHelper.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            TxnTextHelper.amountOf(txnFieldAmount), prevLink.txn_type_id, prevLink.txn_account_id)),
                        txn_date = currentTxn.txn_date, txn_time = currentTxn.txn_time,
                        txn_amount = TxnTextHelper.amountOf(txnFieldAmount),
                        txn_account_id = currentTxn.txn_account_id, txn_account_name = currentTxn.txn_account_name,
                        txn_account_net_balance = 0F,
                        txn_type_id = currentTxn.txn_type_id, txn_type_name = currentTxn.txn_type_name,
                        txn_category_id = currentTxn.txn_category_id, txn_category_name = currentTxn.txn_category_name,
                        txn_sub_category_id = currentTxn.txn_sub_category_id,
                        txn_sub_category_name = currentTxn.txn_sub_category_name,
                        txn_description = txnFieldDescription.text.toString()))
                    File("/data/data/${(context as Context).packageName}/$txnFile/").delete()
                    for (item in pendingTransactions) {
                        val txn = "${item.txn_id}|${item.txn_link_previous_id}|${item.txn_link_next_id}" +
                            "|${item.txn_date}|${item.txn_time}|${item.txn_amount}|${item.txn_account_id}" +
                            "|${item.txn_account_name}|${item.txn_account_net_balance}" +
                            "|${item.txn_type_id}|${item.txn_type_name}" +
                            "|${item.txn_category_id}|${item.txn_category_name}" +
                            "|${item.txn_sub_category_id}|${item.txn_sub_category_name}" +
                            "|${item.txn_description}|${item.txn_bill_image_id}\n"
                        FileStore().write(context, txnFile, txn, true)
                    }
                    File("/data/data/${(context as Context).packageName}/${resources.getString(R.string.user_data_txn_account)}/").delete()
                    accounts.forEach({item->
                        val line: String
                        if (item.txn_account_id.equals(currentTxn.txn_account_id)) {
                            // The entry's account gains the new amount and loses the old one, and
                            // the previous record's account does the reverse. With old 100 and new
                            // 70, assets of 300 become 270 and assets of 900 become 930.
                            item.txn_account_asset_balance -= currentTxn.txn_amount
                            item.txn_account_asset_balance += txnFieldAmount.text.toString().toFloat()
                            line = "${item.txn_account_id}|${item.txn_account_name}|${item.txn_account_currency_code}" +
                                "|${item.txn_account_currency_symbol}|${item.txn_account_net_balance}" +
                                "|${item.txn_account_group_id}|${item.txn_account_asset_balance}" +
                                "|${item.txn_account_liability_balance}|${item.txn_account_ext_id}" +
                                "|${item.txn_account_description}\n"
                        } else if (item.txn_account_id.equals(prevLink.txn_account_id)) {
                            item.txn_account_asset_balance += currentTxn.txn_amount
                            item.txn_account_asset_balance -= txnFieldAmount.text.toString().toFloat()
                            line = "${item.txn_account_id}|${item.txn_account_name}|${item.txn_account_currency_code}" +
                                "|${item.txn_account_currency_symbol}|${item.txn_account_net_balance}" +
                                "|${item.txn_account_group_id}|${item.txn_account_asset_balance}" +
                                "|${item.txn_account_liability_balance}|${item.txn_account_ext_id}" +
                                "|${item.txn_account_description}\n"
                        } else {
                            line = "${item.txn_account_id}|${item.txn_account_name}|${item.txn_account_currency_code}" +
                                "|${item.txn_account_currency_symbol}|${item.txn_account_net_balance}" +
                                "|${item.txn_account_group_id}|${item.txn_account_asset_balance}" +
                                "|${item.txn_account_liability_balance}|${item.txn_account_ext_id}" +
                                "|${item.txn_account_description}\n"
                        }
                        FileStore().write(context as Context, resources.getString(R.string.user_data_txn_account), line, true)
                    })
                } else if (currentTxn.txn_link_previous_id.length == 0) {
                    pendingTransactions.remove(currentTxn)
                    pendingTransactions.add(DataType.TxnData(
                        txn_id = FileStore().encode(TxnTextHelper.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            TxnTextHelper.amountOf(txnFieldAmount), currentTxn.txn_type_id, currentTxn.txn_account_id)),
                        txn_date = currentTxn.txn_date, txn_time = currentTxn.txn_time,
                        txn_amount = TxnTextHelper.amountOf(txnFieldAmount),
                        txn_account_id = currentTxn.txn_account_id, txn_account_name = currentTxn.txn_account_name,
                        txn_account_net_balance = 0F,
                        txn_type_id = currentTxn.txn_type_id, txn_type_name = currentTxn.txn_type_name,
                        txn_category_id = currentTxn.txn_category_id, txn_category_name = currentTxn.txn_category_name,
                        txn_sub_category_id = currentTxn.txn_sub_category_id,
                        txn_sub_category_name = currentTxn.txn_sub_category_name,
                        txn_description = txnFieldDescription.text.toString()))
                    File("/data/data/${(context as Context).packageName}/$txnFile/").delete()
                    for (item in pendingTransactions) {
                        val txn = "${item.txn_id}|${item.txn_link_previous_id}|${item.txn_link_next_id}" +
                            "|${item.txn_date}|${item.txn_time}|${item.txn_amount}|${item.txn_account_id}" +
                            "|${item.txn_account_name}|${item.txn_account_net_balance}" +
                            "|${item.txn_type_id}|${item.txn_type_name}" +
                            "|${item.txn_category_id}|${item.txn_category_name}" +
                            "|${item.txn_sub_category_id}|${item.txn_sub_category_name}" +
                            "|${item.txn_description}|${item.txn_bill_image_id}\n"
                        FileStore().write(context, txnFile, txn, true)
                    }
                    File("/data/data/${(context as Context).packageName}/${resources.getString(R.string.user_data_txn_account)}/").delete()
                    accounts.forEach({item->
                        val line: String
                        if (item.txn_account_id.equals(currentTxn.txn_account_id)) {
                            // The single record changes only its own account's assets, taking the
                            // old amount out and putting the new one in.
                            item.txn_account_asset_balance -= currentTxn.txn_amount
                            item.txn_account_asset_balance += txnFieldAmount.text.toString().toFloat()
                            line = "${item.txn_account_id}|${item.txn_account_name}|${item.txn_account_currency_code}" +
                                "|${item.txn_account_currency_symbol}|${item.txn_account_net_balance}" +
                                "|${item.txn_account_group_id}|${item.txn_account_asset_balance}" +
                                "|${item.txn_account_liability_balance}|${item.txn_account_ext_id}" +
                                "|${item.txn_account_description}\n"
                        } else {
                            line = "${item.txn_account_id}|${item.txn_account_name}|${item.txn_account_currency_code}" +
                                "|${item.txn_account_currency_symbol}|${item.txn_account_net_balance}" +
                                "|${item.txn_account_group_id}|${item.txn_account_asset_balance}" +
                                "|${item.txn_account_liability_balance}|${item.txn_account_ext_id}" +
                                "|${item.txn_account_description}\n"
                        }
                        FileStore().write(context as Context, resources.getString(R.string.user_data_txn_account), line, true)
                    })
                }
            }
        } else {
            // New-entry path. The month is loaded fresh from storage instead of from allTxns.
            // The ids below are keyed on currentTxn.txn_amount, so it takes the entered amount.
            currentTxn.txn_amount = TxnTextHelper.amountOf(txnFieldAmount)
            val store = FileStore()
            // This local shadows the fragment's nullable context property for the rest of the
            // block, so the bare context below refers to this non-null value.
            val context = this.context as Context
            val loadedTxns = ArrayList<DataType.TxnData>()
            // Loaded through FileStore from the month of currentTxn's date, not through
            // AccountDataLoader as elsewhere.
            store.loadTxns(context, loadedTxns, monthKey)
            pendingTransactions.addAll(loadedTxns)
            // The account-kind blocks are separate ifs, and so are the position checks inside
            // them. A type with no matching check adds no record, but the files are still
            // rewritten below.
            if (fromAccount.txn_account_ext_id.equals(accountExts[0].txn_account_ext_id)) {
                // A single record on fromAccount; the account's liability is paid down first.
                if (currentTxn.txn_type_id.equals(categoryTypes[0].txn_type_id)) {
                    pendingTransactions.add(DataType.TxnData(
                        txn_id = FileStore().encode(TxnTextHelper.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            currentTxn.txn_amount, currentTxn.txn_type_id, fromAccount.txn_account_id)),
                        txn_date = currentTxn.txn_date, txn_time = currentTxn.txn_time,
                        txn_amount = TxnTextHelper.amountOf(txnFieldAmount),
                        txn_account_id = fromAccount.txn_account_id, txn_account_name = fromAccount.txn_account_name,
                        txn_account_net_balance = 0F,
                        txn_type_id = currentTxn.txn_type_id, txn_type_name = currentTxn.txn_type_name,
                        txn_category_id = currentTxn.txn_category_id, txn_category_name = currentTxn.txn_category_name,
                        txn_sub_category_id = currentTxn.txn_sub_category_id,
                        txn_sub_category_name = currentTxn.txn_sub_category_name,
                        txn_description = txnFieldDescription.text.toString()))
                    for (item in accounts) {
                        if (item.txn_account_id.equals(fromAccount.txn_account_id)) {
                            val amount = TxnTextHelper.amountOf(txnFieldAmount)
                            // With a liability of 30 and an amount of 100, the liability becomes 0
                            // and 70 is added to assets.
                            if (item.txn_account_liability_balance > 0F) {
                                if (item.txn_account_liability_balance > amount) {
                                    item.txn_account_liability_balance -= amount
                                } else {
                                    // With an amount exactly equal to the liability, the result is
                                    // assets unchanged and 0 liability.
                                    item.txn_account_asset_balance += amount - item.txn_account_liability_balance
                                    item.txn_account_liability_balance = 0F
                                }
                            } else {
                                item.txn_account_asset_balance += amount
                            }
                        }
                    }
                }
                if (currentTxn.txn_type_id.equals(categoryTypes[1].txn_type_id)) {
                    // Unlike the position-0 record, this one does not set txn_account_net_balance.
                    pendingTransactions.add(DataType.TxnData(
                        txn_id = FileStore().encode(TxnTextHelper.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            currentTxn.txn_amount, currentTxn.txn_type_id, fromAccount.txn_account_id)),
                        txn_date = currentTxn.txn_date, txn_time = currentTxn.txn_time,
                        txn_amount = TxnTextHelper.amountOf(txnFieldAmount),
                        txn_account_id = fromAccount.txn_account_id, txn_account_name = fromAccount.txn_account_name,
                        txn_type_id = currentTxn.txn_type_id, txn_type_name = currentTxn.txn_type_name,
                        txn_category_id = currentTxn.txn_category_id, txn_category_name = currentTxn.txn_category_name,
                        txn_sub_category_id = currentTxn.txn_sub_category_id,
                        txn_sub_category_name = currentTxn.txn_sub_category_name,
                        txn_description = txnFieldDescription.text.toString()))
                    for (item in accounts) {
                        if (item.txn_account_id.equals(fromAccount.txn_account_id)) {
                            val amount = TxnTextHelper.amountOf(txnFieldAmount)
                            // With assets of 40 and an amount of 100, assets become 0 and
                            // liability grows by 60.
                            if (item.txn_account_asset_balance > 0F) {
                                if (item.txn_account_asset_balance > amount) {
                                    item.txn_account_asset_balance -= amount
                                } else {
                                    item.txn_account_liability_balance += amount - item.txn_account_asset_balance
                                    item.txn_account_asset_balance = 0F
                                }
                            } else {
                                // When assets are 0 or below, the whole amount is added to
                                // liability, as in the kind 1 branch.
                                item.txn_account_liability_balance += amount
                            }
                        }
                    }
                }
                // A transfer pair: a source record of this position on fromAccount, and a
                // position-2 record on toAccount.
                if (currentTxn.txn_type_id.equals(categoryTypes[3].txn_type_id)) {
                    // The next link is keyed with categoryTypes[2] and toAccount, matching the
                    // credit record below.
                    pendingTransactions.add(DataType.TxnData(
                        txn_id = FileStore().encode(TxnTextHelper.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            currentTxn.txn_amount, currentTxn.txn_type_id, fromAccount.txn_account_id)),
                        txn_link_next_id = FileStore().encode(TxnTextHelper.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            currentTxn.txn_amount, categoryTypes[2].txn_type_id, toAccount.txn_account_id)),
                        txn_date = currentTxn.txn_date, txn_time = currentTxn.txn_time,
                        txn_amount = TxnTextHelper.amountOf(txnFieldAmount),
                        txn_account_id = fromAccount.txn_account_id, txn_account_name = fromAccount.txn_account_name,
                        txn_account_net_balance = 0F,
                        txn_type_id = currentTxn.txn_type_id, txn_type_name = currentTxn.txn_type_name,
                        txn_description = txnFieldDescription.text.toString()))
                    // The source loses the amount, assets first: with assets of 60 and an amount
                    // of 100, assets go to 0 and liability rises by 40.
                    for (item in accounts) {
                        if (item.txn_account_id.equals(fromAccount.txn_account_id)) {
                            val amount = TxnTextHelper.amountOf(txnFieldAmount)
                            if (item.txn_account_asset_balance > 0F) {
                                if (item.txn_account_asset_balance > amount) {
                                    item.txn_account_asset_balance -= amount
                                } else {
                                    item.txn_account_liability_balance += amount - item.txn_account_asset_balance
                                    item.txn_account_asset_balance = 0F
                                }
                            } else {
                                item.txn_account_liability_balance += amount
                            }
                        }
                    }
                    // Its previous link equals the source record's id, which closes the pair.
                    pendingTransactions.add(DataType.TxnData(
                        txn_id = FileStore().encode(TxnTextHelper.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            currentTxn.txn_amount, categoryTypes[2].txn_type_id, toAccount.txn_account_id)),
                        txn_link_previous_id = FileStore().encode(TxnTextHelper.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            currentTxn.txn_amount, currentTxn.txn_type_id, fromAccount.txn_account_id)),
                        txn_date = currentTxn.txn_date, txn_time = currentTxn.txn_time,
                        txn_amount = TxnTextHelper.amountOf(txnFieldAmount),
                        txn_account_id = toAccount.txn_account_id, txn_account_name = toAccount.txn_account_name,
                        txn_account_net_balance = 0F,
                        txn_type_id = categoryTypes[2].txn_type_id, txn_type_name = categoryTypes[2].txn_type_name,
                        txn_description = txnFieldDescription.text.toString()))
                    // The target gains the amount, liability first: with liability of 30 and an
                    // amount of 100, liability goes to 0 and assets rise by 70.
                    for (item in accounts) {
                        if (item.txn_account_id.equals(toAccount.txn_account_id)) {
                            val amount = TxnTextHelper.amountOf(txnFieldAmount)
                            if (item.txn_account_liability_balance > 0F) {
                                if (item.txn_account_liability_balance > amount) {
                                    item.txn_account_liability_balance -= amount
                                } else {
                                    item.txn_account_asset_balance += amount - item.txn_account_liability_balance
                                    item.txn_account_liability_balance = 0F
                                }
                            } else {
                                item.txn_account_asset_balance += amount
                            }
                        }
                    }
                }
            }
            // Handled like accountExts[0], with the same three positions and the same balance
            // rules.
            if (fromAccount.txn_account_ext_id.equals(accountExts[1].txn_account_ext_id)) {
                if (currentTxn.txn_type_id.equals(categoryTypes[0].txn_type_id)) {
                    pendingTransactions.add(DataType.TxnData(
                        txn_id = FileStore().encode(TxnTextHelper.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            currentTxn.txn_amount, currentTxn.txn_type_id, fromAccount.txn_account_id)),
                        txn_date = currentTxn.txn_date, txn_time = currentTxn.txn_time,
                        txn_amount = TxnTextHelper.amountOf(txnFieldAmount),
                        txn_account_id = fromAccount.txn_account_id, txn_account_name = fromAccount.txn_account_name,
                        txn_account_net_balance = 0F,
                        txn_type_id = currentTxn.txn_type_id, txn_type_name = currentTxn.txn_type_name,
                        txn_category_id = currentTxn.txn_category_id, txn_category_name = currentTxn.txn_category_name,
                        txn_sub_category_id = currentTxn.txn_sub_category_id,
                        txn_sub_category_name = currentTxn.txn_sub_category_name,
                        txn_description = txnFieldDescription.text.toString()))
                    // The same liability-first credit as in the accountExts[0] branch.
                    for (item in accounts) {
                        if (item.txn_account_id.equals(fromAccount.txn_account_id)) {
                            val amount = TxnTextHelper.amountOf(txnFieldAmount)
                            if (item.txn_account_liability_balance > 0F) {
                                if (item.txn_account_liability_balance > amount) {
                                    item.txn_account_liability_balance -= amount
                                } else {
                                    item.txn_account_asset_balance += amount - item.txn_account_liability_balance
                                    item.txn_account_liability_balance = 0F
                                }
                            } else {
                                item.txn_account_asset_balance += amount
                            }
                        }
                    }
                }
                if (currentTxn.txn_type_id.equals(categoryTypes[1].txn_type_id)) {
                    pendingTransactions.add(DataType.TxnData(
                        txn_id = FileStore().encode(TxnTextHelper.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            currentTxn.txn_amount, currentTxn.txn_type_id, fromAccount.txn_account_id)),
                        txn_date = currentTxn.txn_date, txn_time = currentTxn.txn_time,
                        txn_amount = TxnTextHelper.amountOf(txnFieldAmount),
                        txn_account_id = fromAccount.txn_account_id, txn_account_name = fromAccount.txn_account_name,
                        txn_account_net_balance = 0F,
                        txn_type_id = currentTxn.txn_type_id, txn_type_name = currentTxn.txn_type_name,
                        txn_category_id = currentTxn.txn_category_id, txn_category_name = currentTxn.txn_category_name,
                        txn_sub_category_id = currentTxn.txn_sub_category_id,
                        txn_sub_category_name = currentTxn.txn_sub_category_name,
                        txn_description = txnFieldDescription.text.toString()))
                    for (item in accounts) {
                        if (item.txn_account_id.equals(fromAccount.txn_account_id)) {
                            val amount = TxnTextHelper.amountOf(txnFieldAmount)
                            if (item.txn_account_asset_balance > 0F) {
                                if (item.txn_account_asset_balance > amount) {
                                    item.txn_account_asset_balance -= amount
                                } else {
                                    item.txn_account_liability_balance += amount - item.txn_account_asset_balance
                                    item.txn_account_asset_balance = 0F
                                }
                            } else {
                                item.txn_account_liability_balance += amount
                            }
                        }
                    }
                }
                if (currentTxn.txn_type_id.equals(categoryTypes[3].txn_type_id)) {
                    pendingTransactions.add(DataType.TxnData(
                        txn_id = FileStore().encode(TxnTextHelper.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            currentTxn.txn_amount, currentTxn.txn_type_id, fromAccount.txn_account_id)),
                        txn_link_next_id = FileStore().encode(TxnTextHelper.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            currentTxn.txn_amount, categoryTypes[2].txn_type_id, toAccount.txn_account_id)),
                        txn_date = currentTxn.txn_date, txn_time = currentTxn.txn_time,
                        txn_amount = TxnTextHelper.amountOf(txnFieldAmount),
                        txn_account_id = fromAccount.txn_account_id, txn_account_name = fromAccount.txn_account_name,
                        txn_type_id = currentTxn.txn_type_id, txn_type_name = currentTxn.txn_type_name,
                        txn_description = txnFieldDescription.text.toString()))
                    for (item in accounts) {
                        if (item.txn_account_id.equals(fromAccount.txn_account_id)) {
                            val amount = TxnTextHelper.amountOf(txnFieldAmount)
                            if (item.txn_account_asset_balance > 0F) {
                                if (item.txn_account_asset_balance > amount) {
                                    item.txn_account_asset_balance -= amount
                                } else {
                                    item.txn_account_liability_balance += amount - item.txn_account_asset_balance
                                    item.txn_account_asset_balance = 0F
                                }
                            } else {
                                item.txn_account_liability_balance += amount
                            }
                        }
                    }
                    pendingTransactions.add(DataType.TxnData(
                        txn_id = FileStore().encode(TxnTextHelper.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            currentTxn.txn_amount, categoryTypes[2].txn_type_id, toAccount.txn_account_id)),
                        txn_link_previous_id = FileStore().encode(TxnTextHelper.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            currentTxn.txn_amount, currentTxn.txn_type_id, fromAccount.txn_account_id)),
                        txn_date = currentTxn.txn_date, txn_time = currentTxn.txn_time,
                        txn_amount = TxnTextHelper.amountOf(txnFieldAmount),
                        txn_account_id = toAccount.txn_account_id, txn_account_name = toAccount.txn_account_name,
                        txn_type_id = categoryTypes[2].txn_type_id, txn_type_name = categoryTypes[2].txn_type_name,
                        txn_description = txnFieldDescription.text.toString()))
                    for (item in accounts) {
                        if (item.txn_account_id.equals(toAccount.txn_account_id)) {
                            val amount = TxnTextHelper.amountOf(txnFieldAmount)
                            if (item.txn_account_liability_balance > 0F) {
                                if (item.txn_account_liability_balance > amount) {
                                    item.txn_account_liability_balance -= amount
                                } else {
                                    item.txn_account_asset_balance += amount - item.txn_account_liability_balance
                                    item.txn_account_liability_balance = 0F
                                }
                            } else {
                                item.txn_account_asset_balance += amount
                            }
                        }
                    }
                }
            }
            // For ext 2, the records form a chain through a position-3 and position-2 pair. For
            // positions 0 and 1, only the linked bank account's balance changes.
            if (fromAccount.txn_account_ext_id.equals(accountExts[2].txn_account_ext_id)) {
                if (currentTxn.txn_type_id.equals(categoryTypes[0].txn_type_id)) {
                    // The last matching link wins. With no match, toAccount keeps its earlier
                    // value, unless some account has an empty id.
                    var linkedBankId = ""
                    for (link in debitLinks) {
                        if (link.txn_debit_account_id.equals(fromAccount.txn_account_id)) {
                            linkedBankId = link.payment_bank_account_id
                        }
                    }
                    for (item in accounts) {
                        if (item.txn_account_id.equals(linkedBankId)) {
                            toAccount = item.copy()
                        }
                    }
                    // The chain for position 0: this record on fromAccount links to a position-3
                    // record on fromAccount, which links to a position-2 record on the bank
                    // account.
                    pendingTransactions.add(DataType.TxnData(
                        txn_id = FileStore().encode(TxnTextHelper.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            currentTxn.txn_amount, currentTxn.txn_type_id, fromAccount.txn_account_id)),
                        txn_link_next_id = FileStore().encode(TxnTextHelper.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            currentTxn.txn_amount, categoryTypes[3].txn_type_id, fromAccount.txn_account_id)),
                        txn_date = currentTxn.txn_date, txn_time = currentTxn.txn_time,
                        txn_amount = TxnTextHelper.amountOf(txnFieldAmount),
                        txn_account_id = fromAccount.txn_account_id, txn_account_name = fromAccount.txn_account_name,
                        txn_type_id = currentTxn.txn_type_id, txn_type_name = currentTxn.txn_type_name,
                        txn_category_id = currentTxn.txn_category_id, txn_category_name = currentTxn.txn_category_name,
                        txn_sub_category_id = currentTxn.txn_sub_category_id,
                        txn_sub_category_name = currentTxn.txn_sub_category_name,
                        txn_description = txnFieldDescription.text.toString()))
                    pendingTransactions.add(DataType.TxnData(
                        txn_id = FileStore().encode(TxnTextHelper.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            currentTxn.txn_amount, categoryTypes[3].txn_type_id, fromAccount.txn_account_id)),
                        txn_link_previous_id = FileStore().encode(TxnTextHelper.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            currentTxn.txn_amount, currentTxn.txn_type_id, fromAccount.txn_account_id)),
                        txn_link_next_id = FileStore().encode(TxnTextHelper.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            currentTxn.txn_amount, categoryTypes[2].txn_type_id, toAccount.txn_account_id)),
                        txn_date = currentTxn.txn_date, txn_time = currentTxn.txn_time,
                        txn_amount = TxnTextHelper.amountOf(txnFieldAmount),
                        txn_account_id = fromAccount.txn_account_id, txn_account_name = fromAccount.txn_account_name,
                        txn_account_net_balance = 0F,
                        txn_type_id = categoryTypes[3].txn_type_id, txn_type_name = categoryTypes[3].txn_type_name,
                        txn_description = txnFieldDescription.text.toString()))
                    // This record's net balance is the field amount plus toAccount's net balance,
                    // so 100 on a net balance of 400 gives 500.
                    pendingTransactions.add(DataType.TxnData(
                        txn_id = FileStore().encode(TxnTextHelper.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            currentTxn.txn_amount, categoryTypes[2].txn_type_id, toAccount.txn_account_id)),
                        txn_link_previous_id = FileStore().encode(TxnTextHelper.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            currentTxn.txn_amount, categoryTypes[3].txn_type_id, fromAccount.txn_account_id)),
                        txn_date = currentTxn.txn_date, txn_time = currentTxn.txn_time,
                        txn_amount = TxnTextHelper.amountOf(txnFieldAmount),
                        txn_account_id = toAccount.txn_account_id, txn_account_name = toAccount.txn_account_name,
                        txn_account_net_balance = txnFieldAmount.text.toString().toFloat() + toAccount.txn_account_net_balance,
                        txn_type_id = categoryTypes[2].txn_type_id, txn_type_name = categoryTypes[2].txn_type_name,
                        txn_description = txnFieldDescription.text.toString()))
                    // The bank account gains the amount, liability first. With liability of 0 and
                    // assets of 500, an amount of 100 makes assets 600.
                    for (item in accounts) {
                        if (item.txn_account_id.equals(toAccount.txn_account_id)) {
                            val amount = TxnTextHelper.amountOf(txnFieldAmount)
                            if (item.txn_account_liability_balance > 0F) {
                                if (item.txn_account_liability_balance > amount) {
                                    item.txn_account_liability_balance -= amount
                                } else {
                                    item.txn_account_asset_balance += amount - item.txn_account_liability_balance
                                    item.txn_account_liability_balance = 0F
                                }
                            } else {
                                item.txn_account_asset_balance += amount
                            }
                        }
                    }
                }
                // The position-1 chain runs the other way: a position-3 record on the bank
                // account, then a position-2 record on fromAccount, then the entry itself on
                // fromAccount.
                if (currentTxn.txn_type_id.equals(categoryTypes[1].txn_type_id)) {
                    var linkedBankId = ""
                    for (link in debitLinks) {
                        if (link.txn_debit_account_id.equals(fromAccount.txn_account_id)) {
                            linkedBankId = link.payment_bank_account_id
                        }
                    }
                    for (item in accounts) {
                        if (item.txn_account_id.equals(linkedBankId)) {
                            toAccount = item.copy()
                        }
                    }
                    pendingTransactions.add(DataType.TxnData(
                        txn_id = FileStore().encode(TxnTextHelper.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            currentTxn.txn_amount, categoryTypes[3].txn_type_id, toAccount.txn_account_id)),
                        txn_link_next_id = FileStore().encode(TxnTextHelper.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            currentTxn.txn_amount, categoryTypes[2].txn_type_id, fromAccount.txn_account_id)),
                        txn_date = currentTxn.txn_date, txn_time = currentTxn.txn_time,
                        txn_amount = TxnTextHelper.amountOf(txnFieldAmount),
                        txn_account_id = toAccount.txn_account_id, txn_account_name = toAccount.txn_account_name,
                        txn_account_net_balance = 0F,
                        txn_type_id = categoryTypes[3].txn_type_id, txn_type_name = categoryTypes[3].txn_type_name,
                        txn_description = txnFieldDescription.text.toString()))
                    pendingTransactions.add(DataType.TxnData(
                        txn_id = FileStore().encode(TxnTextHelper.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            currentTxn.txn_amount, categoryTypes[2].txn_type_id, fromAccount.txn_account_id)),
                        txn_link_previous_id = FileStore().encode(TxnTextHelper.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            currentTxn.txn_amount, categoryTypes[3].txn_type_id, toAccount.txn_account_id)),
                        txn_link_next_id = FileStore().encode(TxnTextHelper.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            currentTxn.txn_amount, currentTxn.txn_type_id, fromAccount.txn_account_id)),
                        txn_date = currentTxn.txn_date, txn_time = currentTxn.txn_time,
                        txn_amount = TxnTextHelper.amountOf(txnFieldAmount),
                        txn_account_id = fromAccount.txn_account_id, txn_account_name = fromAccount.txn_account_name,
                        txn_account_net_balance = 0F,
                        txn_type_id = categoryTypes[2].txn_type_id, txn_type_name = categoryTypes[2].txn_type_name,
                        txn_description = txnFieldDescription.text.toString()))
                    pendingTransactions.add(DataType.TxnData(
                        txn_id = FileStore().encode(TxnTextHelper.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            currentTxn.txn_amount, currentTxn.txn_type_id, fromAccount.txn_account_id)),
                        txn_link_previous_id = FileStore().encode(TxnTextHelper.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            currentTxn.txn_amount, categoryTypes[2].txn_type_id, fromAccount.txn_account_id)),
                        txn_date = currentTxn.txn_date, txn_time = currentTxn.txn_time,
                        txn_amount = TxnTextHelper.amountOf(txnFieldAmount),
                        txn_account_id = fromAccount.txn_account_id, txn_account_name = fromAccount.txn_account_name,
                        txn_account_net_balance = 0F,
                        txn_type_id = currentTxn.txn_type_id, txn_type_name = currentTxn.txn_type_name,
                        txn_category_id = currentTxn.txn_category_id, txn_category_name = currentTxn.txn_category_name,
                        txn_sub_category_id = currentTxn.txn_sub_category_id,
                        txn_sub_category_name = currentTxn.txn_sub_category_name,
                        txn_description = txnFieldDescription.text.toString()))
                    // The bank account loses the amount, assets first.
                    for (item in accounts) {
                        if (item.txn_account_id.equals(toAccount.txn_account_id)) {
                            val amount = TxnTextHelper.amountOf(txnFieldAmount)
                            if (item.txn_account_asset_balance > 0F) {
                                if (item.txn_account_asset_balance > amount) {
                                    item.txn_account_asset_balance -= amount
                                } else {
                                    item.txn_account_liability_balance += amount - item.txn_account_asset_balance
                                    item.txn_account_asset_balance = 0F
                                }
                            } else {
                                item.txn_account_liability_balance += amount
                            }
                        }
                    }
                }
                // Position 3 builds four records: the bank to fromAccount, then fromAccount to
                // toAccount, with the entry itself third. Both the bank and toAccount balances
                // change.
                if (currentTxn.txn_type_id.equals(categoryTypes[3].txn_type_id)) {
                    // bankAccount is local here, so toAccount is left as it was.
                    var bankAccount = DataType.TxnAccountData()
                    var linkedBankId = ""
                    for (link in debitLinks) {
                        if (link.txn_debit_account_id.equals(fromAccount.txn_account_id)) {
                            linkedBankId = link.payment_bank_account_id
                        }
                    }
                    for (item in accounts) {
                        if (item.txn_account_id.equals(linkedBankId)) {
                            bankAccount = item.copy()
                        }
                    }
                    pendingTransactions.add(DataType.TxnData(
                        txn_id = FileStore().encode(TxnTextHelper.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            currentTxn.txn_amount, categoryTypes[3].txn_type_id, bankAccount.txn_account_id)),
                        txn_link_next_id = FileStore().encode(TxnTextHelper.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            currentTxn.txn_amount, categoryTypes[2].txn_type_id, fromAccount.txn_account_id)),
                        txn_date = currentTxn.txn_date, txn_time = currentTxn.txn_time,
                        txn_amount = TxnTextHelper.amountOf(txnFieldAmount),
                        txn_account_id = bankAccount.txn_account_id, txn_account_name = bankAccount.txn_account_name,
                        txn_type_id = categoryTypes[3].txn_type_id, txn_type_name = categoryTypes[3].txn_type_name,
                        txn_description = txnFieldDescription.text.toString()))
                    pendingTransactions.add(DataType.TxnData(
                        txn_id = FileStore().encode(TxnTextHelper.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            currentTxn.txn_amount, categoryTypes[2].txn_type_id, fromAccount.txn_account_id)),
                        txn_link_previous_id = FileStore().encode(TxnTextHelper.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            currentTxn.txn_amount, categoryTypes[3].txn_type_id, bankAccount.txn_account_id)),
                        txn_link_next_id = FileStore().encode(TxnTextHelper.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            currentTxn.txn_amount, currentTxn.txn_type_id, fromAccount.txn_account_id)),
                        txn_date = currentTxn.txn_date, txn_time = currentTxn.txn_time,
                        txn_amount = TxnTextHelper.amountOf(txnFieldAmount),
                        txn_account_id = fromAccount.txn_account_id, txn_account_name = fromAccount.txn_account_name,
                        txn_type_id = categoryTypes[2].txn_type_id, txn_type_name = categoryTypes[2].txn_type_name,
                        txn_description = txnFieldDescription.text.toString()))
                    pendingTransactions.add(DataType.TxnData(
                        txn_id = FileStore().encode(TxnTextHelper.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            currentTxn.txn_amount, currentTxn.txn_type_id, fromAccount.txn_account_id)),
                        txn_link_previous_id = FileStore().encode(TxnTextHelper.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            currentTxn.txn_amount, categoryTypes[2].txn_type_id, fromAccount.txn_account_id)),
                        txn_link_next_id = FileStore().encode(TxnTextHelper.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            currentTxn.txn_amount, categoryTypes[2].txn_type_id, toAccount.txn_account_id)),
                        txn_date = currentTxn.txn_date, txn_time = currentTxn.txn_time,
                        txn_amount = TxnTextHelper.amountOf(txnFieldAmount),
                        txn_account_id = fromAccount.txn_account_id, txn_account_name = fromAccount.txn_account_name,
                        txn_type_id = currentTxn.txn_type_id, txn_type_name = currentTxn.txn_type_name,
                        txn_description = txnFieldDescription.text.toString()))
                    pendingTransactions.add(DataType.TxnData(
                        txn_id = FileStore().encode(TxnTextHelper.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            currentTxn.txn_amount, categoryTypes[2].txn_type_id, toAccount.txn_account_id)),
                        txn_link_previous_id = FileStore().encode(TxnTextHelper.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            currentTxn.txn_amount, currentTxn.txn_type_id, fromAccount.txn_account_id)),
                        txn_date = currentTxn.txn_date, txn_time = currentTxn.txn_time,
                        txn_amount = TxnTextHelper.amountOf(txnFieldAmount),
                        txn_account_id = toAccount.txn_account_id, txn_account_name = toAccount.txn_account_name,
                        txn_type_id = categoryTypes[2].txn_type_id, txn_type_name = categoryTypes[2].txn_type_name,
                        txn_description = txnFieldDescription.text.toString()))
                    // The two checks are independent ifs. If the bank and toAccount share an id,
                    // that account is debited and then credited by the same amount.
                    for (item in accounts) {
                        if (item.txn_account_id.equals(bankAccount.txn_account_id)) {
                            val amount = TxnTextHelper.amountOf(txnFieldAmount)
                            if (item.txn_account_asset_balance > 0F) {
                                if (item.txn_account_asset_balance > amount) {
                                    item.txn_account_asset_balance -= amount
                                } else {
                                    item.txn_account_liability_balance += amount - item.txn_account_asset_balance
                                    item.txn_account_asset_balance = 0F
                                }
                            } else {
                                item.txn_account_liability_balance += amount
                            }
                        }
                        if (item.txn_account_id.equals(toAccount.txn_account_id)) {
                            val amount = TxnTextHelper.amountOf(txnFieldAmount)
                            if (item.txn_account_liability_balance > 0F) {
                                if (item.txn_account_liability_balance > amount) {
                                    item.txn_account_liability_balance -= amount
                                } else {
                                    item.txn_account_asset_balance += amount - item.txn_account_liability_balance
                                    item.txn_account_liability_balance = 0F
                                }
                            } else {
                                item.txn_account_asset_balance += amount
                            }
                        }
                    }
                }
            }
            // For a debt account, the linked payment and receive accounts are found first. Empty
            // ids mean there is no link of that kind.
            if (fromAccount.txn_account_ext_id.equals(accountExts[3].txn_account_ext_id)) {
                var paymentAccount = DataType.TxnAccountData()
                var receiveAccount = DataType.TxnAccountData()
                var paymentAccountId = ""
                var receiveAccountId = ""
                // The last matching link wins.
                for (debt in debtLinkList) {
                    if (debt.debt_x_account_id.equals(fromAccount.txn_account_id)) {
                        paymentAccountId = debt.debt_payment_account_id
                        receiveAccountId = debt.debt_receive_account_id
                    }
                }
                for (item in accounts) {
                    if (item.txn_account_id.equals(paymentAccountId)) {
                        paymentAccount = item.copy()
                    }
                    if (item.txn_account_id.equals(receiveAccountId)) {
                        receiveAccount = item.copy()
                    }
                }
                // Position 4: a record on the debt account that links forward to a position-0
                // record on the receive account.
                if (currentTxn.txn_type_id.equals(categoryTypes[4].txn_type_id)) {
                    // The next link is written even when no receive account is linked; it is then
                    // keyed on receiveAccount as created above.
                    pendingTransactions.add(DataType.TxnData(
                        txn_id = FileStore().encode(TxnTextHelper.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            currentTxn.txn_amount, currentTxn.txn_type_id, fromAccount.txn_account_id)),
                        txn_link_next_id = FileStore().encode(TxnTextHelper.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            currentTxn.txn_amount, categoryTypes[0].txn_type_id, receiveAccount.txn_account_id)),
                        txn_date = currentTxn.txn_date, txn_time = currentTxn.txn_time,
                        txn_amount = TxnTextHelper.amountOf(txnFieldAmount),
                        txn_account_id = fromAccount.txn_account_id, txn_account_name = fromAccount.txn_account_name,
                        txn_account_net_balance = 0F,
                        txn_type_id = currentTxn.txn_type_id, txn_type_name = currentTxn.txn_type_name,
                        txn_category_id = currentTxn.txn_category_id, txn_category_name = currentTxn.txn_category_name,
                        txn_sub_category_id = currentTxn.txn_sub_category_id,
                        txn_sub_category_name = currentTxn.txn_sub_category_name,
                        txn_description = txnFieldDescription.text.toString()))
                    // Only a linked receive account gets its record and its balance change.
                    if (receiveAccountId.length > 0) {
                        pendingTransactions.add(DataType.TxnData(
                            txn_id = FileStore().encode(TxnTextHelper.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                                currentTxn.txn_amount, categoryTypes[0].txn_type_id, receiveAccount.txn_account_id)),
                            txn_link_previous_id = FileStore().encode(TxnTextHelper.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                                currentTxn.txn_amount, currentTxn.txn_type_id, fromAccount.txn_account_id)),
                            txn_date = currentTxn.txn_date, txn_time = currentTxn.txn_time,
                            txn_amount = TxnTextHelper.amountOf(txnFieldAmount),
                            txn_account_id = receiveAccount.txn_account_id, txn_account_name = receiveAccount.txn_account_name,
                            txn_account_net_balance = 0F,
                            txn_type_id = categoryTypes[0].txn_type_id, txn_type_name = categoryTypes[0].txn_type_name,
                            txn_category_id = currentTxn.txn_category_id, txn_category_name = currentTxn.txn_category_name,
                            txn_sub_category_id = currentTxn.txn_sub_category_id,
                            txn_sub_category_name = currentTxn.txn_sub_category_name,
                            txn_description = txnFieldDescription.text.toString()))
                        // The receive account gains the amount, liability first.
                        for (item in accounts) {
                            if (item.txn_account_id.equals(receiveAccount.txn_account_id)) {
                                val amount = TxnTextHelper.amountOf(txnFieldAmount)
                                if (item.txn_account_liability_balance > 0F) {
                                    if (item.txn_account_liability_balance > amount) {
                                        item.txn_account_liability_balance -= amount
                                    } else {
                                        item.txn_account_asset_balance += amount - item.txn_account_liability_balance
                                        item.txn_account_liability_balance = 0F
                                    }
                                } else {
                                    item.txn_account_asset_balance += amount
                                }
                            }
                        }
                    }
                    // The debt account loses the amount, assets first: with assets of 0 and an
                    // amount of 250, liability rises by 250.
                    for (item in accounts) {
                        if (item.txn_account_id.equals(fromAccount.txn_account_id)) {
                            val amount = TxnTextHelper.amountOf(txnFieldAmount)
                            if (item.txn_account_asset_balance > 0F) {
                                if (item.txn_account_asset_balance > amount) {
                                    item.txn_account_asset_balance -= amount
                                } else {
                                    item.txn_account_liability_balance += amount - item.txn_account_asset_balance
                                    item.txn_account_asset_balance = 0F
                                }
                            } else {
                                item.txn_account_liability_balance += amount
                            }
                        }
                    }
                }
                // Position 5 mirrors position 4: a position-1 record on the payment account leads
                // to this entry on the debt account.
                if (currentTxn.txn_type_id.equals(categoryTypes[5].txn_type_id)) {
                    if (paymentAccountId.length > 0) {
                        // Added only when a payment account is linked. The record on the debt
                        // account below is added in both cases.
                        pendingTransactions.add(DataType.TxnData(
                            txn_id = FileStore().encode(TxnTextHelper.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                                currentTxn.txn_amount, categoryTypes[1].txn_type_id, paymentAccount.txn_account_id)),
                            txn_link_next_id = FileStore().encode(TxnTextHelper.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                                currentTxn.txn_amount, currentTxn.txn_type_id, fromAccount.txn_account_id)),
                            txn_date = currentTxn.txn_date, txn_time = currentTxn.txn_time,
                            txn_amount = TxnTextHelper.amountOf(txnFieldAmount),
                            txn_account_id = paymentAccount.txn_account_id, txn_account_name = paymentAccount.txn_account_name,
                            txn_type_id = categoryTypes[1].txn_type_id, txn_type_name = categoryTypes[1].txn_type_name,
                            txn_category_id = currentTxn.txn_category_id, txn_category_name = currentTxn.txn_category_name,
                            txn_sub_category_id = currentTxn.txn_sub_category_id,
                            txn_sub_category_name = currentTxn.txn_sub_category_name,
                            txn_description = txnFieldDescription.text.toString()))
                        // The payment account loses the amount, assets first.
                        for (item in accounts) {
                            if (item.txn_account_id.equals(paymentAccount.txn_account_id)) {
                                val amount = TxnTextHelper.amountOf(txnFieldAmount)
                                if (item.txn_account_asset_balance > 0F) {
                                    if (item.txn_account_asset_balance > amount) {
                                        item.txn_account_asset_balance -= amount
                                    } else {
                                        item.txn_account_liability_balance += amount - item.txn_account_asset_balance
                                        item.txn_account_asset_balance = 0F
                                    }
                                } else {
                                    item.txn_account_liability_balance += amount
                                }
                            }
                        }
                    }
                    pendingTransactions.add(DataType.TxnData(
                        txn_id = FileStore().encode(TxnTextHelper.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            currentTxn.txn_amount, currentTxn.txn_type_id, fromAccount.txn_account_id)),
                        txn_link_previous_id = FileStore().encode(TxnTextHelper.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            currentTxn.txn_amount, categoryTypes[1].txn_type_id, paymentAccount.txn_account_id)),
                        txn_date = currentTxn.txn_date, txn_time = currentTxn.txn_time,
                        txn_amount = TxnTextHelper.amountOf(txnFieldAmount),
                        txn_account_id = fromAccount.txn_account_id, txn_account_name = fromAccount.txn_account_name,
                        txn_account_net_balance = 0F,
                        txn_type_id = currentTxn.txn_type_id, txn_type_name = currentTxn.txn_type_name,
                        txn_category_id = currentTxn.txn_category_id, txn_category_name = currentTxn.txn_category_name,
                        txn_sub_category_id = currentTxn.txn_sub_category_id,
                        txn_sub_category_name = currentTxn.txn_sub_category_name,
                        txn_description = txnFieldDescription.text.toString()))
                    for (item in accounts) {
                        if (item.txn_account_id.equals(fromAccount.txn_account_id)) {
                            val amount = TxnTextHelper.amountOf(txnFieldAmount)
                            if (item.txn_account_liability_balance > 0F) {
                                // Stays 0 when the amount clears the liability, so the liability
                                // ends at 0. With a liability of 30 and an amount of 100, the
                                // liability becomes 0 and assets grow by 70.
                                var remaining = 0F
                                if (item.txn_account_liability_balance > amount) {
                                    // With liability of 100 and an amount of 30, remaining is 70,
                                    // which becomes the new liability.
                                    remaining = item.txn_account_liability_balance - amount
                                } else {
                                    item.txn_account_asset_balance += amount - item.txn_account_liability_balance
                                }
                                item.txn_account_liability_balance = remaining
                            } else {
                                item.txn_account_asset_balance += amount
                            }
                        }
                    }
                }
            }
            // The same budget matching as in deleteTransaction, but the amount is added instead of
            // subtracted.
            for (budget in budgets) {
                if (budget.txn_type_id.equals(currentTxn.txn_type_id)) {
                    if (budget.txn_category_id.equals(currentTxn.txn_category_id) && currentTxn.txn_sub_category_id.length == 0) {
                        // Example: used 200 plus an entered 35 gives 235. The amount is parsed
                        // with toFloat, which throws on non-numeric text.
                        budget.txn_used_budget += txnFieldAmount.text.toString().toFloat()
                    } else if (budget.txn_category_id.equals(currentTxn.txn_category_id)
                            && budget.txn_sub_category_id.equals(currentTxn.txn_sub_category_id)) {
                        budget.txn_used_budget += txnFieldAmount.text.toString().toFloat()
                    }
                }
            }
            // Budget files are kept per month as <name>_<year><two-digit month>.
            val budgetContext = context
            val budgetName = resources.getString(R.string.user_data_txn_category_budget)
            val calendar = Calendar.getInstance()
            // Adding zero months leaves the calendar on today's month, so the file is the current
            // month's, not the entry's.
            calendar.add(Calendar.MONTH, 0)
            val year = calendar.get(Calendar.YEAR).toString()
            val month = (calendar.get(Calendar.MONTH) + 1).toString()
            val budgetFile = budgetName + "_" + year + (if (month.length == 1) "0" + month else month)
            // If context is null, the path contains "null", so the delete targets a different
            // file than the writes below.
            File("/data/data/${budgetContext?.packageName}/$budgetFile/").delete()
            for (budget in budgets) {
                val line = "${budget.txn_budget_id}|${budget.txn_budget_name}|${budget.txn_type_id}" +
                    "|${budget.txn_category_id}|${budget.txn_category_name}" +
                    "|${budget.txn_sub_category_id}|${budget.txn_sub_category_name}" +
                    "|${budget.txn_total_budget}|${budget.txn_used_budget}|${budget.txn_budget_repeat}\n"
                // A fresh Calendar is read for each budget. Its name equals budgetFile unless the
                // month changes between the reads.
                val budgetStore = FileStore()
                val writeContext = context as Context
                val writeName = resources.getString(R.string.user_data_txn_category_budget)
                val now = Calendar.getInstance()
                now.add(Calendar.MONTH, 0)
                val nowYear = now.get(Calendar.YEAR).toString()
                var nowMonth = (now.get(Calendar.MONTH) + 1).toString()
                if (nowMonth.length == 1) {
                    nowMonth = "0" + nowMonth
                }
                budgetStore.write(writeContext, writeName + "_" + nowYear + nowMonth, line, true)
            }
            // The month file is then rebuilt from pendingTransactions: the loaded lines plus the
            // new records.
            File("/data/data/${(context as Context).packageName}/$txnFile/").delete()
            for (item in pendingTransactions) {
                val txn = "${item.txn_id}|${item.txn_link_previous_id}|${item.txn_link_next_id}" +
                    "|${item.txn_date}|${item.txn_time}|${item.txn_amount}|${item.txn_account_id}" +
                    "|${item.txn_account_name}|${item.txn_account_net_balance}" +
                    "|${item.txn_type_id}|${item.txn_type_name}" +
                    "|${item.txn_category_id}|${item.txn_category_name}" +
                    "|${item.txn_sub_category_id}|${item.txn_sub_category_name}" +
                    "|${item.txn_description}|${item.txn_bill_image_id}\n"
                FileStore().write(context as Context, txnFile, txn, true)
            }
            // Finally, every account line is written with the balances changed above.
            File("/data/data/${(context as Context).packageName}/${resources.getString(R.string.user_data_txn_account)}/").delete()
            accounts.forEach({item->
                val line = "${item.txn_account_id}|${item.txn_account_name}|${item.txn_account_currency_code}" +
                    "|${item.txn_account_currency_symbol}|${item.txn_account_net_balance}" +
                    "|${item.txn_account_group_id}|${item.txn_account_asset_balance}" +
                    "|${item.txn_account_liability_balance}|${item.txn_account_ext_id}" +
                    "|${item.txn_account_description}\n"
                FileStore().write(context as Context, resources.getString(R.string.user_data_txn_account), line, true)
            })
        }
        // Closes the screen once the files are written. If activity is null, nothing is closed.
        activity?.finish()
    }
}
