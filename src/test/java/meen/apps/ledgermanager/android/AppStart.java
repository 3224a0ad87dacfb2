package meen.apps.ledgermanager.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's start under Robolectric (README): launches the manifest's launcher activity, runs the
 * main looper and the background work until the activity it opens is started, shows that one,
 * prints its class name and writes a screenshot to target/screenshots/. The data folder is kept.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    static final String DATA = "/data/data/meen.apps.ledgermanager.android";

    /** Removes the app's data folder, so the next start is a first run. */
    static void clearData() {
        delete(new File(DATA));
    }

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
        for (int i = 0; i < 8; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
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
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        settle();
    }

    /** A first run through the setup screens with the first currency picked; returns the dashboard. */
    static Activity completeSetup() throws Exception {
        Activity setup = launch();
        for (int page = 0; page < 3; page++) {
            click(setup, R.id.on_board_next_button);
        }
        click(setup, R.id.setup_screen_currency_frame);
        clickDialogRow(R.id.dialog_txn_account_primary_currency_list, 0);
        click(setup, R.id.setup_screen_start_button);
        return follow(RuntimeEnvironment.getApplication());
    }

    /** Starts the launcher activity and returns the activity it hands on to, set up and shown. */
    static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup();
        return follow(app);
    }

    /** Runs the main looper and background work until an activity is started, then opens it. */
    static Activity follow(Application app) throws Exception {
        for (int i = 0; i < 400; i++) {
            ShadowLooper.idleMainLooper();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                Activity opened = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().visible().get();
                ShadowLooper.idleMainLooper();
                return opened;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("no activity was started");
    }

    /** Draws the activity's window into target/screenshots/NAME.png. */
    static File screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screenshots/" + name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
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
