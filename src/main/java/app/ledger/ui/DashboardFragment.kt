/*
 * Shows one month's transactions grouped by date, the month's income and expense totals, a
 * two-layer bar comparing them, and a horizontal list of budgets. onViewCreated binds the views
 * and listeners and then calls readTxn and showBudgets; onResume calls both again along with
 * updateAdVisibility. Each loader does its file work on Dispatchers.IO and then posts view changes
 * to Dispatchers.Main. readTxn builds a yyyyMM period key from monthOffset, reads that month's
 * pipe-separated lines, groups and sorts them, and sums inflow and outflow. dataPeriodValue and
 * the two percent fields are written on the IO coroutine and read by the main-thread blocks it
 * launches afterwards.
 */
package app.ledger.ui

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ledger.util.AccountDataLoader
import com.google.android.material.floatingactionbutton.FloatingActionButton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import meen.apps.ledgermanager.android.DataType
import meen.apps.ledgermanager.android.DataType.TxnCategoryTypeData
import meen.apps.ledgermanager.android.DataType.TxnData
import meen.apps.ledgermanager.android.DataType.TxnGroupData
import meen.apps.ledgermanager.android.DataType.UserData
import meen.apps.ledgermanager.android.R
import java.util.Calendar
import java.util.Locale

class DashboardFragment : Fragment() {

    lateinit var dataPeriodTextView : TextView
    lateinit var dataCashFlowHorBar : ConstraintLayout
    lateinit var dataCashFlowInfoLayout : ConstraintLayout
    lateinit var horBarUpper : FrameLayout
    lateinit var horBarLower : FrameLayout
    lateinit var activityDateRecyclerView : RecyclerView
    lateinit var noDataCard : View
    lateinit var addTxnFab : FloatingActionButton
    lateinit var monthlyInflowText : TextView
    lateinit var monthlyOutflowText : TextView
    lateinit var budgetInfoList : RecyclerView
    lateinit var budgetViewAll : ConstraintLayout
    lateinit var budgetCreateNew : ConstraintLayout

    companion object {
        const val INITIAL_OFFSET = 0
    }

    /**
     * Months relative to the current month, added to a Calendar in readTxn; 0 means the current
     * month.
     */
    var monthOffset : Int = INITIAL_OFFSET
    /**
     * Each total as a percentage of the larger of the two totals, so one of them ends at 100; both
     * are reset to 0 at the start of every readTxn.
     */
    var inflowPercent : Float = 0F
    var outflowPercent : Float = 0F
    /**
     * Period key of the year followed by a two-digit month, used both as a file-name suffix and to
     * build the header text.
     */
    lateinit var dataPeriodValue : String
    lateinit var userData : UserData
    lateinit var adSpace : LinearLayout

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        userData = UserData()
        // Runs DashboardUserDataLoader with this fragment on the IO dispatcher, concurrently with
        // the loads started below; readTxn reads userData.primaryCurrency whenever its main-thread
        // block runs.
        GlobalScope.launch(Dispatchers.IO, block = DashboardUserDataLoader(this, null) as suspend kotlinx.coroutines.CoroutineScope.() -> Unit)
        adSpace = view.findViewById(R.id.adSpace)
        val previousPeriodButton = view.findViewById<FrameLayout>(R.id.activity_data_previous)
        previousPeriodButton.setOnClickListener(DashboardClickListener(this, 0))
        val nextPeriodButton = view.findViewById<FrameLayout>(R.id.activity_data_next)
        nextPeriodButton.setOnClickListener(DashboardNextClickListener(this, 0))
        dataPeriodTextView = view.findViewById(R.id.activity_data_period_text)
        dataCashFlowHorBar = view.findViewById(R.id.activity_horizontal_bar)
        dataCashFlowInfoLayout = view.findViewById(R.id.monthly_cash_flow_info)
        horBarUpper = view.findViewById(R.id.bar_indicator_upper)
        horBarLower = view.findViewById(R.id.bar_indicator_lower)
        activityDateRecyclerView = view.findViewById(R.id.activity_parent_recycler_view)
        noDataCard = view.findViewById(R.id.no_txn_data_card)
        addTxnFab = view.findViewById(R.id.activity_add_txn)
        monthlyInflowText = view.findViewById(R.id.monthly_inflow_text)
        monthlyOutflowText = view.findViewById(R.id.monthly_outflow_text)
        budgetInfoList = view.findViewById(R.id.budget_info_list)
        budgetViewAll = view.findViewById(R.id.budget_view_all_layout)
        budgetCreateNew = view.findViewById(R.id.budget_add_layout)

