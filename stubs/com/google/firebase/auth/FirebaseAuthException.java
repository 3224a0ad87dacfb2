// Stands in for com.google.firebase.auth.FirebaseAuthException (firebase-auth): a refused sign-in
// or sign-up. The app logs it and reads nothing from it but its type.
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

public class FirebaseAuthException extends FirebaseException {
    public FirebaseAuthException(String message) {
        super(message);
    }
}
