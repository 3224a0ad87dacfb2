/*
 * Robolectric tests for the currency screens reached from the More tab: the primary currency, the
 * common currencies list and custom value units. Before each test, setup runs fresh and a fixed
 * rates file based on USD is written, so the rates shown are known in advance. The tests check
 * what the screens show and what was saved: the user record in data_account is parsed with Gson,
 * and custom units are read back as pipe-separated lines. The primary, common and account editor
 * pickers share one currency search dialog with the same ids, which search, add and dialogRows
 * drive.
 */
package meen.apps.ledgermanager.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.Gson;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings › primary currency, common currencies and custom value units, driven from the More tab. */
@RunWith(RobolectricTestRunner.class)
public class CurrenciesTest {
    /**
     * Custom unit file path, relative to the app data folder, as read through AppStart.
     */
    private static final String CUSTOM_UNITS = "files/data_txn_account_currency";
    private Activity dashboard;

    @Before
    public void firstRun() throws Exception {
        AppStart.clearData();
        dashboard = AppStart.completeSetup();
        // The rates file as the value-unit refresh writes it.
        File rates = new File(AppStart.DATA, "files/data_tnx_account_value_units_currency");
        // The parent folders are created so the write below does not fail on a fresh data folder.
        rates.getParentFile().mkdirs();
        // Rates are units per one USD: 0.92 EUR, 0.79 GBP and 150.5 JPY.
        Files.write(rates.toPath(), "{\"timestamp\": 1700000000, \"base\": \"USD\", \"rates\": {\"USD\": 1, \"EUR\": 0.92, \"GBP\": 0.79, \"JPY\": 150.5}}".getBytes("UTF-8"));
    }

    @Test
    public void primaryCurrencyShowsItsRateAndIsChangedThroughTheSearchableDialog() throws Exception {
        Activity primary = AppStart.openMoreRow(dashboard, R.id.more_value_unit_primary_layout);
        assertEquals("USD", AppStart.text(primary, R.id.config_value_unit_primary_code_text));
        assertEquals("1.0 USD", AppStart.text(primary, R.id.config_value_unit_primary_vs_1_text));
        // With USD as primary, both comparisons are 1 against itself, shown with one decimal and
        // with four decimals.
        assertEquals("1.0000 USD", AppStart.text(primary, R.id.config_value_unit_primary_vs_2_text));

        AppStart.click(primary, R.id.config_value_unit_primary_change_button);
        // The lowercase query finds the EUR entry, which is shown as its name followed by its
        // country.
        search("eur");
        assertEquals(List.of("Euro (European Union)"), dialogRows());
        AppStart.clickDialogRow(R.id.dialog_txn_account_primary_currency_list, 0);
        AppStart.settle();
        assertEquals("EUR", AppStart.text(primary, R.id.config_value_unit_primary_code_text));
        assertEquals("Euro", AppStart.text(primary, R.id.config_value_unit_primary_name_text));
        assertEquals("1.0 USD", AppStart.text(primary, R.id.config_value_unit_primary_vs_1_text));
        // After the switch, the second comparison shows the EUR rate from the rates file, 0.92, at
        // four decimals, and the USD side still reads 1.0.
        assertEquals("0.9200 EUR", AppStart.text(primary, R.id.config_value_unit_primary_vs_2_text));
        assertEquals("EUR", userData().getPrimaryCurrency().getTxn_account_currency_code());
    }

