/*
 * Drives the More tab of a dashboard under Robolectric and checks what its rows do. The theme,
 * date format, first day, time format and language dialogs change the shown value, write it into
 * the user JSON file, and keep it after a relaunch. The theme and language choices make a new
 * dashboard activity, caught by a lifecycle listener registered just before the choice. The other
 * rows start the licences screen, AppConfig with a page id, or a view intent for the store page
 * with a web fallback.
 */
package meen.apps.ledgermanager.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The More tab (issue 12): its rows open the setting dialogs, the settings pages, the licences screen and the store page. */
@RunWith(RobolectricTestRunner.class)
public class MoreTest {
    @Before
    public void firstRun() {
        // Clearing before each test keeps a setting saved by one test out of the next, so every
        // test starts at the first-run defaults.
        AppStart.clearData();
    }

    /** Opens the More tab of a dashboard. */
    private static Activity more(Activity dashboard) throws Exception {
        AppStart.click(dashboard, R.id.menu_more);
        // The tab is a page inside the dashboard, not a new activity, so the same activity is
        // returned and the calls can chain.
        return dashboard;
    }

    private static String userJson() throws Exception {
        // Reads the whole file as UTF-8; the tests only check substrings of the JSON, so field
        // order and spacing do not matter.
        return new String(Files.readAllBytes(new File(AppStart.DATA, "files/data_account").toPath()), "UTF-8");
    }

    private static int colorPrimary(Activity activity) {
        TypedValue value = new TypedValue();
        // Passing true resolves references, so data holds the final colour of the activity's own
        // theme; comparing it shows which theme that activity was built with.
        activity.getTheme().resolveAttribute(R.attr.colorPrimary, value, true);
        return value.data;
    }

    /** Picks row POSITION in the dialog a row of the More tab opens, then presses its OK button. */
    private static void choose(Activity dashboard, int row, int list, int position, int ok) throws Exception {
        AppStart.click(dashboard, row);
        AppStart.clickDialogRow(list, position);
        // Picking a row alone is not enough; the setting applies only on the dialog's OK button,
        // and settle then runs the posted work it triggers.
        ShadowDialog.getLatestDialog().findViewById(ok).performClick();
        AppStart.settle();
    }

    @Test
    public void themeRecreatesDashboardAndSurvivesRestart() throws Exception {
        Activity dashboard = more(AppStart.completeSetup());
        assertEquals("Light", AppStart.text(dashboard, R.id.more_appearance_theme_value));
        List<Activity> created = new ArrayList<>();
        // Registered after setup, so the list holds only activities made by the theme choice; a
        // size of one means only the dashboard is recreated.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Created(created));
        choose(dashboard, R.id.more_appearance_theme_layout, R.id.dialog_theme_recyclerview, 1, R.id.dialog_theme_ok_button);
        assertEquals(1, created.size());
        assertEquals(DashboardActivity.class, created.get(0).getClass());
        // This is the primary colour the test expects once row 1, Dark, is chosen; it is checked
        // again on the relaunched dashboard.
        assertEquals(0xFF90CAF9, colorPrimary(created.get(0)));
        assertTrue(userJson().contains("\"themeName\":\"Dark\""));

        Activity restarted = more(AppStart.launch());
        assertEquals(0xFF90CAF9, colorPrimary(restarted));
        assertEquals("Dark", AppStart.text(restarted, R.id.more_appearance_theme_value));
    }

    @Test
    public void dateFormatSurvivesRestart() throws Exception {
        Activity dashboard = more(AppStart.completeSetup());
        // Row 2 of the date-format list is the one whose value reads yyyy-MM-dd.
        choose(dashboard, R.id.more_appearance_date_format_layout, R.id.dialog_date_format_recyclerview, 2, R.id.dialog_date_format_ok_button);
        assertEquals("yyyy-MM-dd", AppStart.text(dashboard, R.id.more_appearance_date_format_value));

        Activity restarted = more(AppStart.launch());
        assertEquals("yyyy-MM-dd", AppStart.text(restarted, R.id.more_appearance_date_format_value));
        assertTrue(userJson().contains("\"dateFormat\":\"yyyy-MM-dd\""));
    }

