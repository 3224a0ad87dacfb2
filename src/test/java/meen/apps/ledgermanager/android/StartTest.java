/*
 * Checks the app's start path from an empty data directory: onboarding and setup, what setup
 * writes, and what each later launch rewrites. Files live under AppStart.DATA and are read back
 * line by line. AppStart drives the activities, and settle must run after a launch before files
 * written by the start are read. A returning start is produced by writing older-shaped files and
 * launching again. Rate and budget checks depend on the clock, so their values are computed from
 * System.currentTimeMillis and Calendar while the test runs.
 */
package meen.apps.ledgermanager.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The start (README): a first run opens setup, setup opens the dashboard, and a later start goes straight there. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * RATES is the local rates file the start writes. RATES_DOCUMENT is the Firestore document's
     * file under the test data, which the start copies from when it fetches.
     */
    private static final String RATES = "files/data_tnx_account_value_units_currency";
    private static final String RATES_DOCUMENT = "firestore/value_units/ulZHwGACcEqatpUVjtVB.json";

    @Before
    public void firstRun() {
        AppStart.clearData();
    }

    /** Start after setup upgrades its group rows and splits its combined category file; a returning start upgrades old-shape group rows, moves debt categories to the exchange file and fetches the rates. */
    @Test
    public void firstRunSetsUpAndReturningStartOpensDashboard() throws Exception {
        // completeSetup returns the activity shown last, which after setup is the dashboard.
        Activity dashboard = AppStart.completeSetup();
        assertEquals(DashboardActivity.class, dashboard.getClass());
        assertTrue(new File(AppStart.DATA, "files/data_account").exists());
        // Setup rows carry a leading index, so "cash|Cash|Cash in hand" is stored as
        // "0|cash|Cash|Cash in hand".
        List<String> groups = Arrays.asList("0|cash|Cash|Cash in hand", "1|bank|Bank|Bank accounts", "2|credit_cards|Credit Cards|Card accounts");
        assertEquals(groups, lines("files/data_txn_account_group"));
        // The combined category file must be gone once it is split into inflow and outflow files.
        assertFalse(new File(AppStart.DATA, "files/data_txn_category").exists());
        assertEquals(Arrays.asList("0|x_inter_in|salary|Salary|||", "1|x_inter_in|business|Business|||", "2|x_inter_in|gifts|Gifts|||"),
                lines("files/data_txn_category_inflow"));
        List<String> outflow = lines("files/data_txn_category_outflow");
        assertEquals(7, outflow.size());
        assertEquals("0|x_inter_out|food|Food|dining_out|Dining Out|", outflow.get(1));
        assertEquals("3|x_inter_out|health|Health|||", outflow.get(6));
        // Setup alone fetches no rates; the file appears only after a later launch.
        assertFalse(new File(AppStart.DATA, RATES).exists());

        // Rewrites the groups without their index field. The next launch must restore exactly the
        // indexed rows asserted earlier.
        AppStart.write("files/data_txn_account_group", "cash|Cash|Cash in hand\nbank|Bank|Bank accounts\ncredit_cards|Credit Cards|Card accounts\n");
        long now = System.currentTimeMillis() / 1000;
        // The timestamp is in seconds and equals now, so the copied file can be matched field for
        // field.
        AppStart.write(RATES_DOCUMENT, "{\"timestamp\":" + now + ",\"base\":\"USD\",\"rates\":{\"EUR\":0.92,\"INR\":83.1}}");
        // An old combined category file holding only debt categories; the start must move them
        // into the exchange file with indexes 0 and 1.
        AppStart.write("files/data_txn_category", "x_debt_in|lending|Lending|||\nx_debt_out|borrowing|Borrowing|||\n");
        assertEquals(DashboardActivity.class, AppStart.launch().getClass());
        AppStart.settle();
        assertEquals(groups, lines("files/data_txn_account_group"));
        assertEquals(Arrays.asList("0|x_debt_in|lending|Lending|||", "1|x_debt_out|borrowing|Borrowing|||"), lines("files/data_txn_category_exchange"));
        // The local file takes the document's timestamp and rates, so it holds now and INR 83.1.
        JSONObject rates = new JSONObject(AppStart.read(RATES));
        assertEquals(now, rates.getLong("timestamp"));
        assertEquals(83.1, rates.getJSONObject("rates").getDouble("INR"), 1e-9);
    }

    /** The onboarding pages step forward and back; Start is refused until a currency is picked, then writes the defaults in it. */
    @Test
    public void setupStepsPagesAndNeedsCurrencyBeforeStart() throws Exception {
        // With cleared data, launch lands on setup rather than the dashboard.
        Activity setup = AppStart.launch();
        assertEquals(SetupActivity.class, setup.getClass());
        ViewPager pager = setup.findViewById(R.id.on_board_pager);
        assertEquals(3, pager.getAdapter().getCount());
        // On page 0 the back button is INVISIBLE, not GONE, while pages 1 and 2 show it.
        assertPage(setup, 0, View.INVISIBLE);
        AppStart.click(setup, R.id.on_board_next_button);
        AppStart.click(setup, R.id.on_board_next_button);
        assertPage(setup, 2, View.VISIBLE);
        AppStart.click(setup, R.id.on_board_back_button);
        assertPage(setup, 1, View.VISIBLE);
        AppStart.click(setup, R.id.on_board_back_button);
        assertPage(setup, 0, View.INVISIBLE);
        // Starting from page 0, two nexts reach page 2 and the third leaves the pager for the
        // setup form.
        for (int page = 0; page < 3; page++) {
            AppStart.click(setup, R.id.on_board_next_button);
        }
        assertEquals(View.GONE, setup.findViewById(R.id.on_board_page).getVisibility());
        assertEquals(View.VISIBLE, setup.findViewById(R.id.on_board_setup).getVisibility());

        // Start before any currency dialog, and after one closed without a pick: nothing is written, nothing opens.
        AppStart.click(setup, R.id.setup_screen_start_button);
        // Opening the currency dialog and dismissing it without picking a row must leave no
        // currency chosen.
        AppStart.click(setup, R.id.setup_screen_currency_frame);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.dismiss();
        AppStart.settle();
        AppStart.click(setup, R.id.setup_screen_start_button);
        // Neither Start press may start an activity, finish setup or write the account file.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(setup.isFinishing());
        assertFalse(new File(AppStart.DATA, "files/data_txn_account").exists());

        // The query "indian" narrows the currency list to exactly one row; settle lets the filter
        // apply first.
        AppStart.click(setup, R.id.setup_screen_currency_frame);
        ((SearchView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_txn_account_primary_currency_search)).setQuery("indian", false);
        AppStart.settle();
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_txn_account_primary_currency_list);
        assertEquals(1, list.getAdapter().getItemCount());
        // Picking the row writes primaryCurrency into data_account at once, before Start, and
        // shows the symbol in the form.
        AppStart.clickDialogRow(R.id.dialog_txn_account_primary_currency_list, 0);
        assertEquals("₹", ((TextView) setup.findViewById(R.id.setup_screen_currency_value_field)).getText().toString());
        assertEquals("INR", new JSONObject(AppStart.read("files/data_account")).getJSONObject("primaryCurrency").getString("txn_account_currency_code"));

        // Start finishes setup. Each follow builds the next started activity in order, first
        // StartActivity and then the dashboard.
        AppStart.click(setup, R.id.setup_screen_start_button);
        assertTrue(setup.isFinishing());
        assertEquals(StartActivity.class, AppStart.follow(RuntimeEnvironment.getApplication()).getClass());
        assertEquals(DashboardActivity.class, AppStart.follow(RuntimeEnvironment.getApplication()).getClass());
        List<String> accounts = lines("files/data_txn_account");
        // Setup writes two default accounts, each carrying the picked code and symbol. The first
        // is wallet, with 0.0 in its fifth field and group cash.
        assertEquals(2, accounts.size());
        for (String account : accounts) {
            assertTrue(account, account.contains("|INR|₹|"));
        }
        assertTrue(accounts.get(0).startsWith("wallet|Wallet|INR|₹|0.0|cash|"));
        // Ten categories in all, matching the 3 inflow and 7 outflow lines checked in the first
        // test.
        assertEquals(10, lines("files/data_txn_category_inflow").size() + lines("files/data_txn_category_outflow").size());
    }

    /** Rates younger than an hour are kept; older ones are replaced from the Firestore document. */
    @Test
    public void staleRatesAreRefreshed() throws Exception {
        AppStart.completeSetup();
        long now = System.currentTimeMillis() / 1000;
        // The document holds EUR 0.95 at now. The local file is 3000 seconds (50 minutes) old, so
        // the first launch must leave it byte for byte.
        AppStart.write(RATES_DOCUMENT, "{\"timestamp\":" + now + ",\"base\":\"USD\",\"rates\":{\"EUR\":0.95}}");
        String fresh = "{\"timestamp\":" + (now - 3000) + ",\"base\":\"USD\",\"rates\":{\"EUR\":0.9}}";
        AppStart.write(RATES, fresh);
        AppStart.launch();
        AppStart.settle();
        assertEquals(fresh, AppStart.read(RATES));

        // At 3700 seconds old the local file is replaced, taking the document's timestamp now and
        // EUR 0.95.
        AppStart.write(RATES, "{\"timestamp\":" + (now - 3700) + ",\"base\":\"USD\",\"rates\":{\"EUR\":0.9}}");
        AppStart.launch();
        AppStart.settle();
        JSONObject rates = new JSONObject(AppStart.read(RATES));
        assertEquals(now, rates.getLong("timestamp"));
        assertEquals(0.95, rates.getJSONObject("rates").getDouble("EUR"), 1e-9);
    }

    /** A new month takes over last month's repeating budgets with the month's spending so far; others stay behind. */
    @Test
    public void repeatingBudgetRollsIntoNewMonth() throws Exception {
        AppStart.completeSetup();
        // yearMonth gives six digits, the year and then a two-digit month. This month's budget
        // file must not exist before the launch.
        String month = yearMonth(0);
        File budget = new File(AppStart.DATA, "files/data_txn_category_budget_" + month);
        assertFalse(budget.exists());
        // Last month holds groceries, with a final field of 1 and 180.0 used, and rent, with 0.
        // Only the row ending in 1 is carried over.
        AppStart.write("files/data_txn_category_budget_" + yearMonth(-1),
                "groceries|Groceries|x_inter_out|food|Food|groceries|Groceries|200.0|180.0|1\n"
                        + "rent|Rent|x_inter_out|housing|Housing|rent|Rent|900.0|900.0|0\n");
        // Transaction dates are day, month, year: "01" plus the two month digits plus the four
        // year digits.
        String date = "01" + month.substring(4) + month.substring(0, 4);
        // Only t1 (40.0, food and groceries) matches the budget's category. t2 (25.0, transport
        // and fuel) does not count toward it.
        AppStart.write("files/data_txn_" + month,
                "t1|||" + date + "|0930|40.0|wallet|Wallet|0.0|x_inter_out|Expense|food|Food|groceries|Groceries|Market|\n"
                        + "t2|||" + date + "|1000|25.0|wallet|Wallet|0.0|x_inter_out|Expense|transport|Transport|fuel|Fuel||\n");

        Activity dashboard = AppStart.launch();
        AppStart.settle();
        // The carried row keeps its 200.0 limit and its flag, and its used amount is recomputed
        // from this month: 40.0, not 180.0.
        assertEquals(Arrays.asList("groceries|Groceries|x_inter_out|food|Food|groceries|Groceries|200.0|40.0|1"), lines("files/data_txn_category_budget_" + month));
        RecyclerView cards = dashboard.findViewById(R.id.budget_info_list);
        // A RecyclerView only creates view holders after measure and layout; without this,
        // findViewHolderForAdapterPosition returns null.
        cards.measure(0, 0);
        cards.layout(0, 0, 2000, 1000);
        assertEquals(1, cards.getAdapter().getItemCount());
        View card = cards.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Food/Groceries", ((TextView) card.findViewById(R.id.list_item_budget_category_name)).getText().toString());
        // Used 40 of a 200 limit gives 20 percent, shown as a whole number.
        assertEquals("20", ((TextView) card.findViewById(R.id.list_item_budget_used_percentage)).getText().toString());
    }

    /**
     * Checks the pager's current item, the back button's visibility and the indicator dots
     * together.
     */
    private static void assertPage(Activity setup, int page, int backVisibility) {
        assertEquals(page, ((ViewPager) setup.findViewById(R.id.on_board_pager)).getCurrentItem());
        assertEquals(backVisibility, setup.findViewById(R.id.on_board_back_button).getVisibility());
        LinearLayout dots = setup.findViewById(R.id.on_board_page_indicator);
        int blue = setup.getResources().getColor(R.color.meen_blue_base, null);
        for (int i = 0; i < dots.getChildCount(); i++) {
            // A dot must be meen_blue_base exactly when its index equals the page, and any other
            // colour otherwise.
            assertEquals(i == page, ((TextView) dots.getChildAt(i)).getCurrentTextColor() == blue);
        }
    }

    /**
     * Calendar.add rolls the year, so offset -1 in January gives December of the year before;
     * MONTH is zero-based, hence the +1.
     */
    private static String yearMonth(int offset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, offset);
        return String.format("%04d%02d", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
    }

    /**
     * Files.readAllLines throws NoSuchFileException for a missing file, so tests check existence
     * with File.exists where absence is expected.
     */
    private static List<String> lines(String path) throws Exception {
        return Files.readAllLines(new File(AppStart.DATA, path).toPath(), StandardCharsets.UTF_8);
    }
}