    @Test
    public void commonCurrencyIsAddedAndRemoved() throws Exception {
        Activity common = AppStart.openMoreRow(dashboard, R.id.more_other_common_units_layout);
        RecyclerView list = common.findViewById(R.id.config_value_units_common_list);
        // The common list starts empty after setup.
        assertEquals(List.of(), AppStart.texts(list, R.id.list_item_config_value_unit_name));

        AppStart.click(common, R.id.config_value_unit_common_add_button);
        search("jpy");
        assertEquals(List.of("Yen (Japan)"), dialogRows());
        AppStart.clickDialogRow(R.id.dialog_txn_account_primary_currency_list, 0);
        AppStart.settle();
        assertEquals(List.of("Yen"), AppStart.texts(list, R.id.list_item_config_value_unit_name));
        assertEquals("JPY", userData().getSecondaryCurrencyList().get(0).getTxn_account_currency_code());
        // its rate is yen per dollar from the rates file, and the ledger counts a yen account in dollars
        assertEquals(150.5f, userData().getSecondaryCurrencyList().get(0).getTxn_account_currency_rate_of_primary(), 1e-4f);
        // The list shows the rate with six decimals: 150.5 becomes "150.500000".
        assertEquals(List.of("150.500000"), AppStart.texts(list, R.id.list_item_config_value_unit_rate_in_primary));
        // An account holding 15050 yen is appended. The expected assets of $100.00 come from
        // dividing by the rate: 15050 / 150.5 = 100, with no other asset adding to the total.
        Files.write(new File(AppStart.DATA, "files/data_txn_account").toPath(),
                "tokyo|Tokyo|JPY|¥|0.0|cash|15050.0|0.0|ext_currency_asset|\n".getBytes("UTF-8"), StandardOpenOption.APPEND);
        AppStart.click(dashboard, R.id.menu_ledger);
        assertEquals("Assets\n$ 100.00", AppStart.text(dashboard, R.id.ledger_data_asset_text));

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.list_item_config_value_unit_delete).performClick();
        AppStart.settle();
        assertEquals(List.of(), AppStart.texts(list, R.id.list_item_config_value_unit_name));
        assertTrue(userData().getSecondaryCurrencyList().isEmpty());

