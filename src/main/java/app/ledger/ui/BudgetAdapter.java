/*
 * Shows each category budget as a card in a RecyclerView: the category name, whether the budget
 * repeats, a coloured bar sized by the share already spent, and the total and used amounts in the
 * user's primary currency. onCreateViewHolder inflates the card layout, and BudgetViewHolder looks
 * up its views once per card. onBindViewHolder then fills those views from budgetList at the given
 * position each time a card is shown or reused. The list, display metrics and user data are held
 * by reference from the constructor, so changes made to them later are picked up on the next bind.
 */
package app.ledger.ui;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;

import meen.apps.ledgermanager.android.DataType;
import meen.apps.ledgermanager.android.R;
import kotlin.jvm.internal.Intrinsics;

public final class BudgetAdapter extends RecyclerView.Adapter {

    public Context context;
    public ArrayList<DataType.TxnCategoryBudget> budgetList;
    /**
     * Only widthPixels is read, as the full width the used bar is scaled against; it must not be
     * null by the time a card is bound.
     */
    public DisplayMetrics displayMetrics;
    /**
     * Supplies the currency symbol shown beside both amounts; getPrimaryCurrency must return a
     * value on every bind.
     */
    public final DataType.UserData userData;

    public BudgetAdapter(Context context, ArrayList<DataType.TxnCategoryBudget> budgetList, DisplayMetrics displayMetrics, DataType.UserData userData) {
        super();
        // Only context and budgetList are checked here; displayMetrics and userData are stored
        // unchecked but are dereferenced in onBindViewHolder.
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(budgetList, "budgetList");
        this.context = context;
        this.budgetList = budgetList;
        this.displayMetrics = displayMetrics;
        this.userData = userData;
    }

    @Override
    public final int getItemCount() {
        return this.budgetList.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Inflated against the parent so it gets matching layout params, but with attachToRoot
        // false, because RecyclerView attaches the view itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_budget_large_info_card, parent, false);
        Intrinsics.checkNotNullExpressionValue(itemView, "from(parent.context).inf…info_card, parent, false)");
        return new BudgetViewHolder(itemView);
    }


    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        float usedBudgetPercentage;
        int usedBarWidth;

        // The cast holds because onCreateViewHolder only ever creates BudgetViewHolder.
        BudgetViewHolder budgetViewHolder = (BudgetViewHolder) holder;
        DataType.TxnCategoryBudget budget = budgetList.get(position);
        Intrinsics.checkNotNullExpressionValue(budget, "budgetList[position]");

        // A non-empty sub-category id shows both names joined by a slash, e.g. Food/Groceries; an
        // empty id shows the category name alone.
        if (budget.getTxn_sub_category_id().length() > 0) {
            budgetViewHolder.categoryNameText.setText(budget.getTxn_category_name() + '/' + budget.getTxn_sub_category_name());
        } else {
            budgetViewHolder.categoryNameText.setText(budget.getTxn_category_name());
        }

        // Only a repeat value of exactly 1 counts as periodic; any other value, such as 0 or 2,
        // shows One Time.
        if (budget.getTxn_budget_repeat() == 1) {
            budgetViewHolder.budgetTypeText.setText("Periodic");
        } else {
            budgetViewHolder.budgetTypeText.setText("One Time");
        }

        float totalBudget = budget.getTxn_total_budget();
        float usedBudget = budget.getTxn_used_budget();

        // Share spent as a percentage, e.g. 150 used of 400 gives 37.5. A zero total gives
        // Infinity, or NaN when used is also zero, and NaN passes none of the colour tests below.
        usedBudgetPercentage = (100 * usedBudget) / totalBudget;

