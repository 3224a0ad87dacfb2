/*
 * Handles the option buttons of two screens with one click listener, choosing the work by kind.
 * Kind 0 saves a budget from a BudgetEditorFragment. Kinds 1, 2, 3 and every other value apply a
 * date format, first day of week, app locale or time format chosen in a MoreFragment dialog. The
 * constructor arguments are untyped and cast for each kind, so item, fragment and extra must match
 * the kind or the cast throws. Each settings branch replaces one field of userData, writes the
 * whole object as JSON to the user-data file, shows the new value and then dismisses the dialog.
 */
package app.ledger.ui

import android.app.Dialog
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import kotlin.jvm.internal.Ref
import meen.apps.ledgermanager.android.DataType
import meen.apps.ledgermanager.android.R
import storage.FileStore

/**
 * For kind 0, item is a Ref.BooleanRef edit flag and extra a Ref.ObjectRef holding the chosen
 * category; both are read through element when clicked, so changes made after construction are
 * seen. For the other kinds, extra is the Dialog to close.
 */
class OptionClickListener(
    private val item: Any,
    private val fragment: Fragment,
    private val extra: Any,
    private val kind: Int,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                val isEdit = item as Ref.BooleanRef
                val frag = fragment as BudgetEditorFragment
                val selectedCategory = extra as Ref.ObjectRef<DataType.TxnCategoryData>
                // An empty or non-numeric amount is refused before the budget is changed.
                if (frag.budgetAmountEditText.text.toString().toFloatOrNull() == null) {
                    Toast.makeText(frag.requireContext(), frag.getString(R.string.editor_budget_toast_amount_invalid), Toast.LENGTH_SHORT).show()
                    return
                }
                if (isEdit.element) {
                    // Kept before the id is overwritten below, because matching on the new id
                    // would find no entry to replace.
                    val oldBudgetId = frag.budgetData.txn_budget_id
                    frag.budgetData.txn_budget_id = FileStore().generateId(frag.budgetNameEditText.text.toString())
                    frag.budgetData.txn_budget_name = frag.budgetNameEditText.text.toString()
                    // The amount was checked above, so toFloat reads a number.
                    frag.budgetData.txn_total_budget = frag.budgetAmountEditText.text.toString().toFloat()
                    // Every entry carrying the old id is swapped for the edited budget; if none
                    // match, the list is unchanged but is still saved. This branch leaves the
                    // activity open.
                    frag.budgetLoader.budgets.replaceAll { if (it.txn_budget_id == oldBudgetId) frag.budgetData else it }
                    frag.budgetLoader.saveBudgets()
                } else {
                    // A new budget is added only when the intent data is an EmptyDataPacket; any
                    // other data, or a null intentTalk, makes the click do nothing, with no
                    // message.
                    when (frag.intentTalk?.data) {
                        is DataType.EmptyDataPacket -> {
                            // The checkbox is stored as an Int, 1 for repeat and 0 for none.
                            val repeatValue = if (frag.budgetIsRepeatCheckBox.isChecked) 1 else 0
                            // A category without sub-categories stores empty sub-category fields.
                            // Otherwise the first sub-category is used: for a list [A, B], A's id
                            // and name are stored.
                            if (selectedCategory.element.txn_sub_category_list.isEmpty()) {
                                frag.budgetLoader.addBudget(
                                    DataType.TxnCategoryBudget(
                                        txn_budget_id = FileStore().generateId(frag.budgetNameEditText.text.toString()),
                                        txn_budget_name = frag.budgetNameEditText.text.toString(),
                                        txn_type_id = selectedCategory.element.txn_type_id,
                                        txn_category_id = selectedCategory.element.txn_category_id,
                                        txn_category_name = selectedCategory.element.txn_category_name,
                                        txn_sub_category_id = "",
                                        txn_sub_category_name = "",
                                        txn_total_budget = frag.budgetAmountEditText.text.toString().toFloat(),
                                        txn_used_budget = 0F,
                                        txn_budget_repeat = repeatValue
                                    )
                                )
                                // Finishing the host activity closes the editor once the budget is
                                // added.
                                frag.activity?.finish()
                            } else {
                                frag.budgetLoader.addBudget(
                                    DataType.TxnCategoryBudget(
                                        txn_budget_id = FileStore().generateId(frag.budgetNameEditText.text.toString()),
                                        txn_budget_name = frag.budgetNameEditText.text.toString(),
                                        txn_type_id = selectedCategory.element.txn_type_id,
                                        txn_category_id = selectedCategory.element.txn_category_id,
                                        txn_category_name = selectedCategory.element.txn_category_name,
                                        txn_sub_category_id = selectedCategory.element.txn_sub_category_list[0].txn_sub_category_id,
                                        txn_sub_category_name = selectedCategory.element.txn_sub_category_list[0].txn_sub_category_name,
                                        txn_total_budget = frag.budgetAmountEditText.text.toString().toFloat(),
                                        txn_used_budget = 0F,
                                        txn_budget_repeat = repeatValue
                                    )
                                )
                                frag.activity?.finish()
                            }
                        }
                        else -> {}
                    }
                }
            }

            1 -> {
                val dateFormat = item as DataType.DateFormat
                val frag = fragment as MoreFragment
                val dialog = extra as Dialog
                // Only an entry flagged isSelected is stored; an unflagged one only brings up a
                // message.
                if (dateFormat.isSelected) {
                    frag.userData.dateFormat = dateFormat.copy()
                    // The settings are written before the label changes, so the screen shows what
                    // was saved.
                    FileStore().write(frag.requireContext(), frag.getString(R.string.user_data_account), Gson().toJson(frag.userData), false)
                    frag.appearanceDateFormatValue.text = dateFormat.dateFormat
                } else {
                    Toast.makeText(frag.requireContext(), "Please, Select a date format to use new format.", Toast.LENGTH_SHORT).show()
                }
                // The dialog closes whether or not the choice was accepted.
                dialog.dismiss()
            }

            2 -> {
                val day = item as DataType.DayOfWeek
                val frag = fragment as MoreFragment
                val dialog = extra as Dialog
                // A day counts as chosen when its short name is non-empty, not by a selection
                // flag.
                if (day.dayShortName.isNotEmpty()) {
                    frag.userData.firstDayOfWeek = day.copy()
                    FileStore().write(frag.requireContext(), frag.resources.getString(R.string.user_data_account), Gson().toJson(frag.userData), false)
                    frag.appearanceFirstDayValue.text = frag.userData.firstDayOfWeek.dayName
                } else {
                    Toast.makeText(frag.requireContext(), "Please, Select a day to change first day of week", Toast.LENGTH_SHORT).show()
                }
                dialog.dismiss()
            }

            3 -> {
                val locale = item as DataType.AppLocale
                val frag = fragment as MoreFragment
                val dialog = extra as Dialog
                // A locale counts as chosen when its code is non-empty.
                if (locale.localeCode.isNotEmpty()) {
                    frag.userData.appLocale = locale.copy()
                    FileStore().write(frag.requireContext(), frag.getString(R.string.user_data_account), Gson().toJson(frag.userData), false)
                    frag.appearanceLanguageValue.text = locale.localeName
                    // Settings are applied from the saved file, then recreate rebuilds the
                    // activity so its views are made again under them.
                    FileStore().applySettings(frag.requireContext())
                    frag.requireActivity().recreate()
                } else {
                    Toast.makeText(frag.requireContext(), "Please, select a language for change.", Toast.LENGTH_SHORT).show()
                }
                // Dismissed after recreate has been requested, on both outcomes.
                dialog.dismiss()
            }

            else -> {
                val timeFormat = item as DataType.TimeFormat
                val frag = fragment as MoreFragment
                val dialog = extra as Dialog
                // As with the date format, only an entry flagged isSelected replaces the stored
                // time format.
                if (timeFormat.isSelected) {
                    frag.userData.timeFormat = timeFormat.copy()
                    FileStore().write(frag.requireContext(), frag.getString(R.string.user_data_account), Gson().toJson(frag.userData), false)
                    frag.appearanceTimeFormatValue.text = timeFormat.timeFormat
                } else {
                    Toast.makeText(frag.requireContext(), "Please, Select a time format to use new format.", Toast.LENGTH_SHORT).show()
                }
                dialog.dismiss()
            }
        }
    }
}
