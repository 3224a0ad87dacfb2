package app.ledger.ui

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.util.TypedValue
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import data.AccountDataLoader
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
import java.util.ArrayList
import java.util.Calendar

// Editor screen for a single transaction: builds the view references, loads the
// lookup lists, fills the fields from the transaction being edited and wires the
// click and focus listeners.
class TxnEditorFragment : Fragment() {
	lateinit var txnFieldDate: EditText
	lateinit var txnFieldTime: EditText
	lateinit var txnFieldAccount: EditText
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
	lateinit var txnFieldTxnTransferToAccount: EditText
	lateinit var txnFieldTxnCategory: EditText
	lateinit var txnFieldAmount: EditText
	lateinit var txnFieldDescription: EditText
	lateinit var txnButtonSave: Button
	lateinit var txnButtonDelete: Button

	var intentTalk: IntentTalk? = null
	var hasPendingSave: Boolean = false
	val accounts = ArrayList<TxnAccountData>()
	val currencyAssets = ArrayList<TxnAccountExtCurrencyAsset>()
	val billableCredits = ArrayList<TxnAccountExtBillableCredit>()
	val debitLinks = ArrayList<TxnAccountExtDebitLink>()
	val debtLinkList = ArrayList<TxnAccountExtDebtX>()
	val accountExts = ArrayList<TxnAccountExtData>()
	val categoryTypes = ArrayList<TxnCategoryTypeData>()
	val categories = ArrayList<TxnCategoryData>()
	val categoryOptions = ArrayList<TxnCategoryData>()
	val categoryFilter = ArrayList<TxnCategoryData>()
	val allTxns = ArrayList<TxnData>()
	val budgets = ArrayList<TxnCategoryBudget>()
	var currentTxn: TxnData = TxnData()
	var fromAccount: TxnAccountData = TxnAccountData()
	var toAccount: TxnAccountData = TxnAccountData()
	var isCreditType: Boolean = false
	var isDebitType: Boolean = false

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		view.findViewById<FrameLayout>(R.id.fragment_title_back_button).setOnClickListener(SettingsClickListener2(this, 0))

		val accountList = ArrayList<TxnAccountData>()
		// Every lookup list is loaded before any field is filled, because the account, type and
		// category lookups below read from these lists.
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
		AccountDataLoader().loadDebtXAccounts(context as Context, debtXList, 1)
		debtLinkList.addAll(debtXList)
		val accountExtList = ArrayList<TxnAccountExtData>()
		AccountDataLoader().loadAccountExts(context as Context, accountExtList, 0)
		accountExts.addAll(accountExtList)
		val categoryTypeList = ArrayList<TxnCategoryTypeData>()
		AccountDataLoader().loadCategoryTypes(context as Context, categoryTypeList)
		categoryTypes.addAll(categoryTypeList)
		categories.addAll(AccountDataLoader().getCategories(requireContext(), 1))
		categoryOptions.addAll(AccountDataLoader().getCategoryOptions(requireContext(), 1))
		categoryFilter.addAll(AccountDataLoader().getCategoryFilter(requireContext(), 1))
		// Budgets of the current month, keyed as the year followed by the two-digit month
		budgets.addAll(BudgetLoader(
			requireContext(),
			Calendar.getInstance().let {
				// Adding zero months leaves the calendar on the current month.
				it.add(Calendar.MONTH, 0)
				val year = it.get(Calendar.YEAR).toString()
				// Calendar.MONTH is zero-based, so it is shifted by one and padded to two digits.
				// For March 2024 this gives "202403".
				val month = (it.get(Calendar.MONTH) + 1).toString()
				year + if (month.length == 1) "0$month" else month
			}
		).budgets)

