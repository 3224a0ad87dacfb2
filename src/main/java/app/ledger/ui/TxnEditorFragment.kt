package app.ledger.ui

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.m_2
import java.util.ArrayList
import meen.apps.ledgermanager.android.DataType
import meen.apps.ledgermanager.android.R

class TxnEditorFragment : m_2() {
    companion object {
        const val NO_SELECTION = 0
    }

    /**
     * Assigned only in D and only when r is non-null. Reading it before then, or when r was null,
     * throws UninitializedPropertyAccessException.
     */
    lateinit var intentTalk: DataType.IntentTalk
    var hasPendingSave = false

    var isRevenueType = false
    var isExpenseType = false

    // Views
    lateinit var headerView: TextView
    lateinit var categoryLabel: TextView
    lateinit var dateField: EditText
    lateinit var amountInput: EditText
    lateinit var accountField: EditText
    lateinit var categoryContainer: FrameLayout
    lateinit var categoryLabel2: TextView
    lateinit var accountContainer: FrameLayout
    lateinit var accountLabel: TextView
    lateinit var payeeContainer: FrameLayout
    lateinit var payeeLabel: TextView
    lateinit var dateContainer: FrameLayout
    lateinit var dateLabel: TextView
    lateinit var debtXOutButton: FrameLayout
    lateinit var debtXOutButtonText: TextView
    lateinit var transferToAccountField: EditText
    lateinit var categoryField: EditText
    lateinit var amountField: EditText

    lateinit var descriptionField: EditText
    lateinit var saveButton: Button
    lateinit var cancelButton: Button
    val accounts = ArrayList<DataType.TxnAccountData>()
    val currencyAssets = ArrayList<DataType.TxnAccountExtCurrencyAsset>()
    val billableCredits = ArrayList<DataType.TxnAccountExtBillableCredit>()
    val debitLinks = ArrayList<DataType.TxnAccountExtDebitLink>()
    val debtLinkList = ArrayList<DataType.TxnAccountExtDebtX>()
    val accountExts = ArrayList<DataType.TxnAccountExtData>()
    val categoryTypes = ArrayList<DataType.TxnCategoryTypeData>()
    val categories = ArrayList<DataType.TxnCategoryData>()
    val categoryOptions = ArrayList<DataType.TxnCategoryData>()
    val categoryFilter = ArrayList<DataType.TxnCategoryData>()
    val allTxns = ArrayList<DataType.TxnData>()
    val pendingTransactions = ArrayList<DataType.TxnData>()
    val budgets = ArrayList<DataType.TxnCategoryBudget>()
    /**
     * These start as fresh default objects rather than null, so code reading them before real data
     * arrives sees empty defaults.
     */
    var currentTxn = DataType.TxnData()
    var fromAccount = DataType.TxnAccountData()
    var toAccount = DataType.TxnAccountData()
    val draftCategory = DataType.TxnCategoryData()

    override fun D(savedInstanceState: Bundle?) {
        // The superclass runs its own setup before the arguments are read.
        super.D(savedInstanceState)
        // If r is null, intentTalk stays uninitialised and no exception is thrown here.
        r?.let { bundle ->
            intentTalk = bundle.getSerializable(w().getString(R.string.app_internal_fragment_talk)) as DataType.IntentTalk
        }
    }

}
