/*
 * Handles taps on a category row of CategoryAdapter: mode 0 opens SubCategoryViewer with the
 * category, any other mode deletes it. Deletion picks the inflow, outflow or exchange category
 * store by the adapter's own mode, removes the category, renumbers what remains from zero,
 * rewrites that store's file and then drops the row from the adapter.
 */
package app.ledger.ui;

import android.content.Intent;
import android.view.View;

import meen.apps.ledgermanager.android.DataType;
import meen.apps.ledgermanager.android.R;
import meen.apps.ledgermanager.android.SubCategoryViewer;

public final class TxnCategoryClickListener implements View.OnClickListener {
    // 0 opens the sub-categories, any other value deletes the category
    public final int mode;
    public final CategoryAdapter owner;
    public final DataType.TxnCategoryData categoryData;

    public TxnCategoryClickListener(final CategoryAdapter owner, final DataType.TxnCategoryData categoryData, final int mode) {
        this.mode = mode;
        this.owner = owner;
        this.categoryData = categoryData;
    }

    @Override
    public void onClick(final View view) {
        switch (mode) {
            case 0: {
                owner.context.startActivity(new Intent(owner.context, SubCategoryViewer.class).putExtra(owner.context.getString(R.string.app_internal_intent_talk), new DataType.IntentTalk(0, "", categoryData)));
                return;
            }

            default: {
                // Remove the category from the store of the adapter's category type and renumber the remaining ones
                final int categoryType = owner.mode;
                // Starts at -1 so the first increment gives 0; for example, deleting B from A0,
                // B1, C2 leaves A0, C1.
                int index = -1;

                if (categoryType == 1) {
                    // The store is a new instance built from the context, so remove finds the
                    // entry by equals, not by identity; with no match the list is still renumbered
                    // and rewritten.
                    final InflowCategoryWriter store = new InflowCategoryWriter(owner.context);
                    store.categories.remove(categoryData);
                    for (final DataType.TxnCategoryData data : store.categories) {
                        index++;
                        data.setTxn_category_index(index);
                    }
                    store.rewriteCategoryFile();
                }

                else if (categoryType == 2) {
                    final OutflowCategoryWriter store = new OutflowCategoryWriter(owner.context);
                    store.categories.remove(categoryData);
                    for (final DataType.TxnCategoryData data : store.categories) {
                        index++;
                        data.setTxn_category_index(index);
                    }
                    store.rewriteCategoryFile();
                }

                else {
                    if (categoryType != 3) {
                        return;
                    }
                    final ExchangeCategoryWriter store = new ExchangeCategoryWriter(owner.context);
                    store.categories.remove(categoryData);
                    for (final DataType.TxnCategoryData data : store.categories) {
                        index++;
                        data.setTxn_category_index(index);
                    }
                    store.rewriteCategoryFile();
                }

                // The adapter's list is updated only after the file is rewritten, then every row
                // is rebound.
                owner.categories.remove(categoryData);
                owner.notifyDataSetChanged();
            }
        }
    }
}
