/*
 * Shows one budget passed in through the intent: its type, its category label, its total and used
 * amounts with a coloured tick, and the month's transactions in its category. All of the work
 * happens in onCreate, in a fixed order. It reads the TxnCategoryBudget from the IntentTalk extra
 * and fills the info card. It reads the user record from a JSON file to get the currency symbol.
 * It then filters a MonthlyTxnLoader's lists in place by category id and binds the loader's group
 * list to a TxnGroupAdapter.
 */
package meen.apps.ledgermanager.android

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import meen.apps.ledgermanager.android.DataType.IntentTalk
import meen.apps.ledgermanager.android.DataType.TxnCategoryBudget
import meen.apps.ledgermanager.android.DataType.TxnCategoryData
import meen.apps.ledgermanager.android.DataType.TxnData
import meen.apps.ledgermanager.android.DataType.TxnGroupData
import meen.apps.ledgermanager.android.DataType.UserData
import storage.FileStore
import app.ledger.ui.ClickHandler
import app.ledger.ui.MonthlyTxnLoader
import app.ledger.ui.TxnGroupAdapter
import java.io.File

class BudgetViewActivity : AppCompatActivity()
{
    companion object
    {
        const val defaultIndex = 0
    }

    /**
     * Set from the intent at the start of onCreate; because it is lateinit, reading it before that
     * throws.
     */
    lateinit var budgetData : TxnCategoryBudget

    lateinit var categoryNameTextView : TextView
    lateinit var budgetTypeTextView : TextView

    lateinit var budgetTotalValueUnitTextView : TextView
    lateinit var budgetTotalValueTextView : TextView
    lateinit var budgetUsedColorTickImageView : ImageView
    lateinit var budgetUsedValueUnitTextView : TextView
    lateinit var budgetUsedValueTextView : TextView
    lateinit var budgetUsedPercentageTextView : TextView

    lateinit var budgetTxnListRecyclerView : RecyclerView

    override fun onCreate(savedInstanceState: Bundle?)
    {
        // Inflate
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_budget_view)

        // Extract Intent Talk
        val intentTalk = intent.getSerializableExtra(getString(R.string.app_internal_intent_talk)) as IntentTalk
        // Both casts throw if the extra is missing or holds some other type, so this screen can
        // only be opened with an IntentTalk whose data is a TxnCategoryBudget.
        budgetData = intentTalk.data as TxnCategoryBudget

        // Back Button
        val backButton = findViewById<FrameLayout>(R.id.page_title_back_button)
        backButton.setOnClickListener(ClickHandler(this, 12))

        // Info Card - Budget Type
        budgetTypeTextView = findViewById(R.id.budget_view_large_info_card_budget_type)
        // A repeat flag of 1 shows "Periodic" and 0 shows "One Time"; any other value leaves the
        // layout's own text in place.
        if(budgetData.txn_budget_repeat == 1) budgetTypeTextView.text = "Periodic"
        else if(budgetData.txn_budget_repeat == 0) budgetTypeTextView.text = "One Time"

        // Info Card - Category Name
        categoryNameTextView = findViewById(R.id.budget_view_large_info_card_cat_name)
        // With no sub-category id only the parent name is shown; otherwise the label is
        // "parent/sub", for example "Food/Groceries".
        if(budgetData.txn_sub_category_id.isEmpty()) categoryNameTextView.text = "${budgetData.txn_category_name}"
        else if(budgetData.txn_sub_category_id.isNotEmpty())
        {
            val annotatedCategoryName = "${budgetData.txn_category_name}/${budgetData.txn_sub_category_name}"
            categoryNameTextView.text = annotatedCategoryName
        }

        // Info Card - Budget
        val budgetTotalIndicator = findViewById<FrameLayout>(R.id.budget_view_large_info_card_indicator_total_budget)
        val budgetUsedIndicator  = findViewById<FrameLayout>(R.id.budget_view_large_info_card_indicator_used_budget)

        budgetTotalValueUnitTextView      = findViewById(R.id.budget_view_large_info_card_total_budget_primary_value_unit)
        budgetTotalValueTextView          = findViewById(R.id.budget_view_large_info_card_total_budget)
        budgetUsedColorTickImageView      = findViewById(R.id.budget_view_large_info_card_used_budget_color_tick)
        budgetUsedValueUnitTextView       = findViewById(R.id.budget_view_large_info_card_used_budget_primary_value_unit)
        budgetUsedValueTextView           = findViewById(R.id.budget_view_large_info_card_used_budget)
        budgetUsedPercentageTextView      = findViewById(R.id.budget_view_large_info_card_used_budget_percentage)

