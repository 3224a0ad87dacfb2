// Stands in for com.google.firebase.FirebaseTooManyRequestsException (firebase-common): the error
// for a request quota that has run out.
package com.google.firebase;

public class FirebaseTooManyRequestsException extends FirebaseException {
    public FirebaseTooManyRequestsException(String message) {
        super(message);
    }
}
