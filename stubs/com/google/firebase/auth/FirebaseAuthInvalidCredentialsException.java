// Stands in for com.google.firebase.auth.FirebaseAuthInvalidCredentialsException (firebase-auth):
// a wrong password, a wrong verification code or a malformed e-mail address or phone number.
package com.google.firebase.auth;

public class FirebaseAuthInvalidCredentialsException extends FirebaseAuthException {
    public FirebaseAuthInvalidCredentialsException(String errorCode, String message) {
        super(errorCode, message);
    }
}
