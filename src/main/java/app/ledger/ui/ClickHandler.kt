/*
 * Handles clicks for many screens by branching on kind and casting target to the type that branch
 * expects; a kind paired with the wrong target throws ClassCastException. Most branches either
 * open the Editor activity with an IntentTalk, finish the host activity, or build a dialog whose
 * adapter and dismiss listener share one selection object. Kind 2 runs a backup on a background
 * coroutine, and kind 15 steps through the setup pager. No state is kept between clicks, and each
 * dialog is built fresh on every click.
 */
package app.ledger.ui

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ledger.util.AccountDataLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import meen.apps.ledgermanager.android.AppService
import meen.apps.ledgermanager.android.BudgetListActivity
import meen.apps.ledgermanager.android.BudgetViewActivity
import meen.apps.ledgermanager.android.DataType
import meen.apps.ledgermanager.android.Editor
import meen.apps.ledgermanager.android.R
import meen.apps.ledgermanager.android.SetupActivity
import meen.apps.ledgermanager.android.SubCategoryViewer
import kotlinx.coroutines.CoroutineScope

// One listener class shared by several screens; kind selects which click is handled.
class ClickHandler(val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            // Opens Editor with an IntentTalk whose first value is 0 and an empty data packet.
            // Every Editor-opening branch puts the talk under the same resource-string key.
            0 -> {
                val fragment = target as AppConfigAccountGroupsFragment
                val intent = Intent(fragment.requireContext(), Editor::class.java)
                fragment.startActivity(
                    intent.putExtra(
                        fragment.resources.getString(R.string.app_internal_intent_talk),
                        DataType.IntentTalk(0, "", DataType.EmptyDataPacket())
                    )
                )
            }

            // Same launch as kind 0, but with first value 1, the same value kind 14 sends.
            1 -> {
                val fragment = target as AppConfigAccountsFragment
                val intent = Intent(fragment.requireContext(), Editor::class.java)
                fragment.startActivity(
                    intent.putExtra(
                        fragment.resources.getString(R.string.app_internal_intent_talk),
                        DataType.IntentTalk(1, "", DataType.EmptyDataPacket())
                    )
                )
            }

            // The automatic-backup row: starts the backup service, backs up (backupDataNow) and
            // refreshes the auto-backup time label, on Dispatchers.IO; the click returns before the
            // backup finishes.
            2 -> {
                val fragment = target as DataBackupFragment
                // GlobalScope is not tied to the fragment, so requireContext runs on an IO thread
                // after the click returns. If the fragment has been detached by then, it throws
                // IllegalStateException.
                GlobalScope.launch(Dispatchers.IO) {
                    fragment.requireContext().startService(Intent(fragment.requireContext(), AppService::class.java))
                    fragment.backupDataNow(this)
                    // Launched as a child of the outer coroutine, so the outer job completes only
                    // after this inner one finishes.
                    this.launch(Dispatchers.IO, block = AutoBackTimeSetter(fragment, null) as suspend CoroutineScope.() -> Unit)
                }
            }

            3 -> {
                val fragment = target as KeysConfigFragment
                // With activity?., the click does nothing when the fragment is detached, whereas
                // kinds 5 and 6 use requireActivity and throw instead.
                fragment.activity?.finish()
            }

            4 -> {
                val fragment = target as AppConfigDataRestoreFragment
                fragment.activity?.finish()
            }

            5 -> {
                val fragment = target as ExchangeCategoryFragment
                fragment.requireActivity().finish()
            }

            6 -> {
                val fragment = target as ExpenseCategoryFragment
                fragment.requireActivity().finish()
            }

            7 -> {
                val fragment = target as IncomeCategoryFragment
                // Builds a no-title dialog for a new category, stretched to full width, with a
                // rounded surface background resolved against the current theme.
                val newCatDialog = Dialog(fragment.requireContext())
                // requestWindowFeature has to come before setContentView, because Android rejects
                // feature requests once content has been added.
                newCatDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                newCatDialog.window?.setBackgroundDrawable(
                    fragment.requireContext().resources.getDrawable(
                        R.drawable.shape_rect_filled_round_16dp_surface,
                        fragment.requireContext().theme
                    )
                )
                newCatDialog.window?.setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                newCatDialog.setContentView(R.layout.dialog_editor_category)
                val nameField: EditText = newCatDialog.findViewById(R.id.dialog_editor_category_name)
                val cancelButton: FrameLayout = newCatDialog.findViewById(R.id.dialog_editor_category_cancel_button)
                val okButton: FrameLayout = newCatDialog.findViewById(R.id.dialog_editor_category_ok_button)
                nameField.requestFocus()
                // Cancel gets DialogButtonListener with code 2. OK gets DialogActionClickListener
                // with the name field, the fragment and the dialog, so the OK handler has the
                // typed name and the dialog together.
                cancelButton.setOnClickListener(DialogButtonListener(newCatDialog, 2))
                okButton.setOnClickListener(DialogActionClickListener(nameField, fragment, newCatDialog, 2))
                newCatDialog.show()
            }

            8 -> {
                val fragment = target as AppConfigValueUnitPrimaryFragment
                fragment.activity?.finish()
            }

            9 -> {
                val fragment = target as ValueUnitsCommonFragment
                val currencyList = ArrayList<DataType.TxnAccountCurrencyData>()
                // A fresh currency list is loaded on every click, with 2 passed as the loader's
                // third argument.
                AccountDataLoader().loadCurrencies(fragment.context as Context, currencyList, 2)
                val currencyDialog = Dialog(fragment.context as Context)
                // The adapter and the dismiss listener share this one object. The adapter fills it
                // when a row is picked, and SecondaryCurrencyDismissListener reads it when the dialog
                // closes.
                val selectedCurrency = DataType.TxnAccountCurrencyData()
                currencyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                currencyDialog.setContentView(R.layout.dialog_txn_account_currency)
                currencyDialog.window?.setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                val currencySearch: SearchView =
                    currencyDialog.findViewById(R.id.dialog_txn_account_primary_currency_search)
                val currencyListView: RecyclerView =
                    currencyDialog.findViewById(R.id.dialog_txn_account_primary_currency_list)
                // The search listener receives the adapter itself, so the list and the search
                // share one adapter object.
                currencyListView.layoutManager = LinearLayoutManager(currencyDialog.context)
                val currencyAdapter =
                    CurrencyPickerAdapter(fragment.context as Context, currencyList, currencyDialog, selectedCurrency)
                currencyListView.adapter = currencyAdapter
                currencySearch.setOnQueryTextListener(CommonCurrencySearchListener(currencyAdapter))
                currencyDialog.show()
                // Setting the dismiss listener after show still works, because the listener is
                // only used when the dialog closes.
                currencyDialog.setOnDismissListener(SecondaryCurrencyDismissListener(selectedCurrency, fragment))
            }

            10 -> {
                val fragment = target as ValueUnitsCustomFragment
                fragment.activity?.finish()
            }

            11 -> {
                val activity = target as BudgetListActivity
                activity.finish()
            }

            12 -> {
                val activity = target as BudgetViewActivity
                activity.finish()
            }

            13 -> {
                val fragment = target as BudgetEditorFragment
                // Opens Editor with an IntentTalk whose first value is 3; no other branch sends
                // that value.
                val intent = Intent(fragment.context, Editor::class.java)
                fragment.startActivity(
                    intent.putExtra(
                        fragment.resources.getString(R.string.app_internal_intent_talk),
                        DataType.IntentTalk(3, "", DataType.EmptyDataPacket())
                    )
                )
            }

            14 -> {
                val fragment = target as LedgerFragment
                // With a null activity, the safe call skips the whole call, including building the
                // Intent and reading resources.
                fragment.activity?.startActivity(
                    Intent(fragment.activity, Editor::class.java).putExtra(
                        fragment.resources.getString(R.string.app_internal_intent_talk),
                        DataType.IntentTalk(1, "", DataType.EmptyDataPacket())
                    )
                )
            }

            15 -> {
                val activity = target as SetupActivity
                // While pageOffset(0) returns less than 2, for example 0 or 1, the click moves the
                // pager to pageOffset(1). From 2 on, the pager view is hidden and the setup view
                // is shown.
                if (activity.pageOffset(0) < 2) {
                    activity.onBoardPager.setCurrentItem(activity.pageOffset(1))
                } else {
                    activity.onBoardPage.visibility = View.GONE
                    activity.onBoardSetup.visibility = View.VISIBLE
                    // The currency dialog is built here but not shown. It is handed to the
                    // setupCurrencyFrame listener with code 4, and it lists the activity's own
                    // currencyList instead of loading one.
                    val currencyDialog = Dialog(activity)
                    currencyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                    currencyDialog.setContentView(R.layout.dialog_txn_account_currency)
                    currencyDialog.window?.setLayout(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    activity.setupCurrencyFrame.setOnClickListener(DialogButtonListener(currencyDialog, 4))
                    val selectedCurrency = DataType.TxnAccountCurrencyData()
                    val currencySearch: SearchView =
                        currencyDialog.findViewById(R.id.dialog_txn_account_primary_currency_search)
                    val currencyListView: RecyclerView =
                        currencyDialog.findViewById(R.id.dialog_txn_account_primary_currency_list)
                    currencyListView.layoutManager = LinearLayoutManager(currencyDialog.context)
                    val currencyAdapter =
                        CurrencyPickerAdapter(activity, activity.currencyList, currencyDialog, selectedCurrency)
                    currencyListView.adapter = currencyAdapter
                    // Setup uses SetupCurrencySearchListener where kind 9 uses
                    // CommonCurrencySearchListener; both receive the adapter.
                    currencySearch.setOnQueryTextListener(SetupCurrencySearchListener(currencyAdapter))
                    // PrimaryCurrencyDismissListener gets the same selectedCurrency the adapter
                    // fills, and hands the choice back to the activity.
                    currencyDialog.setOnDismissListener(PrimaryCurrencyDismissListener(activity, selectedCurrency))
                }
            }

            else -> {
                // Catches every kind outside 0 to 15, including negative values, and expects
                // target to be a SubCategoryViewer.
                val activity = target as SubCategoryViewer
                activity.finish()
            }
        }
    }
}
