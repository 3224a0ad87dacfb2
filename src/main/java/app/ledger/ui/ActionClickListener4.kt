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
 * One click listener shared by many screens; action selects the branch and host must be the
 * matching type for that branch, or the cast throws ClassCastException.
 */
class ActionClickListener4(
    val host: Any,
    val action: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (action) {
            0 -> (host as AppConfigAccountGroupsFragment).apply {
                    requireActivity().finish()
                }

            1 -> (host as AppConfigAccountsFragment).apply {
                    requireActivity().finish()
                }

            2 -> (host as AppConfigDataRestoreFragment).apply {
                    GlobalScope.launch(
                        Dispatchers.IO
                    ) { RestoreDataTask(this@apply)(this) }
                }

            3 -> (host as ExchangeCategoryFragment).apply {
                    val newCatDialog = Dialog(requireContext())

                    // The title feature must be requested before setContentView or the window
                    // rejects it.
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

                    // Focus goes to the name field so typing can start at once.
                    dialogCategoryNameField.requestFocus()

                    dialogCategoryCancelButton.setOnClickListener {
                        newCatDialog.dismiss()
                    }

                    // Last argument 0 marks the exchange category path; the expense branch passes
                    // 1.
                    dialogCategoryOkButton.setOnClickListener(
                        ActionClickListener3(
                            dialogCategoryNameField,
                            this,
                            newCatDialog,
                            0
                        )
                    )

                    newCatDialog.show()
                }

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
                    // Same dialog as the exchange branch, with 1 marking the expense category
                    // path.
                    dialogCategoryOkButton.setOnClickListener(
                        ActionClickListener3(
                            dialogCategoryNameField,
                            this,
                            newCatDialog,
                            1
                        )
                    )

                    newCatDialog.show()
                }

            5 -> (host as IncomeCategoryFragment).apply {
                    requireActivity().finish()
                }
            6 -> (host as AppConfigValueUnitPrimaryFragment).apply {
                // Starts empty; the adapter fills it on selection and the dismiss listener treats
                // an empty code as no choice.
                val emptyCurrencyPrimary = DataType.TxnAccountCurrencyData()
                val fileStore = FileStore()
                val itt2 =
                    ArrayList<DataType.TxnAccountCurrencyData>()
                // Loads the currency list into itt2 before the adapter is built from it.
                fileStore.loadCurrencies(
                    requireContext(),
                    itt2,
                    0
                )
                val primaryCurrencyDialog = Dialog(requireContext())
                primaryCurrencyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                primaryCurrencyDialog.setContentView(R.layout.dialog_txn_account_currency)
                val window = primaryCurrencyDialog.window
                if (window != null) {
                    window.setLayout(
                        MATCH_PARENT,
                        WRAP_CONTENT
                    )
                }
                val searchView =
                    primaryCurrencyDialog.findViewById<SearchView>(R.id.dialog_txn_account_primary_currency_search)
                val rv = primaryCurrencyDialog.findViewById<RecyclerView>(R.id.dialog_txn_account_primary_currency_list)
                rv.layoutManager = LinearLayoutManager(primaryCurrencyDialog.context, RecyclerView.VERTICAL, false)
                // The adapter receives the dialog so it can dismiss it after a pick, which
                // triggers the dismiss listener.
                val adapter = CurrencyListAdapter(
                    context as Context,
                    itt2,
                    primaryCurrencyDialog,
                    emptyCurrencyPrimary
                )
                rv.adapter = adapter
                searchView.setOnQueryTextListener(SearchQueryListener(adapter))
                primaryCurrencyDialog.show()
                // the chosen currency is written into emptyCurrencyPrimary by the adapter
                primaryCurrencyDialog.setOnDismissListener(
                    CurrencyDismissListener(
                        emptyCurrencyPrimary,
                        this
                    )
                )
            }

            7 -> (host as ValueUnitsCommonFragment).apply {
                activity?.finish()
            }
            8 -> (host as ValueUnitsCustomFragment).apply {
                val dataToCustomCurrencyEditor = Intent(
                    context, Editor::class.java
                )
                // IntentTalk code 2 asks Editor for the custom currency form with no data.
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
                // IntentTalk code 5 asks Editor for the budget form with no data.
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
                    val ung = resources.getString(R.string.user_data_txn_account_group)
                    val ut = resources.getString(R.string.user_data_txn_account)
                    if (hasGroupData) {
                        val od = accountGroupData
                        val oo = od.txn_account_group_id

                        val tempGroup =
                            ArrayList<DataType.TxnAccountGroupData>()

                        // Work on a copy so groupList can be iterated while the edited entry is
                        // swapped out; removing from groupList inside its own forEach would throw
                        // ConcurrentModificationException.
                        tempGroup.addAll(groupList)

                        // replace the edited group, its id follows the new name
                        groupList.forEach { ddd ->
                            if (ddd.txn_account_group_id == oo) {
                                // Removing and re-adding moves the edited group to the end of
                                // tempGroup while keeping its old index, so file order no longer
                                // follows index order.
                                tempGroup.remove(ddd)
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
                        // Group file is deleted and rewritten line by line in append mode, so
                        // every group in tempGroup must be written or it is lost from storage.
                        val bill = "/data/data/" + context?.packageName + "/" + ung + "/"
                        var file = File(bill)
                        file.delete()
                        tempGroup.forEach { oo ->
                            val messageToWrite =
                                oo.txn_account_group_index.toString() + "|" + oo.txn_account_group_id + "|" + oo.txn_account_group_name + "|" + oo.txn_account_group_description + "\n"

                            FileStore().write(
                                context,
                                ung, messageToWrite,
                                true
                            )
                        }

                        // move the accounts of the edited group to its new id
                        accountList.forEach { ddd ->
                            if (ddd.txn_account_group_id == oo) {
                                ddd.txn_account_group_id =
                                    FileStore().generateId(
                                        accountGroupName.text.toString()
                                    )
                            }
                        }
                        // Unlike the group path, this cast throws if the fragment is detached
                        // instead of building a path containing "null".
                        val bill2 = "/data/data/" + (context as Context).packageName + "/" + ut + "/"
                        file = File(bill2)
                        // Same delete-then-append rewrite as the group file; each line holds ten
                        // pipe-separated fields, so a pipe or newline in any name or description
                        // breaks the record layout.
                        file.delete()
                        accountList.forEach { oo ->
                            val messageToWrite =
                                oo.txn_account_id + "|" + oo.txn_account_name + "|" + oo.txn_account_currency_code + "|" + oo.txn_account_currency_symbol + "|" + oo.txn_account_net_balance + "|" + oo.txn_account_group_id + "|" + oo.txn_account_asset_balance + "|" + oo.txn_account_liability_balance + "|" + oo.txn_account_ext_id + "|" + oo.txn_account_description + "\n"

                            FileStore().write(
                                context,
                                ut, messageToWrite,
                                true
                            )
                        }


                    } else {
                        // A new group takes the current list size as its index, so with three
                        // groups (indexes 0 to 2) the new one gets 3; this holds only while
                        // indexes stay contiguous from 0.
                        val od = groupList
                        val oo = od.size
                        groupList.add(
                            DataType.TxnAccountGroupData(
                                oo,
                                FileStore().generateId(accountGroupName.text.toString()),
                                accountGroupName.text.toString().replace('|', '/').lines().joinToString(" "),
                                ""
                            )
                        )
                        // The whole list, including the new group, is rewritten after deleting the
                        // file, since writes below append.
                        val bill = "/data/data/" + context?.packageName + "/" + ung + "/"
                        var file = File(bill)
                        file.delete()
                        groupList.forEach { oo ->
                            val messageToWrite =
                                oo.txn_account_group_index.toString() + "|" + oo.txn_account_group_id + "|" + oo.txn_account_group_name + "|" + oo.txn_account_group_description + "\n"

                            FileStore().write(
                                context,
                                ung, messageToWrite,
                                true
                            )
                        }
                    }
                    // The screen closes after either save path, so the file writes above must
                    // finish first.
                    activity?.finish()
                }

            11 -> (host as TxnEditorFragment).apply {
                this.saveTransaction()
            }

            12 -> (host as SetupActivity).apply {
                // Only steps back when not already on the first page.
                if (pageOffset(0) > 0) {
                    onBoardPager.setCurrentItem(pageOffset(-1))
                }
            }

            else -> (host as SubCategoryViewer).apply {
                // Only the three listed type ids open a dialog; any other id leaves the click with
                // no effect.
                if (categoryData.txn_type_id == "x_inter_in") {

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

                    dialogCategoryCancelButton.setOnClickListener {
                        incomeSubCategoryDialog.dismiss()
                    }

                    // Mode 0 for income, 1 for expense and 2 for debt picks how the sub-category
                    // is saved.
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

                    dialogSubCategoryOkButton.setOnClickListener(
                        SubCategoryDialogClickListener(
                            this,
                            dialogSubCategoryNameField,
                            exchangeSubCategoryDialog,
                            2
                        )
                    )

                    exchangeSubCategoryDialog.show()
                }
            }
        }
    }
}
