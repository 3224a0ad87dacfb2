/*
 * Shows each category budget as a card with a coloured progress ring, a used percentage and the
 * category label. The RecyclerView inflates one card per visible row through onCreateViewHolder,
 * and its holder looks up the four child views once. onBindViewHolder then fills those views from
 * the budget at that position in the list the constructor stored. Each card's click goes to an
 * ItemActionClickListener built with this adapter and the bound budget.
 */
package app.ledger.ui;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import meen.apps.ledgermanager.android.DataType;
import meen.apps.ledgermanager.android.R;
import kotlin.jvm.internal.Intrinsics;

public final class BudgetCardAdapter extends RecyclerView.Adapter {
   /**
    * Not null-checked; onBindViewHolder uses it to load the ring drawables with its theme.
    */
   public final Context context;
   /**
    * Stored as passed in; the row count and every bind read it directly, so changes show only
    * after the RecyclerView is notified.
    */
   public final ArrayList<DataType.TxnCategoryBudget> budgets;

   @Override
   public final int getItemCount() {
      return this.budgets.size();
   }

   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      Intrinsics.checkNotNullParameter(parent, "parent");
      // attachToRoot is false because the RecyclerView adds the card itself; the parent is still
      // passed so the card's layout params resolve against it.
      View card = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_budget_info_card, parent, false);
      Intrinsics.checkNotNullExpressionValue(card, "from(parent.context).inf…t_info_card,parent,false)");
      return new BudgetCardHolder(card);
   }

   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      // The cast holds because onCreateViewHolder only creates BudgetCardHolder.
      BudgetCardHolder cardHolder = (BudgetCardHolder)holder;
      int midRange = 0;
      DataType.TxnCategoryBudget categoryBudget = this.budgets.get(position);
      Intrinsics.checkNotNullExpressionValue(categoryBudget, "shortBudgetList[position]");
      // Used share as a whole percent, with any fraction dropped by the cast to int; e.g. 61 used
      // of 80 total gives 76.25 and so 76.
      int percentage = (int)(categoryBudget.getTxn_used_budget() * 100 / categoryBudget.getTxn_total_budget());
      String subCategoryId = categoryBudget.getTxn_sub_category_id();
      byte noSubCategory;
      // A null id and an empty id both count as no sub-category, and the card then shows the
      // category name alone.
      if (subCategoryId != null && subCategoryId.length() != 0) {
         noSubCategory = 0;
      } else {
         noSubCategory = 1;
      }

      // The ring colour follows the share of the budget already used.
      Resources resources;
      Resources.Theme theme;
      // There are three bands: up to 50 is green, 51 to 75 is yellow and above 75 is red. For
      // example, 60 used of 80 is 75 and stays yellow, while 61 of 80 is 76 and turns red; values
      // below 0 also fall in the green band.
      if (percentage <= 50) {
         resources = this.context.getResources();
         theme = this.context.getTheme();
         cardHolder.progressBar.setProgressDrawable(resources.getDrawable(R.drawable.shape_ring_green, theme));
      } else {
         if (51 <= percentage) {
            if (percentage < 76) {
               midRange = 1;
            }
         }

         if (midRange != 0) {
            resources = this.context.getResources();
            theme = this.context.getTheme();
            cardHolder.progressBar.setProgressDrawable(resources.getDrawable(R.drawable.shape_ring_yellow, theme));
         } else if (percentage > 75) {
            resources = this.context.getResources();
            theme = this.context.getTheme();
            cardHolder.progressBar.setProgressDrawable(resources.getDrawable(R.drawable.shape_ring_red, theme));
         }
      }

      cardHolder.progressBar.setProgress(percentage);
      cardHolder.usedPercentage.setText(String.valueOf(percentage));
      if (noSubCategory != 0) {
         // String.valueOf turns a null category name into the text "null".
         cardHolder.categoryName.setText(String.valueOf(categoryBudget.getTxn_category_name()));
      } else {
         // Joins the names with a slash, so "Food" and "Dining" give "Food/Dining"; a null
         // sub-category name is appended as "null".
         StringBuilder name = new StringBuilder();
         name.append(categoryBudget.getTxn_category_name());
         name.append('/');
         name.append(categoryBudget.getTxn_sub_category_name());
         cardHolder.categoryName.setText(name.toString());
      }

      // A new listener is set on each bind, replacing the one from the holder's previous row, so a
      // recycled card acts on the budget it now shows.
      cardHolder.cardLayout.setOnClickListener(new ItemActionClickListener(this, categoryBudget, 4));
   }

   /**
    * Only the list is checked for null; a null context fails later, when a row is bound.
    */
   public BudgetCardAdapter(Context context, ArrayList<DataType.TxnCategoryBudget> shortBudgetList) {
      super();
      Intrinsics.checkNotNullParameter(shortBudgetList, "shortBudgetList");
      this.context = context;
      this.budgets = shortBudgetList;
   }

   public static final class BudgetCardHolder extends RecyclerView.ViewHolder {
      public ProgressBar progressBar;
      public TextView usedPercentage;
      public TextView categoryName;
      public ConstraintLayout cardLayout;

      /**
       * Each check throws if the inflated layout lacks that id, so a layout mismatch fails when
       * the card is created rather than when it is bound.
       */
      public BudgetCardHolder(View itemView) {
         super(itemView);
         View child = itemView.findViewById(R.id.list_item_budget_progress);
         Intrinsics.checkNotNullExpressionValue(child, "view.findViewById(R.id.list_item_budget_progress)");
         this.progressBar = (ProgressBar)child;
         child = itemView.findViewById(R.id.list_item_budget_used_percentage);
         Intrinsics.checkNotNullExpressionValue(child, "view.findViewById(R.id.l…m_budget_used_percentage)");
         this.usedPercentage = (TextView)child;
         child = itemView.findViewById(R.id.list_item_budget_category_name);
         Intrinsics.checkNotNullExpressionValue(child, "view.findViewById(R.id.l…tem_budget_category_name)");
         this.categoryName = (TextView)child;
         child = itemView.findViewById(R.id.list_item_budget_short_info_card);
         Intrinsics.checkNotNullExpressionValue(child, "view.findViewById(R.id.l…m_budget_short_info_card)");
         this.cardLayout = (ConstraintLayout)child;
      }
   }
}
