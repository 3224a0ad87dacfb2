/*
 * Shows the sub-categories of one transaction category as rows, each with a name, an edit button
 * and a delete button. The row count and content are read from categoryData's sub-category list on
 * every call, so changes to that list appear once the adapter is notified. The listeners built in
 * onBindViewHolder receive this adapter and the row's item, which is how edits and deletes reach
 * it.
 */
package app.ledger.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import meen.apps.ledgermanager.android.DataType;
import meen.apps.ledgermanager.android.R;

public final class SubCategoryAdapter extends RecyclerView.Adapter {

    public final Context context;
    public final DataType.TxnCategoryData categoryData;
    public final int mode;

    public SubCategoryAdapter(final Context context, final DataType.TxnCategoryData categoryData,
                       final int mode) {
        this.context = context;
        this.categoryData = categoryData;
        this.mode = mode;
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_config_sub_category,
                parent, false);
        return new SubCategoryViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder is the only place holders are made, and it
        // always returns a SubCategoryViewHolder.
        final SubCategoryViewHolder holder = (SubCategoryViewHolder) viewHolder;
        final DataType.TxnSubCategoryData subCategoryData = categoryData.getTxn_sub_category_list()
                .get(position);

        holder.nameText.setText(subCategoryData.getTxn_sub_category_name());

        // The position passed here is fixed when the row is bound. After inserting or removing
        // items, the adapter must be notified so that rows rebind with their current positions.
        holder.editButton.setOnClickListener(new EditDialogClickListener(this, subCategoryData, position, 1));

        holder.deleteButton.setOnClickListener(new ItemActionClickListener(this, subCategoryData, 5));
    }

    @Override
    public final int getItemCount() {
        return categoryData.getTxn_sub_category_list().size();
    }

    public final class SubCategoryViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameText;
        public final ImageButton editButton, deleteButton;

        public SubCategoryViewHolder(@NonNull View view) {
            super(view);

            final ConstraintLayout frame = view.findViewById(R.id.item_list_config_sub_category_frame);
            nameText = view.findViewById(R.id.item_list_config_sub_category_name);
            editButton = view.findViewById(R.id.item_list_config_sub_category_edit);
            deleteButton = view.findViewById(R.id.item_list_config_sub_category_delete);
        }
    }
}
