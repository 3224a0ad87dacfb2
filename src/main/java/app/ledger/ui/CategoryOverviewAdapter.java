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

/**
 * Read-only overview rows that show each category's total and its share of the overall total.
 */
public final class CategoryOverviewAdapter extends RecyclerView.Adapter {
    public final ArrayList<DataType.CategoryTotalAmountData> categories;
    public final float totalAmount;

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CategoryViewHolder viewHolder = (CategoryViewHolder) holder;
        DataType.CategoryTotalAmountData data = categories.get(position);
        DataType.CategoryTotalAmountData item = data;
        // Overview rows cannot be clicked, and the sub-category list and pick icon stay hidden,
        // because this layout is shared with an editable list.
        viewHolder.frameLayout.setClickable(false);
        viewHolder.subCategoryRecyclerView.setVisibility(8);
        viewHolder.pickButton.setVisibility(8);
        // Amount followed by its share of the total in percent
        String data_text = String.format("%.2f (%.2f)", Arrays.copyOf(new Object[]{Float.valueOf(item.getTxn_total_amount()), Float.valueOf((item.getTxn_total_amount() * 100) / totalAmount)}, 2));
        viewHolder.nameView.setText(item.getTxn_category_name());
        viewHolder.amountView.setText(data_text);
        // Only the first row keeps its divider; a recycled holder shows it again at the first row.
        if (position > 0) {
            viewHolder.dividerView.setVisibility(8);
        } else {
            viewHolder.dividerView.setVisibility(0);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View viewHolder = android.view.LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_overview_category, parent, false);
        return new CategoryViewHolder(viewHolder);
    }

    @Override
    public final int getItemCount() {
        return categories.size();
    }

    /**
     * The list is kept by reference, so changes made by the caller show after a data-set notify.
     */
    public CategoryOverviewAdapter(Context context, ArrayList<DataType.CategoryTotalAmountData> cashFlowInCategoryList, float totalAmount) {
        super();
        categories = cashFlowInCategoryList;
        this.totalAmount = totalAmount;
    }

    public static final class CategoryViewHolder extends RecyclerView.ViewHolder {
        public final ConstraintLayout frameLayout;
        public final TextView amountView;
        public final View dividerView;
        public final ImageView pickButton;
        public final TextView nameView;
        public final RecyclerView subCategoryRecyclerView;

        public CategoryViewHolder(View viewHolder) {
            super(viewHolder);
            View findViewById = viewHolder.findViewById(R.id.list_item_overview_category_frame);
            this.frameLayout = (ConstraintLayout) findViewById;
            View findViewById2 = viewHolder.findViewById(R.id.list_item_overview_category_card_pick);
            this.pickButton = (ImageView) findViewById2;
            View findViewById3 = viewHolder.findViewById(R.id.list_item_overview_category_name);
            this.nameView = (TextView) findViewById3;
            View findViewById4 = viewHolder.findViewById(R.id.list_item_overview_category_amount);
            this.amountView = (TextView) findViewById4;
            View findViewById5 = viewHolder.findViewById(R.id.list_item_overview_sub_category_recycler_view);
            this.subCategoryRecyclerView = (RecyclerView) findViewById5;
            View findViewById6 = viewHolder.findViewById(R.id.div_1);
            this.dividerView = findViewById6;
        }
    }
}
