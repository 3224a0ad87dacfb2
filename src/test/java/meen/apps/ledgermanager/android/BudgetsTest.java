/*
 * Runs the budget screens under Robolectric from a fresh setup. A budget is created in the budget
 * editor, expenses are saved through the transaction editor, and the month's budget file, the
 * dashboard card, the budget view and the budget list are checked against them. Each test clears
 * the app data first and reaches the dashboard through a setup and a second launch. The budget
 * file is named from the current year and month, so spending dated NOW lands in the file the
 * assertions read. Every step goes through AppStart's helpers, which settle the main looper after
 * each click.
 */
package meen.apps.ledgermanager.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Budgets (issue 7): create one, count the month's expenses against it, view, list, edit and delete it. */
@RunWith(RobolectricTestRunner.class)
public class BudgetsTest {
    /**
     * Read once when the class loads; the budget file name and every transaction date come from
     * it.
     */
    private static final Calendar NOW = Calendar.getInstance();
    /**
     * yyyyMM gives six digits, year then month, and Locale.ENGLISH keeps ASCII digits whatever the
     * default locale is.
     */
    private static final String BUDGETS = "files/data_txn_category_budget_" + new SimpleDateFormat("yyyyMM", Locale.ENGLISH).format(NOW.getTime());
    /** Row of the expense category Health (no sub-categories) in the setup's categories. */
    private static final int HEALTH = 3;

    /**
     * Clearing data before each test makes completeSetup run the onboarding again and leaves no
     * budget file from an earlier test.
     */
    @Before
    public void firstRun() {
        AppStart.clearData();
    }

    /** First run, then a second start (the setup's categories are split into their files at a start). */
    private static Activity dashboard() throws Exception {
        AppStart.completeSetup();
        // The dashboard completeSetup returns is left behind; tests use the one from this second
        // launch.
        return AppStart.launch();
    }

    /** Clicks the view CLICKED in row POSITION of a list. */
    private static void clickRow(RecyclerView list, int position, int clicked) throws Exception {
        // Laying the list out first makes the row's view holder exist;
        // findViewHolderForAdapterPosition returns null for rows not laid out.
        AppStart.laidOut(list).findViewHolderForAdapterPosition(position).itemView.findViewById(clicked).performClick();
        AppStart.settle();
    }

    /** An expense in Health from the Wallet today, through the dashboard's FAB and the transaction editor. */
    private static void spend(Activity dashboard, String amount) throws Exception {
        // Account row 0 is the Wallet and the date is NOW, so the expense counts in this month's
        // file; resume then pauses and resumes the dashboard so its budget cards reload.
        AppStart.save(AppStart.newTxn(dashboard, R.id.editor_txn_type_expense, 0, NOW, HEALTH), amount);
        AppStart.resume(dashboard);
    }

    /** Opens the budget of the dashboard's first card. */
    private static Activity openCard(Activity dashboard) throws Exception {
        // Card 0 is the first budget; the click starts the budget view, which follow builds and
        // shows.
        clickRow(dashboard.findViewById(R.id.budget_info_list), 0, R.id.list_item_budget_short_info_card);
        Activity view = AppStart.follow(RuntimeEnvironment.getApplication());
        assertEquals(BudgetViewActivity.class, view.getClass());
        return view;
    }

    /**
     * Returns the drawable resource the colour tick was created from, so tests compare R.drawable
     * ids: green at 25 percent used, red at 75 percent in the first test.
     */
    private static int mark(Activity budgetView) {
        ImageView tick = budgetView.findViewById(R.id.budget_view_large_info_card_used_budget_color_tick);
        return shadowOf(tick.getDrawable()).getCreatedFromResId();
    }

