/*
 * Robolectric tests that drive the income, expense and exchange category screens from the More
 * tab, and check both what their lists show and the pipe-separated lines saved to the inflow,
 * outflow and exchange category files. Each test starts from a fresh setup with those three files
 * deleted, so every list begins empty and the expected file contents are exact. The helpers build
 * on one another: addCategory and the edit taps go through typeAndConfirm, names reads a list's
 * row labels, openRow and drag work a list by adapter position, and pickerTexts walks the
 * transaction editor's category picker. The income, expense and exchange screens write x_inter_in,
 * x_inter_out and x_inter_debt in the second field of their lines.
 */
package meen.apps.ledgermanager.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings › income/expense categories and their sub-categories, driven from the More tab. */
@RunWith(RobolectricTestRunner.class)
public class CategoriesTest {
    /**
     * Activity returned by completeSetup; tests use it to open More rows and to switch dashboard
     * tabs. It is replaced before each test.
     */
    private Activity dashboard;

    @Before
    public void firstRun() throws Exception {
        // Data is wiped and setup is run again before each test, so no test sees files that an
        // earlier test wrote.
        AppStart.clearData();
        dashboard = AppStart.completeSetup();
        // The cases start from empty category lists: the default categories setup wrote are removed.
        for (String file : List.of("inflow", "outflow", "exchange")) {
            // The result of delete is ignored, so the loop works whether or not setup wrote a
            // given file.
            new File(AppStart.DATA, "files/data_txn_category_" + file).delete();
        }
    }

