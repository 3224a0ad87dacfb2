// Stands in for com.google.firebase.auth.PhoneAuthProvider (firebase-auth): phone sign-in by a
// one-time code. verifyPhoneNumber "sends" a new 6-digit code to the number (the FirebaseAuth
// stand-in keeps it; tests read it with getSentCode) and reports onCodeSent on the main thread;
// getCredential pairs the verification id with the code the user typed.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseException;

public class PhoneAuthProvider {
    private PhoneAuthProvider() {
    }

    public static void verifyPhoneNumber(PhoneAuthOptions options) {
        final PhoneAuthProvider.OnVerificationStateChangedCallbacks callbacks = options.callbacks;
        Handler mainThread = new Handler(Looper.getMainLooper());
        if (!options.phoneNumber.matches("\\+[0-9]+")) {
            final FirebaseException error = new FirebaseAuthInvalidCredentialsException(
                    "Not a phone number in international form (+ and digits): " + options.phoneNumber);
            mainThread.post(() -> callbacks.onVerificationFailed(error));
            return;
        }
        final String verificationId = options.auth.sendCode(options.phoneNumber);
        final ForceResendingToken token = new ForceResendingToken();
        mainThread.post(() -> callbacks.onCodeSent(verificationId, token));
    }

    public static PhoneAuthCredential getCredential(String verificationId, String smsCode) {
        return new PhoneAuthCredential(verificationId, smsCode);
    }

    /** The last code "sent" to this number during the run, or null if none was sent. */
    public static String getSentCode(String phoneNumber) {
        return FirebaseAuth.getInstance().lastCodeFor(phoneNumber);
    }

    public static class ForceResendingToken {
        ForceResendingToken() {
        }
    }

    public abstract static class OnVerificationStateChangedCallbacks {
        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException e);

        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }
    }
}
