/*
 * Handles forward and expense-tab taps for an OverviewFragment. Mode 0 moves the month offset one
 * step later. Any other mode selects the expense tab, shows its marker and rounded background, and
 * clears the income tab's. Both paths end with loadPeriodData and then updateCharts, so the charts
 * draw the data that was just loaded.
 */
package app.ledger.ui;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import meen.apps.ledgermanager.android.R;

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
                // The offset is changed before loading so that loadPeriodData uses the new value;
                // for example, an offset of 0 becomes 1.
                owner.setMonthOffset(owner.getMonthOffset() + 1);
                owner.loadPeriodData();
                owner.updateCharts();
                break;
            }
            
            default:
            {
                owner.setSelectedTab(owner.getEXPENSE_TAB());
                View incomeSelected = owner.incomeSelectedMarker;
                if (incomeSelected != null) {
                    incomeSelected.setVisibility(View.INVISIBLE);
                    View expenseSelected = owner.expenseSelectedMarker;
                    if (expenseSelected != null) {
                        expenseSelected.setVisibility(View.VISIBLE);
                        View expenseTab = owner.txnDataExpenseTab;
                        if (expenseTab != null) {
                            Resources resources = owner.getResources();
                            Context context = owner.getActivity();
                            Resources.Theme theme = context == null ? null : context.getTheme();
                            expenseTab.setBackground(resources.getDrawable(R.drawable.shape_tab_top_round, theme));
                            View incomeTab = owner.txnDataIncomeTab;
                            if (incomeTab != null) {
                                incomeTab.setBackground(null);
                                owner.loadPeriodData();
                                owner.updateCharts();
                                break;
                            }
                        }
                    }
                }
                // This is reached only when one of the four views is null, and it throws a
                // NullPointerException. The selected tab and any view changes made before the null
                // view stay applied.
                throw null;
            }
        }
    }
}