    @Test
    public void languageFirstDayAndTimeFormatSurviveRestart() throws Exception {
        Activity dashboard = more(AppStart.completeSetup());
        choose(dashboard, R.id.more_appearance_first_day_layout, R.id.dialog_week_recyclerview, 1, R.id.dialog_days_of_week_ok_button);
        choose(dashboard, R.id.more_appearance_time_format_layout, R.id.dialog_time_format_recyclerview, 2, R.id.dialog_time_format_ok_button);
        assertEquals("Monday", AppStart.text(dashboard, R.id.more_appearance_first_day_value));
        assertEquals("HH:mm", AppStart.text(dashboard, R.id.more_appearance_time_format_value));
        List<Activity> created = new ArrayList<>();
        // Registered after the first-day and time-format choices, so created.get(0) is the
        // activity built for the language choice, carrying its new locale.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Created(created));
        choose(dashboard, R.id.more_appearance_language_layout, R.id.dialog_language_recyclerview, 1, R.id.dialog_language_ok_button);
        assertEquals("de", created.get(0).getResources().getConfiguration().getLocales().get(0).getLanguage());

        Activity restarted = more(AppStart.launch());
        assertEquals("Deutsch", AppStart.text(restarted, R.id.more_appearance_language_value));
        assertEquals("Monday", AppStart.text(restarted, R.id.more_appearance_first_day_value));
        assertEquals("HH:mm", AppStart.text(restarted, R.id.more_appearance_time_format_value));
        String json = userJson();
        // The JSON is passed as the failure message, so a failing run prints the whole saved file.
        assertTrue(json, json.contains("\"localeCode\":\"de\"") && json.contains("\"timeFormat\":\"HH:mm\"") && json.contains("\"dayName\":\"Monday\""));
    }

    @Test
    public void rowsOpenSettingsPagesLicencesAndStoreOrWebPage() throws Exception {
        Activity dashboard = more(AppStart.completeSetup());
        Application app = RuntimeEnvironment.getApplication();
        AppStart.click(dashboard, R.id.more_licenses_layout);
        assertEquals(OssLicensesMenuActivity.class, AppStart.follow(app).getClass());

        // The order matters: the row at index i must open AppConfig with fragment id i in its
        // IntentTalk extra.
        int[] pageRows = {R.id.more_ledger_account_groups_layout, R.id.more_ledger_accounts_layout,
                R.id.more_txn_income_cat_layout, R.id.more_txn_expense_cat_layout, R.id.more_txn_xchange_cat_layout,
                R.id.more_value_unit_primary_layout, R.id.more_other_common_units_layout, R.id.more_custom_units_layout,
                R.id.more_ledger_data_backup_layout, R.id.more_ledger_data_restore_layout};
        for (int page = 0; page < pageRows.length; page++) {
            dashboard.findViewById(pageRows[page]).performClick();
            // getNextStartedActivity takes the intent off the queue, so each pass of the loop sees
            // only the intent of its own click.
            Intent config = shadowOf(app).getNextStartedActivity();
            assertEquals(AppConfig.class.getName(), config.getComponent().getClassName());
            assertEquals(page, ((DataType.IntentTalk) config.getSerializableExtra(app.getString(R.string.app_internal_intent_talk))).getFragmentId());
        }

        AppStart.click(dashboard, R.id.more_feedback_layout);
        Intent rate = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // With no activity check yet, the market intent is recorded as started even though nothing
        // handles it.
        assertEquals("market://details?id=meen.apps.ledgermanager.android", rate.getDataString());

        // With no store app, only a browser can open it: the web address.
        String web = "http://play.google.com/store/apps/details?id=meen.apps.ledgermanager.android";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Only the web intent is given a handler; the market intent still resolves to nothing.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        // With checks on, starting an intent nothing resolves fails, so the click must end with
        // the web address, and the null after it shows only that one intent was started.
        shadowOf(app).checkActivities(true);
        AppStart.click(dashboard, R.id.more_feedback_layout);
        assertEquals(web, shadowOf(app).getNextStartedActivity().getDataString());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * Appends each created activity to the shared list and ignores all other lifecycle events; it
     * stays registered on the application for the rest of the test.
     */
    private static final class Created implements Application.ActivityLifecycleCallbacks {
        private final List<Activity> created;

        Created(List<Activity> created) {
            this.created = created;
        }

        @Override public void onActivityCreated(Activity activity, Bundle state) { created.add(activity); }
        @Override public void onActivityStarted(Activity activity) { }
        @Override public void onActivityResumed(Activity activity) { }
        @Override public void onActivityPaused(Activity activity) { }
        @Override public void onActivityStopped(Activity activity) { }
        @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
        @Override public void onActivityDestroyed(Activity activity) { }
    }
}
