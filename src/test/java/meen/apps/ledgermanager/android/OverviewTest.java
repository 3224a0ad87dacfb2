package meen.apps.ledgermanager.android;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieDataSet;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Overview tab (issue 8): the month's sums per category as pie slices and rows, income and expense tabs, month steps. */
@RunWith(RobolectricTestRunner.class)
public class OverviewTest {
    /**
     * Read once, so every transaction is dated and the expected period formatted from the same
     * instant.
     */
    private static final Calendar NOW = Calendar.getInstance();

    @Before
    public void firstRun() {
        AppStart.clearData();
    }

    /**
     * A transaction of today through the dashboard's FAB and the transaction editor: type, account row,
     * category row and (if SUB >= 0) the sub-category row under it.
     */
    private static void add(Activity dashboard, int type, int account, int category, int sub, String amount) throws Exception {
        Activity editor = AppStart.newTxn(dashboard, type, account, NOW, -1);
        AppStart.tap(editor, R.id.editor_txn_category);
        AppStart.pickCategory(category, sub);
        AppStart.save(editor, amount);
        AppStart.resume(dashboard);
    }

    /** The slices handed to the chart, as "label=value" with the value rounded to two decimals. */
    private static String slices(Activity dashboard) {
        PieDataSet set = ((PieChart) dashboard.findViewById(R.id.overview_data_pie_chart)).getData().getDataSet();
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < set.getEntryCount(); i++) {
            // Values are percentages of the tab's total, rounded by %.2f: 50 of 95.50 is 52.356,
            // shown 52.36, and 45.50 is 47.643, shown 47.64. Locale.ENGLISH keeps the decimal
            // point a dot.
            out.append(String.format(Locale.ENGLISH, "%s=%.2f;", set.getEntryForIndex(i).getLabel(), set.getEntryForIndex(i).getValue()));
        }
        return out.toString();
    }

    /** The category rows shown under the chart, as "name amount;". */
    private static String rows(Activity dashboard) {
        // Rows must be laid out first; findViewHolderForAdapterPosition gives null for a row that
        // has no view yet.
        RecyclerView list = AppStart.laidOut(dashboard.findViewById(R.id.overview_data_recycler_view));
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            out.append(((TextView) row.findViewById(R.id.list_item_overview_category_name)).getText())
                    .append(' ').append(((TextView) row.findViewById(R.id.list_item_overview_category_amount)).getText()).append(';');
        }
        return out.toString();
    }

    private static String period(Activity dashboard) {
        return ((TextView) dashboard.findViewById(R.id.overview_data_period_text)).getText().toString();
    }

    @Test
    public void sumsTheMonthPerCategoryForEachTabAndStepsMonths() throws Exception {
        AppStart.completeSetup();
        // the setup's categories are split into the income and expense files at the next start
        Activity dashboard = AppStart.launch();
        // Wallet is account row 0, Bank Account row 1; expense Food is row 0 (Dining Out its sub row 1), Health row 3; income Salary row 0
        add(dashboard, R.id.editor_txn_type_expense, 0, 3, -1, "30");
        add(dashboard, R.id.editor_txn_type_expense, 0, 0, 1, "45.5");
        add(dashboard, R.id.editor_txn_type_expense, 0, 3, -1, "20");
        add(dashboard, R.id.editor_txn_type_income, 1, 0, -1, "1000");

        AppStart.click(dashboard, R.id.menu_overview);
        String thisMonth = new SimpleDateFormat("MMM, yyyy", Locale.ENGLISH).format(NOW.getTime());
        assertEquals(thisMonth, period(dashboard));
        // The income tab is selected on opening; its one category holds the whole total, hence
        // 100.00.
        assertEquals("Salary=100.00;", slices(dashboard));
        assertEquals("Salary 1000.00 (100.00);", rows(dashboard));

        AppStart.click(dashboard, R.id.overview_data_expense_tab);
        // The unselected tab's marker is INVISIBLE, not GONE.
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.overview_data_expense_is_selected).getVisibility());
        assertEquals(View.INVISIBLE, dashboard.findViewById(R.id.overview_data_income_is_selected).getVisibility());
        // Health 30 + 20 = 50 and Food 45.50 of 95.50, largest first
        assertEquals("Health=52.36;Food=47.64;", slices(dashboard));
        assertEquals("Health 50.00 (52.36);Food 45.50 (47.64);", rows(dashboard));

        AppStart.click(dashboard, R.id.overview_data_previous);
        Calendar last = Calendar.getInstance();
        // Stepping back from January moves to December of the previous year.
        last.add(Calendar.MONTH, -1);
        assertEquals(new SimpleDateFormat("MMM, yyyy", Locale.ENGLISH).format(last.getTime()), period(dashboard));
        // Nothing was added last month, so both the chart and the list are empty.
        assertEquals("", slices(dashboard));
        assertEquals("", rows(dashboard));

        // The expense tab stays selected across month steps, so expense slices come back until the
        // income tab is picked again.
        AppStart.click(dashboard, R.id.overview_data_next);
        assertEquals(thisMonth, period(dashboard));
        assertEquals("Health=52.36;Food=47.64;", slices(dashboard));
        AppStart.click(dashboard, R.id.overview_data_income_tab);
        assertEquals("Salary=100.00;", slices(dashboard));
    }
}