        // Info Card - Month Score Board
        val previousMonth0 = findViewById<TextView>(R.id.budget_view_compare_month_1)
        val previousMonth1 = findViewById<TextView>(R.id.budget_view_compare_month_2)
        val previousMonth2 = findViewById<TextView>(R.id.budget_view_compare_month_3)
        val previousMonth0Score = findViewById<View>(R.id.budget_view_compare_month_1_progress)
        val previousMonth1Score = findViewById<View>(R.id.budget_view_compare_month_2_progress)
        val previousMonth2Score = findViewById<View>(R.id.budget_view_compare_month_3_progress)

        // RecyclerView
        budgetTxnListRecyclerView = findViewById(R.id.budget_txn_list_recyclerview)

        // Write it
        val userData = Gson().fromJson(Utils().loadStringFromFile(File("/data/data/${packageName}/${resources.getString(R.string.user_data_account)}/")), UserData::class.java)
        budgetTotalValueUnitTextView.text = userData.primaryCurrency.txn_account_currency_symbol
        // The amount is formatted to two decimals, so 1234.5 becomes "1234.50"; the separator
        // follows the default locale.
        budgetTotalValueTextView.text = String.format("%.2f", budgetData.txn_total_budget)
        budgetUsedValueUnitTextView.text = userData.primaryCurrency.txn_account_currency_symbol
        budgetUsedValueTextView.text = String.format("%.2f", budgetData.txn_used_budget)
        // Used times 100 over total: used 350 and total 500 give 70.0, shown as "(70.00%)". A
        // total of 0 gives Infinity, which takes the red branch, or NaN for 0/0, which matches no
        // branch and sets no tick.
        val usedPercentage = budgetData.txn_used_budget * 100 / budgetData.txn_total_budget
        budgetUsedPercentageTextView.text = String.format("(%.2f%%)", usedPercentage)

        // Set Color Depending On Used Budget
        if(usedPercentage <= 40) budgetUsedColorTickImageView.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.shape_rect_filled_round_green, theme))
        else if((usedPercentage > 40) && (usedPercentage <= 70)) budgetUsedColorTickImageView.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.shape_rect_filled_round_yellow, theme))
        else if(usedPercentage > 70) budgetUsedColorTickImageView.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.shape_rect_filled_round_red, theme))

        // Txn List
        val monthlyTxnLoader = MonthlyTxnLoader(this, 0, 1, 2)
        var categoryData = TxnCategoryData()
        // The budget's category is looked up by id among these categories. If several match, the
        // last one wins; if none match, categoryData stays a default TxnCategoryData and its id is
        // used for the filter.
        val categoryResources = FileStore().getOutflowCategories(this, 1)
        for(currentCategory in categoryResources)
        {
            if(currentCategory.txn_category_id == budgetData.txn_category_id)
            {
                categoryData = currentCategory.copy()
            }
        }
        // Keep only the transactions of the budget's category
        val filteredTxnList = ArrayList<TxnData>()
        val filteredGroupList = ArrayList<TxnGroupData>()
        val currentMode = monthlyTxnLoader.groupMode
        // Mode 0 filters the flat txnList. Clearing and refilling keeps the loader's own list
        // object, so anything already holding it sees the filtered result. Only the category id is
        // compared; the sub-category is not checked.
        if(currentMode == 0)
        {
            for(currentTxn in monthlyTxnLoader.txnList)
            {
                if(currentTxn.txn_category_id == categoryData.txn_category_id) filteredTxnList.add(currentTxn)
            }
            monthlyTxnLoader.txnList.clear()
            monthlyTxnLoader.txnList.addAll(filteredTxnList)
        }
        else if(currentMode == 1)
        {
            // Mode 1 rebuilds each date group with only the matching transactions. Groups left
            // empty are dropped, and the count is reset to the filtered size, so a group of 5 with
            // 2 matches keeps a count of 2.
            for(currentGroup in monthlyTxnLoader.groupList)
            {
                val tempGroupData = TxnGroupData()
                tempGroupData.txn_group_date = currentGroup.txn_group_date
                for(currentTxn in currentGroup.txn_data_list)
                {
                    if(currentTxn.txn_category_id == categoryData.txn_category_id) tempGroupData.txn_data_list.add(currentTxn)
                }
                if(tempGroupData.txn_data_list.size > 0)
                {
                    tempGroupData.txn_group_txn_count = tempGroupData.txn_data_list.size
                    filteredGroupList.add(tempGroupData)

                }
            }
            monthlyTxnLoader.groupList.clear()
            monthlyTxnLoader.groupList.addAll(filteredGroupList)
        }
        // The adapter always receives the loader's groupList, whichever mode ran above.
        val txnGroupAdapter = TxnGroupAdapter(this, monthlyTxnLoader.groupList)
        budgetTxnListRecyclerView.layoutManager = LinearLayoutManager(this)
        budgetTxnListRecyclerView.adapter = txnGroupAdapter
    }
}
