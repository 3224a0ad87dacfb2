/*
 * Drives rarely reached activities and the two services under Robolectric, checking that each
 * screen builds its layout and that back, or its own close control, finishes it. Each test starts
 * from cleared app data, so screens that need a finished setup call AppStart.completeSetup first.
 * open builds an activity from an explicit intent and can attach an IntentTalk extra whose page
 * number picks the fragment a host activity shows. assertPage then reads that fragment from the
 * host's container and checks its class and one of its texts. texts flattens a view tree so whole
 * screens can be compared as lists.
 */
package meen.apps.ledgermanager.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import app.ledger.ui.AppLockEditorFragment;
import app.ledger.ui.KeysConfigFragment;
import app.ledger.ui.LicensesFragment;
import app.ledger.ui.RewardsConfigFragment;
import java.util.ArrayList;
import java.util.List;
import kotlin.NotImplementedError;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

/** Screens with no caller and the services (issue 15), each started as Android would start it. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    @Before
    public void firstRun() {
        // Runs before every test so no file written by an earlier test is seen by the next one.
        AppStart.clearData();
    }

    /** The texts of a view tree, in order. */
    private static List<String> texts(View view) {
        // Depth-first and pre-order: a TextView's own text comes before its children's texts, and
        // children are visited in index order.
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    private static <T extends Activity> T open(Class<T> type, int page) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        // A negative page sends a bare intent, for the activities that take no page. A page of 0
        // or more attaches an IntentTalk under the key read from the app_internal_intent_talk
        // string, with empty text and an empty data packet.
        if (page >= 0) {
            intent.putExtra(RuntimeEnvironment.getApplication().getString(R.string.app_internal_intent_talk), new DataType.IntentTalk(page, "", new DataType.EmptyDataPacket()));
        }
        // setup() runs create, start and resume, and visible() attaches the window so views can be
        // found. settle then runs posted work so fragments added during creation exist before
        // anything is asserted.
        T activity = Robolectric.buildActivity(type, intent).setup().visible().get();
        AppStart.settle();
        return activity;
    }

    /** The page a host activity shows in CONTAINER: its class and its first text. */
    private static void assertPage(Activity host, int container, Class<? extends Fragment> type, String text) {
        // If the container holds no fragment, page is null and the next line throws
        // NullPointerException instead of failing an assertion.
        Fragment page = ((AppCompatActivity) host).getSupportFragmentManager().findFragmentById(container);
        assertEquals(type, page.getClass());
        // Uses contains rather than equals, because a page may show many texts and only this one
        // is required.
        assertTrue(texts(page.getView()).contains(text));
    }

    private static void assertBackCloses(Activity activity) {
        // Expects a single back press to finish the activity outright, with no fragment back stack
        // to pop first.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void eachScreenOpensWithItsLayoutAndBackClosesIt() throws Exception {
        // Runs before any screen opens, so the app data holds a finished setup.
        AppStart.completeSetup();

        Activity search = open(DataSearchActivity.class, -1);
        // From the content root, each of these two screens yields exactly one text, its title.
        assertEquals(List.of("Search"), texts(search.findViewById(android.R.id.content)));
        assertBackCloses(search);
        Activity insight = open(InsightActivity.class, -1);
        assertEquals(List.of("Insights"), texts(insight.findViewById(android.R.id.content)));
        assertBackCloses(insight);

        // Page 7 makes Editor show the app lock page, and the activity title is set to match the
        // fragment's text.
        Activity editor = open(Editor.class, 7);
        assertEquals("App lock", editor.getTitle().toString());
        assertPage(editor, R.id.editor_fragment_container, AppLockEditorFragment.class, "App lock");
        assertBackCloses(editor);

        // Pages 10, 11 and 12 of AppConfig select keys, rewards and licenses. The keys page is
        // closed through its title-bar back button rather than system back, so that button must
        // finish the host.
        Activity keys = open(AppConfig.class, 10);
        assertPage(keys, R.id.app_config_fragment_container, KeysConfigFragment.class, "Keys");
        keys.findViewById(R.id.fragment_title_back_button).performClick();
        assertTrue(keys.isFinishing());
        Activity rewards = open(AppConfig.class, 11);
        assertPage(rewards, R.id.app_config_fragment_container, RewardsConfigFragment.class, "Rewards");
        assertBackCloses(rewards);

        Activity licenses = open(AppConfig.class, 12);
        assertPage(licenses, R.id.app_config_fragment_container, LicensesFragment.class, "Licenses");
        // The licenses page starts the web view activity by itself, and follow returns the
        // activity built from that start.
        Activity web = AppStart.follow(RuntimeEnvironment.getApplication());
        assertEquals(WebViewActivity.class, web.getClass());
        WebView webView = web.findViewById(R.id.web_view);
        // The web view must have loaded a packaged asset file, read through the shadow's last
        // loaded URL.
        assertEquals("file:///android_asset/licenses/LICENSE_aosp", shadowOf(webView).getLastLoadedUrl());
        // The web view closes first and the licenses host afterwards; each must finish on its own
        // back press.
        assertBackCloses(web);
        assertBackCloses(licenses);
    }

    @Test
    public void backupServiceToastsOnStartAndStopAndServerServiceCannotBeBound() {
        // startCommand(0, 1) passes flags 0 and start id 1. The latest toast is read once after
        // start and again after destroy, so each message is checked at its own moment.
        ServiceController<AppService> service = Robolectric.buildService(AppService.class).create().startCommand(0, 1);
        assertEquals("Backup process started.", ShadowToast.getTextOfLatestToast());
        service.destroy();
        assertEquals("Backup process stopping.", ShadowToast.getTextOfLatestToast());

        // Binding the server service is expected to throw Kotlin's NotImplementedError, so a
        // change that makes binding return a binder must also change this assertion.
        assertThrows(NotImplementedError.class, () -> Robolectric.buildService(AppServerService.class).create().bind());
    }
}
