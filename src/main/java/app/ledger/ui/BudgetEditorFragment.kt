/*
 * Shows a form to create or edit one category budget for the current month and saves it through
 * BudgetLoader. onCreate reads an IntentTalk from the arguments. If its data is a
 * TxnCategoryBudget, the form works in edit mode on a copy; otherwise the delete button is hidden.
 * Save validates name and amount, copies the picked category into budgetData, replaces any budget
 * with the same id in budgetLoader.budgets, recounts its use and writes the list. Delete removes
 * by id and writes, and both report the outcome with a toast.
 */
package app.ledger.ui

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Toast
import androidx.fragment.app.Fragment
import java.util.Calendar
import kotlin.jvm.internal.Ref
import meen.apps.ledgermanager.android.DataType
import meen.apps.ledgermanager.android.R
import storage.FileStore

class BudgetEditorFragment : Fragment() {

    companion object {

        const val defaultIndex = 0

    }

    /**
     * Set only when the arguments bundle is present; null means create mode.
     */
    var intentTalk: DataType.IntentTalk? = null
    lateinit var budgetLoader: BudgetLoader

    /**
     * Starts empty for a new budget; in edit mode it is replaced by a copy of the passed one.
     */
    var budgetData = DataType.TxnCategoryBudget()

    lateinit var budgetNameEditText: EditText
    lateinit var budgetExpenseCategoryEditText: EditText
    lateinit var budgetAmountEditText: EditText
    lateinit var budgetIsRepeatCheckBox: CheckBox
    lateinit var budgetSaveButton: Button
    lateinit var budgetDeleteButton: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let{ bundle->
            intentTalk = bundle.getSerializable(resources.getString(R.string.app_internal_fragment_talk))
                    as DataType.IntentTalk
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_editor_budget, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        budgetNameEditText = view.findViewById(R.id.editor_budget_name)
        budgetExpenseCategoryEditText = view.findViewById(R.id.editor_budget_expense_category)
        budgetAmountEditText = view.findViewById(R.id.editor_budget_amount)
        budgetIsRepeatCheckBox = view.findViewById(R.id.editor_budget_is_repeat)
        budgetSaveButton = view.findViewById(R.id.editor_budget_save)
        budgetDeleteButton = view.findViewById(R.id.editor_budget_delete)

        val currContext = requireContext()

        val now = Calendar.getInstance()
        now.add(Calendar.MONTH, 0)
        // The period key is the year followed by a two-digit month, e.g. Calendar.MONTH 2 gives
        // the year followed by "03".
        var currentPeriod: String = now.get(Calendar.YEAR).toString()
        var month = (now.get(Calendar.MONTH) + 1).toString()
        if (month.length == 1){
            month = "0$month"
        }
        currentPeriod += month

        // The loader is built for this period key; save and delete both work on its budgets list.
        budgetLoader = BudgetLoader(currContext, currentPeriod)

        var isEditing = false

        var selectedCategory = DataType.TxnCategoryData()

        if (intentTalk?.data is DataType.TxnCategoryBudget)
        {
            budgetData = (intentTalk?.data as DataType.TxnCategoryBudget).copy()
            isEditing = true
            // Seeds selectedCategory from the budget, so saving without opening the picker keeps
            // the same category.
            selectedCategory = DataType.TxnCategoryData(0, budgetData.txn_type_id, budgetData.txn_category_id, budgetData.txn_category_name)
            budgetIsRepeatCheckBox.isChecked = budgetData.txn_budget_repeat == 1

            budgetNameEditText.setText(
                Editable.Factory.getInstance().newEditable(budgetData.txn_budget_name)
            )

            // An empty sub-category id shows just the category name; otherwise the field reads
            // "Category / Sub".
            val onlyCategory = budgetData.txn_sub_category_id.isEmpty()

            budgetExpenseCategoryEditText.setText(
                Editable.Factory.getInstance().newEditable(
                    if (onlyCategory) budgetData.txn_category_name
                    else budgetData.txn_category_name + " / " + budgetData.txn_sub_category_name
                )
            )

            budgetAmountEditText.setText(
                Editable.Factory.getInstance().newEditable(budgetData.txn_total_budget.toString())
            )


        }
        else {
            // INVISIBLE hides delete in create mode but keeps its place in the layout.
            budgetDeleteButton.visibility = View.INVISIBLE
        }

        // TYPE_NULL keeps the keyboard from opening, so this field is filled only through the
        // picker.
        budgetExpenseCategoryEditText.inputType = InputType.TYPE_NULL

        // Opens the category picker dialog; the picked category is copied into selectedCategory.
        budgetExpenseCategoryEditText.setOnClickListener(
            ItemActionClickListener(this, Ref.ObjectRef<DataType.TxnCategoryData>().also { it.element = selectedCategory }, 11))

        // Each check shows its own toast and leaves the listener, so nothing is changed until all
        // checks pass.
        budgetSaveButton.setOnClickListener saveButton@{
            if (budgetNameEditText.text.isEmpty()){
                Toast.makeText(
                    context,
                    getString(R.string.editor_budget_toast_name_empty),
                    Toast.LENGTH_SHORT
                ).show()
                return@saveButton
            }
            if (budgetAmountEditText.text.isEmpty()){
                Toast.makeText(
                    context,
                    getString(R.string.editor_budget_toast_amount_empty),
                    Toast.LENGTH_SHORT
                ).show()
                return@saveButton
            }
            // Rejects a zero or unparsable amount through the 0.0 default; the second test catches
            // text like "NaN", which parses but is not equal to 0.0.
            if ((budgetAmountEditText.text.toString().toDoubleOrNull() ?: 0.0) == 0.0 || (
                budgetAmountEditText.text.toString().toDouble().isNaN()
            )){
                Toast.makeText(
                    context,
                    getString(R.string.editor_budget_toast_amount_invalid),
                    Toast.LENGTH_SHORT
                ).show()
                return@saveButton
            }

            //Save data
            budgetData.txn_budget_name = budgetNameEditText.text.toString()
            // Category values come from selectedCategory, which the picker may have updated after
            // the form was filled.
            budgetData.txn_type_id = selectedCategory.txn_type_id
            budgetData.txn_category_id = selectedCategory.txn_category_id
            budgetData.txn_category_name = selectedCategory.txn_category_name
            // Sub-category fields are overwritten only when the picked category carries at least
            // one sub-category; with an empty list the budget keeps its earlier ones.
            selectedCategory.txn_sub_category_list.firstOrNull()?.let {
                budgetData.txn_sub_category_id = it.txn_sub_category_id
                budgetData.txn_sub_category_name = it.txn_sub_category_name
            }
            // The amount is stored as a Float, so it is parsed again here rather than reusing the
            // Double from the check.
            budgetData.txn_total_budget = budgetAmountEditText.text.toString().toFloat()
            budgetData.txn_budget_repeat = if (budgetIsRepeatCheckBox.isChecked) 1 else 0
            var savedSuccessfully = false
            // New budgets get an id from the name; edits keep the copied id, so the old entry is
            // matched and replaced below.
            if (!isEditing) budgetData.txn_budget_id = FileStore().generateId(budgetData.txn_budget_name)
            budgetLoader.also { bl->
                bl.budgets.toList().map{
                    if (it.txn_budget_id == budgetData.txn_budget_id){
                        // This removes from the list while map walks a copy of it. The return only
                        // ends the current lambda call, not the loop.
                        bl.budgets.remove(it)
                        return@map
                    }
                }
                // The used amount is counted again from the month's transactions of the saved category.
                budgetData.txn_used_budget = 0F
                bl.addTxnIntoBudget(budgetData)
                bl.budgets.add(budgetData)
                // A throwing save is turned into false and reported with the insert-failed text,
                // even in edit mode.
                savedSuccessfully = runCatching { bl.saveBudgets() }.isSuccess
            }

            val resultText = if (savedSuccessfully) {
                (if (isEditing) {
                    getString(R.string.item_update_successful)
                }
                else{
                    getString(R.string.item_insert_successful)
                })
            }
            else {
                getString(R.string.item_insert_failed)
            }

            Toast.makeText(
                context,
                resultText,
                Toast.LENGTH_SHORT
            ).show()
        }
        budgetDeleteButton.setOnClickListener deleteButton@{
            // Guards against delete in create mode, where no stored budget was passed in.
            if (!isEditing){
                Toast.makeText(context, "Invalid operation", Toast.LENGTH_SHORT).show()
                return@deleteButton
            }
            // Removes every entry with the edited id from the loaded list before it is written
            // back.
            val currBudgetLoader = budgetLoader.also { bl->
                bl.budgets.toList().map {
                    if (it.txn_budget_id == budgetData.txn_budget_id) {
                        bl.budgets.remove(it)
                        return@map
                    }
                }
            }

            // The removal only reaches storage through saveBudgets; an exception shows the
            // delete-failed text.
            val savedSuccessfully = runCatching { currBudgetLoader.saveBudgets() }.isSuccess

            val resultText = if (savedSuccessfully) {
                (if (isEditing) {
                    getString(R.string.item_delete_successful)
                }
                else{
                    getString(R.string.item_delete_failed)
                })
            }
            else {
                getString(R.string.item_delete_failed)
            }

            Toast.makeText(
                context,
                resultText,
                Toast.LENGTH_SHORT
            ).show()
        }

    }
}