    /**
     * The cards are laid out on each call because the list changes after each resume; the text is
     * a whole-number percent, as 50 of 200 reads 25.
     */
    private static String cardPercentage(Activity dashboard) {
        RecyclerView cards = dashboard.findViewById(R.id.budget_info_list);
        cards.measure(0, 0);
        cards.layout(0, 0, 1000, 4000);
        return ((TextView) cards.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.list_item_budget_used_percentage)).getText().toString();
    }

    @Test
    public void createdBudgetCountsTheMonthsExpenses() throws Exception {
        Activity dashboard = dashboard();
        AppStart.click(dashboard, R.id.budget_add_layout);
        Activity editor = AppStart.follow(RuntimeEnvironment.getApplication());
        // A new budget has nothing to delete, so the delete control is hidden while keeping its
        // space.
        assertEquals(View.INVISIBLE, editor.findViewById(R.id.editor_budget_delete).getVisibility());
        AppStart.type(editor, R.id.editor_budget_name, "Doctor");
        AppStart.click(editor, R.id.editor_budget_expense_category);
        AppStart.pickCategory(HEALTH);
        assertEquals("Health", AppStart.text(editor, R.id.editor_budget_expense_category));
        AppStart.type(editor, R.id.editor_budget_amount, "200");
        AppStart.click(editor, R.id.editor_budget_save);
        assertEquals("Saved.", ShadowToast.getTextOfLatestToast());
        // One pipe-separated line per budget; 200.0 is the amount and the next field, 0.0, is what
        // has been spent so far.
        assertEquals("doctor|Doctor|x_inter_out|health|Health|||200.0|0.0|0\n", AppStart.read(BUDGETS));
        AppStart.resume(dashboard);

        spend(dashboard, "50");
        // After a 50 expense the spent field moves to 50.0 and the card shows 50 of 200, 25
        // percent.
        assertEquals("doctor|Doctor|x_inter_out|health|Health|||200.0|50.0|0\n", AppStart.read(BUDGETS));
        assertEquals("25", cardPercentage(dashboard));
        Activity view = openCard(dashboard);
        assertEquals("Health", AppStart.text(view, R.id.budget_view_large_info_card_cat_name));
        assertEquals("One Time", AppStart.text(view, R.id.budget_view_large_info_card_budget_type));
        assertEquals("200.00", AppStart.text(view, R.id.budget_view_large_info_card_total_budget));
        assertEquals("50.00", AppStart.text(view, R.id.budget_view_large_info_card_used_budget));
        assertEquals("(25.00%)", AppStart.text(view, R.id.budget_view_large_info_card_used_budget_percentage));
        assertEquals(R.drawable.shape_rect_filled_round_green, mark(view));
        RecyclerView days = view.findViewById(R.id.budget_txn_list_recyclerview);
        // One day of transactions is listed, holding today's expense.
        assertEquals(1, days.getAdapter().getItemCount());

        // A further 100 makes 150 of 200, 75 percent, and the tick turns red; the view is reopened
        // so it reads the new totals.
        spend(dashboard, "100");
        assertEquals("75", cardPercentage(dashboard));
        view = openCard(dashboard);
        assertEquals("150.00", AppStart.text(view, R.id.budget_view_large_info_card_used_budget));
        assertEquals("(75.00%)", AppStart.text(view, R.id.budget_view_large_info_card_used_budget_percentage));
        assertEquals(R.drawable.shape_rect_filled_round_red, mark(view));

        // a budget made after the spending counts the month's expenses too
        AppStart.click(dashboard, R.id.budget_add_layout);
        editor = AppStart.follow(RuntimeEnvironment.getApplication());
        AppStart.type(editor, R.id.editor_budget_name, "Clinic");
        AppStart.click(editor, R.id.editor_budget_expense_category);
        AppStart.pickCategory(HEALTH);
        AppStart.type(editor, R.id.editor_budget_amount, "300");
        AppStart.click(editor, R.id.editor_budget_save);
        // The Clinic line starts at 150.0 spent, both Health expenses of the month, while Doctor
        // keeps its own line; lines stay in creation order.
        assertEquals("doctor|Doctor|x_inter_out|health|Health|||200.0|150.0|0\nclinic|Clinic|x_inter_out|health|Health|||300.0|150.0|0\n", AppStart.read(BUDGETS));
    }

    @Test
    public void listRefusesEditsAndDeletes() throws Exception {
        Activity dashboard = dashboard();
        AppStart.click(dashboard, R.id.budget_view_all_layout);
        Activity list = AppStart.follow(RuntimeEnvironment.getApplication());
        assertEquals(BudgetListActivity.class, list.getClass());
        AppStart.click(list, R.id.page_title_add_budget_button);
        Activity editor = AppStart.follow(RuntimeEnvironment.getApplication());
        AppStart.click(editor, R.id.editor_budget_save);
        // The checks run in order: the name first, then an empty amount, then an unparseable or
        // zero amount, each with its own toast.
        assertEquals("Enter a budget name.", ShadowToast.getTextOfLatestToast());
        AppStart.type(editor, R.id.editor_budget_name, "Doctor");
        AppStart.click(editor, R.id.editor_budget_save);
        assertEquals("Enter a budget amount.", ShadowToast.getTextOfLatestToast());
        AppStart.type(editor, R.id.editor_budget_amount, ".");
        AppStart.click(editor, R.id.editor_budget_save);
        assertEquals("The budget amount is not valid.", ShadowToast.getTextOfLatestToast());
        AppStart.type(editor, R.id.editor_budget_amount, "0");
        AppStart.click(editor, R.id.editor_budget_save);
        assertEquals("The budget amount is not valid.", ShadowToast.getTextOfLatestToast());
        // None of the refused saves wrote the month's budget file.
        assertFalse(new File(AppStart.DATA, BUDGETS).exists());
        AppStart.click(editor, R.id.editor_budget_expense_category);
        AppStart.pickCategory(HEALTH);
        AppStart.type(editor, R.id.editor_budget_amount, "200");
        AppStart.click(editor, R.id.editor_budget_save);
        assertEquals("Saved.", ShadowToast.getTextOfLatestToast());

        AppStart.click(dashboard, R.id.budget_view_all_layout);
        list = AppStart.follow(RuntimeEnvironment.getApplication());
        RecyclerView rows = list.findViewById(R.id.budget_list_recyclerview);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 4000);
        assertEquals(1, rows.getAdapter().getItemCount());
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Health", ((TextView) row.findViewById(R.id.list_item_budget_large_info_card_cat_name)).getText().toString());
        assertEquals("200.00", ((TextView) row.findViewById(R.id.list_item_budget_large_info_card_total_budget)).getText().toString());

        // Tapping the card opens the budget editor filled with that budget.
        clickRow(rows, 0, R.id.list_item_budget_large_info_card);
        Activity edit = AppStart.follow(RuntimeEnvironment.getApplication());
        assertEquals("Doctor", AppStart.text(edit, R.id.editor_budget_name));
        assertEquals("Health", AppStart.text(edit, R.id.editor_budget_expense_category));
        AppStart.type(edit, R.id.editor_budget_amount, "400");
        AppStart.click(edit, R.id.editor_budget_is_repeat);
        AppStart.click(edit, R.id.editor_budget_save);
        assertEquals("Updated.", ShadowToast.getTextOfLatestToast());
        // The amount is now 400.0, spent stays 0.0 since no expense was made in this test, and the
        // last field reads 1 after the repeat toggle.
        assertEquals("doctor|Doctor|x_inter_out|health|Health|||400.0|0.0|1\n", AppStart.read(BUDGETS));
        AppStart.click(edit, R.id.editor_budget_delete);
        assertEquals("Deleted.", ShadowToast.getTextOfLatestToast());
        // After the delete the file reads as empty, with no budget line left.
        assertEquals("", AppStart.read(BUDGETS));
        AppStart.click(dashboard, R.id.budget_view_all_layout);
        list = AppStart.follow(RuntimeEnvironment.getApplication());
        assertEquals(0, ((RecyclerView) list.findViewById(R.id.budget_list_recyclerview)).getAdapter().getItemCount());
    }

    @Test
    public void subCategoryBudgetCountsItsSpending() throws Exception {
        Activity dashboard = dashboard();
        AppStart.click(dashboard, R.id.budget_add_layout);
        Activity editor = AppStart.follow(RuntimeEnvironment.getApplication());
        AppStart.type(editor, R.id.editor_budget_name, "Groceries cap");
        AppStart.click(editor, R.id.editor_budget_expense_category);
        // Row 0 with sub-row 0 is Food › Groceries, as the stored line shows; picking a
        // sub-category sets both names.
        AppStart.pickCategory(0, 0);
        AppStart.type(editor, R.id.editor_budget_amount, "150");
        AppStart.click(editor, R.id.editor_budget_save);
        AppStart.resume(dashboard);
        // Category -1 skips newTxn's category step, so the sub-category can be picked here with
        // pickCategory(0, 0).
        Activity txnEditor = AppStart.newTxn(dashboard, R.id.editor_txn_type_expense, 0, NOW, -1);
        AppStart.tap(txnEditor, R.id.editor_txn_category);
        AppStart.pickCategory(0, 0);
        AppStart.save(txnEditor, "63.20");
        // 63.20 is stored as 63.2 in the spent field, counted because the expense's sub-category
        // matches the budget's.
        assertEquals("groceries_cap|Groceries cap|x_inter_out|food|Food|groceries|Groceries|150.0|63.2|0\n", AppStart.read(BUDGETS));
    }
}
