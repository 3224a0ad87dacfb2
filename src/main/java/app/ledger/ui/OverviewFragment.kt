/*
 * Shows one month's transactions as a pie chart and a category list, split into income and
 * expense. loadPeriodData picks the month from monthOffset, reads that month's transactions and
 * the category types, and sums amounts per category. It sorts the categories by total, largest
 * first, and turns each one into a percentage pie entry. updateCharts then gives whichever side
 * selectedTab names to the chart and to a CategoryOverviewAdapter. Views are bound in
 * onViewCreated, so both methods can only run after it, and loadPeriodData must be followed by
 * updateCharts because it clears lists the current adapter still holds.
 */
package app.ledger.ui

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.utils.ColorTemplate

import java.util.Calendar

import app.ledger.util.AccountDataLoader
import meen.apps.ledgermanager.android.DataType.CategoryTotalAmountData
import meen.apps.ledgermanager.android.DataType.TxnCategoryTypeData
import meen.apps.ledgermanager.android.DataType.TxnData
import meen.apps.ledgermanager.android.DataType.TxnTypeData
import meen.apps.ledgermanager.android.R

class OverviewFragment: Fragment() {

    /**
     * View references stay unset until onViewCreated binds them, so touching them earlier throws.
     */
    lateinit var txnDataPeriod: TextView
    lateinit var txnDataIncomeTab: FrameLayout
    lateinit var incomeSelectedMarker: View
    lateinit var txnDataExpenseTab: FrameLayout
    lateinit var expenseSelectedMarker: View
    lateinit var txnDataPieChart: PieChart
    lateinit var txnDataRecyclerView: RecyclerView

    /**
     * Year and two-digit month joined as six characters, built in loadPeriodData.
     */
    lateinit var txnDataPeriodValue: String

    /**
     * Pie entries in the same sorted order as incomeCategoryTotals. Both lists are cleared and
     * refilled in place, never replaced, so an adapter built from them sees the new contents.
     */
    var incomeEntries: ArrayList<PieEntry> = ArrayList()
    val incomeCategoryTotals: ArrayList<CategoryTotalAmountData> = ArrayList()

    var expenseEntries: ArrayList<PieEntry> = ArrayList()
    val expenseCategoryTotals: ArrayList<CategoryTotalAmountData> = ArrayList()

    // Used to navigate to previous(-) and next(+) months
    var monthOffset: Int = 0

    // Used to identify the type of selected tab
    companion object {
        const val INCOME_TAB: Int = 0
    }
    val EXPENSE_TAB: Int = 1

    /**
     * Compared in updateCharts against INCOME_TAB (0) and EXPENSE_TAB (1). Any other value leaves
     * the chart and list unchanged.
     */
    var selectedTab: Int = INCOME_TAB

    // Used to store total income and expense
    var incomeTotal: Float = 0.0f
    /**
     * Sums of the per-category totals for the loaded month, reset to zero at the start of every
     * load.
     */
    var expenseTotal: Float = 0.0f

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Each listener is given this fragment and an int flag: 0 for the period arrows, 1 for the
        // tabs.
        view.findViewById<FrameLayout>(R.id.overview_data_previous).setOnClickListener(TxnDataBackClickListener(this, 0))
        view.findViewById<FrameLayout>(R.id.overview_data_next).setOnClickListener(TxnDataForwardClickListener(this, 0))

        txnDataPeriod = view.findViewById<TextView>(R.id.overview_data_period_text)

        incomeSelectedMarker = view.findViewById<View>(R.id.overview_data_income_is_selected)
        expenseSelectedMarker = view.findViewById<View>(R.id.overview_data_expense_is_selected)

        txnDataIncomeTab = view.findViewById<FrameLayout>(R.id.overview_data_income_tab)
        txnDataExpenseTab = view.findViewById<FrameLayout>(R.id.overview_data_expense_tab)

        txnDataIncomeTab.setOnClickListener(TxnDataBackClickListener(this, 1))
        txnDataExpenseTab.setOnClickListener(TxnDataForwardClickListener(this, 1))

        txnDataPieChart = view.findViewById<PieChart>(R.id.overview_data_pie_chart)

        txnDataRecyclerView = view.findViewById<RecyclerView>(R.id.overview_data_recycler_view)

        // With percent values enabled, the chart shows each slice as a share of the data set's
        // sum. The entries already sum to 100, so the drawn shares match the entry values.
        txnDataPieChart.isRotationEnabled = false
        txnDataPieChart.description.isEnabled = false
        txnDataPieChart.setUsePercentValues(true)
        txnDataPieChart.setEntryLabelTextSize(12f)
        txnDataPieChart.setEntryLabelColor(Color.WHITE)
        txnDataPieChart.isDrawHoleEnabled = false

