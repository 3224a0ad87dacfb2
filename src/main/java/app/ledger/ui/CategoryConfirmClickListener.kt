package app.ledger.ui

import android.app.Dialog
import android.view.View
import android.widget.EditText
import storage.FileStore
import meen.apps.ledgermanager.android.DataType

/**
 * Renames the category at position in host.categories and saves it. The action code picks the
 * store: 0 inflow, 1 outflow, anything else the general category file.
 */
class CategoryConfirmClickListener(private val nameInput: EditText, private val catData: DataType.TxnCategoryData,
                                   private val host: CategoryAdapter, private val position: Int,
                                   private val dialog: Dialog, private val action: Int):
    View.OnClickListener {
    override fun onClick(view: View?) {
        // The name is trimmed before the id is made, so surrounding spaces never change the id.
        val newName = nameInput.text.toString().trim()
        val newId = FileStore().generateId(newName)
        // Nothing is written when the new name gives the same id; the dialog is still dismissed.
        if (newId != catData.txn_category_id) {
            when (action) {
                0 -> {
                    val writer = InflowCategoryWriter(host.context)
                    // Every entry with the old id is renamed, not just the first. The file is then
                    // rewritten from the whole list.
                    rename(writer.categories, newId, newName)
                    writer.rewriteCategoryFile()
                }
                1 -> {
                    val writer = OutflowCategoryWriter(host.context)
                    rename(writer.categories, newId, newName)
                    writer.rewriteCategoryFile()
                }
                else -> {
                    val writer = ExchangeCategoryWriter(host.context)
                    rename(writer.categories, newId, newName)
                    writer.rewriteCategoryFile()
                }
            }
            // The shown row is replaced by a copy with the new id and name, so the list matches
            // what was saved.
            host.categories[position] = catData.copy(txn_category_id = newId, txn_category_name = newName)
            host.notifyDataSetChanged()
        }
        dialog.dismiss()
    }

    /**
     * Matches on catData's old id, so catData must not be changed before this runs.
     */
    private fun rename(categories: ArrayList<DataType.TxnCategoryData>, newId: String, newName: String) {
        for (category in categories) {
            if (category.txn_category_id == catData.txn_category_id) {
                category.txn_category_id = newId
                category.txn_category_name = newName
            }
        }
    }
}
