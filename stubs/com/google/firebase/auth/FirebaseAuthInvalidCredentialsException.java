// Stands in for com.google.firebase.auth.FirebaseAuthInvalidCredentialsException (firebase-auth):
// a wrong password, a wrong phone code or a phone number not in international form.
package com.google.firebase.auth;

public class FirebaseAuthInvalidCredentialsException extends FirebaseAuthException {
    public FirebaseAuthInvalidCredentialsException(String message) {
        super(message);
    }
}