		val dateNTimeLabel: TextView = view.findViewById(R.id.editor_txn_date_n_time_label)
		val accountLabel: TextView = view.findViewById(R.id.editor_txn_source_account_label)
		val amountLabel: TextView = view.findViewById(R.id.editor_txn_type_label)
		this.txnFieldTargetAccountLabel  = view.findViewById(R.id.editor_txn_target_account_label)
		this.txnFieldTargetAccountLabel.visibility = View.GONE
		this.txnFieldCategoryLabel = view.findViewById(R.id.editor_txn_category_label)
		val memoLabel: TextView = view.findViewById(R.id.editor_txn_amount_label)
		val noteLabel: TextView = view.findViewById(R.id.editor_txn_description_label)

		this.txnFieldDate = view.findViewById(R.id.editor_txn_date_field)
		// TYPE_NULL suppresses the soft keyboard, so the date, time, account and category fields
		// only open their pickers through the listeners below.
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
		this.txnFieldTxnTransferToAccount.visibility = View.GONE
		this.txnFieldTxnCategory = view.findViewById(R.id.editor_txn_category)
		this.txnFieldTxnCategory.inputType = InputType.TYPE_NULL
		this.txnFieldAmount = view.findViewById(R.id.editor_txn_amount_field)
		this.txnFieldDescription = view.findViewById(R.id.editor_txn_description_field)
		this.txnButtonSave = view.findViewById(R.id.editor_txn_save_button)
		this.txnButtonDelete = view.findViewById(R.id.editor_txn_delete_button)

