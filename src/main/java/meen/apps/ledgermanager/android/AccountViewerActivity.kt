/*
 * Shows one account's transactions for a chosen month, together with its in, out and net cash
 * flow. onCreate reads the account from the launching intent, binds the views and sets the
 * navigation and edit listeners. refreshTxnView then loads the month picked by monthOffset,
 * filters it to that account, fills either the list or the empty card, and totals the amounts.
 * onResume reloads the stored account and refreshes again, so the screen and the edit menu follow
 * changes made in other screens.
 */
package meen.apps.ledgermanager.android

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import storage.FileStore
import app.ledger.ui.AccountViewerEditClickListener
import app.ledger.ui.AccountViewerNavClickListener
import app.ledger.ui.MonthlyTxnLoader
import app.ledger.ui.TxnGroupAdapter
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.gson.Gson
import meen.apps.ledgermanager.android.DataType.IntentTalk
import meen.apps.ledgermanager.android.DataType.TxnAccountData
import meen.apps.ledgermanager.android.DataType.TxnCategoryTypeData
import meen.apps.ledgermanager.android.DataType.TxnData
import meen.apps.ledgermanager.android.DataType.TxnGroupData
import meen.apps.ledgermanager.android.DataType.UserData
import java.io.File
import java.util.Calendar

class AccountViewerActivity : AppCompatActivity()
{
    /**
     * Months relative to the current one, where 0 is this month and -1 the previous. It goes both
     * to Calendar.add and to MonthlyTxnLoader, so the period label and the loaded data always
     * refer to the same month.
     */
    var monthOffset = DEFAULT_INDEX
    
    /**
     * Period key in yyyyMM form, rebuilt on every refreshTxnView.
     */
    lateinit var dataPeriod: String
    lateinit var intentTalk: IntentTalk
    lateinit var txnAccountData: TxnAccountData

    lateinit var txnDataPrevious: FrameLayout
    lateinit var txnDataNext: FrameLayout
    lateinit var txnDataPeriod: TextView
    lateinit var cashNetFlow: TextView
    lateinit var cashInFlow: TextView
    lateinit var cashOutFlow: TextView
    lateinit var txnAddFab: FloatingActionButton
    lateinit var txnRecyclerView: RecyclerView
    lateinit var txnNoData: View