    @Test
    public void addedCategoriesShowInTheirListsAndTheTxnEditorPicker() throws Exception {
        Activity income = AppStart.openMoreRow(dashboard, R.id.more_txn_income_cat_layout);
        AppStart.click(income, R.id.config_txn_income_category_add_button);
        // An empty name is refused with a toast and nothing is added, as the next two assertions
        // check.
        typeAndConfirm("", R.id.dialog_editor_category_name, R.id.dialog_editor_category_ok_button);
        assertEquals("Category name is black.", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(), names(income, R.id.config_txn_income_category_list));
        addCategory(income, R.id.config_txn_income_category_add_button, "Salary");
        assertEquals(List.of("Salary"), names(income, R.id.config_txn_income_category_list));
        // The saved line, traced from this case, holds position 0, the type tag, a lowercase key
        // made from the name ("Salary" becomes "salary"), the shown name, then empty sub-category
        // key and name fields and a trailing empty field.
        assertEquals("0|x_inter_in|salary|Salary|||\n", AppStart.read("files/data_txn_category_inflow"));

        Activity expense = AppStart.openMoreRow(dashboard, R.id.more_txn_expense_cat_layout);
        addCategory(expense, R.id.config_txn_expense_category_add_button, "Rent");
        assertEquals(List.of("Rent"), names(expense, R.id.config_txn_expense_category_list));
        assertEquals("0|x_inter_out|rent|Rent|||\n", AppStart.read("files/data_txn_category_outflow"));

        AppStart.click(dashboard, R.id.menu_dashboard);
        AppStart.click(dashboard, R.id.activity_add_txn);
        // follow returns the activity that the add-transaction tap started, here the transaction
        // editor.
        Activity editor = AppStart.follow(RuntimeEnvironment.getApplication());
        AppStart.click(editor, R.id.editor_txn_type_income);
        AppStart.click(editor, R.id.editor_txn_category);
        assertTrue(pickerTexts().contains("Salary"));
        // The income picker is closed before the type changes, so the next category tap opens a
        // new dialog for pickerTexts to read.
        ShadowDialog.getLatestDialog().dismiss();
        AppStart.click(editor, R.id.editor_txn_type_expense);
        AppStart.click(editor, R.id.editor_txn_category);
        List<String> expenseTexts = pickerTexts();
        assertTrue(expenseTexts.contains("Rent"));
        // The expense picker offers Rent but not Salary, so the picker lists only the selected
        // type's categories.
        assertFalse(expenseTexts.contains("Salary"));

        // While the picker scrolls, a row without sub-categories shows none, whichever row it was before.
        editor.finish();
        // The rewritten outflow file gives ten expense categories: Food and Car each have one
        // sub-category, and C2 to C9 have none. A new editor is opened below so that it reads this
        // file.
        StringBuilder outflow = new StringBuilder("0|x_inter_out|food|Food|lunch|Lunch|\n1|x_inter_out|car|Car|fuel|Fuel|\n");
        for (int i = 2; i < 10; i++) {
            outflow.append(i).append("|x_inter_out|c").append(i).append("|C").append(i).append("|||\n");
        }
        AppStart.write("files/data_txn_category_outflow", outflow.toString());
        AppStart.click(dashboard, R.id.activity_add_txn);
        editor = AppStart.follow(RuntimeEnvironment.getApplication());
        AppStart.click(editor, R.id.editor_txn_type_expense);
        AppStart.click(editor, R.id.editor_txn_category);
        RecyclerView picker = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_txn_category_list);
        // The picker is given a fixed 1000 by 100 pixel viewport, so that scrolling moves rows in
        // and out of view and row views get reused for other positions.
        picker.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        picker.layout(0, 0, 1000, 100);
        // Forty steps of 40 pixels scroll up to 1600 pixels in all, and after each step every row
        // currently attached is checked.
        for (int step = 0; step < 40; step++) {
            picker.scrollBy(0, 40);
            for (int i = 0; i < picker.getChildCount(); i++) {
                View row = picker.getChildAt(i);
                String name = ((TextView) row.findViewById(R.id.txn_category_name)).getText().toString();
                // A name without "(" is taken as a category with no sub-categories. Its nested
                // list must have no children, even when that row view last showed Food's or Car's
                // sub-category.
                if (!name.contains("(")) {
                    // The row name is the assertion message, so a failure shows which row kept
                    // children.
                    assertEquals(name, 0, ((RecyclerView) row.findViewById(R.id.txn_sub_category_list)).getChildCount());
                }
            }
        }
    }

    @Test
    public void subCategoriesAreAddedRenamedAndDeletedInTheirOwnFiles() throws Exception {
        Activity income = AppStart.openMoreRow(dashboard, R.id.more_txn_income_cat_layout);
        addCategory(income, R.id.config_txn_income_category_add_button, "Salary");
        // openRow taps the Salary row and returns the sub-category screen that the tap opens.
        Activity salary = openRow(income, R.id.config_txn_income_category_list, 0);
        AppStart.click(salary, R.id.sub_category_add_button);
        typeAndConfirm("Bonus", R.id.dialog_editor_sub_category_name, R.id.dialog_editor_sub_category_ok_button);
        // The sub-category is stored on its parent's line, in the two fields that were empty
        // before.
        assertEquals("0|x_inter_in|salary|Salary|bonus|Bonus|\n", AppStart.read("files/data_txn_category_inflow"));
        salary.finish();
        // After the sub-category screen closes, the resumed income screen shows the count of
        // sub-categories after the name.
        AppStart.comeBack(income);
        assertEquals(List.of("Salary (1)"), names(income, R.id.config_txn_income_category_list));

        salary = openRow(income, R.id.config_txn_income_category_list, 0);
        RecyclerView subs = salary.findViewById(R.id.config_sub_category_list);
        assertEquals(List.of("Bonus"), AppStart.texts(subs, R.id.item_list_config_sub_category_name));
        subs.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_list_config_sub_category_edit).performClick();
        // The surrounding spaces are trimmed from the shown name, and the key becomes
        // "annual_bonus": lowercase, with the inner space turned into an underscore.
        typeAndConfirm(" Annual bonus ", R.id.dialog_editor_sub_category_name, R.id.dialog_editor_sub_category_ok_button);
        assertEquals(List.of("Annual bonus"), AppStart.texts(subs, R.id.item_list_config_sub_category_name));
        assertEquals("0|x_inter_in|salary|Salary|annual_bonus|Annual bonus|\n", AppStart.read("files/data_txn_category_inflow"));

        Activity expense = AppStart.openMoreRow(dashboard, R.id.more_txn_expense_cat_layout);
        addCategory(expense, R.id.config_txn_expense_category_add_button, "Rent");
        Activity rent = openRow(expense, R.id.config_txn_expense_category_list, 0);
        AppStart.click(rent, R.id.sub_category_add_button);
        typeAndConfirm("Water", R.id.dialog_editor_sub_category_name, R.id.dialog_editor_sub_category_ok_button);
        AppStart.click(rent, R.id.sub_category_add_button);
        typeAndConfirm("Power", R.id.dialog_editor_sub_category_name, R.id.dialog_editor_sub_category_ok_button);
        // With two sub-categories, Rent takes two lines that share position 0 and the parent
        // fields, one per sub-category in the order they were added.
        assertEquals("0|x_inter_out|rent|Rent|water|Water|\n0|x_inter_out|rent|Rent|power|Power|\n", AppStart.read("files/data_txn_category_outflow"));
        rent.finish();
        AppStart.comeBack(expense);
        rent = openRow(expense, R.id.config_txn_expense_category_list, 0);
        subs = rent.findViewById(R.id.config_sub_category_list);
        // measure(0, 0) passes unspecified specs, and the 1000 by 4000 layout lays out row 0, so
        // that findViewHolderForAdapterPosition finds it before the delete tap.
        subs.measure(0, 0);
        subs.layout(0, 0, 1000, 4000);
        subs.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_list_config_sub_category_delete).performClick();
        AppStart.settle();
        assertEquals(List.of("Power"), AppStart.texts(subs, R.id.item_list_config_sub_category_name));
        // Deleting Water leaves only the Power line.
        assertEquals("0|x_inter_out|rent|Rent|power|Power|\n", AppStart.read("files/data_txn_category_outflow"));
        // The inflow file from the income edits is left unchanged by the expense deletes.
        assertEquals("0|x_inter_in|salary|Salary|annual_bonus|Annual bonus|\n", AppStart.read("files/data_txn_category_inflow"));
    }

    @Test
    public void categoryIsRenamedAndAnotherDeleted() throws Exception {
        Activity income = AppStart.openMoreRow(dashboard, R.id.more_txn_income_cat_layout);
        addCategory(income, R.id.config_txn_income_category_add_button, "Salary");
        addCategory(income, R.id.config_txn_income_category_add_button, "Gifts");
        addCategory(income, R.id.config_txn_income_category_add_button, "Interest");
        RecyclerView list = income.findViewById(R.id.config_txn_income_category_list);
        // Rows appear in the order in which they were added.
        assertEquals(List.of("Salary", "Gifts", "Interest"), names(income, R.id.config_txn_income_category_list));

        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.item_list_config_category_edit).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        // The rename dialog opens filled with the row's current name.
        assertEquals("Interest", ((EditText) rename.findViewById(R.id.dialog_editor_category_name)).getText().toString());
        typeAndConfirm("Dividends", R.id.dialog_editor_category_name, R.id.dialog_editor_category_ok_button);
        assertEquals(List.of("Salary", "Gifts", "Dividends"), names(income, R.id.config_txn_income_category_list));

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_list_config_category_delete).performClick();
        AppStart.settle();
        assertEquals(List.of("Gifts", "Dividends"), names(income, R.id.config_txn_income_category_list));
        // After Salary is deleted, the saved positions are renumbered 0 and 1, and Dividends
        // replaces Interest with the key "dividends".
        assertEquals("0|x_inter_in|gifts|Gifts|||\n1|x_inter_in|dividends|Dividends|||\n", AppStart.read("files/data_txn_category_inflow"));

        Activity exchange = AppStart.openMoreRow(dashboard, R.id.more_txn_xchange_cat_layout);
        addCategory(exchange, R.id.config_txn_exchange_category_add_button, "Loan");
        list = exchange.findViewById(R.id.config_txn_exchange_category_list);
        // The returned list is unused; the call comes before findViewHolderForAdapterPosition,
        // which finds only rows that are already laid out.
        AppStart.texts(list, R.id.item_list_config_category_name);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_list_config_category_edit).performClick();
        typeAndConfirm("Lending", R.id.dialog_editor_category_name, R.id.dialog_editor_category_ok_button);
        assertEquals(List.of("Lending"), names(exchange, R.id.config_txn_exchange_category_list));
        // The exchange screen tags its lines with x_inter_debt.
        assertEquals("0|x_inter_debt|lending|Lending|||\n", AppStart.read("files/data_txn_category_exchange"));
    }

    @Test
    public void eachCategoryListMovesADraggedRowOnceAndSavesTheOrder() throws Exception {
        // Each screen is reordered on its own and yields one string holding the names after its
        // three drags and its saved file.
        List<String> shown = List.of(
                reorder(R.id.more_txn_income_cat_layout, R.id.config_txn_income_category_add_button, R.id.config_txn_income_category_list, "inflow"),
                reorder(R.id.more_txn_expense_cat_layout, R.id.config_txn_expense_category_add_button, R.id.config_txn_expense_category_list, "outflow"),
                reorder(R.id.more_txn_xchange_cat_layout, R.id.config_txn_exchange_category_add_button, R.id.config_txn_exchange_category_list, "exchange"));
        // Trace of the drags: the rows start as Rent, Food, Fuel. Dragging 0 to 1 puts Rent below
        // Food, dragging 2 to 1 puts Fuel above Rent, and dragging 0 to 1 puts Food below Fuel.
        // The file keeps that final order with positions 0 to 2, and %1$s is each screen's tag.
        String moved = "[Food, Rent, Fuel] [Food, Fuel, Rent] [Fuel, Food, Rent] 0|%1$s|fuel|Fuel|||\n1|%1$s|food|Food|||\n2|%1$s|rent|Rent|||\n";
        assertEquals(List.of(String.format(moved, "x_inter_in"), String.format(moved, "x_inter_out"), String.format(moved, "x_inter_debt")), shown);
    }

    /** Adds Rent, Food and Fuel on a category screen, drags Rent below Food, Fuel above Rent, then Food below Fuel; returns the names after each drag and the saved file. */
    private String reorder(int moreRowId, int addButtonId, int listId, String file) throws Exception {
        Activity screen = AppStart.openMoreRow(dashboard, moreRowId);
        for (String name : List.of("Rent", "Food", "Fuel")) {
            addCategory(screen, addButtonId, name);
        }
        // The three drags and the file read run left to right, and each List prints as "[a, b, c]"
        // in the joined string.
        return drag(screen, listId, 0, 1) + " " + drag(screen, listId, 2, 1) + " " + drag(screen, listId, 0, 1) + " " + AppStart.read("files/data_txn_category_" + file);
    }

    /** Taps row POSITION of a category list and returns the SubCategoryViewer it opens. */
    private static Activity openRow(Activity activity, int listId, int position) throws Exception {
        RecyclerView list = activity.findViewById(listId);
        // The returned list is unused; the call comes before the view holder lookup on the next
        // line, which needs the row laid out.
        AppStart.texts(list, R.id.item_list_config_category_name);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.item_list_config_category_frame).performClick();
        return AppStart.follow(RuntimeEnvironment.getApplication());
    }

    /** Drags row FROM of a category list to row TO with a long press, as a finger does; returns the names shown. */
    private static List<String> drag(Activity activity, int listId, int from, int to) throws Exception {
        AppStart.drag(activity.findViewById(listId), from, to, true);
        return names(activity, listId);
    }

    /**
     * The income, expense and exchange screens share the category editor dialog's ids, so one
     * helper serves all three.
     */
    private static void addCategory(Activity activity, int addButtonId, String name) throws Exception {
        AppStart.click(activity, addButtonId);
        typeAndConfirm(name, R.id.dialog_editor_category_name, R.id.dialog_editor_category_ok_button);
    }

    /** Types TEXT into the latest dialog's field and taps its OK button. */
    private static void typeAndConfirm(String text, int fieldId, int okId) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(fieldId)).setText(text);
        dialog.findViewById(okId).performClick();
        // Every caller reads a list or a file right after this helper, so settle is its last step.
        AppStart.settle();
    }

    /**
     * Row labels of a category list. A category with sub-categories carries its count, for example
     * "Salary (1)".
     */
    private static List<String> names(Activity activity, int listId) {
        return AppStart.texts(activity.findViewById(listId), R.id.item_list_config_category_name);
    }

    /** All texts shown in the category picker of the transaction editor. */
    private static List<String> pickerTexts() {
        List<String> out = new ArrayList<>();
        // The picker is laid out first and then walked, so the result holds every text in view
        // order, both category names and any sub-category texts.
        collect(AppStart.laidOut(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_txn_category_list)), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // TextView is checked first, so subclasses such as EditText and Button are collected as
        // text rather than searched.
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
