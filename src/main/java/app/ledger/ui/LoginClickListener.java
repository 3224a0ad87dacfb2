/*
 * Handles taps on the login controls of AccountActivity, with the action fixed by the index given
 * at construction: 0 sends the first SMS verification code, 1 resends it using the stored resend
 * token, 2 signs in with e-mail and password, and any other value shows the phone login frame. The
 * two phone branches build the same PhoneAuthOptions with a 60-second timeout and the activity's
 * verification callbacks, and their results arrive through those callbacks rather than here. A
 * needed field left null ends the click in an exception that names it.
 */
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

import com.google.firebase.auth.PhoneAuthOptions;
import com.google.firebase.auth.PhoneAuthProvider;
import kotlin.jvm.internal.Intrinsics;

public final class LoginClickListener implements View.OnClickListener {
    /**
     * Only 0 to 2 have their own branch; every other value switches to phone login.
     */
    public final int index;
    /**
     * Provides the input fields, auth client, analytics and callbacks read on each click.
     */
    public final AccountActivity activity;

    public LoginClickListener(AccountActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Shared by both phone branches; converting 60 from seconds to seconds leaves 60, inside
        // the 0 to 120 range checked below.
        long timeoutSeconds = 60L;
        switch (this.index) {
            case 0:
                AccountActivity accountActivity = this.activity;
                Intrinsics.checkNotNullParameter(accountActivity, "this$0");
                EditText editText = accountActivity.loginPhoneNumberInputText;
                if (editText != null) {
                    String phoneNumber = editText.getText().toString();
                    FirebaseAuth firebaseAuth = accountActivity.firebaseAuth;
                    if (firebaseAuth != null) {
                        // Validates the phone auth options and starts the verification
                        TimeUnit unit = TimeUnit.SECONDS;
                        // Boxing makes timeout non-null, so the requireNonNull on it cannot fail;
                        // the callbacks check can fail if the activity returns null.
                        Long timeout = unit.convert(timeoutSeconds, unit);
                        PhoneAuthProvider.OnVerificationStateChangedCallbacks callbacks = accountActivity.getVerificationCallbacks();
                        Objects.requireNonNull(timeout, "You must specify an auto-retrieval timeout; please call #setTimeout()");
                        Objects.requireNonNull(callbacks, "You must specify callbacks on your PhoneAuthOptions. Please call #setCallbacks()");
                        // With the fixed value of 60 this check always passes; it only matters if
                        // timeoutSeconds is changed to a value outside 0 to 120.
                        if (timeout < 0L || timeout > 120L) {
                            throw new IllegalArgumentException("We only support 0-120 seconds for sms-auto-retrieval timeout");
                        }
                        // An empty number field throws IllegalArgumentException out of onClick
                        // before any request is sent.
                        if (phoneNumber.isEmpty()) throw new IllegalArgumentException(
                                "The given phoneNumber is empty. Please set a non-empty phone number with #setPhoneNumber()");
                        Objects.requireNonNull(firebaseAuth);
                        long longValue = timeout;
                        TimeUnit timeoutUnit = TimeUnit.SECONDS;
                        Objects.requireNonNull(accountActivity, "null reference");
                        // No resending token is set, which marks this as a first send, not a forced resend.
                        PhoneAuthProvider.verifyPhoneNumber(PhoneAuthOptions.newBuilder(firebaseAuth).setPhoneNumber(phoneNumber).setTimeout(longValue, timeoutUnit).setActivity(accountActivity).setCallbacks(callbacks).build());
                        // The progress view is shown only after the request has gone out, so a
                        // null view throws after the code has already been requested.
                        View view2 = accountActivity.loginPhoneOtpSendProgress;
                        if (view2 != null) {
                            view2.setVisibility(View.VISIBLE);
                            Bundle bundle = new Bundle();
                            // Logged as a sign_up event with method Signup on every first send,
                            // whatever the later outcome.
                            bundle.putString("method", "Signup");
                            FirebaseAnalytics firebaseAnalytics = accountActivity.firebaseAnalytics;
                            if (firebaseAnalytics != null) {
                                firebaseAnalytics.logEvent("sign_up", bundle);
                                return;
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("firebaseAnalytics");
                                throw null;
                            }
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("loginPhoneOtpSendProgress");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("firebaseAuth");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("loginPhoneNumberInputText");
                throw null;
            case 1:
                AccountActivity accountActivity2 = this.activity;
                Intrinsics.checkNotNullParameter(accountActivity2, "this$0");
                EditText editText2 = accountActivity2.loginPhoneNumberInputText;
                if (editText2 != null) {
                    String phoneNumber2 = editText2.getText().toString();
                    // A resend needs the token kept from an earlier send; without it the click
                    // throws naming phoneCodeResendToken, and nothing is sent.
                    if (accountActivity2.getResendToken() != null) {
                        FirebaseAuth firebaseAuth2 = accountActivity2.firebaseAuth;
                        if (firebaseAuth2 != null) {
                            // Same verification request, sent as a forced resend
                            TimeUnit unit = TimeUnit.SECONDS;
                            Long timeout = unit.convert(timeoutSeconds, unit);
                            PhoneAuthProvider.OnVerificationStateChangedCallbacks callbacks = accountActivity2.getVerificationCallbacks();
                            Objects.requireNonNull(timeout, "You must specify an auto-retrieval timeout; please call #setTimeout()");
                            Objects.requireNonNull(callbacks, "You must specify callbacks on your PhoneAuthOptions. Please call #setCallbacks()");
                            if (timeout < 0L || timeout > 120L) {
                                throw new IllegalArgumentException("We only support 0-120 seconds for sms-auto-retrieval timeout");
                            }
                            if (phoneNumber2.isEmpty()) throw new IllegalArgumentException(
                                    "The given phoneNumber is empty. Please set a non-empty phone number with #setPhoneNumber()");
                            Objects.requireNonNull(firebaseAuth2);
                            long longValue = timeout;
                            TimeUnit timeoutUnit = TimeUnit.SECONDS;
                            Objects.requireNonNull(accountActivity2, "null reference");
                            // Same as the first send but carrying the token of that send, which makes it a
                            // forced resend.
                            PhoneAuthProvider.verifyPhoneNumber(PhoneAuthOptions.newBuilder(firebaseAuth2).setPhoneNumber(phoneNumber2).setTimeout(longValue, timeoutUnit).setActivity(accountActivity2).setCallbacks(callbacks).setForceResendingToken(accountActivity2.getResendToken()).build());
                            // Unlike the first send, this branch neither shows the progress view
                            // nor logs an analytics event.
                            return;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("firebaseAuth");
                            throw null;
                        }
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("phoneCodeResendToken");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("loginPhoneNumberInputText");
                throw null;
            case 2:
                AccountActivity accountActivity3 = this.activity;
                Intrinsics.checkNotNullParameter(accountActivity3, "this$0");
                Log.d("AuthActivity", "loginWithEmail:Triggered.");
                EditText editText3 = accountActivity3.loginEmailInputText;
                if (editText3 != null) {
                    // E-mail and password are passed as typed; no validation happens in this
                    // listener.
                    String email = editText3.getText().toString();
                    EditText editText4 = accountActivity3.loginEmailPasswordInputText;
                    if (editText4 != null) {
                        String password = editText4.getText().toString();
                        FirebaseAuth firebaseAuth3 = accountActivity3.firebaseAuth;
                        if (firebaseAuth3 != null) {
                            // Sends the e-mail sign-in request through the auth client
                            // Sign-in results go to AuthResultListener (sign-in kind) for this activity.
                            firebaseAuth3.signInWithEmailAndPassword(email, password).addOnCompleteListener(accountActivity3, new AuthResultListener(accountActivity3, 1));
                            return;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("firebaseAuth");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("loginEmailPasswordInputText");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("loginEmailInputText");
                    throw null;
                }
            default:
                AccountActivity accountActivity4 = this.activity;
                Intrinsics.checkNotNullParameter(accountActivity4, "this$0");
                View view3 = accountActivity4.loginWithPhoneFrame;
                if (view3 != null) {
                    // This reverses the e-mail switch in AccountClickListener; the phone frame is
                    // shown first, so a null e-mail frame field leaves both frames visible when
                    // the exception is thrown.
                    view3.setVisibility(View.VISIBLE);
                    View view4 = accountActivity4.loginWithEmailFrame;
                    if (view4 != null) {
                        view4.setVisibility(View.GONE);
                        // Set only after both frames are switched, matching the frame now on
                        // screen.
                        accountActivity4.setShowPhoneLogin(true);
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("loginWithEmailFrame");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("loginWithPhoneFrame");
                throw null;
        }
    }
}
