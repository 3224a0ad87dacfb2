package meen.apps.ledgermanager.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Ledger tab, accounts and account groups (issue 9): the wealth totals, an account's create, edit
 * and delete through the account editor, its viewer's month flows, and the account-group settings
 * (add, drag to reorder, rename, delete).
 */
@RunWith(RobolectricTestRunner.class)
public class LedgerTest {
    private static final String ACCOUNTS = "files/data_txn_account";
    private static final String GROUPS = "files/data_txn_account_group";

    @Before
    public void firstRun() {
        // Only the data is wiped; each case runs setup and launches the app itself.
        AppStart.clearData();
    }

    /**
     * A new account moves the totals; its viewer shows its month flows, also after a transaction
     * added from its FAB; editing its balance and group and then deleting it move the totals again.
     */
    @Test
    public void newAccountMovesTotalsAndCanBeRegroupedAndDeleted() throws Exception {
        // The categories the transaction editor offers are in place from the second start on.
        AppStart.completeSetup();
        // A second launch, after setup, is what puts the default categories in place (see the
        // comment above).
        Activity dashboard = AppStart.launch();
        AppStart.click(dashboard, R.id.menu_ledger);
        // The default groups with their accounts; the empty Credit Cards group is left out.
        assertEquals("Cash|$ 0.00|$ 0.00|Wallet|$ 0.00|Bank|$ 0.00|$ 0.00|Bank Account|$ 0.00", ledger(dashboard));
        // With no balances yet, assets, liability and wealth are all 0.00.
        assertTotals(dashboard, "0.00", "0.00", "0.00");

        // The default Wallet account exists, so the new one gets another name (the id comes from it).
        AppStart.click(dashboard, R.id.ledger_add_new_account);
        Activity editor = AppStart.follow(RuntimeEnvironment.getApplication());
        // A tap rather than a click: this field opens its dialog when it takes the focus. Row 2 is
        // Credit Cards, as the saved row shows.
        tap(editor, R.id.editor_account_group_field);
        AppStart.clickDialogRow(R.id.dialog_txn_account_group_list, 2);
        AppStart.type(editor, R.id.editor_account_name_field, "Travel Wallet");
        tap(editor, R.id.editor_account_currency_field);
        AppStart.clickDialogRow(R.id.dialog_txn_account_primary_currency_list, 0);
        AppStart.type(editor, R.id.editor_account_balance_field, "50");
        AppStart.click(editor, R.id.editor_account_save);
        assertTrue(editor.isFinishing());
        // A positive balance goes to the asset field, and the liability field after it stays 0.0.
        assertTrue(AppStart.read(ACCOUNTS).contains("travel_wallet|Travel Wallet|USD|$|0.0|credit_cards|50.0|0.0|ext_currency_asset|\n"));
        // The extension file lists the ids of the accounts that use it, one per line.
        assertEquals("travel_wallet\n", AppStart.read("files/data_txn_account_ext_currency_asset"));
        AppStart.comeBack(dashboard);
        // Credit Cards appears in the ledger now that it holds an account.
        assertTrue(ledger(dashboard).endsWith("|Credit Cards|$ 50.00|$ 0.00|Travel Wallet|$ 50.00"));
        assertTotals(dashboard, "50.00", "0.00", "50.00");

        // The viewer sums only its own account's transactions of the month shown.
        Calendar now = Calendar.getInstance();
        Calendar lastMonth = Calendar.getInstance();
        lastMonth.add(Calendar.MONTH, -1);
        // The Wallet expense belongs to another account, so the viewer leaves it out.
        writeTxns(now, "120.0|travel_wallet|Travel Wallet|0.0|x_inter_in|Income|salary|Salary", "7.0|wallet|Wallet|0.0|x_inter_out|Expense|food|Food");
        // Last month's transfer goes into that month's file and only shows after stepping back a
        // month.
        writeTxns(lastMonth, "10.0|travel_wallet|Travel Wallet|0.0|x_transfer_in|Transfer In||");
        clickText(dashboard, "Travel Wallet");
        Activity viewer = AppStart.follow(RuntimeEnvironment.getApplication());
        assertEquals("Travel Wallet", ((AppCompatActivity) viewer).getSupportActionBar().getTitle());
        assertEquals(month(now), AppStart.text(viewer, R.id.account_viewer_data_period_text));
        assertFlows(viewer, "120.00", "0.00", "120.00");

        // An expense added from its FAB shows on return and takes 30 off the account's assets.
        AppStart.click(viewer, R.id.account_viewer_txn_add_fab);
        Activity txnEditor = AppStart.follow(RuntimeEnvironment.getApplication());
        assertEquals("Transaction", txnEditor.getTitle().toString());
        tap(txnEditor, R.id.editor_txn_type_expense);
        tap(txnEditor, R.id.editor_txn_account);
        // Row 2 of the account list is Travel Wallet: its stored balance drops from 50 to 20
        // below.
        AppStart.clickDialogRow(R.id.dialog_txn_account_list, 2);
        tap(txnEditor, R.id.editor_txn_date_field);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH), 1);
        AppStart.pressOk();
        tap(txnEditor, R.id.editor_txn_time_field);
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).updateTime(10, 0);
        AppStart.pressOk();
        tap(txnEditor, R.id.editor_txn_category);
        RecyclerView categories = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_txn_category_list);
        // The category list is laid out first so the holder at position 0 exists.
        AppStart.laidOut(categories);
        categories.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txn_category_frame).performClick();
        AppStart.settle();
        AppStart.type(txnEditor, R.id.editor_txn_amount_field, "30");
        AppStart.click(txnEditor, R.id.editor_txn_save_button);
        assertTrue(txnEditor.isFinishing());
        // 50 less the 30 expense leaves a stored balance of 20.0.
        assertTrue(AppStart.read(ACCOUNTS).contains("travel_wallet|Travel Wallet|USD|$|0.0|credit_cards|20.0|0.0|ext_currency_asset|\n"));
        AppStart.comeBack(viewer);
        // 120 in and 30 out give a net flow of 90.
        assertFlows(viewer, "120.00", "30.00", "90.00");
        AppStart.click(viewer, R.id.account_viewer_data_previous);
        assertEquals(month(lastMonth), AppStart.text(viewer, R.id.account_viewer_data_period_text));
        // Last month holds only the 10.00 transfer.
        assertFlows(viewer, "10.00", "0.00", "10.00");
        AppStart.click(viewer, R.id.account_viewer_data_next);
        // Two steps forward land one month past the current one, which has no file, so the flows
        // are zero and the empty card shows.
        AppStart.click(viewer, R.id.account_viewer_data_next);
        assertFlows(viewer, "0.00", "0.00", "0.00");
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.no_txn_data_card).getVisibility());

        // Editing from the same viewer starts from the stored balance; a lone "-" is refused and
        // the screen stays open; a negative entry is taken as a liability and clears the asset.
        shadowOf(viewer).clickMenuItem(R.id.menu_viewer_account_edit);
        Activity edit = AppStart.follow(RuntimeEnvironment.getApplication());
        assertEquals("20.0", AppStart.text(edit, R.id.editor_account_balance_field));
        assertEquals("Credit Cards", AppStart.text(edit, R.id.editor_account_group_field));
        tap(edit, R.id.editor_account_group_field);
        // Row 1 of the group list is Bank.
        AppStart.clickDialogRow(R.id.dialog_txn_account_group_list, 1);
        AppStart.type(edit, R.id.editor_account_balance_field, "-");
        AppStart.click(edit, R.id.editor_account_save);
        assertFalse(edit.isFinishing());
        // The refused save left the whole row unchanged, the group included.
        assertTrue(AppStart.read(ACCOUNTS).contains("travel_wallet|Travel Wallet|USD|$|0.0|credit_cards|20.0|0.0|ext_currency_asset|\n"));
        AppStart.type(edit, R.id.editor_account_balance_field, "-5");
        AppStart.click(edit, R.id.editor_account_save);
        // -5 is stored as a liability of 5.0, the asset becomes 0.0 and the group becomes bank.
        assertTrue(AppStart.read(ACCOUNTS).contains("travel_wallet|Travel Wallet|USD|$|0.0|bank|0.0|5.0|ext_currency_asset|\n"));
        AppStart.comeBack(viewer);
        AppStart.click(viewer, R.id.page_title_back_button);
        assertTrue(viewer.isFinishing());
        AppStart.comeBack(dashboard);
        // The account shows -5.00, and its group carries the 5.00 as liability.
        assertEquals("Cash|$ 0.00|$ 0.00|Wallet|$ 0.00|Bank|$ 0.00|$ 5.00|Bank Account|$ 0.00|Travel Wallet|$ -5.00", ledger(dashboard));
        // Wealth is assets less liability: 0 - 5 gives -5.00.
        assertTotals(dashboard, "0.00", "5.00", "-5.00");

        // Deleting from a freshly opened viewer removes the account and its extension row.
        clickText(dashboard, "Travel Wallet");
        viewer = AppStart.follow(RuntimeEnvironment.getApplication());
        shadowOf(viewer).clickMenuItem(R.id.menu_viewer_account_edit);
        Activity delete = AppStart.follow(RuntimeEnvironment.getApplication());
        AppStart.click(delete, R.id.editor_account_delete);
        assertTrue(delete.isFinishing());
        assertFalse(AppStart.read(ACCOUNTS).contains("travel_wallet"));
        // Deleting the account also empties its line from the extension file.
        assertEquals("", AppStart.read("files/data_txn_account_ext_currency_asset"));
        AppStart.comeBack(dashboard);
        assertNull(find(dashboard.getWindow().getDecorView(), "Travel Wallet"));
        assertTotals(dashboard, "0.00", "0.00", "0.00");

        // The editor has no name check: an empty form saves a nameless account with an empty id,
        // in no group and no currency, so the ledger does not show it.
        AppStart.click(dashboard, R.id.ledger_add_new_account);
        Activity empty = AppStart.follow(RuntimeEnvironment.getApplication());
        AppStart.click(empty, R.id.editor_account_save);
        assertTrue(empty.isFinishing());
        // The leading newline pins this as a whole row of its own: every field empty except the
        // zero numbers and the extension.
        assertTrue(AppStart.read(ACCOUNTS).contains("\n||||0.0||0.0|0.0|ext_currency_asset|\n"));
        AppStart.comeBack(dashboard);
        assertEquals("Cash|$ 0.00|$ 0.00|Wallet|$ 0.00|Bank|$ 0.00|$ 0.00|Bank Account|$ 0.00", ledger(dashboard));
    }

    /**
     * A new group shows in settings, and in the ledger once it holds an account (here a billable
     * credit with bill days and a payment account); dragging reorders both and survives a
     * restart; renaming moves the group's accounts along; deleting drops the group.
     */
    @Test
    public void accountGroupsAreAddedReorderedRenamedAndDeleted() throws Exception {
        Activity dashboard = AppStart.completeSetup();
        Activity config = AppStart.openMoreRow(dashboard, R.id.more_ledger_account_groups_layout);
        // The default groups, in their saved order.
        assertEquals(List.of("Cash", "Bank", "Credit Cards"), groupSettings(config));

        AppStart.click(config, R.id.config_ledger_account_group_add_button);
        Activity editor = AppStart.follow(RuntimeEnvironment.getApplication());
        AppStart.type(editor, R.id.editor_account_group_name_field, "Store Cards");
        AppStart.click(editor, R.id.editor_account_group_save);
        assertTrue(editor.isFinishing());
        // The new group is appended at position 3 with an id from its name and an empty
        // description.
        assertTrue(AppStart.read(GROUPS).endsWith("2|credit_cards|Credit Cards|Card accounts\n3|store_cards|Store Cards|\n"));
        AppStart.comeBack(config);
        assertEquals(List.of("Cash", "Bank", "Credit Cards", "Store Cards"), groupSettings(config));

        // A long press and a drag take Store Cards up over Credit Cards and Bank; a swipe with no
        // long press moves nothing; a second drag takes Cash down below Store Cards.
        RecyclerView list = config.findViewById(R.id.config_ledger_account_group_list);
        AppStart.drag(list, 3, 1, true);
        assertEquals(List.of("Cash", "Store Cards", "Bank", "Credit Cards"), groupSettings(config));
        AppStart.drag(list, 0, 2, false);
        assertEquals(List.of("Cash", "Store Cards", "Bank", "Credit Cards"), groupSettings(config));
        AppStart.drag(list, 0, 1, true);
        assertEquals(List.of("Store Cards", "Cash", "Bank", "Credit Cards"), groupSettings(config));
        // The file is rewritten with positions 0 to 3 in the new order.
        assertEquals("0|store_cards|Store Cards|\n1|cash|Cash|Cash in hand\n2|bank|Bank|Bank accounts\n3|credit_cards|Credit Cards|Card accounts\n",
                AppStart.read(GROUPS));

        // An empty group is not in the ledger until an account is made in it.
        AppStart.click(dashboard, R.id.menu_ledger);
        // Store Cards holds no account yet, so the ledger leaves it out.
        assertEquals("Cash|$ 0.00|$ 0.00|Wallet|$ 0.00|Bank|$ 0.00|$ 0.00|Bank Account|$ 0.00", ledger(dashboard));
        AppStart.click(dashboard, R.id.ledger_add_new_account);
        editor = AppStart.follow(RuntimeEnvironment.getApplication());
        tap(editor, R.id.editor_account_group_field);
        // Row 0 is Store Cards now that it leads the saved order.
        AppStart.clickDialogRow(R.id.dialog_txn_account_group_list, 0);
        AppStart.type(editor, R.id.editor_account_name_field, "Mall Card");
        tap(editor, R.id.editor_account_currency_field);
        AppStart.clickDialogRow(R.id.dialog_txn_account_primary_currency_list, 0);
        tap(editor, R.id.editor_account_ext_function_field);
        // Row 1 of the extension list is the billable credit, as the saved row shows.
        AppStart.clickDialogRow(R.id.dialog_account_ext_recyclerview, 1);
        tap(editor, R.id.editor_account_ext_billable_credit_bill_gen_date_field);
        pickDay(5);
        tap(editor, R.id.editor_account_ext_billable_credit_bill_due_date_field);
        pickDay(20);
        tap(editor, R.id.editor_account_ext_billable_credit_bill_payment_account_field);
        // Row 1 of the account list is Bank Account, as the field asserts below show.
        AppStart.clickDialogRow(R.id.dialog_txn_account_list, 1);
        assertEquals("05 every month", AppStart.text(editor, R.id.editor_account_ext_billable_credit_bill_gen_date_field));
        assertEquals("20 every month", AppStart.text(editor, R.id.editor_account_ext_billable_credit_bill_due_date_field));
        assertEquals("Bank Account", AppStart.text(editor, R.id.editor_account_ext_billable_credit_bill_payment_account_field));
        AppStart.type(editor, R.id.editor_account_balance_field, "-80");
        AppStart.type(editor, R.id.editor_account_description_field, "Store card\npaid monthly");
        AppStart.click(editor, R.id.editor_account_save);
        // The newline in the description is saved as a space, which keeps one account per line.
        // -80 is stored as a liability of 80.0.
        assertTrue(AppStart.read(ACCOUNTS).contains("mall_card|Mall Card|USD|$|0.0|store_cards|0.0|80.0|ext_billable_credit|Store card paid monthly\n"));
        // The billable row is account id, bill day, due day and payment account id.
        assertEquals("mall_card|5|20|bank_account\n", AppStart.read("files/data_txn_account_ext_credit_billable"));
        AppStart.comeBack(dashboard);
        // Store Cards is listed first, following the saved group order.
        assertEquals("Store Cards|$ 0.00|$ 80.00|Mall Card|$ -80.00|Cash|$ 0.00|$ 0.00|Wallet|$ 0.00|Bank|$ 0.00|$ 0.00|Bank Account|$ 0.00",
                ledger(dashboard));
        assertTotals(dashboard, "0.00", "80.00", "-80.00");

        // After a restart the order is kept; renaming the group moves its account to the new id
        // (a "|" in the name is stored as "/").
        Activity restarted = AppStart.launch();
        config = AppStart.openMoreRow(restarted, R.id.more_ledger_account_groups_layout);
        assertEquals(List.of("Store Cards", "Cash", "Bank", "Credit Cards"), groupSettings(config));
        editGroup(config, 0);
        editor = AppStart.follow(RuntimeEnvironment.getApplication());
        assertEquals("Store Cards", AppStart.text(editor, R.id.editor_account_group_name_field));
        AppStart.type(editor, R.id.editor_account_group_name_field, "Shop | Mall Cards");
        AppStart.click(editor, R.id.editor_account_group_save);
        // "Shop | Mall Cards" gets the id shop_mall_cards, and its shown name has the "|" replaced
        // by "/".
        assertTrue(AppStart.read(GROUPS).contains("0|shop_mall_cards|Shop / Mall Cards|\n"));
        // The account's group field follows the group's new id.
        assertTrue(AppStart.read(ACCOUNTS).contains("mall_card|Mall Card|USD|$|0.0|shop_mall_cards|0.0|80.0|ext_billable_credit|Store card paid monthly\n"));
        AppStart.comeBack(config);
        assertEquals(List.of("Shop / Mall Cards", "Cash", "Bank", "Credit Cards"), groupSettings(config));

        // Row 3 is Credit Cards, which holds no account.
        editGroup(config, 3);
        editor = AppStart.follow(RuntimeEnvironment.getApplication());
        AppStart.click(editor, R.id.editor_account_group_delete);
        assertFalse(AppStart.read(GROUPS).contains("credit_cards"));
        AppStart.comeBack(config);
        assertEquals(List.of("Shop / Mall Cards", "Cash", "Bank"), groupSettings(config));
        AppStart.click(restarted, R.id.menu_ledger);
        // The renamed group still leads the ledger with its account.
        assertTrue(ledger(restarted).startsWith("Shop / Mall Cards|$ 0.00|$ 80.00|Mall Card|$ -80.00|"));
    }

    private static void editGroup(Activity config, int position) throws Exception {
        RecyclerView list = config.findViewById(R.id.config_ledger_account_group_list);
        AppStart.laidOut(list);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.list_item_config_account_group_edit).performClick();
        AppStart.settle();
    }

    private static List<String> groupSettings(Activity config) {
        List<String> names = new ArrayList<>();
        collect(config.findViewById(R.id.config_ledger_account_group_list), List.of(R.id.list_item_config_account_group_name), names);
        return names;
    }

    /** Group name, asset and liability totals, then each account's name and balance, in screen order. */
    private static String ledger(Activity dashboard) {
        List<String> texts = new ArrayList<>();
        collect(dashboard.findViewById(R.id.ledger_data_recycler_view), List.of(R.id.list_item_ledger_account_group_text,
                R.id.list_item_ledger_account_group_asset_balance, R.id.list_item_ledger_account_group_liability_balance,
                R.id.list_item_account_name_text, R.id.list_item_account_balance_text), texts);
        return String.join("|", texts);
    }

    private static void assertTotals(Activity dashboard, String assets, String liability, String wealth) {
        assertEquals("Assets\n$ " + assets, AppStart.text(dashboard, R.id.ledger_data_asset_text));
        assertEquals("Liability\n$ " + liability, AppStart.text(dashboard, R.id.ledger_data_liability_text));
        assertEquals("Wealth\n$ " + wealth, AppStart.text(dashboard, R.id.ledger_data_wealth_text));
    }

    private static void assertFlows(Activity viewer, String in, String out, String net) {
        assertEquals("In Flow\n" + in, AppStart.text(viewer, R.id.account_viewer_cash_in_flow_text));
        assertEquals("Out Flow\n" + out, AppStart.text(viewer, R.id.account_viewer_cash_out_flow_text));
        assertEquals("Net Flow\n" + net, AppStart.text(viewer, R.id.account_viewer_cash_net_flow_text));
    }

    /** Writes the month's transaction file as the transaction editor does (one day, 17 fields a row). */
    private static void writeTxns(Calendar month, String... amountToSubCategory) throws Exception {
        // Day 01, then the two-digit month (Calendar.MONTH counts from 0, hence the + 1) and the
        // four-digit year.
        String date = String.format(Locale.ROOT, "01%02d%04d", month.get(Calendar.MONTH) + 1, month.get(Calendar.YEAR));
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < amountToSubCategory.length; i++) {
            rows.append("t").append(i).append("|||").append(date).append("|0930|").append(amountToSubCategory[i]).append("|||note|\n");
        }
        // One file per month, named data_txn_ followed by the four-digit year and two-digit month.
        File file = new File(AppStart.DATA, String.format(Locale.ROOT, "files/data_txn_%04d%02d", month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1));
        // Files.write with no options creates the file or replaces what was there.
        Files.write(file.toPath(), rows.toString().getBytes());
    }

    private static String month(Calendar month) {
        String[] names = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.months_of_year_xxx);
        // The month names array is indexed by the 0-based Calendar month.
        return names[month.get(Calendar.MONTH)] + ", " + month.get(Calendar.YEAR);
    }

    /** A finger tap: a field that is not focused yet takes the focus (its focus listener runs), else it is clicked. */
    private static void tap(Activity activity, int id) throws Exception {
        View view = activity.findViewById(id);
        long time = SystemClock.uptimeMillis();
        // Down and then up at the same point, 50 ms apart, sent straight to the view.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        // Idling the main looper runs the focus or click work that the touch posted.
        ShadowLooper.idleMainLooper();
    }

    /** Checks that the bill-day picker opens on this month, then picks DAY. */
    private static void pickDay(int day) throws Exception {
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The bill-day picker must open on the current month.
        assertEquals(Calendar.getInstance().get(Calendar.MONTH), picker.getDatePicker().getMonth());
        // Only the day is kept: the field shows "05 every month", and the file holds 5.
        picker.updateDate(2026, 0, day);
        AppStart.pressOk();
    }

    private static void clickText(Activity activity, String text) throws Exception {
        View view = find(activity.getWindow().getDecorView(), text);
        // Climbs from the text to the nearest parent with a click listener, which is the row it
        // sits in.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        AppStart.settle();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            if (view instanceof RecyclerView) {
                // A RecyclerView is laid out before its children are walked, so its rows exist as
                // views.
                AppStart.laidOut(view);
            }
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void collect(View view, List<Integer> ids, List<String> texts) {
        // Only the listed ids are collected, depth first, which matches screen order for these
        // lists.
        if (view instanceof TextView && ids.contains(view.getId())) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            if (view instanceof RecyclerView) {
                AppStart.laidOut(view);
            }
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), ids, texts);
            }
        }
    }
}
