// Stands in for com.google.firebase.auth.PhoneAuthCredential (firebase-auth): a verification id
// paired with the code the user typed; FirebaseAuth.signInWithCredential checks the pair.
package com.google.firebase.auth;

public class PhoneAuthCredential {
    private final String verificationId;
    private final String smsCode;

    PhoneAuthCredential(String verificationId, String smsCode) {
        this.verificationId = verificationId;
        this.smsCode = smsCode;
    }

    String getVerificationId() {
        return verificationId;
    }

    public String getSmsCode() {
        return smsCode;
    }
}
