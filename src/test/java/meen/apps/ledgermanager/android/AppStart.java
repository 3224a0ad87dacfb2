package meen.apps.ledgermanager.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * The app's start under Robolectric (README): launches the manifest's launcher activity, runs the
 * main looper and the background work until the activity it opens is started, shows that one,
 * prints its class name and writes a screenshot to target/screenshots/. The data folder is kept.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    /**
     * Every data-file helper resolves its path under this folder; the app's own files sit in its
     * files/ subfolder.
     */
    static final String DATA = "/data/data/meen.apps.ledgermanager.android";

    /** Removes the app's data folder, so the next start is a first run. */
    static void clearData() {
        delete(new File(DATA));
    }

    /**
     * Deletes depth first, because File.delete fails on a folder that still has entries. listFiles
     * is null for a plain file or a missing path, which ends the recursion; a missing folder is no
     * error.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /** Runs the main looper and background work until nothing is left to do. */
    static void settle() throws Exception {
        // A fixed number of rounds: each one runs what is posted to the main looper, then sleeps
        // 25 ms so background threads can post their results. Eight rounds wait about 200 ms; work
        // that takes longer is not waited for.
        for (int i = 0; i < 8; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        // A last idle runs what the final sleep let background threads post.
        ShadowLooper.idleMainLooper();
    }

    /** Clicks a view of the activity by id and lets the work it starts finish. */
    static void click(Activity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        settle();
    }

    /** Clicks row POSITION of a list in the dialog shown last, then lets the work finish. */
    static void clickDialogRow(int listId, int position) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(listId);
        // Without a measure and layout the list binds no rows, and
        // findViewHolderForAdapterPosition returns null for POSITION.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        settle();
    }

    /** A data file's text (UTF-8), or "" if there is none. */
    static String read(String path) throws IOException {
        File file = new File(DATA, path);
        // A missing file reads as "", the same as an empty one.
        return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
    }

    /** Writes TEXT (UTF-8) to a data file, making its folder if needed. */
    static void write(String path, String text) throws IOException {
        File file = new File(DATA, path);
        // Files.write does not create folders, so the parent must exist first.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /** Measures and lays out a view (a list shows its rows) at 1000 x 4000 and returns it. */
    static <T extends View> T laidOut(T view) {
        // Spec 0 is UNSPECIFIED; the fixed 1000 x 4000 px bounds decide which rows are bound. Rows
        // below 4000 px stay unbound.
        view.measure(0, 0);
        view.layout(0, 0, 1000, 4000);
        return view;
    }

    /** The text of a TextView of the activity. */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Sets the text of an EditText of the activity. */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The texts of view TEXTID in each row of LIST, laid out as on screen. */
    static List<String> texts(RecyclerView list, int textId) {
        laidOut(list);
        List<String> out = new ArrayList<>();
        // Only bound children are read, in screen order, so rows past the laid-out height are left
        // out.
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return out;
    }

    /** A tap: an unfocused field takes the focus (as the first touch does), anything else is clicked. */
    static void tap(Activity activity, int id) throws Exception {
        View view = activity.findViewById(id);
        // The first touch on a field that is focusable in touch mode only focuses it. Fields that
        // open a picker on focus react to that; a second tap then clicks.
        if (view.isFocusableInTouchMode() && !view.isFocused()) {
            view.requestFocus();
        } else {
            view.performClick();
        }
        settle();
    }

    /** Presses the positive button of the AlertDialog shown last. */
    static void pressOk() throws Exception {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** Back on an activity after the screen above it closed: pause and resume it as Android does. */
    static void resume(Activity activity) throws Exception {
        // Robolectric's shadow keeps the controller that built the activity. This only works for
        // activities made by Robolectric.buildActivity, as launch and follow make them.
        ActivityController<?> controller = ReflectionHelpers.getField(shadowOf(activity), "controller");
        controller.pause().resume();
        settle();
    }

    /** Stops and restarts an activity, as when the user comes back to it from another screen. */
    static void comeBack(Activity activity) throws Exception {
        ActivityController<?> controller = ReflectionHelpers.getField(shadowOf(activity), "controller");
        // Same order as Android when the user comes back from another screen, so the activity's
        // onRestart and onStart code runs before onResume.
        controller.pause().stop().restart().start().resume();
        settle();
    }

    /** Opens the More tab, taps a settings row and returns the screen it starts. */
    static Activity openMoreRow(Activity dashboard, int rowId) throws Exception {
        click(dashboard, R.id.menu_more);
        click(dashboard, rowId);
        // The row must start an activity within follow's wait, or follow throws AssertionError.
        return follow(RuntimeEnvironment.getApplication());
    }

    /** Clicks category row POSITION (its frame) in the category dialog shown last. */
    static void pickCategory(int position) throws Exception {
        // -1 means no sub-category row is clicked.
        pickCategory(position, -1);
    }

    /** Clicks category row POSITION in the category dialog shown last and, if SUB >= 0, sub-category row SUB under it. */
    static void pickCategory(int position, int sub) throws Exception {
        RecyclerView list = laidOut(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_txn_category_list));
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        row.findViewById(R.id.txn_category_frame).performClick();
        settle();
        if (sub >= 0) {
            // The sub-category list is looked up in the same row after the click has settled. It
            // is laid out so its rows exist.
            RecyclerView subs = laidOut(row.findViewById(R.id.txn_sub_category_list));
            subs.findViewHolderForAdapterPosition(sub).itemView.findViewById(R.id.txn_sub_category_frame).performClick();
            settle();
        }
    }

    /**
     * Opens the transaction editor from the dashboard's FAB and fills in type, account row, DATE at
     * 09:30 and (if CATEGORYROW >= 0) the category row; returns the editor.
     */
    static Activity newTxn(Activity dashboard, int type, int accountRow, Calendar date, int categoryRow) throws Exception {
        click(dashboard, R.id.activity_add_txn);
        Activity editor = follow(RuntimeEnvironment.getApplication());
        tap(editor, type);
        tap(editor, R.id.editor_txn_account);
        clickDialogRow(R.id.dialog_txn_account_list, accountRow);
        // The date field opens its picker on focus, so tap gives it the focus rather than clicking
        // it.
        tap(editor, R.id.editor_txn_date_field);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        pressOk();
        tap(editor, R.id.editor_txn_time_field);
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).updateTime(9, 30);
        pressOk();
        if (categoryRow >= 0) {
            tap(editor, R.id.editor_txn_category);
            pickCategory(categoryRow);
        }
        return editor;
    }

    /** Types AMOUNT into the transaction editor and saves; the editor closes. */
    static void save(Activity editor, String amount) throws Exception {
        type(editor, R.id.editor_txn_amount_field, amount);
        click(editor, R.id.editor_txn_save_button);
        // A save that is refused leaves the editor open, and this fails.
        assertTrue(editor.isFinishing());
    }

    /** A first run through the setup screens with the first currency picked; Start hands on to the start screen, which opens the dashboard. */
    static Activity completeSetup() throws Exception {
        Activity setup = launch();
        // Three Next presses leave the onboarding pages for the setup screen.
        for (int page = 0; page < 3; page++) {
            click(setup, R.id.on_board_next_button);
        }
        click(setup, R.id.setup_screen_currency_frame);
        clickDialogRow(R.id.dialog_txn_account_primary_currency_list, 0);
        click(setup, R.id.setup_screen_start_button);
        // The first follow returns the start screen, and the second the dashboard it opens.
        follow(RuntimeEnvironment.getApplication());
        return follow(RuntimeEnvironment.getApplication());
    }

    /** Starts the launcher activity and returns the activity it hands on to, set up and shown. */
    static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() runs create, start and resume. The launcher activity is not returned: it only
        // starts the next one, which follow picks up.
        Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup();
        return follow(app);
    }

    /** Runs the main looper and background work until an activity is started, then opens it. */
    static Activity follow(Application app) throws Exception {
        // Up to 400 rounds of 25 ms, about 10 s, before failing. getNextStartedActivity consumes
        // the intent, so each start is followed only once.
        for (int i = 0; i < 400; i++) {
            ShadowLooper.idleMainLooper();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                // visible() attaches the window, so the decor view gets a size and can be drawn
                // for a screenshot.
                Activity opened = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().visible().get();
                // Runs what the new activity posted while it was created and resumed.
                ShadowLooper.idleMainLooper();
                return opened;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("no activity was started");
    }

    /** A finger on LIST: press on row FROM (held for a long press if HOLD), move in small steps to the far edge of row TO, lift. */
    static void drag(RecyclerView list, int from, int to, boolean hold) throws Exception {
        laidOut(list);
        View row = list.findViewHolderForAdapterPosition(from).itemView;
        View target = list.findViewHolderForAdapterPosition(to).itemView;
        // Moving up ends at the target's top edge and moving down at its bottom edge. Either way
        // the dragged row passes the target's middle.
        float x = row.getWidth() / 2f, y = (row.getTop() + row.getBottom()) / 2f, endY = to < from ? target.getTop() : target.getBottom();
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // With HOLD the clock moves 1000 ms past the press, longer than the long-press timeout.
        // Without it the looper is only idled.
        ShadowLooper.idleMainLooper(hold ? 1000 : 0, TimeUnit.MILLISECONDS);
        for (int step = 1; step <= 20; step++) {
            // A straight line in 20 equal steps, e.g. y 50 and endY 250 give 60, 70, … 250. Every
            // event keeps the same down time, so they form one gesture.
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y + (endY - y) * step / 20, 0));
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            // Laid out again after each move, so rows that changed places get their new positions.
            laidOut(list);
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, endY, 0));
        // The dropped row settles into place and the screen draws the list, as its frames do.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        // The bitmap is thrown away; only the draw pass is needed.
        list.draw(new Canvas(Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888)));
        settle();
    }

    /** Draws the activity's window into target/screenshots/NAME.png. */
    static File screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // createBitmap throws on a zero width or height, so the activity must already be laid out,
        // as follow's visible() does.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // A relative path, so the file goes under the working directory of the test run.
        File out = new File("target/screenshots/" + name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless; the quality value is ignored for it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        return out;
    }

    @Test
    public void start() throws Exception {
        Activity opened = launch();
        System.out.println("Opened: " + opened.getClass().getName());
        System.out.println("Screenshot: " + screenshot(opened, "start").getAbsolutePath());
    }
}
