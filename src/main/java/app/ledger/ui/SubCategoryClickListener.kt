/*
 * Renames one subcategory from an edit dialog. Action 0, action 1 and any other value pick the
 * inflow, outflow or exchange category writer, and all three run the same steps. When the id of
 * the trimmed new name differs from the current id, the writer's categories receive the new id and
 * name at position inside the category equal to host.categoryData. The category file is then
 * rewritten, the adapter's own copy is replaced and the list is redrawn. The dialog is dismissed
 * whether or not anything changed.
 */
package app.ledger.ui

import android.app.Dialog
import android.view.View
import android.widget.EditText
import storage.FileStore
import meen.apps.ledgermanager.android.DataType

/**
 * position indexes txn_sub_category_list within the matching category, and subCatData supplies the
 * id that the new name is compared against.
 */
class SubCategoryClickListener(private val nameInput: EditText, private val subCatData: DataType.TxnSubCategoryData,
                               private val host: SubCategoryAdapter, private val position: Int,
                               private val dialog: Dialog, private val action: Int):
    View.OnClickListener {
    override fun onClick(view: View?) {
        when(action) {
            0 -> {
                // The name is trimmed before generateId, so an entry that differs only in outer
                // spaces, such as " Food " against "Food", yields the same id and nothing is
                // written.
                if(FileStore().generateId(nameInput.text.toString().trim()) != subCatData.txn_sub_category_id) {
                    val writer = InflowCategoryWriter(host.context)
                    val newData = DataType.TxnSubCategoryData(FileStore().generateId(nameInput.text.toString().trim()),
                        nameInput.text.toString().trim())
                    for (category in writer.categories) {
                        // The category is found by equality with the adapter's categoryData. If
                        // none matches, the file is still rewritten unchanged while the adapter
                        // below is updated anyway.
                        if (category == host.categoryData) {
                            category.txn_sub_category_list[position].txn_sub_category_id =
                                newData.txn_sub_category_id
                            category.txn_sub_category_list[position].txn_sub_category_name =
                                newData.txn_sub_category_name
                        }
                    }
                    writer.rewriteCategoryFile()
                    // The adapter's entry is replaced rather than relying on the writer's
                    // mutation, so the list shows the new name even when categoryData is a
                    // different object from the writer's category.
                    host.categoryData.txn_sub_category_list[position] = newData.copy()
                    host.notifyDataSetChanged()
                }
                dialog.dismiss()
            }
            1 -> {
                // Same id check as action 0, here applied through the outflow category writer.
                if(FileStore().generateId(nameInput.text.toString().trim()) != subCatData.txn_sub_category_id) {
                    val writer = OutflowCategoryWriter(host.context)
                    val newData = DataType.TxnSubCategoryData(FileStore().generateId(nameInput.text.toString().trim()),
                        nameInput.text.toString().trim())
                    for (category in writer.categories) {
                        if (category == host.categoryData) {
                            category.txn_sub_category_list[position].txn_sub_category_id =
                                newData.txn_sub_category_id
                            category.txn_sub_category_list[position].txn_sub_category_name =
                                newData.txn_sub_category_name
                        }
                    }
                    writer.rewriteCategoryFile()
                    host.categoryData.txn_sub_category_list[position] = newData.copy()
                    host.notifyDataSetChanged()
                }
                dialog.dismiss()
            }
            else -> {
                // Same steps again for every action other than 0 and 1, here through the exchange
                // category writer.
                if(FileStore().generateId(nameInput.text.toString().trim()) != subCatData.txn_sub_category_id) {
                    val writer = ExchangeCategoryWriter(host.context)
                    val newData = DataType.TxnSubCategoryData(FileStore().generateId(nameInput.text.toString().trim()),
                        nameInput.text.toString().trim())
                    for (category in writer.categories) {
                        if (category == host.categoryData) {
                            category.txn_sub_category_list[position].txn_sub_category_id =
                                newData.txn_sub_category_id
                            category.txn_sub_category_list[position].txn_sub_category_name =
                                newData.txn_sub_category_name
                        }
                    }
                    writer.rewriteCategoryFile()
                    host.categoryData.txn_sub_category_list[position] = newData.copy()
                    host.notifyDataSetChanged()
                }
                dialog.dismiss()
            }
        }
    }
}
