/*
 * Runs one of six click actions chosen by the integer type, casting the three untyped objects to
 * whatever that action needs. A caller must pass them in the order and types its branch expects,
 * or the cast throws. Types 0, 1 and 2 save a category named in a dialog through the exchange,
 * outflow or inflow category writer, reload the owning fragment and close the dialog. Type 3
 * removes a custom currency from a list adapter and from its store. Type 4 highlights the tapped
 * transaction-type button in a transaction editor and sets the transaction's type. Any other value
 * applies a chosen app theme and saves it in the user data.
 */
package app.ledger.ui

import android.app.Dialog
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import com.google.gson.Gson
import meen.apps.ledgermanager.android.DataType
import meen.apps.ledgermanager.android.R
import storage.FileStore

/** Click handler shared by several screens; [type] selects which action runs. */
class DialogActionClickListener(
    val obj1: Any?, val obj2: Any?, val obj3: Any?, val type: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            // For this type, obj1 is the name field, obj2 the exchange category fragment and obj3
            // the dialog.
            0 -> {
                val categoryNameField = obj1 as EditText
                val exchangeCategoryFragment = obj2 as ExchangeCategoryFragment
                val newCatDialog = obj3 as Dialog
                // The length check runs after trim, so a name of only spaces is refused like an
                // empty one.
                if (categoryNameField.text.toString().trim().length > 0) {
                    val categoryFile = ExchangeCategoryWriter(exchangeCategoryFragment.requireContext())
                    // The id comes from FileStore.generateId on the trimmed name, so two names
                    // that generate the same id count as one category.
                    val category = DataType.TxnCategoryData(
                        0,
                        "x_inter_debt",
                        FileStore().generateId(categoryNameField.text.toString().trim()),
                        categoryNameField.text.toString().trim()
                    )
                    // The index is taken before the add, so the new category lands at the next
                    // position: with 3 existing categories it gets index 3.
                    val categoryIndex = categoryFile.categories.size
                    var isExistCategory = false
                    for (txnCategory in categoryFile.categories) {
                        if (txnCategory.txn_category_id == category.txn_category_id) {
                            isExistCategory = true
                        }
                    }
                    // A duplicate id is only logged, and nothing is added or written.
                    if (!isExistCategory) {
                        category.txn_category_index = categoryIndex
                        categoryFile.categories.add(category)
                        categoryFile.rewriteCategoryFile()
                    } else {
                        Log.d("Database:ExchangeCategory", "addNewCategory: Exchange Category is already present in database")
                    }
                    // The fragment is reloaded on both the add path and the duplicate path.
                    exchangeCategoryFragment.loadCategories()
                } else {
                    Toast.makeText(exchangeCategoryFragment.requireContext(), "Category name is black.", Toast.LENGTH_SHORT).show()
                }
                // The dialog closes whether the name was saved, was a duplicate or was blank.
                newCatDialog.dismiss()
            }
            // This repeats the type 0 steps against the expense fragment and
            // OutflowCategoryWriter, with x_inter_out as the type string.
            1 -> {
                val categoryNameField = obj1 as EditText
                val expenseCategoryFragment = obj2 as ExpenseCategoryFragment
                val newCatDialog = obj3 as Dialog
                if (categoryNameField.text.toString().trim().length > 0) {
                    val categoryFile = OutflowCategoryWriter(expenseCategoryFragment.requireContext())
                    val category = DataType.TxnCategoryData(
                        0,
                        "x_inter_out",
                        FileStore().generateId(categoryNameField.text.toString().trim()),
                        categoryNameField.text.toString().trim()
                    )
                    val categoryIndex = categoryFile.categories.size
                    var isExistCategory = false
                    for (txnCategory in categoryFile.categories) {
                        if (txnCategory.txn_category_id == category.txn_category_id) {
                            isExistCategory = true
                        }
                    }

                    if (!isExistCategory) {
                        category.txn_category_index = categoryIndex
                        categoryFile.categories.add(category)
                        categoryFile.rewriteCategoryFile()
                    } else {
                        Log.d("Database:UserExpenseCategory", "addNewCategory: Expense Category is already present in database")
                    }
                    expenseCategoryFragment.loadCategories()
                } else {
                    Toast.makeText(expenseCategoryFragment.requireContext(), "Category name is black.", Toast.LENGTH_SHORT).show()
                }
                newCatDialog.dismiss()
            }
            // This repeats the same steps for the income fragment with InflowCategoryWriter and
            // x_inter_in.
            2 -> {
                val categoryNameField = obj1 as EditText
                val incomeCategoryFragment = obj2 as IncomeCategoryFragment
                val newCatDialog = obj3 as Dialog
                if (categoryNameField.text.toString().trim().length > 0) {
                    val categoryFile = InflowCategoryWriter(incomeCategoryFragment.requireContext())
                    val category = DataType.TxnCategoryData(
                        0,
                        "x_inter_in",
                        FileStore().generateId(categoryNameField.text.toString().trim()),
                        categoryNameField.text.toString().trim()
                    )
                    val categoryIndex = categoryFile.categories.size
                    var isExistCategory = false
                    for (txnCategory in categoryFile.categories) {
                        if (txnCategory.txn_category_id == category.txn_category_id) {
                            isExistCategory = true
                        }
                    }
                    if (!isExistCategory) {
                        category.txn_category_index = categoryIndex
                        categoryFile.categories.add(category)
                        categoryFile.rewriteCategoryFile()
                    } else {
                        Log.d("Database:UserIncomeCategory", "addNewCategory: Income Category is already present in database")
                    }
                    incomeCategoryFragment.loadCategories()
                } else {
                    Toast.makeText(incomeCategoryFragment.requireContext(), "Category name is black.", Toast.LENGTH_SHORT).show()
                }
                newCatDialog.dismiss()
            }
            // The currency is taken out of the adapter's list and the rows are redrawn before it
            // is deleted from the custom store. ArrayList.remove matches by equality and drops
            // only the first equal entry.
            3 -> {
                val currencyListAdapter = obj1 as ValueUnitListAdapter
                val txnCurrencyModel = obj2 as DataType.TxnAccountCurrencyData
                val customValueUnit = obj3 as CustomValueUnitStore

                currencyListAdapter.currencyList.remove(txnCurrencyModel)
                currencyListAdapter.notifyDataSetChanged()
                customValueUnit.deleteValueUnit(txnCurrencyModel)
            }

            // obj1 and obj3 are parallel lists: the text view for a button is found at the
            // button's position in the frame list, so both lists must share order and length.
            4 -> {
                val txnTypeList = obj1 as ArrayList<FrameLayout>
                val currentFragment = obj2 as TxnEditorFragment
                val txnTypeTextList = obj3 as ArrayList<TextView>
                for (item in txnTypeList) {
                    // v is dereferenced with !!, so this branch needs a non-null clicked view.
                    // Every button is restyled on each click, either as the tapped one or as
                    // unselected, so the previous selection is cleared in the same pass.
                    if (v!!.id == item.id) {
                        item.background = currentFragment.resources.getDrawable(R.drawable.shape_rect_filled_round_primary, currentFragment.context?.theme)

                        val txnTypeTextView = txnTypeTextList[txnTypeList.indexOf(item)]
                        val typedValue = TypedValue()
                        currentFragment.activity?.theme?.resolveAttribute(R.attr.colorOnPrimary, typedValue, true)
                        txnTypeTextView.setTextColor(typedValue.data)

                        // Button positions map to categoryTypes positions 0, 1, 3, 4 and 5, so the
                        // third button (index 2) takes categoryTypes[3]. Buttons 0 and 3 set the
                        // credit flag, buttons 1 and 4 set the debit flag, and none of them
                        // changes field visibility.
                        when (item.id) {
                            txnTypeList[0].id -> {
                                currentFragment.currentTxn.txn_type_id = currentFragment.categoryTypes[0].txn_type_id
                                currentFragment.currentTxn.txn_type_name = currentFragment.categoryTypes[0].txn_type_name
                                currentFragment.isCreditType = true
                                currentFragment.isDebitType = false
                            }
                            txnTypeList[1].id -> {
                                currentFragment.currentTxn.txn_type_id = currentFragment.categoryTypes[1].txn_type_id
                                currentFragment.currentTxn.txn_type_name = currentFragment.categoryTypes[1].txn_type_name
                                currentFragment.isCreditType = false
                                currentFragment.isDebitType = true
                            }
                            // This button clears both flags, shows the transfer-to-account field
                            // and its label, and hides the category field and its label.
                            txnTypeList[2].id -> {
                                currentFragment.currentTxn.txn_type_id = currentFragment.categoryTypes[3].txn_type_id
                                currentFragment.currentTxn.txn_type_name = currentFragment.categoryTypes[3].txn_type_name
                                currentFragment.isDebitType = false
                                currentFragment.isCreditType = false
                                currentFragment.txnFieldTxnTransferToAccount.visibility = View.VISIBLE
                                currentFragment.txnFieldTargetAccountLabel.visibility = View.VISIBLE
                                currentFragment.txnFieldTxnCategory.visibility = View.GONE
                                currentFragment.txnFieldCategoryLabel.visibility = View.GONE
                            }
                            txnTypeList[3].id -> {
                                currentFragment.currentTxn.txn_type_id = currentFragment.categoryTypes[4].txn_type_id
                                currentFragment.currentTxn.txn_type_name = currentFragment.categoryTypes[4].txn_type_name
                                currentFragment.isCreditType = true
                                currentFragment.isDebitType = false
                            }
                            txnTypeList[4].id -> {
                                currentFragment.currentTxn.txn_type_id = currentFragment.categoryTypes[5].txn_type_id
                                currentFragment.currentTxn.txn_type_name = currentFragment.categoryTypes[5].txn_type_name
                                currentFragment.isCreditType = false
                                currentFragment.isDebitType = true
                            }
                        }
                    } else {
                        // Unselected buttons get the stroked shape and text in colorPrimary.
                        item.background = currentFragment.resources.getDrawable(R.drawable.shape_rect_stroke_round_primary, currentFragment.context?.theme)

                        val txnTypeTextView = txnTypeTextList[txnTypeList.indexOf(item)]
                        val typedValue = TypedValue()
                        currentFragment.activity?.theme?.resolveAttribute(R.attr.colorPrimary, typedValue, true)
                        txnTypeTextView.setTextColor(typedValue.data)
                    }
                }
            }
            else -> {
                // Any type outside 0 to 4 lands here, with obj1 as the chosen theme, obj2 as the
                // fragment and obj3 as the dialog.
                val selectedTheme = obj1 as DataType.AppThemeV5
                val fragment = obj2 as MoreFragment
                val themeDialog = obj3 as Dialog
                // A themeResourceId of 0 is treated as no theme picked, and only a toast is shown.
                if (selectedTheme.themeResourceId != 0) {
                    // The copy gives the user data its own instance rather than the object held by
                    // the dialog.
                    fragment.userData.appTheme = selectedTheme.copy()
                    // The whole user data object is serialized with Gson and written under the
                    // user_data_account name, the same resource MoreFragmentDataLoader uses to
                    // build the path it reads.
                    FileStore().write(fragment.requireContext(), fragment.getString(R.string.user_data_account), Gson().toJson(fragment.userData), false)
                    fragment.requireContext().setTheme(R.style.Theme_LedgerManager_Default)
                    // recreate() asks Android to rebuild the activity as a new instance. The label
                    // below is set on the current fragment's view.
                    fragment.requireActivity().recreate()
                    fragment.appearanceThemeValue.text = selectedTheme.themeCategory
                } else {
                    Toast.makeText(fragment.requireContext(), "Please, Select a theme for new look.", Toast.LENGTH_SHORT).show()
                }
                themeDialog.dismiss()
            }
        }
    }
}
