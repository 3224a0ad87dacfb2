/*
 * Lists the sub-categories of one category and wires each row to TxnSubCategoryActionListener or
 * EditTxnSubCategoryListener. In read-only mode a row works as a picker: its edit and delete
 * buttons are hidden, and a tap selects the sub-category through action code 0. Otherwise the edit
 * button and the row frame go to EditTxnSubCategoryListener with codes 0 and 1, and the delete
 * button goes to the delete action. The listeners read and change this adapter's public fields
 * directly, so those fields are state shared with them.
 */
package app.ledger.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import meen.apps.ledgermanager.android.DataType;
import meen.apps.ledgermanager.android.R;
import kotlin.jvm.internal.Intrinsics;

public final class TxnSubCategoryListAdapter extends RecyclerView.Adapter<TxnSubCategoryListAdapter.TxnSubCategoryViewHolder> {
    /**
     * Held by reference; the delete action removes items from it and then calls
     * notifyDataSetChanged.
     */
    public final ArrayList<DataType.TxnSubCategoryData> txnSubCategoryList;
    public final Context context;
    public final boolean readOnly;
    /**
     * May be null. A selection changes fields of this object rather than replacing it, and it
     * throws at the label step if this is null while a label is set.
     */
    public DataType.TxnCategoryData txnCategory;
    /**
     * Dismissed after a selection when it is not null.
     */
    public Dialog dialog;
    /**
     * Receives the "category / sub-category" text after a selection; when null, that step is
     * skipped.
     */
    public final EditText categoryLabel;

    @Override
    public final void onBindViewHolder(TxnSubCategoryViewHolder holder, int position) {
        DataType.TxnSubCategoryData item = this.txnSubCategoryList.get(position);
        Intrinsics.checkNotNullExpressionValue(item, "txnSubCategoryList[position]");
        holder.nameView.setText(item.getTxn_sub_category_name());
        // readOnly is final, so every row of one adapter is bound in the same mode, and a recycled
        // holder never carries button listeners from the other mode.
        if (this.readOnly) {
            holder.editButton.setVisibility(View.INVISIBLE);
            holder.deleteButton.setVisibility(View.INVISIBLE);
            // In this mode a tap on the row selects the sub-category and fills the shared
            // txnCategory.
            holder.frame.setOnClickListener(new TxnSubCategoryActionListener(this, item, 0));
        } else {
            holder.editButton.setOnClickListener(new EditTxnSubCategoryListener(this, item, 0));
            // Code 1 reaches the delete branch, which handles every code except 0.
            holder.deleteButton.setOnClickListener(new TxnSubCategoryActionListener(this, item, 1));
            holder.frame.setOnClickListener(new EditTxnSubCategoryListener(this, item, 1));
        }
    }

    @Override
    public final int getItemCount() {
        return this.txnSubCategoryList.size();
    }

    @Override
    public final TxnSubCategoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // attachToRoot is false because RecyclerView adds the row itself.
        View txnSubCategoryViewHolder = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_txn_sub_category, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(txnSubCategoryViewHolder, "txnSubCategoryViewHolder");
        return new TxnSubCategoryViewHolder(txnSubCategoryViewHolder);
    }

    public static final class TxnSubCategoryViewHolder extends RecyclerView.ViewHolder {
        public final ConstraintLayout frame;
        public final TextView nameView;
        public final ImageButton editButton;
        public final ImageButton deleteButton;

        public TxnSubCategoryViewHolder(View txnSubCategoryViewHolder) {
            super(txnSubCategoryViewHolder);
            // Each lookup is null-checked and cast, so a row layout missing one of these ids or
            // using another widget type fails here.
            View findViewById = txnSubCategoryViewHolder.findViewById(R.id.txn_sub_category_frame);
            Intrinsics.checkNotNullExpressionValue(findViewById, "txnSubCategoryViewHolder\u2026d.txn_sub_category_frame)");
            this.frame = (ConstraintLayout) findViewById;
            View findViewById2 = txnSubCategoryViewHolder.findViewById(R.id.txn_sub_category_name);
            Intrinsics.checkNotNullExpressionValue(findViewById2, "txnSubCategoryViewHolder\u2026id.txn_sub_category_name)");
            this.nameView = (TextView) findViewById2;
            View findViewById3 = txnSubCategoryViewHolder.findViewById(R.id.txn_sub_category_edit_button);
            Intrinsics.checkNotNullExpressionValue(findViewById3, "txnSubCategoryViewHolder\u2026sub_category_edit_button)");
            this.editButton = (ImageButton) findViewById3;
            View findViewById4 = txnSubCategoryViewHolder.findViewById(R.id.txn_sub_category_delete_button);
            Intrinsics.checkNotNullExpressionValue(findViewById4, "txnSubCategoryViewHolder\u2026b_category_delete_button)");
            this.deleteButton = (ImageButton) findViewById4;
        }
    }

    /**
     * Only context and the list are null-checked. txnCategory, dialog and categoryLabel may be
     * null; the select action skips the dialog and label steps when they are null.
     */
    public TxnSubCategoryListAdapter(Context context, ArrayList<DataType.TxnSubCategoryData> txnSubCategoryList, boolean readOnly, DataType.TxnCategoryData txnCategory, Dialog dialog, EditText categoryLabel) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(txnSubCategoryList, "txnSubCategoryList");
        this.context = context;
        this.txnSubCategoryList = txnSubCategoryList;
        this.readOnly = readOnly;
        this.txnCategory = txnCategory;
        this.dialog = dialog;
        this.categoryLabel = categoryLabel;
    }
}