        val legend: Legend = txnDataPieChart.getLegend()
        legend.verticalAlignment = Legend.LegendVerticalAlignment.CENTER
        legend.horizontalAlignment = Legend.LegendHorizontalAlignment.RIGHT
        legend.orientation = Legend.LegendOrientation.VERTICAL
        legend.setDrawInside(false)

        // The first load happens here because the views it writes to were only just bound.
        loadPeriodData()
        updateCharts()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_overview, container, false)
    }

    /**
     * Runs after onViewCreated and again whenever the fragment resumes, so the month and totals
     * are rebuilt for the current monthOffset each time.
     */
    override fun onResume() {
        loadPeriodData()
        updateCharts()
        super.onResume()
    }

    fun loadPeriodData() {
        incomeEntries.clear()
        incomeCategoryTotals.clear()
        incomeTotal = 0.0f

        expenseEntries.clear()
        expenseCategoryTotals.clear()
        expenseTotal = 0.0f

        // The month name is looked up from this array by zero-based month index, so it needs
        // twelve entries.
        val monthArray: Array<String> = resources.getStringArray(R.array.months_of_year_xxx)
        val calendar: Calendar = Calendar.getInstance()
        // Calendar.add carries into the year. An offset of -1 applied in month 1 yields month 12
        // of the previous year.
        calendar.add(Calendar.MONTH, monthOffset)

        val year: String  = "" + calendar.get(Calendar.YEAR)
        var month: String = "" + (calendar.get(Calendar.MONTH) + 1)

        // Pads to two digits, so month 3 becomes "03" and the period string is always six
        // characters when the year has four digits.
        if (month.length == 1) month = "0$month"

        txnDataPeriodValue = year + month

        // Reads the month back from characters 4 to 6 of the period string: "03" gives 3, which
        // selects array index 2. Characters 0 to 4 give the year.
        txnDataPeriod.text = monthArray[txnDataPeriodValue.subSequence(4, 6).toString().toInt() - 1] + ", " +
            txnDataPeriodValue.subSequence(0, 4)

        // The loader receives the same monthOffset used above, so the label and the transactions
        // refer to the same month.
        val monthlyTxnLoader: MonthlyTxnLoader = MonthlyTxnLoader(requireContext(), monthOffset, 0)
        val txnDataList: ArrayList<TxnData> = monthlyTxnLoader.txnList

        val accountDataLoader: AccountDataLoader = AccountDataLoader()

        val txnCategoryTypeList: ArrayList<TxnCategoryTypeData> = ArrayList()
        accountDataLoader.loadTxnCategoryTypes(context as Context, txnCategoryTypeList)

        val incomeTxnList: ArrayList<TxnData> = ArrayList()
        val expenseTxnList: ArrayList<TxnData> = ArrayList()

        val expenseCategories: ArrayList<TxnTypeData> = ArrayList()
        val expenseCategoryIds: ArrayList<Any> = ArrayList()

        val incomeCategories: ArrayList<TxnTypeData> = ArrayList()
        val incomeCategoryIds: ArrayList<Any> = ArrayList()

        // A transaction is income when its type id matches the first loaded category type and
        // expense when it matches the second. Other types are skipped. A non-empty month therefore
        // needs at least two category types loaded.
        for (txnData: TxnData in txnDataList) {
            if (txnData.txn_type_id == txnCategoryTypeList.get(0).txn_type_id) { // Income
                incomeTxnList.add(txnData)

                // Keeps one TxnTypeData per category id, in order of first appearance. Later
                // transactions of the same category only add to incomeTxnList.
                if (!incomeCategoryIds.contains(txnData.txn_category_id)) {
                    incomeCategories.add(TxnTypeData(txnData.txn_type_id, txnData.txn_type_name,
                        txnData.txn_category_id, txnData.txn_category_name))

                    incomeCategoryIds.add(txnData.txn_category_id)
                }
            } else if (txnData.txn_type_id == txnCategoryTypeList.get(1).txn_type_id) { // Expense
                expenseTxnList.add(txnData)

                if (!expenseCategoryIds.contains(txnData.txn_category_id)) {
                    expenseCategories.add(TxnTypeData(txnData.txn_type_id, txnData.txn_type_name,
                        txnData.txn_category_id, txnData.txn_category_name))

                    expenseCategoryIds.add(txnData.txn_category_id)
                }
            }
        }

        // Each category rescans the whole income list, so the cost grows with categories times
        // transactions.
        for (txnTypeData: TxnTypeData in incomeCategories) {
            var categoryAmount: Float = 0.0f

            for (txnData: TxnData in incomeTxnList) {
                if(txnTypeData.txn_category_id == txnData.txn_category_id) {
                    categoryAmount += txnData.txn_amount
                }
            }
            incomeCategoryTotals.add(CategoryTotalAmountData(txnTypeData.txn_type_id,
                txnTypeData.txn_type_name, txnTypeData.txn_category_id,
                txnTypeData.txn_category_name, categoryAmount))

            incomeTotal += categoryAmount
        }

        // Sorts largest first, so the pie slices and the adapter rows share the same order.
        if (incomeCategoryTotals.size > 1) {
            incomeCategoryTotals.sortWith(IncomeAmountComparator())
        }

        for (categoryTotalAmountData: CategoryTotalAmountData in incomeCategoryTotals) {
            // Share of the month's income in percent. A category of 30 out of a 120 total gives
            // 25.
            val percentagePie: Float = (categoryTotalAmountData.txn_total_amount * 100)/incomeTotal
            incomeEntries.add(PieEntry(percentagePie, categoryTotalAmountData.txn_category_name))
        }

        // Same aggregation as the income side, applied to expense transactions.
        for (txnTypeData: TxnTypeData in expenseCategories) {
            var categoryAmount: Float = 0.0f

            for (txnData: TxnData in expenseTxnList) {
                if(txnTypeData.txn_category_id == txnData.txn_category_id) {
                    categoryAmount += txnData.txn_amount
                }
            }
            expenseCategoryTotals.add(CategoryTotalAmountData(txnTypeData.txn_type_id,
                txnTypeData.txn_type_name, txnTypeData.txn_category_id,
                txnTypeData.txn_category_name, categoryAmount))

            expenseTotal += categoryAmount
        }

        if (expenseCategoryTotals.size > 1) {
            expenseCategoryTotals.sortWith(ExpenseAmountComparator())
        }

        for (categoryTotalAmountData: CategoryTotalAmountData in expenseCategoryTotals) {
            val percentagePie: Float = (categoryTotalAmountData.txn_total_amount * 100)/expenseTotal
            expenseEntries.add(PieEntry(percentagePie, categoryTotalAmountData.txn_category_name))
        }
    }

    /**
     * Builds data sets for both sides on every call but only attaches the one for selectedTab.
     * With no entries, the chart receives an empty data set.
     */
    fun updateCharts() {
        val chartColors: ArrayList<Int> = ArrayList()
        // The colour list is shared by both data sets. When there are more slices than colours,
        // the chart reuses colours from the start of the list.
        chartColors.addAll(ColorTemplate.MATERIAL_COLORS.toList())

        val incomePieDataSet: PieDataSet = PieDataSet(incomeEntries, "Income Cash Flow")
        incomePieDataSet.setColors(chartColors)

        val expensePieDataSet: PieDataSet = PieDataSet(expenseEntries, "Expense Cash Flow")
        expensePieDataSet.setColors(chartColors)

        if (selectedTab == INCOME_TAB) { // Default tab selected
            val incomePieData: PieData = PieData(incomePieDataSet)

            txnDataPieChart.data = incomePieData
            txnDataPieChart.invalidate()
            // Animates on every call, including each resume and each tab or month change that
            // leads here.
            txnDataPieChart.animateY(1000, Easing.EaseInOutQuad)

            // A fresh layout manager and adapter are set on each call. The adapter receives the
            // live category list and its total.
            txnDataRecyclerView.layoutManager = LinearLayoutManager(context as Context)
            txnDataRecyclerView.adapter = CategoryOverviewAdapter(context as Context, incomeCategoryTotals,
                incomeTotal)
        }

        if (selectedTab == EXPENSE_TAB) {
            val expensePieData: PieData = PieData(expensePieDataSet)
            // Only the expense branch sets value drawing and text size explicitly. The income data
            // keeps the library defaults.
            expensePieData.setDrawValues(true)
            expensePieData.setValueTextSize(12f)

            txnDataPieChart.data = expensePieData
            txnDataPieChart.invalidate()
            txnDataPieChart.animateY(1000, Easing.EaseInOutQuad)

            txnDataRecyclerView.layoutManager = LinearLayoutManager(context as Context)
            txnDataRecyclerView.adapter = CategoryOverviewAdapter(context as Context, expenseCategoryTotals,
                expenseTotal)
        }
    }

    /**
     * Passing o2 before o1 makes the order descending: totals 50 and 80 compare as
     * compareValues(80, 50), which is positive, so 80 sorts first.
     */
    class IncomeAmountComparator: Comparator<CategoryTotalAmountData> {
        override fun compare(o1: CategoryTotalAmountData, o2: CategoryTotalAmountData): Int {
            return compareValues(o2.txn_total_amount, o1.txn_total_amount)
        }
    }

    /**
     * Orders expense totals the same way, largest first.
     */
    class ExpenseAmountComparator: Comparator<CategoryTotalAmountData> {
        override fun compare(o1: CategoryTotalAmountData, o2: CategoryTotalAmountData): Int {
            return compareValues(o2.txn_total_amount, o1.txn_total_amount)
        }
    }
}
