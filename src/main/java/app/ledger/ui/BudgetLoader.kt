/*
 * Loads the category budgets for one yyyyMM period and keeps them in memory together with that
 * period's transactions. When the period has its own budget file, its pipe-separated lines are
 * parsed as they stand. Otherwise the previous month's budgets that are marked to repeat are
 * copied with their used amount reset, and the period's transactions are summed into them. Those
 * copies are then written out as the new period file. addBudget ties the steps together: it adds
 * matching transaction amounts to the budget, appends it to the list and rewrites the whole file.
 */
package app.ledger.ui

import android.content.Context
import android.util.Log
import storage.FileStore
import java.io.File
import java.util.Calendar
import meen.apps.ledgermanager.android.DataType
import meen.apps.ledgermanager.android.R

/**
 * period must be yyyyMM, since periodOffset parses its first six characters and throws on a
 * shorter string.
 */
class BudgetLoader (
    var context : Context, var period : String
) {

    var budgetFilePrefix = ""
    var budgetFileName = ""

    /**
     * Budgets of the period in the order read or added; saveBudgets writes them in this order.
     */
    var budgets : ArrayList<DataType.TxnCategoryBudget> = ArrayList()

    /**
     * Transactions of the period that addTxnIntoBudget sums; init fills this before any budget is
     * carried over.
     */
    var txnData = ArrayList<DataType.TxnData>()

    // Months from today to the period (yyyyMM), so the period's files are read, not those of today's month.
    val periodOffset = Calendar.getInstance().let { (period.substring(0, 4).toInt() - it.get(Calendar.YEAR)) * 12 + period.substring(4, 6).toInt() - 1 - it.get(Calendar.MONTH) }

    init {
        budgetFilePrefix = context.getString(R.string.user_data_txn_category_budget)

        budgetFileName = String.format("%s_%s", budgetFilePrefix, period)

        // Only the existence of this path decides whether the period has budgets of its own.
        val budgetFile = File("/data/data/"+context.packageName+"/"+budgetFileName+"/")
        if (budgetFile.exists()) {

            val budgetLines = FileStore().readLines(context, budgetFileName)

            for (eachLine in budgetLines) {
                // Each line holds ten fields in the order saveBudgets writes them: fields 7 and 8
                // are the total and used amounts, and field 9 is the repeat flag.
                val budgetFields = eachLine.split("|")
                budgets.add(
                    DataType.TxnCategoryBudget(
                        budgetFields[0],
                        budgetFields[1],
                        budgetFields[2],
                        budgetFields[3],
                        budgetFields[4],
                        budgetFields[5],
                        budgetFields[6],
                        budgetFields[7].toFloat(),
                        budgetFields[8].toFloat(),
                        budgetFields[9].toInt()
                    )
                )
            }

        } else {
            // Builds the file name of the month before the period, as the year and a two-digit month. Calendar
            // months start at 0, hence the + 1, so month 3 becomes 03. Subtracting a month in
            // January also moves the year back.
            val previousBudgetFileName = String.format("%s_%s", budgetFilePrefix,
                Calendar.getInstance().also { calendar ->
                    calendar.add(Calendar.MONTH, periodOffset)
                    // For period 202401 the calendar first moves to January 2024 and then back to
                    // December 2023, which gives prefix_202312.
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

            val budgetLines = FileStore().readLines(context, previousBudgetFileName)
            for (eachLine in budgetLines) {
                val budgetFields = eachLine.split("|")
                previousBudgets.add(
                    DataType.TxnCategoryBudget(
                        budgetFields[0],
                        budgetFields[1],
                        budgetFields[2],
                        budgetFields[3],
                        budgetFields[4],
                        budgetFields[5],
                        budgetFields[6],
                        budgetFields[7].toFloat(),
                        budgetFields[8].toFloat(),
                        budgetFields[9].toInt()
                    )
                )
            }

            // The month's transactions are loaded first, so addBudget can add them to each
            // carried-over budget.
            txnData.addAll(MonthlyTxnLoader(context, periodOffset, 0).txnList)
            for (previousBudget in previousBudgets) {
                // Only budgets whose repeat flag is 1 carry over into the new period.
                if (previousBudget.txn_budget_repeat == 1) {
                    // copy keeps the id, names, categories and total, while used restarts at 0 so
                    // that addBudget counts only this period's transactions.
                    val newBudget = previousBudget.copy(txn_used_budget = 0.toFloat())
                    addBudget(newBudget)
                }
            }
        }

        // Loads the period again; in the carried-over branch txnData is already filled, so this
        // list is used only while txnData is still empty, as when the period's own budget file
        // existed.
        val monthlyTxnLoader = MonthlyTxnLoader(context, periodOffset, 0)
        val periodTxnList = monthlyTxnLoader.txnList
        if (txnData.isEmpty()) txnData.addAll(periodTxnList)
    }

    fun addTxnIntoBudget(budget : DataType.TxnCategoryBudget) : DataType.TxnCategoryBudget {

        // The transaction file name follows the same prefix_period pattern as the budget file.
        val txnFileName = String.format("%s_%s", context.getString(R.string.user_data_txn),
            period)

        val txnFile = File("/data/data/"+context.packageName+"/"+txnFileName+"/")

        if (txnFile.exists()) {

            // A non-empty sub-category id limits the sum to that sub-category; otherwise every
            // transaction of the category counts, across all its sub-categories.
            val isSubCategory = budget.txn_sub_category_id.length > 0

            if (isSubCategory) {
                for (txn in txnData) {
                    if (txn.txn_category_id == budget.txn_category_id && txn.txn_sub_category_id == budget.txn_sub_category_id) {
                        // Mutates the passed object in place, and that same object is returned.
                        budget.txn_used_budget += txn.txn_amount
                    }
                }
            } else {
                for (txn in txnData) {
                    if (txn.txn_category_id == budget.txn_category_id) {
                        budget.txn_used_budget += txn.txn_amount
                    }
                }
            }

        } else {
            // With no transaction file, the used amount is left unchanged.
            Log.d("BudgetStr", "addTxnIntoBudget: File does not exist. - "+txnFileName)
        }

        return budget
    }

    fun saveBudgets() {
        val budgetFile = File("/data/data/"+context.packageName+"/"+budgetFileName+"/")
        // Deletes the file at this path before the lines are written one by one.
        budgetFile.delete()

        for (budget in budgets) {
            // Floats are written with their default string form, such as 150.0, which toFloat
            // reads back in init.
            val budgetLine = budget.txn_budget_id+"|"+
                    budget.txn_budget_name+"|"+
                    budget.txn_type_id+"|"+
                    budget.txn_category_id+"|"+
                    budget.txn_category_name+"|"+
                    budget.txn_sub_category_id+"|"+
                    budget.txn_sub_category_name+"|"+
                    budget.txn_total_budget+"|"+
                    budget.txn_used_budget+"|"+
                    budget.txn_budget_repeat+"\n"

            FileStore().write(context, budgetFileName, budgetLine, true)
        }
    }

    fun addBudget(budget : DataType.TxnCategoryBudget) {
        // init calls this once per carried budget, so the file is rewritten each time with one
        // more line.
        addTxnIntoBudget(budget) // Auto adds txn inside the budget object
        budgets.add(budget)
        saveBudgets()
    }
}
