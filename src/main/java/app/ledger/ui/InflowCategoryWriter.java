/*
 * Keeps the inflow transaction categories in memory and writes them back to a text file whose name
 * comes from a string resource. The constructor loads the list through FileStore, and callers may
 * change categories afterwards. rewriteCategoryFile then deletes the file and writes one
 * bar-separated line per plain category or per sub-category, using whatever the list holds at that
 * moment.
 */
package app.ledger.ui;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;

import storage.FileStore;
import meen.apps.ledgermanager.android.DataType;
import meen.apps.ledgermanager.android.R;
import kotlin.jvm.internal.Intrinsics;

public final class InflowCategoryWriter {

    public Context context;

    public ArrayList<DataType.TxnCategoryData> categories;

    public final String filePath;

    public InflowCategoryWriter(Context ctx) {

        Intrinsics.checkNotNullParameter(ctx, "context");
        this.context = ctx;
        this.categories = new ArrayList();
        String str = this.context.getResources().getString(R.string.user_data_txn_category_inflow);
        Intrinsics.checkNotNullExpressionValue(str, "this.context.resources.g…data_txn_category_inflow)");
        this.filePath = str;
        // FileStore.getInflowCategories is called with 1, and the loaded items are copied into a
        // new list owned by this writer.
        this.categories.addAll(new FileStore().getInflowCategories(this.context, 1));
    }

    // Recreates the category file, one line per category or sub-category
    public final void rewriteCategoryFile() {

        Intrinsics.checkNotNullParameter(filePath, "filePath");
        String packageName = context != null ? context.getPackageName() : null;
        // java.io.File drops the trailing slash. delete returns false when the file is absent, and
        // that result is not checked, so writing proceeds either way.
        File file = new File("/data/data/" + packageName + "/" + filePath + "/");
        file.delete();
        for (DataType.TxnCategoryData inflowCategory : this.categories) {
            // A category without sub-categories writes its four fields followed by three empty
            // ones, e.g. 0|1|c1|Salary|||. With sub-categories, each one writes a line that
            // repeats the parent fields and then adds its own id and name, e.g.
            // 0|1|c1|Salary|s1|Bonus|. Both shapes have six bars. An empty list leaves only the
            // delete.
            if (inflowCategory.getTxn_sub_category_list().isEmpty()) {

                String fullInflowCategoryString =
                    inflowCategory.getTxn_category_index()
                        + "|" + inflowCategory.getTxn_type_id() + '|' + inflowCategory.getTxn_category_id()
                        + '|' + inflowCategory.getTxn_category_name() + "|||\n";

                new FileStore().write(this.context, this.filePath, fullInflowCategoryString, true);
            } else {
                for (DataType.TxnSubCategoryData subInflowCategory : inflowCategory.getTxn_sub_category_list()) {

                    String fullInflowCategoryString =
                        inflowCategory.getTxn_category_index()
                            + "|" + inflowCategory.getTxn_type_id() + '|' + inflowCategory.getTxn_category_id()
                            + '|' + inflowCategory.getTxn_category_name() + '|' + subInflowCategory.getTxn_sub_category_id()
                            + '|' + subInflowCategory.getTxn_sub_category_name() + "|\n";

                    new FileStore().write(this.context, this.filePath, fullInflowCategoryString, true);
                }
            }
        }
    }
}