        // Both loads start only after every lateinit view above is bound, because their
        // main-thread blocks write to those views.
        readTxn()
        showBudgets()
        addTxnFab.setOnClickListener(DashboardClickListener(this, 1))
        budgetCreateNew.setOnClickListener(DashboardNextClickListener(this, 1))
        budgetViewAll.setOnClickListener(DashboardClickListener(this, 2))
    }

    /**
     * Posts several independent main-thread blocks, so the header, the list, the totals and the
     * bar may update in any order relative to each other.
     */
    fun readTxn() {

        // Taken while the fragment is attached, so the load can still finish after the user leaves.
        val context = requireContext()
        val resources = context.resources
        GlobalScope.launch(Dispatchers.IO) {

            var totalInflow = 0F
            var totalOutflow = 0F
            inflowPercent = 0F
            outflowPercent = 0F

            val monthsOfYearData : Array<String> = resources.getStringArray(R.array.months_of_year_xxx)
            val calendar : Calendar = Calendar.getInstance()
            // Adding a negative offset lets Calendar roll back across year boundaries, so the year
            // is read after the shift.
            calendar.add(Calendar.MONTH, monthOffset)
            val monthVal = (calendar.get(Calendar.MONTH) + 1).toString()
            // Pads single-digit months, e.g. Calendar month index 2 gives "3", then "03", so the
            // key always has six characters.
            val paddedMonth = if (monthVal.length == 1) "0$monthVal" else monthVal
            dataPeriodValue = calendar.get(Calendar.YEAR).toString() + paddedMonth

            // updating month text
            launch(Dispatchers.Main) {
                // Characters 4 to 6 hold the month, e.g. "03" becomes 3 and then array index 2.
                val monthOfYearValue = monthsOfYearData[dataPeriodValue.subSequence(4,6).toString().toInt() - 1]
                dataPeriodTextView.text = "$monthOfYearValue, ${dataPeriodValue.subSequence(0,4)}"
            }

            // reading txn type lists
            val txnTypeList = ArrayList<TxnCategoryTypeData>()
            AccountDataLoader().loadTxnCategoryTypes(context, txnTypeList)

            // reading txn groups
            var txnGroupList = DataType().listOfTxnGroupData
            // When DataType already holds groups they are used as they are, and the month's file
            // is not read.
            if (txnGroupList.isEmpty()) {
                txnGroupList = ArrayList()
                val txnLines = AccountDataLoader()
                    .readLines(
                        context,
                        "${
                            context
                                .resources
                                .getString(R.string.user_data_txn)
                        }_$dataPeriodValue"
                    )
                val txnDateList = ArrayList<String>()
                var prevDate = ""
                // Collects each distinct date in order of first appearance; the prevDate check
                // skips consecutive repeats cheaply and contains() catches repeats that are not
                // adjacent.
                txnLines.forEach { line ->
                    val lineSplit = line.split("|")
                    // Index 3 of each pipe-separated line is the date; every line needs at least
                    // 17 fields, and fields 5 and 8 must parse as Float, or parsing throws.
                    val txnDate = lineSplit[3]

                    if (prevDate != txnDate && !txnDateList.contains(txnDate)) {
                        txnDateList.add(txnDate)
                        prevDate = txnDate
                        val newTxnList = ArrayList<TxnData>()
                        txnGroupList.add(TxnGroupData(txnDate, 0, newTxnList))
                    }
                }

                // For every group, all lines are scanned again, so the work grows with the number
                // of dates times the number of lines.
                txnGroupList.forEach { txnGroupData ->
                    txnLines.forEach { line ->
                        val lineSplit = line.split("|")
                        val lineDate = lineSplit[3]

                        if (txnGroupData.txn_group_date == lineDate) {
                            txnGroupData.txn_data_list
                                .add(TxnData(
                                    lineSplit[0],
                                    lineSplit[1],
                                    lineSplit[2],
                                    lineSplit[3],
                                    lineSplit[4],
                                    lineSplit[5].toFloat(),
                                    lineSplit[6],
                                    lineSplit[7],
                                    lineSplit[8].toFloat(),
                                    lineSplit[9],
                                    lineSplit[10],
                                    lineSplit[11],
                                    lineSplit[12],
                                    lineSplit[13],
                                    lineSplit[14],
                                    lineSplit[15],
                                    lineSplit[16]
                                ))
                        }
                    }
                    // The count starts at 0 in the constructor and is set only once the group's
                    // list is filled.
                    txnGroupData.txn_group_txn_count = txnGroupData.txn_data_list.size
                }
                txnGroupList.forEach { txnGroupData ->
                    if (txnGroupData.txn_data_list.size > 1) {
                        // The size checks only skip sorting lists that hold a single entry;
                        // ordering comes from TxnTimeComparator and TxnGroupDateComparator.
                        txnGroupData.txn_data_list.sortWith(TxnTimeComparator())
                    }
                }
                if (txnGroupList.size > 1) {
                    txnGroupList.sortWith(TxnGroupDateComparator())
                }
            }
            // With no groups, the empty-state card replaces the list, the bar and the totals;
            // otherwise the card is set to INVISIBLE, so it keeps its space.
            if (txnGroupList.isEmpty()) {
                launch(Dispatchers.Main) {
                    activityDateRecyclerView.visibility = View.GONE
                    noDataCard.visibility = View.VISIBLE
                    dataCashFlowHorBar.visibility = View.GONE
                    dataCashFlowInfoLayout.visibility = View.GONE
                }
            } else {
                launch(Dispatchers.Main) {
                    activityDateRecyclerView.visibility = View.VISIBLE
                    dataCashFlowHorBar.visibility = View.VISIBLE
                    noDataCard.visibility = View.INVISIBLE
                    dataCashFlowInfoLayout.visibility = View.VISIBLE
                }
                // The adapter is built on the IO thread, and only its attachment to the
                // RecyclerView happens on the main thread.
                val txnGroupAdapter = TxnGroupAdapter(context, txnGroupList)
                launch(Dispatchers.Main) {
                    activityDateRecyclerView.layoutManager = LinearLayoutManager(context)
                    activityDateRecyclerView.adapter = txnGroupAdapter
                }
            }

            // categorizing txn list
            txnGroupList.forEach { txnGroupData ->
                txnGroupData.txn_data_list.forEach { txnData : TxnData ->
                    if (txnData.txn_type_id == txnTypeList[0].txn_type_id) {
                        totalInflow += txnData.txn_amount
                    }
                    if (txnData.txn_type_id == txnTypeList[1].txn_type_id) {
                        totalOutflow += txnData.txn_amount
                    }
                }
            }
            launch(Dispatchers.Main) {
                // Outflow as a percentage of inflow, e.g. 500 spent against 2000 earned gives
                // 25.0.
                val outflowShareOfInflow = (totalOutflow * 100) / (totalInflow)
                val roundedPercentage = String.format(Locale.ENGLISH, "%.2f", outflowShareOfInflow).toDouble()
                monthlyInflowText.text = "Income: ${userData.primaryCurrency.txn_account_currency_symbol} $totalInflow"
                monthlyOutflowText.text = "Expense: ${userData
                    .primaryCurrency
                    .txn_account_currency_symbol} $totalOutflow ($roundedPercentage%)"
            }
            // The larger total becomes the 100% reference, e.g. inflow 2000 and outflow 500 give
            // 100 and 25.
            val highestTxnSum = if (totalInflow > totalOutflow) totalInflow else totalOutflow
            inflowPercent = (totalInflow * 100) / highestTxnSum
            outflowPercent = (totalOutflow * 100) / highestTxnSum

            launch(Dispatchers.Main) {
                val upperBarParam = horBarUpper.layoutParams
                val lowerBarParam = horBarLower.layoutParams
                val displayMetrics = DisplayMetrics()
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    activity?.display?.getRealMetrics(displayMetrics)
                } else {
                    activity?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)
                }
                // The lower layer always spans the full width and takes the colour of the larger
                // total, red when outflow is larger and green otherwise; equal totals take the
                // green branch.
                lowerBarParam.width = ConstraintLayout.LayoutParams.MATCH_PARENT
                if (outflowPercent > inflowPercent) {
                    horBarLower.layoutParams = lowerBarParam
                    horBarLower.background = resources.getDrawable(R.drawable.shape_rect_filled_round_red, activity?.theme)
                    // The upper layer is sized from the screen width rather than the bar's own
                    // width, e.g. 1080 px at 25% gives 270 px; if activity is null, widthPixels
                    // stays 0 and the width becomes 0.
                    upperBarParam.width = ((displayMetrics.widthPixels * inflowPercent) / 100).toInt()
                    horBarUpper.layoutParams = upperBarParam
                    horBarUpper.background = resources.getDrawable(R.drawable.shape_rect_filled_round_green, activity?.theme)
                } else {
                    horBarLower.layoutParams = lowerBarParam
                    horBarLower.background = resources.getDrawable(R.drawable.shape_rect_filled_round_green, activity?.theme)
                    upperBarParam.width = ((displayMetrics.widthPixels * outflowPercent) / 100).toInt()
                    horBarUpper.layoutParams = upperBarParam
                    horBarUpper.background = resources.getDrawable(R.drawable.shape_rect_filled_round_red, activity?.theme)
                }
            }
        }
    }

    /**
     * Budgets always come from the current month, since INITIAL_OFFSET rather than monthOffset is
     * used, so they do not follow the period buttons.
     */
    fun showBudgets() {
        // Taken while the fragment is attached, so the load can still finish after the user leaves.
        val context = requireContext()
        GlobalScope.launch(Dispatchers.IO) {
            val budgetLoader = BudgetLoader(
                context,
                Calendar.getInstance().run {
                    // Adding INITIAL_OFFSET (0) leaves the calendar unchanged, and the key is
                    // built the same way as in readTxn.
                    add(Calendar.MONTH, INITIAL_OFFSET)
                    val monthVal = (get(Calendar.MONTH) + 1).toString()
                    val paddedMonth = if (monthVal.length == 1) "0$monthVal" else monthVal
                    get(Calendar.YEAR).toString() + paddedMonth
                })
            val budgets = budgetLoader.budgets
            val budgetCardAdapter = BudgetCardAdapter(context, budgets)
            launch(Dispatchers.Main) {
                // Budget cards scroll horizontally, unlike the vertical transaction list.
                budgetInfoList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                budgetInfoList.adapter = budgetCardAdapter
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_activity, container, false)
    }

    override fun onResume() {
        // onResume follows onViewCreated when the fragment is first shown, so both loads run twice
        // at that point; after that they reload the data each time the fragment returns to the
        // foreground.
        readTxn()
        showBudgets()
        updateAdVisibility()
        super.onResume()
    }

    /**
     * Reads adOpted from the userData created in onViewCreated, which has always run before
     * onResume calls this; when adOpted is false the ad container is removed from the layout.
     */
    fun updateAdVisibility() {
        if (userData.adOpted) {
            // requires an attached context and the ad container
            context as Context
            adSpace
        } else {
            adSpace.visibility = View.GONE
        }
    }
}
