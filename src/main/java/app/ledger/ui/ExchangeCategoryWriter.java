/*
 * The constructor loads the category list once from FileStore, and rewriteCategoryFile deletes the
 * target file and then writes it line by line. The constructor dereferences the context, so it
 * must be given a non-null one.
 */
package app.ledger.ui;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;

import meen.apps.ledgermanager.android.DataType;
import meen.apps.ledgermanager.android.R;
import storage.FileStore;

/**
 * Builds a pipe-separated export of the transaction categories loaded at construction time; each
 * call to rewriteCategoryFile rewrites the file from that snapshot.
 */
public final class ExchangeCategoryWriter {
    public Context context;
    /**
     * Public and mutable, so anything added here after construction is written by the next
     * rewrite.
     */
    public ArrayList<DataType.TxnCategoryData> categories;
    public final String filePath;

    public ExchangeCategoryWriter(Context context){
        this.context = context;
        this.categories = new ArrayList<DataType.TxnCategoryData>();
        filePath = this.context.getResources().getString(R.string.user_data_txn_category_exchange);
        categories.addAll(new FileStore().getTxnCategoryList(this.context,1));
    }

    public void rewriteCategoryFile(){

        // Remove the old file, then append one line per category or sub-category
        String packageName = context != null ? context.getPackageName() : null;
        // The result of delete is ignored, so a missing file and a failed delete both go on to the
        // writes.
        new File("/data/data/" + packageName + "/" + filePath + "/").delete();
        for (DataType.TxnCategoryData txnCategory:this.categories) {
            if (txnCategory.getTxn_sub_category_list().isEmpty()){
                // A category with no sub-categories becomes one line ending in three pipes; index
                // 2, type 1, id 7 and name Food give 2|1|7|Food|||.
                String textToBeAdded = String.valueOf(txnCategory.getTxn_category_index())+"|"+
                        txnCategory.getTxn_type_id()+"|"+
                        txnCategory.getTxn_category_id()+
                        "|"+txnCategory.getTxn_category_name()+"|||"
                        +"\n";
                new FileStore().write(context,filePath, textToBeAdded,true);
            }
            else {
                for (DataType.TxnSubCategoryData subCategory:txnCategory.getTxn_sub_category_list()) {
                    // One line per sub-category, repeating the parent fields; sub-category 3 named
                    // Snacks under that parent gives 2|1|7|Food|3|Snacks|, so both line forms have
                    // six separators.
                    String textToBeAdded = String.valueOf(txnCategory.getTxn_category_index())+"|"+
                            txnCategory.getTxn_type_id()+"|"+
                            txnCategory.getTxn_category_id()+
                            "|"+txnCategory.getTxn_category_name()+
                            "|"+subCategory.getTxn_sub_category_id()+
                            "|"+subCategory.getTxn_sub_category_name()
                            +"|"+"\n";
                    new FileStore().write(context,filePath, textToBeAdded,true);
                }
            }
        }
    }

}