        // Green up to 40 percent, yellow above 40 up to 70, and red above 70, so 55 picks yellow.
        // The bar and the used-amount tick get the same drawable, loaded with the context's theme.
        if (usedBudgetPercentage <= 40.0f) {
            budgetViewHolder.usedBudgetIndicator.setBackground(context.getResources().getDrawable(R.drawable.shape_rect_filled_round_green, context.getTheme()));
            budgetViewHolder.usedBudgetTick.setImageDrawable(context.getResources().getDrawable(R.drawable.shape_rect_filled_round_green, context.getTheme()));
        } else if (usedBudgetPercentage > 40.0f && usedBudgetPercentage <= 70.0f) {
            budgetViewHolder.usedBudgetIndicator.setBackground(context.getResources().getDrawable(R.drawable.shape_rect_filled_round_yellow, context.getTheme()));
            budgetViewHolder.usedBudgetTick.setImageDrawable(context.getResources().getDrawable(R.drawable.shape_rect_filled_round_yellow, context.getTheme()));
        } else if (usedBudgetPercentage > 70.0f) {
            budgetViewHolder.usedBudgetIndicator.setBackground(context.getResources().getDrawable(R.drawable.shape_rect_filled_round_red, context.getTheme()));
            budgetViewHolder.usedBudgetTick.setImageDrawable(context.getResources().getDrawable(R.drawable.shape_rect_filled_round_red, context.getTheme()));
        }

        // The existing params are changed in place and then set back, because setLayoutParams is
        // what requests a new layout with the new width.
        ViewGroup.LayoutParams layoutParams = budgetViewHolder.usedBudgetIndicator.getLayoutParams();

        int screenWidth = displayMetrics.widthPixels;

        // At or above 100 percent the bar fills its parent instead of growing past it. Below that,
        // it is a fraction of the full screen width, not of the card: a 1080-pixel screen at 37.5
        // percent gives (int)(1080 × 37.5 / 100) = 405, and the cast drops any fraction.
        if (usedBudgetPercentage >= 100.0f) {
            usedBarWidth = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            usedBarWidth = (int) ((((float) screenWidth) * usedBudgetPercentage) / 100.0f);
        }

        layoutParams.width = usedBarWidth;
        budgetViewHolder.usedBudgetIndicator.setLayoutParams(layoutParams);

        budgetViewHolder.totalBudgetUnitText.setText(userData.getPrimaryCurrency().getTxn_account_currency_symbol());

        // Two decimals in the default locale, so 400.0 becomes 400.00; the one-element array copy
        // only forms the varargs argument.
        String totalText = String.format("%.2f", Arrays.copyOf(new Object[]{Float.valueOf(totalBudget)}, 1));

        Intrinsics.checkNotNullExpressionValue(totalText, "format(format, *args)");
        budgetViewHolder.totalBudgetText.setText(totalText);

        budgetViewHolder.usedBudgetUnitText.setText(userData.getPrimaryCurrency().getTxn_account_currency_symbol());

        String usedText = String.format("%.2f", Arrays.copyOf(new Object[]{Float.valueOf(usedBudget)}, 1));

        Intrinsics.checkNotNullExpressionValue(usedText, "format(format, *args)");
        budgetViewHolder.usedBudgetText.setText(usedText);

        // %% emits a literal percent sign, so 37.5 shows as (37.50%).
        String percentageText = String.format("(%.2f%%)", Arrays.copyOf(new Object[]{Float.valueOf(usedBudgetPercentage)}, 1));

        Intrinsics.checkNotNullExpressionValue(percentageText, "format(format, *args)");
        budgetViewHolder.usedBudgetPercentageText.setText(percentageText);