		// Only an existing transaction arrives as TxnData; that path fills every field and sets
		// hasPendingSave, which later keeps the type selectors from getting click listeners, so
		// the type of a saved transaction can't be changed here.
		if (intentTalk?.data is TxnData) {
			this.hasPendingSave = true
			this.currentTxn = (intentTalk?.data as TxnData)

			val txnTypeViews = arrayListOf(
				this.txnFieldTxnTypeIncome, this.txnFieldTxnTypeExpense, this.txnFieldTxnTypeTransfer, this.txnFieldTxnTypeDebtXIn, this.txnFieldTxnTypeDebtXOut
			)
			val txnTypeTexts = arrayListOf(
				this.txnFieldTxnTypeIncomeText, this.txnFieldTxnTypeExpenseText, this.txnFieldTxnTypeTransferText, this.txnFieldTxnTypeDebtXInText, this.txnFieldTxnTypeDebtXOutText
			)

			val monthTxns = ArrayList<TxnData>()
			// The month key is the characters after position 4 followed by characters 2 to 4 of
			// txn_date, so "15032024" loads month "202403". This needs txn_date to have at least
			// four characters, or substring throws.
			AccountDataLoader().loadMonthTxns(context as Context, monthTxns, "${currentTxn.txn_date.substring(4)}${currentTxn.txn_date.substring(2, 4)}")
			this.allTxns.addAll(monthTxns)
			// Shows txn_date split as two characters, two characters and the rest, so "15032024"
			// becomes "15/03/2024".
			this.txnFieldDate.text = Editable.Factory.getInstance().newEditable("${currentTxn.txn_date.substring(0, 2)}/${currentTxn.txn_date.substring(2, 4)}/${currentTxn.txn_date.substring(4)}")
			// txn_time is split after its first two characters, so "0930" becomes "09:30".
			this.txnFieldTime.text = Editable.Factory.getInstance().newEditable("${currentTxn.txn_time.substring(0, 2)}:${currentTxn.txn_time.substring(2)}")

			// categoryTypes is read by position, so its order must match the type selectors and it
			// must hold at least six entries for the type highlighting below to reach every
			// branch.
			when (currentTxn.txn_type_id) {
				// This is the first leg of a transfer: the edited transaction is the source, and
				// the target account is found through txn_link_next_id among this month's
				// transactions only.
				categoryTypes[3].txn_type_id -> {
					this.accounts.forEach {
						// If several accounts match, the last one wins. If none match, fromAccount
						// keeps its blank default and the field shows its empty name. Copying
						// keeps edits off the loaded list.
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
				// This is the second leg of a transfer: the edited transaction holds the target
				// account, and the linked previous leg supplies the source account.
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
							// currentTxn is swapped for the source leg, so the type highlight,
							// category, amount and description below all come from that leg, not
							// from the leg that was opened.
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

			// Both transfer legs highlight the same transfer selector at index 2. The two debt
			// types map to selectors 3 and 4, one position behind their category type index.
			when (currentTxn.txn_type_id) {
				categoryTypes[0].txn_type_id -> {
					txnTypeViews[0].background = this.resources.getDrawable(R.drawable.shape_rect_filled_round_primary, this.context?.theme)
					val outValue = TypedValue()
					activity?.theme?.resolveAttribute(R.attr.colorOnPrimary, outValue, true)
					txnTypeTexts[0].setTextColor(outValue.data)
					// Income and the incoming debt type count as credit, while expense and the
					// outgoing debt type count as debit. Transfers leave both flags as they were.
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
				categoryTypes[2].txn_type_id -> {
					txnTypeViews[2].background = this.resources.getDrawable(R.drawable.shape_rect_filled_round_primary, this.context?.theme)
					val outValue = TypedValue()
					activity?.theme?.resolveAttribute(R.attr.colorOnPrimary, outValue, true)
					txnTypeTexts[2].setTextColor(outValue.data)
					// The target account row is hidden by default and is only shown for transfers.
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

			// Runs after the type flags and highlight are set, since it works from that state.
			updateTxnTypeViews()

			// A transaction without a category hides the category row completely. A subcategory is
			// only shown together with its parent category.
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
			this.txnFieldAmount.text = Editable.Factory.getInstance().newEditable("${currentTxn.txn_amount}")
			this.txnFieldDescription.text = Editable.Factory.getInstance().newEditable("${currentTxn.txn_description}")
		} else {
			// The delete button is hidden only for a new, empty entry. Any other data type that is
			// not TxnData keeps it visible.
			if (intentTalk?.data is EmptyDataPacket) {
				this.txnButtonDelete.visibility = View.GONE
			}
		}

		// Each picker field gets a focus listener and a click listener. The first tap only moves
		// focus, so both are needed for the picker to open on every tap.
		this.txnFieldDate.onFocusChangeListener = SettingsFocusListener(this, 0)
		this.txnFieldDate.setOnClickListener(SettingsClickListener2(this, 2))
		this.txnFieldTime.onFocusChangeListener = SettingsFocusListener(this, 1)
		this.txnFieldTime.setOnClickListener(SettingsClickListener2(this, 3))
		this.txnFieldAccount.onFocusChangeListener = SettingsFocusListener(this, 2)
		this.txnFieldAccount.setOnClickListener(SettingsClickListener2(this, 4))
		this.txnFieldTxnTransferToAccount.onFocusChangeListener = SettingsFocusListener(this, 3)
		this.txnFieldTxnTransferToAccount.setOnClickListener(SettingsClickListener2(this, 5))
		this.txnFieldTxnCategory.onFocusChangeListener = SettingsFocusListener(this, 4)
		this.txnFieldTxnCategory.setOnClickListener(SettingsClickListener2(this, 6))
		this.txnButtonSave.setOnClickListener(SettingsClickListener2(this, 1))
		txnButtonDelete.setOnClickListener(ActionClickListener4(this, 11))

		// The type selectors are only made clickable for new entries. Each container gets the full
		// list of views and texts, so that one selection can update all five.
		if (!this.hasPendingSave) {
			val txnTypeViews = arrayListOf(
				this.txnFieldTxnTypeIncome, this.txnFieldTxnTypeExpense, this.txnFieldTxnTypeTransfer,
				this.txnFieldTxnTypeDebtXIn, this.txnFieldTxnTypeDebtXOut
			)
			val txnTypeTexts = arrayListOf(
				this.txnFieldTxnTypeIncomeText, this.txnFieldTxnTypeExpenseText, this.txnFieldTxnTypeTransferText, this.txnFieldTxnTypeDebtXInText, this.txnFieldTxnTypeDebtXOutText
			)
			txnTypeViews.forEach { container ->
				container.setOnClickListener(
					ActionClickListener3(
						txnTypeViews,
						this,
						txnTypeTexts,
						4
					)
				)
			}
		}
	}


}
