package app.ledger.ui;

import android.app.Dialog;
import android.text.Editable;
import android.view.View;
import android.widget.TextView;

import java.util.Collection;

import meen.apps.ledgermanager.android.DataType;

/**
 * Handles a tap on a category row. A leaf category is picked; a category with sub-categories opens
 * or closes.
 */
public final class CategorySelectClickListener implements View.OnClickListener {
    public final DataType.TxnCategoryData txnCategoryData;
    public final TxnCategoryAdapter parentFragment;
    public final kotlin.jvm.internal.Ref.BooleanRef isExpanded;
    public final TxnCategoryAdapter.TxnCategoryHolder viewHolder;

    @Override
    public final void onClick(View view) {
        DataType.TxnCategoryData txnCategoryDataModel = txnCategoryData;
        TxnCategoryAdapter parentFragment = this.parentFragment;
        kotlin.jvm.internal.Ref.BooleanRef isExpended = isExpanded;
        TxnCategoryAdapter.TxnCategoryHolder viewHolder = this.viewHolder;
        Collection collection = txnCategoryDataModel.getTxn_sub_category_list();
        // A null or empty sub-category list counts as a leaf, so the category itself is chosen.
        if (collection == null || collection.isEmpty()) {
            // Each field is copied only when a selection object exists. With no selection the
            // dialog still closes but nothing is recorded.
            DataType.TxnCategoryData txnCategoryData = parentFragment.selectedCategory;
            if (txnCategoryData != null) {
                txnCategoryData.setTxn_type_id(txnCategoryDataModel.getTxn_type_id());
            }
            DataType.TxnCategoryData txnCategoryData2 = parentFragment.selectedCategory;
            if (txnCategoryData2 != null) {
                txnCategoryData2.setTxn_category_id(txnCategoryDataModel.getTxn_category_id());
            }
            DataType.TxnCategoryData txnCategoryData3 = parentFragment.selectedCategory;
            if (txnCategoryData3 != null) {
                txnCategoryData3.setTxn_category_name(txnCategoryDataModel.getTxn_category_name());
            }
            Dialog dialog = parentFragment.dialog;
            if (dialog != null) {
                dialog.dismiss();
            }
            TextView textView = parentFragment.nameField;
            if (textView != null) {
                Editable.Factory instance = Editable.Factory.getInstance();
                DataType.TxnCategoryData txnCategoryData4 = parentFragment.selectedCategory;
                // The text field shows the name copied into the selection, or empty text when
                // there is no selection.
                textView.setText(instance.newEditable(txnCategoryData4 != null ? txnCategoryData4.getTxn_category_name() : null));
                return;
            }
            return;
        }
        kotlin.jvm.internal.Ref.BooleanRef isExpended2 = isExpended;
        // The expand flag is shared with the row binding. The arrow at -90 degrees means collapsed
        // and 0 means expanded.
        if (isExpended2.element) {
            viewHolder.subCategoryList.setVisibility(8);
            viewHolder.pickIcon.setRotation(-90.0f);
            isExpended2.element = false;
            return;
        }
        viewHolder.subCategoryList.setVisibility(0);
        viewHolder.pickIcon.setRotation(0.0f);
        isExpended2.element = true;
    }

    public CategorySelectClickListener(DataType.TxnCategoryData txnCategoryData, TxnCategoryAdapter txnCategoryAdapter, kotlin.jvm.internal.Ref.BooleanRef isExpended, TxnCategoryAdapter.TxnCategoryHolder viewHolder) {
        this.txnCategoryData = txnCategoryData;
        this.parentFragment = txnCategoryAdapter;
        this.isExpanded = isExpended;
        this.viewHolder = viewHolder;
    }
}