        // A new listener is set on each bind, so a reused card acts on the budget it now shows
        // rather than the one it held before. ItemActionClickListener receives the adapter, the
        // budget and the code 3.
        budgetViewHolder.cardLayout.setOnClickListener(new ItemActionClickListener(this, budget, 3));
    }

    /**
     * Holds the card's views, found once per inflated card so that binding does not search the
     * view tree again. As an inner class, each holder keeps a reference to its adapter.
     */
    public final class BudgetViewHolder extends RecyclerView.ViewHolder {

        public ConstraintLayout cardLayout;
        public TextView categoryNameText;
        public TextView budgetTypeText;
        public FrameLayout usedBudgetIndicator;
        public TextView totalBudgetUnitText;
        public TextView totalBudgetText;
        public ImageView usedBudgetTick;
        public TextView usedBudgetUnitText;
        public TextView usedBudgetText;
        public TextView usedBudgetPercentageText;

        public BudgetViewHolder(View viewItemLayout) {
            super(viewItemLayout);

            // Each lookup is null-checked and cast: a missing id throws here, and an id bound to a
            // different view type throws ClassCastException.
            View findViewById = viewItemLayout.findViewById(R.id.list_item_budget_large_info_card);

            Intrinsics.checkNotNullExpressionValue(findViewById, "view.findViewById(R.id.l…m_budget_large_info_card)");
            this.cardLayout = (ConstraintLayout) findViewById;

            View findViewById2 = viewItemLayout.findViewById(R.id.list_item_budget_large_info_card_cat_name);

            Intrinsics.checkNotNullExpressionValue(findViewById2, "view.findViewById(R.id.l…large_info_card_cat_name)");
            this.categoryNameText = (TextView) findViewById2;

            View findViewById3 = viewItemLayout.findViewById(R.id.list_item_budget_large_info_card_budget_type);

            Intrinsics.checkNotNullExpressionValue(findViewById3, "view.findViewById(R.id.l…ge_info_card_budget_type)");
            this.budgetTypeText = (TextView) findViewById3;

            View findViewById4 = viewItemLayout.findViewById(R.id.list_item_budget_large_info_card_indicator_total_budget);

            Intrinsics.checkNotNullExpressionValue(findViewById4, "view.findViewById(R.id.l…d_indicator_total_budget)");
            // Kept only as a local, but the check and cast still require this view to exist with
            // this type.
            FrameLayout totalBudgetIndicator = (FrameLayout) findViewById4;

            View findViewById5 = viewItemLayout.findViewById(R.id.list_item_budget_large_info_card_indicator_used_budget);

            Intrinsics.checkNotNullExpressionValue(findViewById5, "view.findViewById(R.id.l…rd_indicator_used_budget)");
            this.usedBudgetIndicator = (FrameLayout) findViewById5;

            View findViewById6 = viewItemLayout.findViewById(R.id.list_item_budget_large_info_card_total_budget_color_tick);

            Intrinsics.checkNotNullExpressionValue(findViewById6, "view.findViewById(R.id.l…_total_budget_color_tick)");
            ImageView totalBudgetTick = (ImageView) findViewById6;

            View findViewById7 = viewItemLayout.findViewById(R.id.list_item_budget_large_info_card_total_budget_label);

            Intrinsics.checkNotNullExpressionValue(findViewById7, "view.findViewById(R.id.l…_card_total_budget_label)");
            TextView totalBudgetLabelText = (TextView) findViewById7;

            View findViewById8 = viewItemLayout.findViewById(R.id.list_item_budget_large_info_card_total_budget_primary_value_unit);

            Intrinsics.checkNotNullExpressionValue(findViewById8, "view.findViewById(R.id.l…udget_primary_value_unit)");
            this.totalBudgetUnitText = (TextView) findViewById8;

            View findViewById9 = viewItemLayout.findViewById(R.id.list_item_budget_large_info_card_total_budget);

            Intrinsics.checkNotNullExpressionValue(findViewById9, "view.findViewById(R.id.l…e_info_card_total_budget)");
            this.totalBudgetText = (TextView) findViewById9;

            View findViewById10 = viewItemLayout.findViewById(R.id.list_item_budget_large_info_card_used_budget_color_tick);

            Intrinsics.checkNotNullExpressionValue(findViewById10, "view.findViewById(R.id.l…d_used_budget_color_tick)");
            this.usedBudgetTick = (ImageView) findViewById10;

            View findViewById11 = viewItemLayout.findViewById(R.id.list_item_budget_large_info_card_used_budget_label);

            Intrinsics.checkNotNullExpressionValue(findViewById11, "view.findViewById(R.id.l…o_card_used_budget_label)");
            TextView usedBudgetLabelText = (TextView) findViewById11;

            View findViewById12 = viewItemLayout.findViewById(R.id.list_item_budget_large_info_card_used_budget_primary_value_unit);

            Intrinsics.checkNotNullExpressionValue(findViewById12, "view.findViewById(R.id.l…udget_primary_value_unit)");
            this.usedBudgetUnitText = (TextView) findViewById12;

            View findViewById13 = viewItemLayout.findViewById(R.id.list_item_budget_large_info_card_used_budget);

            Intrinsics.checkNotNullExpressionValue(findViewById13, "view.findViewById(R.id.l…ge_info_card_used_budget)");
            this.usedBudgetText = (TextView) findViewById13;

            View findViewById14 = viewItemLayout.findViewById(R.id.list_item_budget_large_info_card_used_budget_percentage);

            Intrinsics.checkNotNullExpressionValue(findViewById14, "view.findViewById(R.id.l…d_used_budget_percentage)");
            this.usedBudgetPercentageText = (TextView) findViewById14;
        }
    }
}
