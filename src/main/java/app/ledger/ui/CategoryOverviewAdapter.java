/*
 * Binds per-category totals to rows that show the name, the amount and that amount's percentage of
 * a fixed total given at construction. The list is kept by reference, so getItemCount follows the
 * caller's list and the caller must notify the adapter after changing it. Each row is inflated
 * from the overview category layout, and CategoryViewHolder looks up its child views once per
 * inflated row.
 */
package app.ledger.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;

import meen.apps.ledgermanager.android.DataType;
import meen.apps.ledgermanager.android.R;

public final class CategoryOverviewAdapter extends RecyclerView.Adapter {
    public final ArrayList<DataType.CategoryTotalAmountData> categories;
    public final float totalAmount;

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CategoryViewHolder viewHolder = (CategoryViewHolder) holder;
        DataType.CategoryTotalAmountData item = categories.get(position);
        // Rows here are read-only: the frame is not clickable, and the sub-category list and pick
        // button are hidden on every bind, so a recycled view never shows them.
        viewHolder.frame.setClickable(false);
        viewHolder.subCategoryRecyclerView.setVisibility(View.GONE);
        viewHolder.pickButton.setVisibility(View.GONE);
        // Amount followed by its share of the total in percent
        String amountText = String.format("%.2f (%.2f)", Arrays.copyOf(new Object[]{Float.valueOf(item.getTxn_total_amount()), Float.valueOf((item.getTxn_total_amount() * 100) / totalAmount)}, 2));
        viewHolder.nameView.setText(item.getTxn_category_name());
        viewHolder.amountView.setText(amountText);
        // Only the first row keeps its divider; a recycled holder shows it again at the first row.
        if (position > 0) {
            viewHolder.dividerView.setVisibility(View.GONE);
        } else {
            viewHolder.dividerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View itemView = android.view.LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_overview_category, parent, false);
        return new CategoryViewHolder(itemView);
    }

    @Override
    public final int getItemCount() {
        return categories.size();
    }

    public CategoryOverviewAdapter(Context context, ArrayList<DataType.CategoryTotalAmountData> categoryTotals, float totalAmount) {
        super();
        categories = categoryTotals;
        this.totalAmount = totalAmount;
    }

    /**
     * Holds the row's child views so that binding does not search the view tree each time.
     */
    public static final class CategoryViewHolder extends RecyclerView.ViewHolder {
        public final ConstraintLayout frame;
        public final TextView amountView;
        public final View dividerView;
        public final ImageView pickButton;
        public final TextView nameView;
        public final RecyclerView subCategoryRecyclerView;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            this.frame = itemView.findViewById(R.id.list_item_overview_category_frame);
            this.pickButton = itemView.findViewById(R.id.list_item_overview_category_card_pick);
            this.nameView = itemView.findViewById(R.id.list_item_overview_category_name);
            this.amountView = itemView.findViewById(R.id.list_item_overview_category_amount);
            this.subCategoryRecyclerView = itemView.findViewById(R.id.list_item_overview_sub_category_recycler_view);
            this.dividerView = itemView.findViewById(R.id.div_1);
        }
    }
}
