/*
 * Builds the ledger screen's data off the main thread: it reads the stored user settings JSON,
 * loads all account groups and accounts, totals their balances in the primary currency, then pairs
 * each group with its accounts. Results are written into the fragment's fields. Two
 * Main-dispatcher launches on the given scope then push the totals and the grouped list into the
 * views. userData and the totals must be set before those launches read them.
 */
package app.ledger.ui

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import app.ledger.util.AccountDataLoader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import meen.apps.ledgermanager.android.DataType
import meen.apps.ledgermanager.android.R
import java.io.File
import meen.apps.ledgermanager.android.Utils

/**
 * Implements the suspend function type, so an instance can be invoked with the scope that also
 * hosts the UI updates; it keeps no state of its own and writes everything into the fragment.
 */
internal class LedgerDataLoadContinuation(
    private val fragment: LedgerFragment
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        // The cast throws when the fragment is not attached, since context is then null.
        val context = fragment.context as Context
        val userDataJsonFile = fragment.resources.getString(R.string.user_data_account)
        // The settings file sits under the app's private data directory, and its path is built
        // from the package name and the resource string.
        val userDataFolderPath =
            "/data/data/${context.packageName}/$userDataJsonFile/"
        // The parsed UserData supplies the primary and secondary currencies used for conversion
        // below.
        fragment.userData = Utils.readJson(
            File(userDataFolderPath),
            Gson(),
            DataType.UserData::class.java,
            "Gson().fromJson(Utils().\u2026ype.UserData::class.java)"
        ) as DataType.UserData

        val groupAccountDataLoader = AccountDataLoader()
        val accountGroupDataList = arrayListOf<DataType.TxnAccountGroupData>()
        groupAccountDataLoader.loadAccountGroups(
            context,
            accountGroupDataList,
            1
        )

        val accountDataLoader = AccountDataLoader()
        var accountDataList = arrayListOf<DataType.TxnAccountData>()
        accountDataLoader.loadAccounts(
            context,
            accountDataList,
            1,
            null
        )

        val groupsWithAccounts =
            arrayListOf<DataType.AccountGroupWithAccountList>()
        val nonEmptyGroups =
            arrayListOf<DataType.AccountGroupWithAccountList>()
        // Totals are reset before summing, so a repeated run does not add onto earlier results.
        fragment.totalAssets = 0.0f
        fragment.totalLiabilities = 0.0f
        for (accountData in accountDataList) {
            // Primary-currency accounts add their balances unchanged; any other account counts
            // only when its code matches a secondary currency, and an account matching neither is
            // left out of the totals.
            if (accountData.txn_account_currency_code == fragment.userData.primaryCurrency.txn_account_currency_code) {
                fragment.totalAssets += accountData.txn_account_asset_balance
                fragment.totalLiabilities += accountData.txn_account_liability_balance
            } else {
                for (currency in fragment.userData.secondaryCurrencyList) {
                    if (accountData.txn_account_currency_code == currency.txn_account_currency_code) {
                        // Converts by dividing by the rate to the primary currency: a balance of
                        // 100 at rate 4 adds 25. A code listed twice in secondaryCurrencyList is
                        // added twice.
                        fragment.totalAssets += accountData.txn_account_asset_balance / currency.txn_account_currency_rate_of_primary
                        fragment.totalLiabilities += accountData.txn_account_liability_balance / currency.txn_account_currency_rate_of_primary
                    }
                }
            }
        }

        // Runs on the main thread because it touches views; the totals are final here, since the
        // summing loop finished before this launch.
        scope.launch(Dispatchers.Main) {
            fragment.assetText.text = String.format(
                "Assets\n%s %.2f",
                fragment.userData.primaryCurrency.txn_account_currency_symbol,
                fragment.totalAssets
            )
            fragment.liabilityText.text = String.format(
                "Liability\n%s %.2f",
                fragment.userData.primaryCurrency.txn_account_currency_symbol,
                fragment.totalLiabilities
            )
            fragment.wealthText.text = String.format(
                "Wealth\n%s %.2f",
                fragment.userData.primaryCurrency.txn_account_currency_symbol,
                (fragment.totalAssets - fragment.totalLiabilities)
            )
        }

        //Combine data to hybrid dataset.
        for (group in accountGroupDataList) {
            val groupWithAccounts = DataType.AccountGroupWithAccountList()
            groupWithAccounts.accountGroupData = group
            // This nested scan costs groups × accounts comparisons, and an account whose group id
            // matches no group appears in no entry.
            for (account in accountDataList) {
                if (group.txn_account_group_id == account.txn_account_group_id) {
                    groupWithAccounts.accountList.add(account)
                }
            }
            groupsWithAccounts.add(groupWithAccounts)
        }

        //Remove group, which has empty accounts.
        nonEmptyGroups.addAll(groupsWithAccounts)
        // Iterates the untouched source list, so removing from nonEmptyGroups does not disturb the
        // loop.
        for (groupWithAccounts in groupsWithAccounts) {
            if (groupWithAccounts.accountList.size == 0) nonEmptyGroups.remove(groupWithAccounts)
        }

        //Sort after full AccountGroup-AccountList created.
        if (nonEmptyGroups.size > 1)
            // sortBy orders by group index ascending and keeps groups with equal indexes in their
            // load order.
            nonEmptyGroups.sortBy { it.accountGroupData.txn_account_group_index }

        // The adapter receives the filtered, sorted list together with userData, replacing any
        // earlier adapter.
        scope.launch(Dispatchers.Main) {
            fragment.ledgerRecyclerView.layoutManager =
                LinearLayoutManager(fragment.context as Context)
            fragment.ledgerRecyclerView.adapter = AccountGroupAdapter(
                fragment.context as Context,
                nonEmptyGroups,
                fragment.userData
            )
        }
    }
}
