package app.ledger.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import meen.apps.ledgermanager.android.AccountActivity;

import t2.ha;
import t2.hb;
import t2.jb;
import t2.ob;

/**
 * Click handler for the login paths: phone code send, forced resend, e-mail sign-in, and switching
 * back to the phone form.
 */
public final class LoginClickListener implements View.OnClickListener {
    public final int index;
    public final AccountActivity activity;

    public LoginClickListener(AccountActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // 60 seconds for SMS auto-retrieval; the checks below reject anything outside 0 to 120.
        long timeoutSeconds = 60L;
        switch (this.index) {
            case 0:
                AccountActivity accountActivity = this.activity;
                int i2 = AccountActivity.DEFAULT_CODE;
                t.d.l(accountActivity, "this$0");
                EditText editText = accountActivity.loginPhoneNumberInputText;
                if (editText != null) {
                    String phoneNumber = editText.getText().toString();
                    FirebaseAuth firebaseAuth = accountActivity.firebaseAuth;
                    if (firebaseAuth != null) {
                        // Validates the phone auth options and starts the verification
                        TimeUnit unit = TimeUnit.SECONDS;
                        // Converting seconds to seconds leaves the value unchanged, so timeout is
                        // 60.
                        Long timeout = unit.convert(timeoutSeconds, unit);
                        z4.u callbacks = accountActivity.phoneAuthCallbacks;
                        g2.o_2.i(timeout, "You must specify an auto-retrieval timeout; please call #setTimeout()");
                        g2.o_2.i(callbacks, "You must specify callbacks on your PhoneAuthOptions. Please call #setCallbacks()");
                        e2.q_2 executor = g3.j_2.a;
                        // Keep this range check if timeoutSeconds changes; 121 or a negative value
                        // throws before any request is sent.
                        if (timeout < 0L || timeout > 120L) {
                            throw new IllegalArgumentException("We only support 0-120 seconds for sms-auto-retrieval timeout");
                        }
                        // An empty phone number fails here with the given message.
                        g2.o_2.f(phoneNumber,
                                "The given phoneNumber is empty. Please set a non-empty phone number with #setPhoneNumber()");
                        Objects.requireNonNull(firebaseAuth);
                        g2.o_2.e(phoneNumber);
                        long longValue = timeout;
                        TimeUnit timeoutUnit = TimeUnit.SECONDS;
                        Objects.requireNonNull(accountActivity, "null reference");
                        // The request is only sent when ob.c returns false for this number,
                        // callbacks, activity and executor.
                        if (!ob.c(phoneNumber, callbacks, accountActivity, executor)) {
                            // The final false marks this as a first send, not a forced resend.
                            firebaseAuth.n.a(firebaseAuth, phoneNumber, accountActivity, firebaseAuth.i()).c(new z4.n0_2(firebaseAuth, phoneNumber, longValue, callbacks, accountActivity, executor, false));
                        }
                        View view2 = accountActivity.loginPhoneOtpSendProgress;
                        if (view2 != null) {
                            // The progress view is shown as soon as the request is queued, and a
                            // sign_up analytics event with method "Signup" is logged.
                            view2.setVisibility(0);
                            Bundle bundle = new Bundle();
                            bundle.putString("method", "Signup");
                            FirebaseAnalytics firebaseAnalytics = accountActivity.firebaseAnalytics;
                            if (firebaseAnalytics != null) {
                                firebaseAnalytics.a("sign_up", bundle);
                                return;
                            } else {
                                t.d.A("firebaseAnalytics");
                                throw null;
                            }
                        }
                        t.d.A("loginPhoneOtpSendProgress");
                        throw null;
                    }
                    t.d.A("firebaseAuth");
                    throw null;
                }
                t.d.A("loginPhoneNumberInputText");
                throw null;
            case 1:
                AccountActivity accountActivity2 = this.activity;
                int i3 = AccountActivity.DEFAULT_CODE;
                t.d.l(accountActivity2, "this$0");
                EditText editText2 = accountActivity2.loginPhoneNumberInputText;
                if (editText2 != null) {
                    String phoneNumber2 = editText2.getText().toString();
                    // A resend needs the token from an earlier send; without it this throws
                    // instead of sending.
                    if (accountActivity2.phoneCodeResendToken != null) {
                        FirebaseAuth firebaseAuth2 = accountActivity2.firebaseAuth;
                        if (firebaseAuth2 != null) {
                            // Same verification request, sent as a forced resend
                            TimeUnit unit = TimeUnit.SECONDS;
                            Long timeout = unit.convert(timeoutSeconds, unit);
                            z4.u callbacks = accountActivity2.phoneAuthCallbacks;
                            g2.o_2.i(timeout, "You must specify an auto-retrieval timeout; please call #setTimeout()");
                            g2.o_2.i(callbacks, "You must specify callbacks on your PhoneAuthOptions. Please call #setCallbacks()");
                            e2.q_2 executor = g3.j_2.a;
                            if (timeout < 0L || timeout > 120L) {
                                throw new IllegalArgumentException("We only support 0-120 seconds for sms-auto-retrieval timeout");
                            }
                            g2.o_2.f(phoneNumber2,
                                    "The given phoneNumber is empty. Please set a non-empty phone number with #setPhoneNumber()");
                            Objects.requireNonNull(firebaseAuth2);
                            g2.o_2.e(phoneNumber2);
                            long longValue = timeout;
                            TimeUnit timeoutUnit = TimeUnit.SECONDS;
                            Objects.requireNonNull(accountActivity2, "null reference");
                            // Same as the first send but with the resend flag true, and it is sent
                            // without the ob.c check.
                            firebaseAuth2.n.a(firebaseAuth2, phoneNumber2, accountActivity2, firebaseAuth2.i()).c(new z4.n0_2(firebaseAuth2, phoneNumber2, longValue, callbacks, accountActivity2, executor, true));
                            return;
                        } else {
                            t.d.A("firebaseAuth");
                            throw null;
                        }
                    }
                    t.d.A("phoneCodeResendToken");
                    throw null;
                }
                t.d.A("loginPhoneNumberInputText");
                throw null;
            case 2:
                AccountActivity accountActivity3 = this.activity;
                int i4 = AccountActivity.DEFAULT_CODE;
                t.d.l(accountActivity3, "this$0");
                Log.d("AuthActivity", "loginWithEmail:Triggered.");
                EditText editText3 = accountActivity3.loginEmailInputText;
                if (editText3 != null) {
                    String email = editText3.getText().toString();
                    EditText editText4 = accountActivity3.loginEmailPasswordInputText;
                    if (editText4 != null) {
                        String password = editText4.getText().toString();
                        FirebaseAuth firebaseAuth3 = accountActivity3.firebaseAuth;
                        if (firebaseAuth3 != null) {
                            // Sends the e-mail sign-in request through the auth client
                            g2.o_2.e(email);
                            g2.o_2.e(password);
                            jb authClient = firebaseAuth3.e;
                            s4.e_2 firebaseApp = firebaseAuth3.a;
                            String authConfig = firebaseAuth3.k;
                            z4.o0_2 resultCallback = new z4.o0_2(firebaseAuth3);
                            Objects.requireNonNull(authClient);
                            hb request = new ha(email, password, authConfig, 1);
                            request.f(firebaseApp);
                            request.d(resultCallback);
                            // Sign-in results go to EmailSignInListener for this activity.
                            authClient.a(request).b(accountActivity3, new login.EmailSignInListener(accountActivity3));
                            return;
                        } else {
                            t.d.A("firebaseAuth");
                            throw null;
                        }
                    } else {
                        t.d.A("loginEmailPasswordInputText");
                        throw null;
                    }
                } else {
                    t.d.A("loginEmailInputText");
                    throw null;
                }
            default:
                AccountActivity accountActivity4 = this.activity;
                int i5 = AccountActivity.DEFAULT_CODE;
                t.d.l(accountActivity4, "this$0");
                View view3 = accountActivity4.loginWithPhoneFrame;
                if (view3 != null) {
                    // Mirror of the account screen switch: shows the phone form, hides the e-mail
                    // form, sets isPhoneLogin.
                    view3.setVisibility(0);
                    View view4 = accountActivity4.loginWithEmailFrame;
                    if (view4 != null) {
                        view4.setVisibility(8);
                        accountActivity4.isPhoneLogin = true;
                        return;
                    }
                    t.d.A("loginWithEmailFrame");
                    throw null;
                }
                t.d.A("loginWithPhoneFrame");
                throw null;
        }
    }
}
