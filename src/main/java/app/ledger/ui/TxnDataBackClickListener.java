package app.ledger.ui;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import meen.apps.ledgermanager.android.R;

/**
 * Mode 0 moves the overview one month back. Any other mode switches to the income tab.
 */
public final class TxnDataBackClickListener implements View.OnClickListener {
    public final int mode;
    public final OverviewFragment owner;

    public TxnDataBackClickListener(OverviewFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode)
        {
            case 0:
            {
                OverviewFragment fragment = this.owner;
                // The offset changes first, so the data load sees the new period, and the charts
                // redraw from that data.
                fragment.setMonthOffset(fragment.getMonthOffset() - 1);
                fragment.loadPeriodData();
                fragment.updateCharts();
                break;
            }
            
            default:
            {
                OverviewFragment fragment = this.owner;
                fragment.setSelectedTab(0);
                View incomeSelected = fragment.incomeSelectedMarker;
                if (incomeSelected != null) {
                    // 0 is VISIBLE and 4 is INVISIBLE. The hidden marker keeps its space, so the
                    // tab layout does not shift.
                    incomeSelected.setVisibility(0);
                    View expenseSelected = fragment.expenseSelectedMarker;
                    if (expenseSelected != null) {
                        expenseSelected.setVisibility(4);
                        View incomeTab = fragment.txnDataIncomeTab;
                        if (incomeTab != null) {
                            Resources resources = fragment.getResources();
                            Context context = fragment.getActivity();
                            Resources.Theme theme = context == null ? null : context.getTheme();
                            incomeTab.setBackground(resources.getDrawable(R.drawable.shape_tab_top_round, theme));
                            View expenseTab = fragment.txnDataExpenseTab;
                            if (expenseTab != null) {
                                expenseTab.setBackground(null);
                                fragment.loadPeriodData();
                                fragment.updateCharts();
                                break;
                            }
                        }
                    }
                }
                // Reached only when one of the four views is null; throw null raises a
                // NullPointerException.
                throw null;
            }
        }
    }
}
