/*
 * Robolectric tests that drive the account screen through the AppStart helpers. Each test starts
 * from cleared data and a signed-out user, completes setup to reach the dashboard, and opens the
 * account screen from the More tab. The tests check which cards and frames are visible, the screen
 * names of analytics events, the stored user profile and the logged sign-in failure.
 */
package meen.apps.ledgermanager.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.util.Pair;
import android.widget.ImageView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.PhoneAuthProvider;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The account screen (issue 14), reached from the More tab: e-mail sign-up and sign-in, phone sign-in
 * by a one-time code, the display-name edit and sign-out, against the Firebase stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    @Before
    public void firstRun() {
        AppStart.clearData();
        FirebaseAuth.getInstance().signOut();
    }

    /**
     * isShown is false when the view or any ancestor is not visible, so a frame inside a hidden
     * card counts as hidden.
     */
    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).isShown();
    }

    /** The More tab's sign-in button opens the account screen. */
    private static Activity openAccount(Activity dashboard) throws Exception {
        AppStart.click(dashboard, R.id.menu_more);
        AppStart.click(dashboard, R.id.user_login_button);
        Activity account = AppStart.follow(RuntimeEnvironment.getApplication());
        // Fails the test unless the activity that AppStart.follow returns is the account screen.
        assertEquals(AccountActivity.class, account.getClass());
        return account;
    }

    private static String lastScreenView() {
        // Takes the most recent logged event, which must be a screen view; with no events at all,
        // get throws.
        List<Pair<String, Bundle>> events = FirebaseAnalytics.getInstance(null).getLoggedEvents();
        Pair<String, Bundle> last = events.get(events.size() - 1);
        assertEquals(FirebaseAnalytics.Event.SCREEN_VIEW, last.first);
        return last.second.getString(FirebaseAnalytics.Param.SCREEN_NAME);
    }

    @Test
    public void signUpThenSignOutAndSignInByEmail() throws Exception {
        Activity account = openAccount(AppStart.completeSetup());
        // The phone sign-in frame is shown first; the e-mail button replaces it with the e-mail
        // frame.
        assertTrue(shown(account, R.id.login_with_phone_frame));
        assertEquals("User Account Sign Up Card", lastScreenView());
        AppStart.click(account, R.id.login_with_email_button);
        assertTrue(shown(account, R.id.login_with_email_frame));
        assertFalse(shown(account, R.id.login_with_phone_frame));

        // An empty e-mail is refused by the auth client the sign-up hands it to.
        AppStart.type(account, R.id.login_password_text, "secret1");
        // Only the password has been typed so far, so the e-mail field is still empty when sign-up
        // runs.
        assertThrows(IllegalArgumentException.class, () -> account.findViewById(R.id.login_signup_text_button).performClick());

        AppStart.type(account, R.id.login_email_text, "ada@example.com");
        AppStart.click(account, R.id.login_signup_text_button);
        // A successful sign-up replaces the login card with the account card, filling in the
        // e-mail and the check icon.
        assertTrue(shown(account, R.id.user_account_card));
        assertFalse(shown(account, R.id.user_login_card));
        assertEquals("ada@example.com", AppStart.text(account, R.id.user_info_email_address_text));
        assertEquals(R.drawable.ic_baseline_check_circle_outline_24,
                shadowOf(((ImageView) account.findViewById(R.id.user_info_email_verify_check)).getDrawable()).getCreatedFromResId());
        assertEquals("User Account Info Card", lastScreenView());
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // The profile is read from the user's file under firestore/users in AppStart.DATA. The
        // assertion message prints the whole profile when either field is missing.
        String profile = new String(Files.readAllBytes(new File(AppStart.DATA, "firestore/users/" + uid + ".json").toPath()));
        assertTrue(profile, profile.contains("\"email\":\"ada@example.com\"") && profile.contains("\"uid\":\"" + uid + "\""));

        AppStart.click(account, R.id.user_info_logout_button);
        // Sign-out brings back the login card with the e-mail frame still selected, so sign-in can
        // follow at once.
        assertTrue(shown(account, R.id.user_login_card));
        assertTrue(shown(account, R.id.login_with_email_frame));

        // A wrong password leaves the login card up and logs the sign-in failure.
        AppStart.type(account, R.id.login_password_text, "wrong11");
        AppStart.click(account, R.id.login_button);
        assertTrue(shown(account, R.id.user_login_card));
        ShadowLog.LogItem failure = ShadowLog.getLogsForTag("AuthActivity").stream()
                .filter(item -> item.msg.equals("signInWithCredential:failure")).findFirst().get();
        assertTrue(failure.throwable instanceof FirebaseAuthInvalidCredentialsException);

        AppStart.type(account, R.id.login_password_text, "secret1");
        AppStart.click(account, R.id.login_button);
        assertTrue(shown(account, R.id.user_account_card));
        // The uid is unchanged, so the correct password signs back into the account made at
        // sign-up rather than a new one.
        assertEquals(uid, FirebaseAuth.getInstance().getCurrentUser().getUid());
    }

    @Test
    public void phoneCodeSignsIn() throws Exception {
        Activity account = openAccount(AppStart.completeSetup());
        IllegalArgumentException empty = assertThrows(IllegalArgumentException.class,
                () -> account.findViewById(R.id.login_phone_send_otp_button).performClick());
        // With no number typed, sending the code throws; only the start of the message is checked.
        assertTrue(empty.getMessage().startsWith("The given phoneNumber is empty"));

        String phone = "+15555550123";
        AppStart.type(account, R.id.login_phone_number_text, phone);
        AppStart.click(account, R.id.login_phone_send_otp_button);
        assertTrue(shown(account, R.id.login_phone_number_verification_code));
        assertTrue(shown(account, R.id.login_phone_resend_otp_button));
        // A resend must start a new verification, so its id has to differ from the id of the first
        // send.
        String firstVerification = ((AccountActivity) account).getVerificationId();
        AppStart.click(account, R.id.login_phone_resend_otp_button);
        assertNotEquals(firstVerification, ((AccountActivity) account).getVerificationId());
        // The code is read after the resend, so verification uses the code of the second send.
        String resent = PhoneAuthProvider.getSentCode(phone);

        AppStart.type(account, R.id.login_phone_number_verification_code, resent);
        AppStart.click(account, R.id.login_phone_verify_otp_button);
        assertTrue(shown(account, R.id.user_account_card));
        assertEquals(phone, AppStart.text(account, R.id.user_info_phone_text));
    }

    @Test
    public void displayNameEditShowsOnAccountScreenAndMoreHeader() throws Exception {
        Activity dashboard = AppStart.completeSetup();
        Activity account = openAccount(dashboard);
        assertEquals("Login", AppStart.text(dashboard, R.id.user_login_button));
        AppStart.click(account, R.id.login_with_email_button);
        AppStart.type(account, R.id.login_email_text, "grace@example.com");
        AppStart.type(account, R.id.login_password_text, "secret1");
        AppStart.click(account, R.id.login_signup_text_button);

        AppStart.click(account, R.id.user_info_name_edit_button);
        assertTrue(shown(account, R.id.user_info_name_edittext));
        // A newly signed-up user has no display name, so the edit field opens empty.
        assertEquals("", AppStart.text(account, R.id.user_info_name_edittext));
        AppStart.type(account, R.id.user_info_name_edittext, "Grace");
        AppStart.click(account, R.id.user_info_name_edit_save_button);
        assertTrue(shown(account, R.id.user_info_name_text));
        assertFalse(shown(account, R.id.user_info_name_edittext));
        assertEquals("Grace", AppStart.text(account, R.id.user_info_name_text));

        // Back on the dashboard, the More tab shows the signed-in user when it is opened again.
        account.finish();
        // Selecting another tab first makes the return to the More tab a fresh selection, now with
        // the user signed in.
        AppStart.click(dashboard, R.id.menu_ledger);
        AppStart.click(dashboard, R.id.menu_more);
        assertEquals("Manage", AppStart.text(dashboard, R.id.user_login_button));
        assertEquals("Grace", AppStart.text(dashboard, R.id.user_info_name_text));
    }
}
