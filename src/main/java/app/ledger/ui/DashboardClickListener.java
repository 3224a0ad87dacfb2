/*
 * Dispatches clicks on DashboardFragment controls by the action code given to the constructor.
 * Code 0 steps the month back and reloads the transactions and budgets. Code 1 opens the Editor,
 * and any other value opens BudgetListActivity.
 */
package app.ledger.ui;

import android.content.Intent;
import android.view.View;

import meen.apps.ledgermanager.android.BudgetListActivity;
import meen.apps.ledgermanager.android.DataType;
import meen.apps.ledgermanager.android.Editor;
import meen.apps.ledgermanager.android.R;
import kotlin.jvm.internal.Intrinsics;

public final class DashboardClickListener implements View.OnClickListener {
   public final int action;
   public final DashboardFragment fragment;

   @Override
   public final void onClick(View it) {
      switch (this.action) {
         case 0: {
            DashboardFragment fragment = this.fragment;
            Intrinsics.checkNotNullParameter(fragment, "this$0");
            // The offset moves first, so readTxn and then showBudgets both run after it has gone
            // back one month.
            fragment.setMonthOffset(fragment.getMonthOffset() - 1);
            fragment.readTxn();
            fragment.showBudgets();
            break;
         }
         case 1: {
            androidx.fragment.app.Fragment fragment = this.fragment;
            Intrinsics.checkNotNullParameter(fragment, "this$0");
            // requireContext throws IllegalStateException if the fragment is no longer attached
            // when the click arrives.
            fragment.startActivity(new Intent(fragment.requireContext(), Editor.class).putExtra(fragment.getString(R.string.app_internal_intent_talk), new DataType.IntentTalk(6, "", new DataType.EmptyDataPacket())));
            break;
         }
         // Every code other than 0 and 1 lands here.
         default: {
            androidx.fragment.app.Fragment fragment = this.fragment;
            Intrinsics.checkNotNullParameter(fragment, "this$0");
            fragment.startActivity(new Intent(fragment.requireContext(), BudgetListActivity.class));
            break;
         }
      }
   }

   public DashboardClickListener(DashboardFragment fragment, int action) {
      this.action = action;
      this.fragment = fragment;
   }
}
