// Stands in for com.google.firebase.auth.FirebaseUser (firebase-auth): an account kept by the
// FirebaseAuth stand-in for the run, with its uid, e-mail, phone number and display name.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseUser {
    private final String uid;
    private final String email;
    private final String phoneNumber;
    private final String password;
    private String displayName;
    private boolean emailVerified;

    FirebaseUser(String uid, String email, String phoneNumber, String password) {
        this.uid = uid;
        this.email = email;
        this.phoneNumber = phoneNumber;
        this.password = password;
    }

    public String getUid() {
        return uid;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getEmail() {
        return email;
    }

    /** The stand-in sends no e-mail, so no address ever gets verified. */
    public boolean isEmailVerified() {
        return emailVerified;
    }

    boolean hasPassword(String candidate) {
        return password != null && password.equals(candidate);
    }

    public Task<Void> updateProfile(UserProfileChangeRequest request) {
        synchronized (this) {
            if (request.changesDisplayName()) {
                displayName = request.getDisplayName();
            }
        }
        return Tasks.forResult(null);
    }

    /** Accepted and logged; the stand-in has no mail service to deliver it. */
    public Task<Void> sendEmailVerification() {
        android.util.Log.d("FirebaseAuth", "sendEmailVerification: " + email);
        return Tasks.forResult(null);
    }
}
