/*
 * Handles a tap on a category row in the category picker. A category without sub-categories is a
 * final choice: its type id, id and name are copied into the adapter's selectedCategory, the
 * picker dialog closes and the adapter's name field shows the chosen name. A category with
 * sub-categories instead opens or closes its sub-category list, and isExpanded holds that row's
 * current state between taps.
 */
package app.ledger.ui;

import android.app.Dialog;
import android.text.Editable;
import android.view.View;
import android.widget.TextView;

import java.util.Collection;

import meen.apps.ledgermanager.android.DataType;

public final class CategorySelectClickListener implements View.OnClickListener {
    public final DataType.TxnCategoryData category;
    public final TxnCategoryAdapter adapter;
    public final kotlin.jvm.internal.Ref.BooleanRef isExpanded;
    public final TxnCategoryAdapter.TxnCategoryHolder viewHolder;

    @Override
    public final void onClick(View view) {
        Collection collection = category.getTxn_sub_category_list();
        // A null sub-category list counts the same as an empty one, so such a category is picked
        // rather than expanded.
        if (collection == null || collection.isEmpty()) {
            // selectedCategory is changed in place, so any holder of that object sees the choice;
            // each copy is skipped while it is null.
            DataType.TxnCategoryData txnCategoryData = adapter.selectedCategory;
            if (txnCategoryData != null) {
                txnCategoryData.setTxn_type_id(category.getTxn_type_id());
            }
            DataType.TxnCategoryData txnCategoryData2 = adapter.selectedCategory;
            if (txnCategoryData2 != null) {
                txnCategoryData2.setTxn_category_id(category.getTxn_category_id());
            }
            DataType.TxnCategoryData txnCategoryData3 = adapter.selectedCategory;
            if (txnCategoryData3 != null) {
                txnCategoryData3.setTxn_category_name(category.getTxn_category_name());
            }
            Dialog dialog = adapter.dialog;
            if (dialog != null) {
                dialog.dismiss();
            }
            TextView textView = adapter.nameField;
            if (textView != null) {
                Editable.Factory instance = Editable.Factory.getInstance();
                DataType.TxnCategoryData txnCategoryData4 = adapter.selectedCategory;
                textView.setText(instance.newEditable(txnCategoryData4 != null ? txnCategoryData4.getTxn_category_name() : null));
                return;
            }
            return;
        }
        // A collapse hides the list and turns the icon to -90 degrees; an expand shows it with the
        // icon at 0. The flag is flipped to match.
        if (isExpanded.element) {
            viewHolder.subCategoryList.setVisibility(View.GONE);
            viewHolder.pickIcon.setRotation(-90.0f);
            isExpanded.element = false;
            return;
        }
        viewHolder.subCategoryList.setVisibility(View.VISIBLE);
        viewHolder.pickIcon.setRotation(0.0f);
        isExpanded.element = true;
    }

    public CategorySelectClickListener(DataType.TxnCategoryData category, TxnCategoryAdapter adapter, kotlin.jvm.internal.Ref.BooleanRef isExpanded, TxnCategoryAdapter.TxnCategoryHolder viewHolder) {
        this.category = category;
        this.adapter = adapter;
        this.isExpanded = isExpanded;
        this.viewHolder = viewHolder;
    }
}
