/*
 * Handles clicks for many screens through one listener: the action code decides which type the
 * untyped host is cast to and what the click does. Several codes finish the host's activity.
 * Others open a dialog whose OK button goes to DialogActionClickListener or
 * SubCategoryDialogClickListener with a mode number, or start Editor with an IntentTalk code. Code
 * 6 builds a currency picker and passes the chosen currency on to PrimaryCurrencyDismissListener
 * when it closes. Code 10 rewrites the account group file as pipe-separated lines, and the account
 * file as well when an existing group is edited.
 */
package app.ledger.ui

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.Window
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import meen.apps.ledgermanager.android.BudgetListActivity
import meen.apps.ledgermanager.android.DataType
import meen.apps.ledgermanager.android.Editor
import meen.apps.ledgermanager.android.R
import meen.apps.ledgermanager.android.SetupActivity
import meen.apps.ledgermanager.android.SubCategoryViewer
import storage.FileStore

/**
 * host must be the type that the matching action branch casts to. A mismatched pair builds without
 * error but throws ClassCastException when clicked.
 */
class ScreenActionClickListener(
    val host: Any,
    val action: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Only codes 0 to 12 are matched by number; any other value, negatives included, goes to
        // the SubCategoryViewer branch.
        when (action) {
            // requireActivity throws IllegalStateException if the fragment is no longer attached
            // when the click arrives.
            0 -> (host as AppConfigAccountGroupsFragment).apply {
                    requireActivity().finish()
                }

            1 -> (host as AppConfigAccountsFragment).apply {
                    requireActivity().finish()
                }

            // The restore runs on the IO dispatcher in GlobalScope, so it outlives the fragment.
            // RestoreDataTask is built with the fragment and then invoked with the coroutine's own
            // scope.
            2 -> (host as AppConfigDataRestoreFragment).apply {
                    GlobalScope.launch(
                        Dispatchers.IO
                    ) { RestoreDataTask(this@apply)(this) }
                }

            // This is the category dialog for the exchange fragment; its OK button hands the name
            // field, the fragment and the dialog to DialogActionClickListener in mode 0.
            3 -> (host as ExchangeCategoryFragment).apply {
                    val newCatDialog = Dialog(requireContext())

                    // requestWindowFeature must be called before setContentView, or Android
                    // throws. The lookups below also need the layout to be set first, because they
                    // search this dialog's view tree.
                    newCatDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                    newCatDialog.window?.setBackgroundDrawable(
                        requireContext().resources.getDrawable(
                            R.drawable.shape_rect_filled_round_16dp_surface,
                            requireContext().theme
                        )
                    )
                    newCatDialog.window?.setLayout(MATCH_PARENT, WRAP_CONTENT)
                    newCatDialog.setContentView(R.layout.dialog_editor_category)

                    val dialogCategoryNameField =
                        newCatDialog.findViewById<EditText>(R.id.dialog_editor_category_name)
                    val dialogCategoryCancelButton =
                        newCatDialog.findViewById<FrameLayout>(R.id.dialog_editor_category_cancel_button)
                    val dialogCategoryOkButton =
                        newCatDialog.findViewById<FrameLayout>(R.id.dialog_editor_category_ok_button)

                    // Focus goes to the name field so that typing starts there.
                    dialogCategoryNameField.requestFocus()

                    // Cancel only dismisses the dialog; nothing is written.
                    dialogCategoryCancelButton.setOnClickListener {
                        newCatDialog.dismiss()
                    }

                    dialogCategoryOkButton.setOnClickListener(
                        DialogActionClickListener(
                            dialogCategoryNameField,
                            this,
                            newCatDialog,
                            0
                        )
                    )

                    newCatDialog.show()
                }

            // This is the same dialog as action 3, but for the expense fragment, with
            // DialogActionClickListener mode 1.
            4 -> (host as ExpenseCategoryFragment).apply {
                    val newCatDialog = Dialog(requireContext())

                    newCatDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                    newCatDialog.window?.setBackgroundDrawable(
                        requireContext().resources.getDrawable(
                            R.drawable.shape_rect_filled_round_16dp_surface,
                            requireContext().theme
                        )
                    )
                    newCatDialog.window?.setLayout(MATCH_PARENT, WRAP_CONTENT)
                    newCatDialog.setContentView(R.layout.dialog_editor_category)

                    val dialogCategoryNameField =
                        newCatDialog.findViewById<EditText>(R.id.dialog_editor_category_name)
                    val dialogCategoryCancelButton =
                        newCatDialog.findViewById<FrameLayout>(R.id.dialog_editor_category_cancel_button)
                    val dialogCategoryOkButton =
                        newCatDialog.findViewById<FrameLayout>(R.id.dialog_editor_category_ok_button)

                    dialogCategoryNameField.requestFocus()

                    dialogCategoryCancelButton.setOnClickListener {
                        newCatDialog.dismiss()
                    }
                    // Mode 1 is the only difference from the exchange dialog's OK handler.
                    dialogCategoryOkButton.setOnClickListener(
                        DialogActionClickListener(
                            dialogCategoryNameField,
                            this,
                            newCatDialog,
                            1
                        )
                    )

                    newCatDialog.show()
                }

            // This finishes the activity in the same way as actions 0 and 1.
            5 -> (host as IncomeCategoryFragment).apply {
                    requireActivity().finish()
                }
            6 -> (host as AppConfigValueUnitPrimaryFragment).apply {
                // This default-constructed object is the single shared slot: the adapter gets it
                // to record the pick, and the dismiss listener gets the same reference. If nothing
                // is picked, its currency code stays empty and the listener skips the save.
                val emptyCurrencyPrimary = DataType.TxnAccountCurrencyData()
                val fileStore = FileStore()
                val currencies =
                    ArrayList<DataType.TxnAccountCurrencyData>()
                // Loads the currency list into currencies before the adapter is built from it.
                fileStore.loadCurrencies(
                    requireContext(),
                    currencies,
                    0
                )
                val primaryCurrencyDialog = Dialog(requireContext())
                primaryCurrencyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                primaryCurrencyDialog.setContentView(R.layout.dialog_txn_account_currency)
                val window = primaryCurrencyDialog.window
                // window can be null for a dialog, so the layout is only set when a window exists.
                if (window != null) {
                    window.setLayout(
                        MATCH_PARENT,
                        WRAP_CONTENT
                    )
                }
                val searchView =
                    primaryCurrencyDialog.findViewById<SearchView>(R.id.dialog_txn_account_primary_currency_search)
                val currencyListView = primaryCurrencyDialog.findViewById<RecyclerView>(R.id.dialog_txn_account_primary_currency_list)
                currencyListView.layoutManager = LinearLayoutManager(primaryCurrencyDialog.context, RecyclerView.VERTICAL, false)
                // context as Context throws if the fragment has no context at click time.
                val adapter = CurrencyPickerAdapter(
                    context as Context,
                    currencies,
                    primaryCurrencyDialog,
                    emptyCurrencyPrimary
                )
                currencyListView.adapter = adapter
                // The search listener gets the adapter so that query text can change what the list
                // shows.
                searchView.setOnQueryTextListener(PrimaryCurrencySearchListener(adapter))
                primaryCurrencyDialog.show()
                // the chosen currency is written into emptyCurrencyPrimary by the adapter
                primaryCurrencyDialog.setOnDismissListener(
                    PrimaryCurrencyDismissListener(
                        emptyCurrencyPrimary,
                        this
                    )
                )
            }

            // activity is checked for null, so a detached fragment ignores the click instead of
            // throwing as actions 0, 1 and 5 do.
            7 -> (host as ValueUnitsCommonFragment).apply {
                activity?.finish()
            }
            8 -> (host as ValueUnitsCustomFragment).apply {
                // Editor is started with IntentTalk code 2, an empty string and an empty packet
                // under the internal extra key. Action 9 sends the same shape with code 5.
                val dataToCustomCurrencyEditor = Intent(
                    context, Editor::class.java
                )
                startActivity(dataToCustomCurrencyEditor.putExtra(
                    resources.getString(R.string.app_internal_intent_talk),
                    DataType.IntentTalk(
                        2,
                        "",
                        DataType.EmptyDataPacket()
                    )
                ))
            }
            9 -> (host as BudgetListActivity).apply {
                val dataToEditor = Intent(
                    this,
                    Editor::class.java
                )
                startActivity(
                    dataToEditor.putExtra(
                        getString(R.string.app_internal_intent_talk),
                        DataType.IntentTalk(
                            5,
                            "",
                            DataType.EmptyDataPacket()
                        )
                    )
                )
            }
            10 -> (host as AccountGroupFragment).apply {
                    val groupFileName = resources.getString(R.string.user_data_txn_account_group)
                    val accountFileName = resources.getString(R.string.user_data_txn_account)
                    // hasGroupData picks editing the existing accountGroupData rather than
                    // appending a new group.
                    if (hasGroupData) {
                        // The old id is kept because the edited group and its accounts are matched
                        // by it, while the new id is generated from the new name.
                        val oldGroupId = accountGroupData.txn_account_group_id

                        val tempGroup =
                            ArrayList<DataType.TxnAccountGroupData>()

                        // Working on a copy lets the loop remove from and add to tempGroup while
                        // it iterates groupList, which avoids ConcurrentModificationException. The
                        // replaced group moves to the end but keeps its index: editing B in [A(0),
                        // B(1), C(2)] gives [A(0), C(2), B'(1)].
                        tempGroup.addAll(groupList)

                        // replace the edited group, its id follows the new name
                        groupList.forEach { group ->
                            if (group.txn_account_group_id == oldGroupId) {
                                tempGroup.remove(group)
                                tempGroup.add(
                                    DataType.TxnAccountGroupData(
                                        accountGroupData.txn_account_group_index,
                                        FileStore().generateId(accountGroupName.text.toString()),
                                        accountGroupName.text.toString().replace('|', '/').lines().joinToString(" "),
                                        ""
                                    )
                                )
                            }
                        }
                        // The file is deleted, then rebuilt by appending one line per group;
                        // write's last argument true means append. It ends up holding only the
                        // lines written here.
                        val groupFilePath = "/data/data/" + context?.packageName + "/" + groupFileName + "/"
                        var file = File(groupFilePath)
                        file.delete()
                        tempGroup.forEach { group ->
                            val messageToWrite =
                                group.txn_account_group_index.toString() + "|" + group.txn_account_group_id + "|" + group.txn_account_group_name + "|" + group.txn_account_group_description + "\n"

                            FileStore().write(
                                context,
                                groupFileName, messageToWrite,
                                true
                            )
                        }

                        // move the accounts of the edited group to its new id
                        accountList.forEach { account ->
                            if (account.txn_account_group_id == oldGroupId) {
                                account.txn_account_group_id =
                                    FileStore().generateId(
                                        accountGroupName.text.toString()
                                    )
                            }
                        }
                        // The whole account file is rewritten, even when no account belonged to
                        // the edited group.
                        val accountFilePath = "/data/data/" + (context as Context).packageName + "/" + accountFileName + "/"
                        file = File(accountFilePath)
                        file.delete()
                        accountList.forEach { account ->
                            val messageToWrite =
                                account.txn_account_id + "|" + account.txn_account_name + "|" + account.txn_account_currency_code + "|" + account.txn_account_currency_symbol + "|" + account.txn_account_net_balance + "|" + account.txn_account_group_id + "|" + account.txn_account_asset_balance + "|" + account.txn_account_liability_balance + "|" + account.txn_account_ext_id + "|" + account.txn_account_description + "\n"

                            FileStore().write(
                                context,
                                accountFileName, messageToWrite,
                                true
                            )
                        }


                    } else {
                        // The new index equals the current count, so three existing groups give
                        // index 3.
                        val newIndex = groupList.size
                        groupList.add(
                            DataType.TxnAccountGroupData(
                                newIndex,
                                FileStore().generateId(accountGroupName.text.toString()),
                                accountGroupName.text.toString().replace('|', '/').lines().joinToString(" "),
                                ""
                            )
                        )
                        // This path does not touch the account file; only the group file is
                        // rebuilt, from the updated groupList.
                        val groupFilePath = "/data/data/" + context?.packageName + "/" + groupFileName + "/"
                        var file = File(groupFilePath)
                        file.delete()
                        groupList.forEach { group ->
                            val messageToWrite =
                                group.txn_account_group_index.toString() + "|" + group.txn_account_group_id + "|" + group.txn_account_group_name + "|" + group.txn_account_group_description + "\n"

                            FileStore().write(
                                context,
                                groupFileName, messageToWrite,
                                true
                            )
                        }
                    }
                    // All the writes above run synchronously in this click, so they finish before
                    // the activity is finished.
                    activity?.finish()
                }

            // The delete is left entirely to the fragment.
            11 -> (host as TxnEditorFragment).apply {
                this.deleteTransaction()
            }

            12 -> (host as SetupActivity).apply {
                // The pager moves back only when pageOffset(0) is positive; at 0 the click does
                // nothing. The target page is whatever pageOffset(-1) returns.
                if (pageOffset(0) > 0) {
                    onBoardPager.setCurrentItem(pageOffset(-1))
                }
            }

            else -> (host as SubCategoryViewer).apply {
                // Only the three txn_type_id values tested here open a dialog; any other id makes
                // the click do nothing. All three use the same sub-category layout, with
                // SubCategoryDialogClickListener modes 0, 1 and 2.
                if (categoryData.txn_type_id == "x_inter_in") {

                    // The activity itself is the dialog context. The window feature is requested
                    // before setContentView, as the category dialogs do.
                    val incomeSubCategoryDialog = Dialog(this)
                    incomeSubCategoryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                    incomeSubCategoryDialog.window?.setBackgroundDrawable(
                        this.resources.getDrawable(
                            R.drawable.shape_rect_filled_round_16dp_surface,
                            this.theme
                        )
                    )
                    incomeSubCategoryDialog.window?.setLayout(MATCH_PARENT, WRAP_CONTENT)
                    incomeSubCategoryDialog.setContentView(R.layout.dialog_editor_sub_category)

                    val dialogSubCategoryNameField =
                        incomeSubCategoryDialog.findViewById<EditText>(R.id.dialog_editor_sub_category_name)
                    val dialogSubCategoryOkButton =
                        incomeSubCategoryDialog.findViewById<FrameLayout>(R.id.dialog_editor_sub_category_ok_button)
                    val dialogCategoryCancelButton =
                        incomeSubCategoryDialog.findViewById<FrameLayout>(R.id.dialog_editor_sub_category_cancel_button)

                    // Cancel dismisses without saving.
                    dialogCategoryCancelButton.setOnClickListener {
                        incomeSubCategoryDialog.dismiss()
                    }

                    // Mode 0 goes with x_inter_in; the listener gets the viewer, the name field
                    // and the dialog.
                    dialogSubCategoryOkButton.setOnClickListener(
                        SubCategoryDialogClickListener(
                            this,
                            dialogSubCategoryNameField,
                            incomeSubCategoryDialog,
                            0
                        )
                    )

                    incomeSubCategoryDialog.show()

                } else if (categoryData.txn_type_id == "x_inter_out") {

                    // This is the same setup as the x_inter_in dialog; only the mode differs.
                    val expenseSubCategoryDialog = Dialog(this)
                    expenseSubCategoryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                    expenseSubCategoryDialog.window?.setBackgroundDrawable(
                        this.resources.getDrawable(
                            R.drawable.shape_rect_filled_round_16dp_surface,
                            this.theme
                        )
                    )
                    expenseSubCategoryDialog.window?.setLayout(MATCH_PARENT, WRAP_CONTENT)
                    expenseSubCategoryDialog.setContentView(R.layout.dialog_editor_sub_category)

                    val dialogSubCategoryNameField =
                        expenseSubCategoryDialog.findViewById<EditText>(R.id.dialog_editor_sub_category_name)
                    val dialogSubCategoryOkButton =
                        expenseSubCategoryDialog.findViewById<FrameLayout>(R.id.dialog_editor_sub_category_ok_button)
                    val dialogCategoryCancelButton =
                        expenseSubCategoryDialog.findViewById<FrameLayout>(R.id.dialog_editor_sub_category_cancel_button)

                    dialogCategoryCancelButton.setOnClickListener {
                        expenseSubCategoryDialog.dismiss()
                    }

                    // Mode 1 goes with x_inter_out.
                    dialogSubCategoryOkButton.setOnClickListener(
                        SubCategoryDialogClickListener(
                            this,
                            dialogSubCategoryNameField,
                            expenseSubCategoryDialog,
                            1
                        )
                    )

                    expenseSubCategoryDialog.show()

                } else if (categoryData.txn_type_id == "x_inter_debt") {

                    // This is the same setup again, for x_inter_debt.
                    val exchangeSubCategoryDialog = Dialog(this)
                    exchangeSubCategoryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                    exchangeSubCategoryDialog.window?.setBackgroundDrawable(
                        this.resources.getDrawable(
                            R.drawable.shape_rect_filled_round_16dp_surface,
                            this.theme
                        )
                    )
                    exchangeSubCategoryDialog.window?.setLayout(MATCH_PARENT, WRAP_CONTENT)
                    exchangeSubCategoryDialog.setContentView(R.layout.dialog_editor_sub_category)

                    val dialogSubCategoryNameField =
                        exchangeSubCategoryDialog.findViewById<EditText>(R.id.dialog_editor_sub_category_name)
                    val dialogSubCategoryOkButton =
                        exchangeSubCategoryDialog.findViewById<FrameLayout>(R.id.dialog_editor_sub_category_ok_button)
                    val dialogCategoryCancelButton =
                        exchangeSubCategoryDialog.findViewById<FrameLayout>(R.id.dialog_editor_sub_category_cancel_button)

                    dialogCategoryCancelButton.setOnClickListener {
                        exchangeSubCategoryDialog.dismiss()
                    }

                    // Mode 2 goes with x_inter_debt.
                    dialogSubCategoryOkButton.setOnClickListener(
                        SubCategoryDialogClickListener(
                            this,
                            dialogSubCategoryNameField,
                            exchangeSubCategoryDialog,
                            2
                        )
                    )

                    // show is called last, after both buttons are bound, so the dialog never
                    // appears without its handlers.
                    exchangeSubCategoryDialog.show()
                }
            }
        }
    }
}
