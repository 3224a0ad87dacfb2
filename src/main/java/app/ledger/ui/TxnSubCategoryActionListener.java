/*
 * Handles taps on a sub-category row of TxnSubCategoryListAdapter, with the action chosen by a
 * code. Code 0 selects: it gathers the inflow, outflow and general category lists from FileStore
 * and finds the categories holding a sub-category with the same id. It copies each such category's
 * type, id and name into the adapter's shared txnCategory and appends the sub-category, then
 * closes the adapter's dialog and writes "category / sub-category" into its label. Any other code
 * deletes the item from the adapter's list and the screen, removes it from the stored categories,
 * and rewrites the category file from the result.
 */
package app.ledger.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import storage.FileStore;
import meen.apps.ledgermanager.android.DataType;
import meen.apps.ledgermanager.android.R;
import kotlin.jvm.internal.Intrinsics;

public final class TxnSubCategoryActionListener implements View.OnClickListener {
    public final int action;
    public final TxnSubCategoryListAdapter adapter;
    public final DataType.TxnSubCategoryData txnSubCategoryData;

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: {
                // Both checks throw before any lookup if the listener was built with a null
                // adapter or item.
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                Intrinsics.checkNotNullParameter(txnSubCategoryData, "$txnSubCategoryDataModel");
                FileStore fileStore = new FileStore();
                // The three lists are concatenated, so a sub-category id found in more than one of
                // them matches once for each occurrence.
                ArrayList<DataType.TxnCategoryData> txnCategoryList = new ArrayList<DataType.TxnCategoryData>();
                txnCategoryList.addAll(fileStore.getInflowCategories(adapter.context, 1));
                FileStore fileStore2 = new FileStore();
                txnCategoryList.addAll(fileStore2.getOutflowCategories(adapter.context, 1));
                FileStore fileStore3 = new FileStore();
                txnCategoryList.addAll(fileStore3.getTxnCategoryList(adapter.context, 1));
                for (DataType.TxnCategoryData txnCategory : txnCategoryList) {
                    // Null and empty sub-category lists are skipped, so a category without
                    // sub-categories never matches.
                    if (txnCategory.getTxn_sub_category_list() != null && !txnCategory.getTxn_sub_category_list().isEmpty()) {
                        for (DataType.TxnSubCategoryData txnSubCategory : txnCategory.getTxn_sub_category_list()) {
                            // Intrinsics.areEqual is null-safe and compares with equals, so a
                            // different object with the same id still matches.
                            if (Intrinsics.areEqual(txnSubCategory.getTxn_sub_category_id(), txnSubCategoryData.getTxn_sub_category_id())) {
                                // Each write is guarded because txnCategory may be null; in that
                                // case nothing is recorded, but the dialog below still closes.
                                DataType.TxnCategoryData txnCategory2 = adapter.txnCategory;
                                if (txnCategory2 != null) {
                                    txnCategory2.setTxn_type_id(txnCategory.getTxn_type_id());
                                }

                                DataType.TxnCategoryData txnCategory3 = adapter.txnCategory;
                                if (txnCategory3 != null) {
                                    txnCategory3.setTxn_category_id(txnCategory.getTxn_category_id());
                                }

                                DataType.TxnCategoryData txnCategory4 = adapter.txnCategory;
                                if (txnCategory4 != null) {
                                    txnCategory4.setTxn_category_name(txnCategory.getTxn_category_name());
                                }

                                DataType.TxnCategoryData txnCategory5 = adapter.txnCategory;
                                if (txnCategory5 != null) {
                                    // The matched sub-category is appended, and its category's
                                    // values overwrite the earlier ones, so the last match decides
                                    // the category fields.
                                    ArrayList<DataType.TxnSubCategoryData> txn_sub_category_list = txnCategory5.getTxn_sub_category_list();
                                    if (txn_sub_category_list != null) {
                                        txn_sub_category_list.add(txnSubCategory);
                                    }
                                }
                            }
                        }
                    }
                }

                // The dialog is dismissed only if the adapter was given one.
                Dialog dialog = adapter.dialog;
                if (dialog != null) {
                    dialog.dismiss();
                }

                TextView editText = adapter.categoryLabel;
                if (editText != null) {
                    Editable.Factory editableFactory = Editable.Factory.getInstance();
                    DataType.TxnCategoryData txnCategory = adapter.txnCategory;
                    String txnCategoryName = txnCategory != null ? txnCategory.getTxn_category_name() : null;
                    ArrayList<DataType.TxnSubCategoryData> txnSubCategoryList;
                    DataType.TxnCategoryData txnCategory7 = adapter.txnCategory;
                    if (txnCategory7 != null) {
                        txnSubCategoryList = txnCategory7.getTxn_sub_category_list();
                    } else {
                        txnSubCategoryList = null;
                    }
                    // checkNotNull throws NullPointerException when txnCategory or its
                    // sub-category list is null, and get(0) throws when nothing was appended to an
                    // empty list.
                    Intrinsics.checkNotNull(txnSubCategoryList);
                    String txnSubCategoryName = txnSubCategoryList.get(0).getTxn_sub_category_name();
                    // The label shows element 0 of the list, so it names the matched sub-category
                    // only if the list was empty beforehand. For example, category "Food" with
                    // sub-category "Lunch" reads "Food / Lunch", and a null category name prints
                    // as "null".
                    editText.setText(editableFactory.newEditable(txnCategoryName + " / " + txnSubCategoryName));
                }

                return;
            }
            default: {
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                Intrinsics.checkNotNullParameter(txnSubCategoryData, "$txnSubCategoryDataModel");
                // The item is removed from the adapter's list and the rows are redrawn before any
                // file work, so the screen already reflects the delete when the stored data is
                // rewritten.
                adapter.txnSubCategoryList.remove(txnSubCategoryData);
                adapter.notifyDataSetChanged();
                // The same resource string names both the directory deleted below and the file
                // passed to FileStore.write.
                String userDataTxnCategory = adapter.context.getResources().getString(R.string.user_data_txn_category);
                Intrinsics.checkNotNullExpressionValue(userDataTxnCategory, "context.resources.getStr\u2026g.user_data_txn_category)");
                FileStore fileStore4 = new FileStore();
                Context context = adapter.context;
                ArrayList<DataType.TxnCategoryData> txnCategoryList2 = new ArrayList<DataType.TxnCategoryData>();
                // loadCategories fills the passed list in place. The removal is then tried on
                // every category, because the owner of the sub-category is not looked up.
                fileStore4.loadCategories(context, txnCategoryList2, 1);
                for (DataType.TxnCategoryData txnCategory3 : txnCategoryList2) {
                    if (txnCategory3.getTxn_sub_category_list() != null && !txnCategory3.getTxn_sub_category_list().isEmpty()) {
                        txnCategory3.getTxn_sub_category_list().remove(txnSubCategoryData);
                    }
                }

                String packageName = context != null ? context.getPackageName() : null;
                // The category file is deleted and then rewritten line by line from the updated list.
                File oldTxnCategoryFile = new File("/data/data/" + packageName + "/" + userDataTxnCategory + "/");
                oldTxnCategoryFile.delete();
                for (DataType.TxnCategoryData txnCategory4 : txnCategoryList2) {
                    if (txnCategory4.getTxn_sub_category_list() != null && !txnCategory4.getTxn_sub_category_list().isEmpty()) {
                        for (DataType.TxnSubCategoryData txnSubCategory : txnCategory4.getTxn_sub_category_list()) {
                            // Each sub-category becomes one pipe-separated line of type id,
                            // category id, category name, sub-category id and sub-category name,
                            // ending in a pipe. For example, type 1, category 3 "Food" and
                            // sub-category 7 "Lunch" give "1|3|Food|7|Lunch|".
                            String fileData2 = txnCategory4.getTxn_type_id() + "|" + txnCategory4.getTxn_category_id() + "|" + txnCategory4.getTxn_category_name() + "|" + txnSubCategory.getTxn_sub_category_id() + "|" + txnSubCategory.getTxn_sub_category_name() + "|\n";
                            FileStore fileStore6 = new FileStore();
                            fileStore6.write(adapter.context, userDataTxnCategory, fileData2, true);
                        }
                    } else {
                        // A category left with no sub-categories is still written, with empty
                        // sub-category fields, as in "1|3|Food|||", so deleting its last
                        // sub-category keeps the category.
                        String fileData2 = txnCategory4.getTxn_type_id() + "|" + txnCategory4.getTxn_category_id() + "|" + txnCategory4.getTxn_category_name() + "|||\n";
                        FileStore fileStore5 = new FileStore();
                        fileStore5.write(adapter.context, userDataTxnCategory, fileData2, true);
                    }
                }
                return;
            }
        }
    }

    public TxnSubCategoryActionListener(TxnSubCategoryListAdapter adapter, DataType.TxnSubCategoryData txnSubCategoryData, int action) {
        this.action = action;
        this.adapter = adapter;
        this.txnSubCategoryData = txnSubCategoryData;
    }
}
