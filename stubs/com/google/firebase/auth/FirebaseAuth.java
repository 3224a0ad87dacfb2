// Stands in for com.google.firebase.auth.FirebaseAuth (firebase-auth), Firebase Authentication, a
// sign-in service: it keeps the accounts it creates for the run, refuses a wrong password or phone
// code, an unknown e-mail at sign-in and a used one at sign-up, and answers through completed gms
// Tasks. The phone path "sends" a code by keeping it here (PhoneAuthProvider.getSentCode reads it
// back). Any e-mail and password that are not empty are taken as they are.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class FirebaseAuth {
    private static FirebaseAuth instance;

    private final SecureRandom random = new SecureRandom();
    private final Map<String, FirebaseUser> usersByEmail = new HashMap<>();
    private final Map<String, FirebaseUser> usersByPhone = new HashMap<>();
    /** verification id -> {phone number, code} */
    private final Map<String, String[]> verifications = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    /** The stand-in's refusals have one wording, so there is no language to choose. */
    public void useAppLanguage() {
    }

    public synchronized Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        checkNotEmpty(email);
        checkNotEmpty(password);
        if (usersByEmail.containsKey(email)) {
            return Tasks.forException(new FirebaseAuthException("An account with this e-mail already exists: " + email));
        }
        FirebaseUser user = new FirebaseUser(newUid(), email, null, password);
        usersByEmail.put(email, user);
        return signedIn(user);
    }

    public synchronized Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        checkNotEmpty(email);
        checkNotEmpty(password);
        FirebaseUser user = usersByEmail.get(email);
        if (user == null) {
            return Tasks.forException(new FirebaseAuthException("No account with this e-mail: " + email));
        }
        if (!user.hasPassword(password)) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("Wrong password for " + email));
        }
        return signedIn(user);
    }

    public synchronized Task<AuthResult> signInWithCredential(PhoneAuthCredential credential) {
        String[] verification = verifications.get(credential.getVerificationId());
        if (verification == null || !verification[1].equals(credential.getSmsCode())) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("Wrong phone code"));
        }
        String phoneNumber = verification[0];
        FirebaseUser user = usersByPhone.get(phoneNumber);
        if (user == null) {
            user = new FirebaseUser(newUid(), null, phoneNumber, null);
            usersByPhone.put(phoneNumber, user);
        }
        return signedIn(user);
    }

    /** Keeps a new 6-digit code for the number and returns the id of this verification. */
    synchronized String sendCode(String phoneNumber) {
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        String verificationId = UUID.randomUUID().toString();
        verifications.put(verificationId, new String[]{phoneNumber, code});
        lastCodes.put(phoneNumber, code);
        android.util.Log.d("FirebaseAuth", "verifyPhoneNumber: code sent to " + phoneNumber);
        return verificationId;
    }

    synchronized String lastCodeFor(String phoneNumber) {
        return lastCodes.get(phoneNumber);
    }

    private Task<AuthResult> signedIn(final FirebaseUser user) {
        currentUser = user;
        return Tasks.forResult(new AuthResult() {
            @Override
            public FirebaseUser getUser() {
                return user;
            }
        });
    }

    private String newUid() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static void checkNotEmpty(String value) {
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException("An e-mail address and a password are both needed");
        }
    }
}
