package app.ledger.ui;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import meen.apps.ledgermanager.android.R;

/**
 * Mirror of the back listener. Mode 0 moves one month forward; any other mode selects the expense
 * tab.
 */
public final class TxnDataForwardClickListener implements View.OnClickListener {
    public final int mode;
    public final OverviewFragment owner;

    public TxnDataForwardClickListener(OverviewFragment owner, int mode) {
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
                // Incremented before loading, so the load and the chart redraw use the next
                // period.
                fragment.setMonthOffset(fragment.getMonthOffset() + 1);
                fragment.loadPeriodData();
                fragment.updateCharts();
                break;
            }
            
            default:
            {
                OverviewFragment fragment = this.owner;
                fragment.setSelectedTab(fragment.getEXPENSE_TAB());
                View incomeSelected = fragment.incomeSelectedMarker;
                if (incomeSelected != null) {
                    // Hide the income marker with INVISIBLE (4) so it keeps its space, and show
                    // the expense marker with 0.
                    incomeSelected.setVisibility(4);
                    View expenseSelected = fragment.expenseSelectedMarker;
                    if (expenseSelected != null) {
                        expenseSelected.setVisibility(0);
                        View expenseTab = fragment.txnDataExpenseTab;
                        if (expenseTab != null) {
                            Resources resources = fragment.getResources();
                            Context context = fragment.getActivity();
                            Resources.Theme theme = context == null ? null : context.getTheme();
                            expenseTab.setBackground(resources.getDrawable(R.drawable.shape_tab_top_round, theme));
                            View incomeTab = fragment.txnDataIncomeTab;
                            if (incomeTab != null) {
                                incomeTab.setBackground(null);
                                fragment.loadPeriodData();
                                fragment.updateCharts();
                                break;
                            }
                        }
                    }
                }
                // Reached only if a marker or tab view is null, and raises a NullPointerException.
                throw null;
            }
        }
    }
}