    /**
     * Rebuilds the whole view for the current monthOffset. It reads the lateinit views, so it must
     * not run before onCreate has bound them.
     */
    fun refreshTxnView()
    {
        val monthsOfYear = resources.getStringArray(R.array.months_of_year_xxx)
        val defaultCalendar: Calendar = Calendar.getInstance()
        defaultCalendar.add(Calendar.MONTH, monthOffset)
        val year = defaultCalendar[Calendar.YEAR].toString()
        // Calendar.MONTH is zero-based, so March reads 2 and becomes "3". It is then padded to
        // "03", which keeps dataPeriod at six characters.
        var month = (defaultCalendar[Calendar.MONTH] + 1).toString()
        if (month.length == 1) month = "0$month"
        dataPeriod = year + month
        // Characters 4 and 5 give the month back: "03" becomes 3, which is index 2 of the months
        // array. Characters 0 to 3 give the year.
        txnDataPeriod.text = "${monthsOfYear[dataPeriod.subSequence(4, 6).toString()
            .toInt() - 1]}, ${dataPeriod.subSequence(0, 4)}"

        val monthlyTxns = MonthlyTxnLoader(this, monthOffset, 1)
        // keep only the transactions of this account
        val accountTxnData = ArrayList<TxnData>()
        val accountTxnGroups = ArrayList<TxnGroupData>()
        // How the month is filtered depends on how the loader grouped it: mode 0 holds a flat list
        // and mode 1 holds date groups. Any other mode leaves the data unfiltered.
        when (monthlyTxns.groupMode)
        {
            0 ->
            {
                for (txnData in monthlyTxns.txnList)
                {
                    if (txnData.txn_account_id == txnAccountData.txn_account_id)
                    {
                        accountTxnData.add(txnData)
                    }
                }
                // Replaces the loader's list in place, so everything that reads monthlyTxns afterwards
                // sees only this account's transactions.
                monthlyTxns.txnList.clear()
                monthlyTxns.txnList.addAll(accountTxnData)
            }

            1 ->
            {
                for (txnGroup in monthlyTxns.groupList)
                {
                    val accountTxnGroup = TxnGroupData()
                    accountTxnGroup.txn_group_date = txnGroup.txn_group_date
                    for (txnData in txnGroup.txn_data_list)
                    {
                        if (txnData.txn_account_id == txnAccountData.txn_account_id)
                        {
                            accountTxnGroup.txn_data_list.add(txnData)
                        }
                    }
                    // Groups left with no transactions of this account are dropped. The count is
                    // set from the filtered list rather than copied from the source group.
                    if (accountTxnGroup.txn_data_list.size > 0)
                    {
                        accountTxnGroup.txn_group_txn_count = accountTxnGroup.txn_data_list.size
                        accountTxnGroups.add(accountTxnGroup)
                    }
                }
                monthlyTxns.groupList.clear()
                monthlyTxns.groupList.addAll(accountTxnGroups)
            }
        }
        // Both the list display and the totals below read the group list.
        val txnList = monthlyTxns.groupList
        val txnType = ArrayList<TxnCategoryTypeData>()
        // Category types are loaded again on each refresh. The totals read positions 0 to 5, so
        // fewer than six stored types throws IndexOutOfBoundsException.
        FileStore().loadTxnCategoryTypes(this, txnType)
        // An empty month hides the list and shows the no-data card instead, and the totals then
        // stay at 0.00.
        if (txnList.isEmpty())
        {
            txnNoData.visibility = View.VISIBLE
            txnRecyclerView.visibility = View.INVISIBLE
        } else
        {
            txnNoData.visibility = View.INVISIBLE
            txnRecyclerView.visibility = View.VISIBLE
            txnRecyclerView.layoutManager = LinearLayoutManager(this)
            val txnGroupAdapter = TxnGroupAdapter(this, txnList)
            txnRecyclerView.adapter = txnGroupAdapter
        }
        var inFlow = 00.00f
        var outFlow = 00.00f
        for (txn in txnList)
        {
            for (txnData in txn.txn_data_list)
            {
                when (txnData.txn_type_id)
                {
                    // Types at positions 0, 2 and 4 count as money in, and those at 1, 3 and 5 as
                    // money out. A transaction of any other type is left out of both sums.
                    txnType[0].txn_type_id, txnType[2].txn_type_id, txnType[4].txn_type_id ->
                    {
                        inFlow += txnData.txn_amount
                    }

                    txnType[1].txn_type_id, txnType[3].txn_type_id, txnType[5].txn_type_id ->
                    {
                        outFlow += txnData.txn_amount
                    }
                }
            }
        }
        cashInFlow.text = String.format("In Flow\n%.2f", inFlow)
        cashOutFlow.text = String.format("Out Flow\n%.2f", outFlow)
        // Net is in minus out: 150.5 in and 40 out show 110.50 under the Net Flow label. A
        // negative result is shown with a minus sign.
        cashNetFlow.text = String.format("Net Flow\n%.2f", (inFlow - outFlow))
    }

    public override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        val userDataAccount = resources.getString(R.string.user_data_account)
        val userData = Gson().fromJson(
            Utils().loadStringFromFile(File("/data/data/$packageName/$userDataAccount/")),
            UserData::class.java
        )
        FileStore().applyTheme(this)
        FileStore().applySettings(this)
        requestedOrientation =
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        setContentView(R.layout.activity_account_viewer)
        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
        // A missing extra, or one of another type, makes this cast throw. The data it carries must
        // also be a TxnAccountData.
        intentTalk =
            intent.getSerializableExtra(getString(R.string.app_internal_intent_talk)) as IntentTalk
        txnAccountData = intentTalk.data as TxnAccountData
        supportActionBar?.title = (intentTalk.data as TxnAccountData).txn_account_name
        FileStore().applyTheme(this)
        val back = findViewById<FrameLayout>(R.id.page_title_back_button)
        back.setOnClickListener(AccountViewerNavClickListener(this, 0))
        txnDataPrevious = findViewById(R.id.account_viewer_data_previous)
        txnDataNext = findViewById(R.id.account_viewer_data_next)
        txnDataPeriod = findViewById(R.id.account_viewer_data_period_text)
        cashNetFlow = findViewById(R.id.account_viewer_cash_net_flow_text)
        cashInFlow = findViewById(R.id.account_viewer_cash_in_flow_text)
        cashOutFlow = findViewById(R.id.account_viewer_cash_out_flow_text)
        txnRecyclerView = findViewById(R.id.account_viewer_txn_recycler_view)
        txnAddFab = findViewById(R.id.account_viewer_txn_add_fab)

        txnNoData = findViewById(R.id.no_txn_data_card)

        // Runs only after every view above is bound. onResume, which follows onCreate, refreshes a
        // second time.
        refreshTxnView()

        txnDataPrevious.setOnClickListener(AccountViewerEditClickListener(this, 0))
        txnDataNext.setOnClickListener(AccountViewerNavClickListener(this, 1))
        txnAddFab.setOnClickListener(AccountViewerEditClickListener(this, 1))
    }

    override fun onSupportNavigateUp(): Boolean
    {
        finish()
        return true
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean
    {
        menuInflater.inflate(R.menu.menu_account_viewer, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean
    {
        val id = item.itemId
        return when (id)
        {
            R.id.menu_viewer_account_edit ->
            {
                // The editor receives txnAccountData as last reloaded by onResume.
                val openAccountEditor = Intent(this, Editor::class.java)
                openAccountEditor.putExtra(
                    getString(R.string.app_internal_intent_talk),
                    IntentTalk(1, "", txnAccountData)
                )
                startActivity(openAccountEditor)
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onResume()
    {
        // The account is read again, so the edit menu hands the editor the stored balance and
        // group, not those the screen was opened with (a transaction or edit since changed them).
        val storedAccounts = ArrayList<TxnAccountData>()
        FileStore().loadAccounts(this, storedAccounts, 1, null)
        // If the account is no longer among the stored ones, the screen keeps the one it already
        // holds.
        storedAccounts.find { it.txn_account_id == txnAccountData.txn_account_id }?.let { txnAccountData = it }
        refreshTxnView()
        super.onResume()
    }

    companion object
    {
        const val DEFAULT_INDEX: Int = 0
    }
}
