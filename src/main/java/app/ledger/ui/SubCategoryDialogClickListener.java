/*
 * Saves a new sub-category, typed into a dialog, under the category open in SubCategoryViewer. The
 * mode picks the store: 0 uses InflowCategoryWriter, 1 uses OutflowCategoryWriter and any other
 * value uses ExchangeCategoryWriter, and each branch takes the same steps. The trimmed name is
 * turned into an id, and the entry is added to every matching category in the writer's list. The
 * category file is then rewritten and the dialog closes. Last, the viewer's own category and list
 * are updated, so the screen shows the entry without reloading.
 */
package app.ledger.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Objects;

import kotlin.text.StringsKt;

import meen.apps.ledgermanager.android.DataType;
import meen.apps.ledgermanager.android.SubCategoryViewer;

import app.ledger.util.AccountDataLoader;

public final class SubCategoryDialogClickListener implements View.OnClickListener {
    public final int mode;
    public final SubCategoryViewer viewer;
    public final EditText nameInput;
    public final Dialog dialog;

    public SubCategoryDialogClickListener(SubCategoryViewer viewer, EditText nameInput, Dialog dialog, int mode) {
        this.mode = mode;
        this.viewer = viewer;
        this.nameInput = nameInput;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                InflowCategoryWriter inflowCategoryWriter = new InflowCategoryWriter(viewer);
                // The text is trimmed before use, so "  Rent " becomes "Rent" for both the id and
                // the name; blank input is not checked and still gives a new entry.
                DataType.TxnSubCategoryData txnSubCategoryData = new DataType.TxnSubCategoryData(new AccountDataLoader().generateId(StringsKt.trim(nameInput.getText().toString()).toString()), StringsKt.trim(nameInput.getText().toString()).toString());
                DataType.TxnCategoryData txnCategoryData = viewer.categoryData;
                for (DataType.TxnCategoryData txnCategoryData2 : inflowCategoryWriter.categories) {
                    // Matching is by category id with Objects.equals, so two null ids match; the
                    // loop does not stop early, so every category with that id gets the entry.
                    if (Objects.equals(txnCategoryData2.getTxn_category_id(), txnCategoryData.getTxn_category_id())) {
                        txnCategoryData2.getTxn_sub_category_list().add(txnSubCategoryData);
                    }
                }
                // The file is rewritten before the dialog closes and before the screen is updated,
                // so the file on disk already holds the entry when the list refreshes.
                inflowCategoryWriter.rewriteCategoryFile();
                dialog.dismiss();
                DataType.TxnCategoryData txnCategoryData3 = viewer.categoryData;
                // The viewer keeps its own category object, so that object gets its own add for
                // the list on screen.
                txnCategoryData3.getTxn_sub_category_list().add(txnSubCategoryData);
                RecyclerView recyclerView = viewer.subCatRecyclerView;
                RecyclerView.Adapter adapter = recyclerView.getAdapter();
                if (adapter != null) {
                    // notifyDataSetChanged makes the sub-category list rebind every row; nothing
                    // is refreshed when no adapter is set.
                    adapter.notifyDataSetChanged();
                }
                return;
            case 1:
                OutflowCategoryWriter outflowCategoryWriter = new OutflowCategoryWriter(viewer);
                DataType.TxnSubCategoryData txnSubCategoryData2 = new DataType.TxnSubCategoryData(new AccountDataLoader().generateId(StringsKt.trim(nameInput.getText().toString()).toString()), StringsKt.trim(nameInput.getText().toString()).toString());
                DataType.TxnCategoryData txnCategoryData4 = viewer.categoryData;
                for (DataType.TxnCategoryData txnCategoryData5 : outflowCategoryWriter.categories) {
                    if (Objects.equals(txnCategoryData5.getTxn_category_id(), txnCategoryData4.getTxn_category_id())) {
                        txnCategoryData5.getTxn_sub_category_list().add(txnSubCategoryData2);
                    }
                }
                // Same order as mode 0, writing through the outflow writer.
                outflowCategoryWriter.rewriteCategoryFile();
                dialog.dismiss();
                DataType.TxnCategoryData txnCategoryData6 = viewer.categoryData;
                txnCategoryData6.getTxn_sub_category_list().add(txnSubCategoryData2);
                RecyclerView recyclerView2 = viewer.subCatRecyclerView;
                RecyclerView.Adapter adapter2 = recyclerView2.getAdapter();
                if (adapter2 != null) {
                    adapter2.notifyDataSetChanged();
                }
                return;
            default:
                ExchangeCategoryWriter exchangeCategoryWriter = new ExchangeCategoryWriter(viewer);
                DataType.TxnSubCategoryData txnSubCategoryData3 = new DataType.TxnSubCategoryData(new AccountDataLoader().generateId(StringsKt.trim(nameInput.getText().toString()).toString()), StringsKt.trim(nameInput.getText().toString()).toString());
                DataType.TxnCategoryData txnCategoryData7 = viewer.categoryData;
                for (DataType.TxnCategoryData txnCategoryData8 : exchangeCategoryWriter.categories) {
                    if (Objects.equals(txnCategoryData8.getTxn_category_id(), txnCategoryData7.getTxn_category_id())) {
                        txnCategoryData8.getTxn_sub_category_list().add(txnSubCategoryData3);
                    }
                }
                // Same order again, through the exchange writer, for any mode other than 0 or 1.
                exchangeCategoryWriter.rewriteCategoryFile();
                dialog.dismiss();
                DataType.TxnCategoryData txnCategoryData9 = viewer.categoryData;
                txnCategoryData9.getTxn_sub_category_list().add(txnSubCategoryData3);
                RecyclerView recyclerView3 = viewer.subCatRecyclerView;
                RecyclerView.Adapter adapter3 = recyclerView3.getAdapter();
                if (adapter3 != null) {
                    adapter3.notifyDataSetChanged();
                }
                return;
        }
    }
}
