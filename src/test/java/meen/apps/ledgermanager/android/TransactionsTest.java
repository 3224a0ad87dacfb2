/*
 * Runs the dashboard's month view and the transaction editor end to end. Each test completes
 * setup, launches, and adds or opens transactions through AppStart helpers. It then reads the
 * month's transaction file and the accounts file to compare stored records and balances with what
 * the dashboard shows. Account rows are split on "|" and fields 6 and 7 are read as asset and
 * liability. An outflow on an account with nothing in field 6 lands in field 7, and an inflow
 * lands in field 6. AppStart.resume is called after saves so the dashboard reloads before its
 * texts are read.
 */
package meen.apps.ledgermanager.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import app.ledger.ui.DashboardFragment;
import app.ledger.ui.LedgerFragment;
import app.ledger.ui.MoreFragment;
import app.ledger.ui.OverviewFragment;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Dashboard tab and transactions (issue 6): month view, add, edit and delete a transaction, transfers, the tabs. */
@RunWith(RobolectricTestRunner.class)
public class TransactionsTest {
    /**
     * NOW is taken once when the class loads, and every helper clones it, so MONTH, TXNS, day and
     * the month titles all refer to the same month.
     */
    private static final Calendar NOW = Calendar.getInstance();
    private static final String MONTH = new SimpleDateFormat("yyyyMM", Locale.ENGLISH).format(NOW.getTime());
    private static final String TXNS = "files/data_txn_" + MONTH;
    private static final String ACCOUNTS = "files/data_txn_account";

    @Before
    public void firstRun() {
        AppStart.clearData();
    }

    /**
     * Matches on the prefix id + "|" so that one id cannot match a longer id that begins with it.
     * Splitting with -1 keeps trailing empty fields, so field positions stay fixed.
     */
    private static String[] account(String id) throws Exception {
        for (String line : AppStart.read(ACCOUNTS).split("\n")) {
            if (line.startsWith(id + "|")) {
                return line.split("\\|", -1);
            }
        }
        throw new AssertionError("no account " + id);
    }

    /** The setup accounts are Wallet (row 0) and Bank Account (row 1); expense Health is row 3, income Salary row 0. */
    private static Activity addExpenseAndIncome(Activity dashboard) throws Exception {
        // The arguments are the type button, the account row, the date and the category row.
        // Wallet pays a 12.50 Health expense on day 1; Bank Account receives a 100 Salary income
        // on day 2.
        AppStart.save(AppStart.newTxn(dashboard, R.id.editor_txn_type_expense, 0, day(1), 3), "12.50");
        AppStart.save(AppStart.newTxn(dashboard, R.id.editor_txn_type_income, 1, day(2), 0), "100");
        // Reloads the dashboard once the editors have closed, so its lists and totals include both
        // saves.
        AppStart.resume(dashboard);
        return dashboard;
    }

    /** The dashboard's title for the month OFFSET months from now, e.g. "Dec, 2026". */
    private static String monthTitle(int offset) {
        // Cloning leaves NOW unchanged, and add rolls the year across December and January.
        Calendar month = (Calendar) NOW.clone();
        month.add(Calendar.MONTH, offset);
        return new SimpleDateFormat("MMM, yyyy", Locale.ENGLISH).format(month.getTime());
    }

    /** Day DAY of this month. */
    private static Calendar day(int day) {
        Calendar date = (Calendar) NOW.clone();
        // Only the day changes; month, year and time of day come from NOW.
        date.set(Calendar.DAY_OF_MONTH, day);
        return date;
    }

    /** The day title the dashboard gives day DAY of this month, e.g. "Tue, 01". */
    private static String dayTitle(int day) {
        return new SimpleDateFormat("EEE, dd", Locale.ENGLISH).format(day(day).getTime());
    }