        // before the first rates fetch, added currencies are listed; a dragged row keeps its place on return, and so does each of two drags in a row
        new File(AppStart.DATA, "files/data_tnx_account_value_units_currency").delete();
        add(common, "eur");
        add(common, "jpy");
        assertEquals(List.of("Euro", "Yen"), AppStart.texts(list, R.id.list_item_config_value_unit_name));
        AppStart.drag(list, 0, 1, true);
        AppStart.comeBack(common);
        // A single drag from 0 to 1 swaps Euro and Yen, and the new order survives leaving the
        // screen and coming back.
        assertEquals(List.of("Yen", "Euro"), AppStart.texts(list, R.id.list_item_config_value_unit_name));
        AppStart.drag(list, 0, 1, true);
        AppStart.drag(list, 0, 1, true);
        AppStart.comeBack(common);
        // The first drag gives Euro, Yen and the second gives Yen, Euro again. The order after
        // returning shows that each drag was saved and not only the first.
        assertEquals(List.of("Yen", "Euro"), AppStart.texts(list, R.id.list_item_config_value_unit_name));
        // The saved list matches the shown order, with JPY first.
        assertEquals("JPY", userData().getSecondaryCurrencyList().get(0).getTxn_account_currency_code());
        AppStart.click(common, R.id.fragment_title_back_button);
        assertTrue(common.isFinishing());
    }

    @Test
    public void customUnitIsSavedEditedOfferedInTheAccountEditorAndDeleted() throws Exception {
        Activity custom = AppStart.openMoreRow(dashboard, R.id.more_custom_units_layout);
        AppStart.click(custom, R.id.config_value_unit_custom_add_button);
        Activity editor = AppStart.follow(RuntimeEnvironment.getApplication());
        fill(editor, "PTS", "P.", "Points", "0.01");
        AppStart.click(editor, R.id.editor_currency_save_button);
        // A symbol containing "." is refused.
        assertEquals("Invalid symbol", ShadowToast.getTextOfLatestToast());
        fill(editor, "PTS", "P", "", "0.01");
        AppStart.click(editor, R.id.editor_currency_save_button);
        assertEquals("Fields cannot be empty.", ShadowToast.getTextOfLatestToast());
        fill(editor, "PTS", "P", "Points", ".");
        AppStart.click(editor, R.id.editor_currency_save_button);
        // A rate of "." is refused as invalid.
        assertEquals("The data entered is not valid.", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
        // No file is written while any input is refused.
        assertFalse(new File(AppStart.DATA, CUSTOM_UNITS).exists());
        fill(editor, "PTS", "P", "Points", "0.01");
        AppStart.click(editor, R.id.editor_currency_save_button);
        assertTrue(editor.isFinishing());
        // A saved line is code, symbol and name, then two empty fields, then the rate.
        assertEquals("PTS|P|Points|||0.01\n", AppStart.read(CUSTOM_UNITS));

        AppStart.comeBack(custom);
        RecyclerView list = custom.findViewById(R.id.config_value_units_custom_list);
        assertEquals(List.of("Points"), AppStart.texts(list, R.id.list_item_config_value_unit_name));
        // The rate is shown with six decimals: 0.01 becomes "0.010000".
        assertEquals(List.of("0.010000"), AppStart.texts(list, R.id.list_item_config_value_unit_rate_in_primary));
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.list_item_config_value_unit_edit).performClick();
        editor = AppStart.follow(RuntimeEnvironment.getApplication());
        assertEquals("0.01", ((EditText) editor.findViewById(R.id.editor_currency_custom_value_field)).getText().toString());
        ((EditText) editor.findViewById(R.id.editor_currency_name_field)).setText("Reward points");
        ((EditText) editor.findViewById(R.id.editor_currency_code_field)).setText("RPT");
        AppStart.click(editor, R.id.editor_currency_save_button);
        // The edit rewrites the same single line with the new code and name, and keeps the symbol
        // and rate.
        assertEquals("RPT|P|Reward points|||0.01\n", AppStart.read(CUSTOM_UNITS));

        Activity accounts = AppStart.openMoreRow(dashboard, R.id.more_ledger_accounts_layout);
        AppStart.click(accounts, R.id.config_ledger_accounts_add_button);
        Activity accountEditor = AppStart.follow(RuntimeEnvironment.getApplication());
        AppStart.click(accountEditor, R.id.editor_account_currency_field);
        search("rpt");
        // The custom unit shows empty parentheses where currencies in the same dialog show their
        // country, as in "Yen (Japan)".
        assertEquals(List.of("Reward points ()"), dialogRows());
        ShadowDialog.getLatestDialog().dismiss();

        AppStart.comeBack(custom);
        // The returned list is unused; the call comes before the view holder lookup on the next
        // line.
        AppStart.texts(list, R.id.list_item_config_value_unit_name);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.list_item_config_value_unit_edit).performClick();
        editor = AppStart.follow(RuntimeEnvironment.getApplication());
        AppStart.click(editor, R.id.editor_currency_delete_button);
        assertTrue(editor.isFinishing());
        // Deleting the only unit leaves the file empty, and the file is still there to be read.
        assertEquals("", AppStart.read(CUSTOM_UNITS));
        AppStart.comeBack(custom);
        assertEquals(List.of(), AppStart.texts(list, R.id.list_item_config_value_unit_name));
    }

    /**
     * All four fields are set each time, so each save attempt sees exactly these values and
     * nothing left from the last attempt.
     */
    private static void fill(Activity editor, String code, String symbol, String name, String rate) {
        ((EditText) editor.findViewById(R.id.editor_currency_code_field)).setText(code);
        ((EditText) editor.findViewById(R.id.editor_currency_symbol_field)).setText(symbol);
        ((EditText) editor.findViewById(R.id.editor_currency_name_field)).setText(name);
        ((EditText) editor.findViewById(R.id.editor_currency_custom_value_field)).setText(rate);
    }

    /** Adds the first currency that QUERY finds through the common list's add dialog. */
    private static void add(Activity common, String query) throws Exception {
        AppStart.click(common, R.id.config_value_unit_common_add_button);
        search(query);
        AppStart.clickDialogRow(R.id.dialog_txn_account_primary_currency_list, 0);
        AppStart.settle();
    }

    /** Types QUERY into the search field of the currency dialog shown last. */
    private static void search(String query) throws Exception {
        SearchView search = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_txn_account_primary_currency_search);
        // Passing false leaves the query unsubmitted, so the dialog's list has only the text
        // change to react to.
        search.setQuery(query, false);
        AppStart.settle();
    }

    private static List<String> dialogRows() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Name labels of the rows in the latest currency dialog's list.
        return AppStart.texts(dialog.findViewById(R.id.dialog_txn_account_primary_currency_list), R.id.list_item_txn_account_currency_name);
    }

    private static DataType.UserData userData() throws Exception {
        // The user record is parsed again on each call, so it reflects the latest save.
        return new Gson().fromJson(AppStart.read("files/data_account"), DataType.UserData.class);
    }
}
