package app.ledger.ui

import android.content.Context
import android.util.Log
import storage.FileStore
import java.io.File
import java.util.Calendar
import meen.apps.ledgermanager.android.DataType
import meen.apps.ledgermanager.android.R

/**
 * Loads category budgets for one period. If that period has no budget file, repeating budgets are
 * carried over from the previous month.
 */
class BudgetLoader (
    var context : Context, var period : String
) {

    var budgetName = ""
    var filePath = ""

    var budgets : ArrayList<DataType.TxnCategoryBudget> = ArrayList()

    var txnData = ArrayList<DataType.TxnData>()

    // Months from today to the period (yyyyMM), so the period's files are read, not those of today's month.
    val periodOffset = Calendar.getInstance().let { (period.substring(0, 4).toInt() - it.get(Calendar.YEAR)) * 12 + period.substring(4, 6).toInt() - 1 - it.get(Calendar.MONTH) }

    init {
        budgetName = context.getString(R.string.user_data_txn_category_budget)

        // The budget file name is <budget string>_<period>. Transaction files use the same pattern
        // in addTxnIntoBudget.
        filePath = String.format("%s_%s", budgetName, period)

        val budgetLedgerFile = File("/data/data/"+context.packageName+"/"+filePath+"/")
        if (budgetLedgerFile.exists()) {

            val txBudgetFStore = FileStore().readLines(context, filePath)

            for (eachLine in txBudgetFStore) {
                // Each line needs ten fields in the order saveBudgets writes them. Fewer fields
                // throw IndexOutOfBoundsException, and non-numeric values in the last three throw
                // NumberFormatException.
                val txxBudgetSplit = eachLine.split("|")
                budgets.add(
                    DataType.TxnCategoryBudget(
                        txxBudgetSplit[0],
                        txxBudgetSplit[1],
                        txxBudgetSplit[2],
                        txxBudgetSplit[3],
                        txxBudgetSplit[4],
                        txxBudgetSplit[5],
                        txxBudgetSplit[6],
                        txxBudgetSplit[7].toFloat(),
                        txxBudgetSplit[8].toFloat(),
                        txxBudgetSplit[9].toInt()
                    )
                )
            }

        } else {
            // Builds the file name of the month before the period, as the year and a two-digit month. Calendar
            // months start at 0, hence the + 1, so month 3 becomes 03. Subtracting a month in
            // January also moves the year back.
            val currBudgetFileName = String.format("%s_%s", budgetName,
                Calendar.getInstance().also { calendar ->
                    calendar.add(Calendar.MONTH, periodOffset)
                    calendar.add(
                        Calendar.MONTH,
                        -1
                    )
                }.let {
                    it.get(Calendar.YEAR).toString()+(it.get(Calendar.MONTH) + 1).toString().let { m ->
                        if (m.length == 1) {
                            "0$m"
                        } else {
                            m
                        }
                    }
                }
            )

            val previousBudgets = ArrayList<DataType.TxnCategoryBudget>()

            val txBudgetFStore = FileStore().readLines(context, currBudgetFileName)
            for (eachLine in txBudgetFStore) {
                val txxBudgetSplit = eachLine.split("|")
                previousBudgets.add(
                    DataType.TxnCategoryBudget(
                        txxBudgetSplit[0],
                        txxBudgetSplit[1],
                        txxBudgetSplit[2],
                        txxBudgetSplit[3],
                        txxBudgetSplit[4],
                        txxBudgetSplit[5],
                        txxBudgetSplit[6],
                        txxBudgetSplit[7].toFloat(),
                        txxBudgetSplit[8].toFloat(),
                        txxBudgetSplit[9].toInt()
                    )
                )
            }

            // The month's transactions are loaded first, so addBudget can add them to each
            // carried-over budget.
            txnData.addAll(MonthlyTxnLoader(context, periodOffset, 0).txnList)
            for (prevBudgets in previousBudgets) {
                // Only budgets with repeat flag 1 are carried over, with the used amount reset to
                // 0.
                if (prevBudgets.txn_budget_repeat == 1) {
                    val newBudget = prevBudgets.copy(txn_used_budget = 0.toFloat())
                    addBudget(newBudget)
                }
            }
        }

        val monthlyTxnLoader = MonthlyTxnLoader(context, periodOffset, 0)
        val r_txnData = monthlyTxnLoader.txnList
        if (txnData.isEmpty()) txnData.addAll(r_txnData)
    }

    fun addTxnIntoBudget(budget : DataType.TxnCategoryBudget) : DataType.TxnCategoryBudget {

        val txnFileName = String.format("%s_%s", context.getString(R.string.user_data_txn),
            period)

        val txnFile = File("/data/data/"+context.packageName+"/"+txnFileName+"/")

        if (txnFile.exists()) {

            // An empty sub category id means the budget covers the whole category, so transactions
            // with any sub category match.
            val isSubCategory = budget.txn_sub_category_id.length > 0

            if (isSubCategory) {
                for (txnD in txnData) {
                    if (txnD.txn_category_id == budget.txn_category_id && txnD.txn_sub_category_id == budget.txn_sub_category_id) {
                        // Adds onto the existing used amount instead of replacing it.
                        budget.txn_used_budget += txnD.txn_amount
                    }
                }
            } else {
                for (txnD in txnData) {
                    if (txnD.txn_category_id == budget.txn_category_id) {
                        budget.txn_used_budget += txnD.txn_amount
                    }
                }
            }

        } else {
            // Without a transaction file for the period, the budget is returned unchanged.
            Log.d("BudgetStr", "addTxnIntoBudget: File does not exist. - "+txnFileName)
        }

        return budget
    }

    fun saveBudgets() {
        val budgetFile = File("/data/data/"+context.packageName+"/"+filePath+"/")
        // Removed first so the appended lines below rebuild the list instead of extending the old
        // contents.
        budgetFile.delete()

        for (budget in budgets) {
            // The field order must match the parsing in init. The floats are written with Kotlin's
            // toString, so toFloat reads them back.
            val txxBudgetStr = budget.txn_budget_id+"|"+
                    budget.txn_budget_name+"|"+
                    budget.txn_type_id+"|"+
                    budget.txn_category_id+"|"+
                    budget.txn_category_name+"|"+
                    budget.txn_sub_category_id+"|"+
                    budget.txn_sub_category_name+"|"+
                    budget.txn_total_budget+"|"+
                    budget.txn_used_budget+"|"+
                    budget.txn_budget_repeat+"\n"

            FileStore().write(context, filePath, txxBudgetStr, true)
        }
    }

    fun addBudget(budget : DataType.TxnCategoryBudget) {
        addTxnIntoBudget(budget) // Auto adds txn inside the budget object
        budgets.add(budget)
        // The whole list is written again after every addition.
        saveBudgets()
    }
}