    private static String dayText(RecyclerView days, int position, int id) {
        // A holder exists only for a laid-out list, so callers pass the list returned by laidOut.
        return ((TextView) days.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /** Taps the first transaction of day card POSITION on the dashboard and returns the editor it opens. */
    private static Activity openRow(Activity dashboard, int position) throws Exception {
        // Position 0 is the newest day, because the dashboard lists days newest first.
        RecyclerView days = laidOut(dashboard, R.id.activity_parent_recycler_view);
        days.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.txn_data_card).performClick();
        AppStart.settle();
        return AppStart.follow(RuntimeEnvironment.getApplication());
    }

    private static RecyclerView laidOut(Activity activity, int id) {
        // AppStart.laidOut prepares the list so its view holders can be read.
        return AppStart.laidOut(activity.findViewById(id));
    }

    @Test
    public void addShowsTxnsByDayWithTotalsBalancesAndBudget() throws Exception {
        AppStart.completeSetup();
        // the setup's categories are split into the income and expense files at the next start
        Activity dashboard = AppStart.launch();
        // The period text uses the "MMM, yyyy" English format from monthTitle.
        assertEquals(monthTitle(0), AppStart.text(dashboard, R.id.activity_data_period_text));
        // a budget for Health through its editor
        AppStart.click(dashboard, R.id.budget_add_layout);
        Activity budgetEditor = AppStart.follow(RuntimeEnvironment.getApplication());
        ((EditText) budgetEditor.findViewById(R.id.editor_budget_name)).setText("Doctor");
        AppStart.click(budgetEditor, R.id.editor_budget_expense_category);
        AppStart.pickCategory(3);
        ((EditText) budgetEditor.findViewById(R.id.editor_budget_amount)).setText("50");
        AppStart.click(budgetEditor, R.id.editor_budget_save);

        Activity editor = AppStart.newTxn(dashboard, R.id.editor_txn_type_expense, 0, day(1), 3);
        // Food › Groceries, then Health, which has no sub-categories: Groceries is not kept
        AppStart.tap(editor, R.id.editor_txn_category);
        // pickCategory(0, 0) picks Food and its first sub-category, Groceries. Picking Health
        // afterwards must clear Groceries, so the stored record ends "|health|Health|||".
        AppStart.pickCategory(0, 0);
        AppStart.tap(editor, R.id.editor_txn_category);
        AppStart.pickCategory(3);
        assertEquals("Wallet", AppStart.text(editor, R.id.editor_txn_account));
        assertEquals("Health", AppStart.text(editor, R.id.editor_txn_category));
        // With the amount still empty, saving throws NumberFormatException out of the click. The
        // editor stays open and the month's file reads back empty.
        try {
            AppStart.click(editor, R.id.editor_txn_save_button);
            fail("saved with an empty amount");
        } catch (NumberFormatException refused) {
            assertFalse(editor.isFinishing());
            assertEquals("", AppStart.read(TXNS));
        }
        AppStart.save(editor, "12.50");
        AppStart.save(AppStart.newTxn(dashboard, R.id.editor_txn_type_income, 1, day(2), 0), "100");
        AppStart.resume(dashboard);

        // The file keeps records in save order, while the dashboard shows newest day first.
        String[] lines = AppStart.read(TXNS).split("\n");
        assertEquals(2, lines.length);
        // Amounts are stored as floats: "12.50" becomes 12.5 and "100" becomes 100.0, both at
        // 0930.
        assertTrue(lines[0], lines[0].contains("|0930|12.5|wallet|Wallet|0.0|x_inter_out|Expense|health|Health|||"));
        assertTrue(lines[1], lines[1].contains("|0930|100.0|bank_account|Bank Account|0.0|x_inter_in|Income|salary|Salary|"));
        // a new entry's id is keyed on its date, time, amount, type and account
        assertTrue(new String(Base64.getUrlDecoder().decode(lines[0].split("\\|")[0]), StandardCharsets.UTF_8).endsWith("|0930|12.5|x_inter_out|wallet"));
        // Wallet held 0.0 in field 6, so the 12.5 expense goes entirely to field 7; the bank's 100
        // income goes to field 6.
        assertEquals("0.0", account("wallet")[6]);
        assertEquals("12.5", account("wallet")[7]);
        assertEquals("100.0", account("bank_account")[6]);
        // The Doctor budget row records 12.5 used of 50.0.
        assertTrue(AppStart.read("files/data_txn_category_budget_" + MONTH), AppStart.read("files/data_txn_category_budget_" + MONTH).contains("|Doctor|x_inter_out|health|Health|||50.0|12.5|"));

        assertTrue(AppStart.text(dashboard, R.id.monthly_inflow_text), AppStart.text(dashboard, R.id.monthly_inflow_text).endsWith(" 100.0"));
        // 12.5 spent against 100 received shows as "12.5 (12.5%)".
        assertTrue(AppStart.text(dashboard, R.id.monthly_outflow_text), AppStart.text(dashboard, R.id.monthly_outflow_text).endsWith(" 12.5 (12.5%)"));
        RecyclerView days = laidOut(dashboard, R.id.activity_parent_recycler_view);
        // One card per day with transactions: day 1 and day 2.
        assertEquals(2, days.getAdapter().getItemCount());
        // newest day first, each with its own transactions
        assertEquals(dayTitle(2), dayText(days, 0, R.id.txn_data_group_card_day_and_date));
        assertEquals("100.00", dayText(days, 0, R.id.txn_data_card_amount));
        assertEquals(dayTitle(1), dayText(days, 1, R.id.txn_data_group_card_day_and_date));
        assertEquals("12.50", dayText(days, 1, R.id.txn_data_card_amount));
    }

    @Test
    public void editExpenseAndDeleteIncome() throws Exception {
        AppStart.completeSetup();
        Activity dashboard = addExpenseAndIncome(AppStart.launch());

        // Position 1 is day 1, the older card holding the expense. Saving 20 replaces that record:
        // the file still has two lines, and wallet field 7 becomes 20.0, not 32.5.
        Activity editor = openRow(dashboard, 1);
        assertEquals("Wallet", AppStart.text(editor, R.id.editor_txn_account));
        assertEquals("12.5", AppStart.text(editor, R.id.editor_txn_amount_field));
        AppStart.save(editor, "20");
        AppStart.resume(dashboard);
        String[] lines = AppStart.read(TXNS).split("\n");
        assertEquals(2, lines.length);
        assertTrue(AppStart.read(TXNS), AppStart.read(TXNS).contains("|0930|20.0|wallet|Wallet|0.0|x_inter_out|Expense|health|Health|"));
        assertEquals("20.0", account("wallet")[7]);
        // 20 spent against 100 received shows as 20.0%.
        assertTrue(AppStart.text(dashboard, R.id.monthly_outflow_text), AppStart.text(dashboard, R.id.monthly_outflow_text).endsWith(" 20.0 (20.0%)"));

        // Position 0 is day 2, the income. Deleting it removes its line, returns both bank fields
        // to 0.0, sets the inflow text to 0.0 and leaves one day card.
        editor = openRow(dashboard, 0);
        assertEquals("Bank Account", AppStart.text(editor, R.id.editor_txn_account));
        AppStart.click(editor, R.id.editor_txn_delete_button);
        assertTrue(editor.isFinishing());
        AppStart.resume(dashboard);
        lines = AppStart.read(TXNS).split("\n");
        assertEquals(1, lines.length);
        assertTrue(lines[0], lines[0].contains("|20.0|wallet|"));
        assertEquals("0.0", account("bank_account")[6]);
        assertEquals("0.0", account("bank_account")[7]);
        assertTrue(AppStart.text(dashboard, R.id.monthly_inflow_text), AppStart.text(dashboard, R.id.monthly_inflow_text).endsWith(" 0.0"));
        assertEquals(1, laidOut(dashboard, R.id.activity_parent_recycler_view).getAdapter().getItemCount());
    }

    @Test
    public void transferWritesAndDeletesTwoLinkedRecordsThenMonthsAndTabsSwitch() throws Exception {
        AppStart.completeSetup();
        Activity dashboard = AppStart.launch();
        // A transfer from Bank Account (row 1); -1 passes no category row.
        Activity editor = AppStart.newTxn(dashboard, R.id.editor_txn_type_transfer, 1, day(3), -1);
        // the first account is the default target
        assertEquals("Wallet", AppStart.text(editor, R.id.editor_txn_transfer_to_account));
        AppStart.save(editor, "30");
        AppStart.resume(dashboard);
        String[] lines = AppStart.read(TXNS).split("\n");
        assertEquals(2, lines.length);
        // The fields read are 0 (own id), 1 and 2 (link ids), 5 (amount), 6 (account id) and 9
        // (type).
        String[] out = lines[0].split("\\|", -1);
        String[] in = lines[1].split("\\|", -1);
        assertEquals("bank_account|x_transfer_out|30.0", out[6] + "|" + out[9] + "|" + out[5]);
        assertEquals("wallet|x_transfer_in|30.0", in[6] + "|" + in[9] + "|" + in[5]);
        // The out leg stores the in leg's id in field 2, and the in leg stores the out leg's id in
        // field 1. This link lets either record find the other.
        assertEquals(in[0], out[2]);
        assertEquals(out[0], in[1]);
        // Bank had nothing in field 6, so the 30 goes to field 7; wallet's incoming 30 goes to
        // field 6.
        assertEquals("30.0", account("bank_account")[7]);
        assertEquals("30.0", account("wallet")[6]);
        // Both legs fall on day 3, so they share a single day card.
        assertEquals(1, laidOut(dashboard, R.id.activity_parent_recycler_view).getAdapter().getItemCount());

        // last month has nothing; next goes back to this month and its transfer
        AppStart.click(dashboard, R.id.activity_data_previous);
        // Last month has no records, so the empty card is VISIBLE; back on this month it becomes
        // INVISIBLE rather than GONE.
        assertEquals(monthTitle(-1), AppStart.text(dashboard, R.id.activity_data_period_text));
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.no_txn_data_card).getVisibility());
        AppStart.click(dashboard, R.id.activity_data_next);
        assertEquals(monthTitle(0), AppStart.text(dashboard, R.id.activity_data_period_text));
        assertEquals(View.INVISIBLE, dashboard.findViewById(R.id.no_txn_data_card).getVisibility());

        // deleting it through the link removes both records and both balance changes
        editor = openRow(dashboard, 0);
        // Opening the leg shows both the source and target accounts. Delete must empty the file
        // and return all four balance fields to 0.0.
        assertEquals("Bank Account", AppStart.text(editor, R.id.editor_txn_account));
        assertEquals("Wallet", AppStart.text(editor, R.id.editor_txn_transfer_to_account));
        AppStart.click(editor, R.id.editor_txn_delete_button);
        AppStart.resume(dashboard);
        assertEquals("", AppStart.read(TXNS));
        assertEquals("0.0|0.0", account("bank_account")[6] + "|" + account("bank_account")[7]);
        assertEquals("0.0|0.0", account("wallet")[6] + "|" + account("wallet")[7]);

        // Each bottom-menu click must swap the fragment in fragment_container, and the result is
        // checked right after the click.
        FragmentManager fragments = ((AppCompatActivity) dashboard).getSupportFragmentManager();
        AppStart.click(dashboard, R.id.menu_overview);
        assertTrue(fragments.findFragmentById(R.id.fragment_container) instanceof OverviewFragment);
        AppStart.click(dashboard, R.id.menu_ledger);
        assertTrue(fragments.findFragmentById(R.id.fragment_container) instanceof LedgerFragment);
        AppStart.click(dashboard, R.id.menu_more);
        assertTrue(fragments.findFragmentById(R.id.fragment_container) instanceof MoreFragment);
        AppStart.click(dashboard, R.id.menu_dashboard);
        assertTrue(fragments.findFragmentById(R.id.fragment_container) instanceof DashboardFragment);
    }

    @Test
    public void transferToAPickedAccountAndItsEditKeepEachAccountAndLeg() throws Exception {
        AppStart.completeSetup();
        Activity dashboard = AppStart.launch();
        // A transfer from Wallet (row 0); the target is then set to row 1 of the account dialog
        // instead of the default.
        Activity editor = AppStart.newTxn(dashboard, R.id.editor_txn_type_transfer, 0, day(3), -1);
        AppStart.tap(editor, R.id.editor_txn_transfer_to_account);
        AppStart.clickDialogRow(R.id.dialog_txn_account_list, 1);
        assertEquals("Bank Account", AppStart.text(editor, R.id.editor_txn_transfer_to_account));
        AppStart.save(editor, "120");
        AppStart.resume(dashboard);
        // Picking a target must not add an account row; the file still holds two.
        assertEquals(2, AppStart.read(ACCOUNTS).split("\n").length);
        // Wallet sends 120 from an empty field 6, so 120 goes to field 7; Bank Account receives
        // 120 into field 6.
        assertEquals("0.0|120.0", account("wallet")[6] + "|" + account("wallet")[7]);
        assertEquals("120.0|0.0", account("bank_account")[6] + "|" + account("bank_account")[7]);

        // a new amount keeps each record's own account and type
        AppStart.save(openRow(dashboard, 0), "70");
        // Each record is reduced to account|type|amount and the list is sorted, so the check does
        // not depend on file order after the edit.
        List<String> legs = new ArrayList<>();
        for (String line : AppStart.read(TXNS).split("\n")) {
            String[] fields = line.split("\\|", -1);
            legs.add(fields[6] + "|" + fields[9] + "|" + fields[5]);
        }
        Collections.sort(legs);
        assertEquals("[bank_account|x_transfer_in|70.0, wallet|x_transfer_out|70.0]", legs.toString());
    }

    @Test
    public void incomeAndDeleteAfterAnEditAddToTheBalance() throws Exception {
        AppStart.completeSetup();
        Activity dashboard = AppStart.launch();
        // A 100 income on day 1 and a 30 expense on day 2 go into Wallet. Position 0 is then the
        // day 2 expense, edited to 45.
        AppStart.save(AppStart.newTxn(dashboard, R.id.editor_txn_type_income, 0, day(1), 0), "100");
        AppStart.save(AppStart.newTxn(dashboard, R.id.editor_txn_type_expense, 0, day(2), 3), "30");
        AppStart.resume(dashboard);
        AppStart.save(openRow(dashboard, 0), "45");
        AppStart.resume(dashboard);
        // Only the difference is fixed at 100 - 45 = 55; how it splits between fields 6 and 7 is
        // left open here.
        assertEquals(55f, Float.parseFloat(account("wallet")[6]) - Float.parseFloat(account("wallet")[7]), 0.001f);
        // an income pays off the liability the edit left and adds the rest to the asset
        AppStart.save(AppStart.newTxn(dashboard, R.id.editor_txn_type_income, 0, day(1), 0), "20");
        AppStart.resume(dashboard);
        // The 20 income clears what the edit left in field 7 and adds the rest to field 6. For
        // example, 70 and 15 become 75 and 0.
        assertEquals("75.0|0.0", account("wallet")[6] + "|" + account("wallet")[7]);
        // Deleting the 45 expense on day 2 adds 45 back to field 6 (75 + 45 = 120). The balance is
        // read from the file, so no dashboard resume is needed.
        AppStart.click(openRow(dashboard, 0), R.id.editor_txn_delete_button);
        assertEquals("120.0|0.0", account("wallet")[6] + "|" + account("wallet")[7]);
    }
}
