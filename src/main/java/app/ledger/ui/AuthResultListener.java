/*
 * Handles the completion of a Firebase Authentication task for AccountActivity, with one of two
 * behaviours chosen by kind. For a newly created e-mail account, it asks for a verification
 * e-mail, writes a profile map of the current user to Firestore and refreshes the activity's
 * cards. For a credential sign-in, it passes the signed-in user to the same refresh. The creation
 * path reads the activity's firebaseAuth and firestore fields, which must be set before the task
 * completes or an exception is thrown.
 */
package app.ledger.ui;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import meen.apps.ledgermanager.android.AccountActivity;
import kotlin.jvm.internal.Intrinsics;

public final class AuthResultListener implements OnCompleteListener<AuthResult> {
    // 0: result of creating an account, otherwise: result of signing in with a credential
    public final int kind;
    /**
     * The activity whose auth objects are read and whose cards are refreshed.
     */
    public final AccountActivity activity;

    @Override
    public final void onComplete(Task<AuthResult> task) {
        switch (kind) {
            // A failed creation is only logged, as a failed sign-in is; only a successful task
            // writes the profile and updates the screen.
            case 0: {
                AccountActivity activity = this.activity;
                Intrinsics.checkNotNullParameter(task, "task");
                if (task.isSuccessful()) {
                    Log.d("AuthActivity", "createUserWithEmail: Succeeded.");
                    FirebaseAuth auth = activity.firebaseAuth;
                    // If firebaseAuth is unset, an exception ends the handler before any e-mail,
                    // write or refresh happens.
                    if (auth == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("firebaseAuth");
                        throw null;
                    }
                    FirebaseUser createdUser = auth.getCurrentUser();
                    if (createdUser != null) {
                        // Asks for a verification e-mail to the new address; nothing waits for it.
                        createdUser.sendEmailVerification();
                    }
                    // The current user is read again here, so the profile below is built even when
                    // the e-mail step above was skipped for a null user.
                    FirebaseAuth currentAuth = activity.firebaseAuth;
                    if (currentAuth == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("firebaseAuth");
                        throw null;
                    }
                    FirebaseUser user = currentAuth.getCurrentUser();
                    // Each field falls back to null when there is no current user, so the map
                    // holds all five keys either way.
                    Pair[] entries = new Pair[5];
                    String uid = user != null ? user.getUid() : null;
                    entries[0] = new Pair<>("uid", uid);
                    String name = user != null ? user.getDisplayName() : null;
                    entries[1] = new Pair<>("name", name);
                    String phone = user != null ? user.getPhoneNumber() : null;
                    entries[2] = new Pair<>("phone", phone);
                    String email = user != null ? user.getEmail() : null;
                    entries[3] = new Pair<>("email", email);
                    Boolean emailVerified = user != null ? Boolean.valueOf(user.isEmailVerified()) : null;
                    entries[4] = new Pair<>("isEmailVerified", emailVerified);
                    // Sizes the map for its five entries so it need not grow while it is filled.
                    int capacity = MapsKt.mapCapacity(5);
                    HashMap map = new HashMap<>(capacity);
                    for (int i = 0; i < 5; i++) {
                        Pair entry = entries[i];
                        map.put(entry.getFirst(), entry.getSecond());
                    }
                    FirebaseFirestore firestore = activity.firestore;
                    if (firestore == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("firebaseFirestore");
                        throw null;
                    }
                    // the user's profile is written to the document users/<uid>
                    String documentPath = "users/" + (user != null ? user.getUid() : null);
                    // set replaces the whole document with this map. The write is only started;
                    // its result is neither awaited nor checked here.
                    firestore.document(documentPath).set(map);
                    // Runs right after the write is started, without waiting for the write to
                    // finish.
                    activity.updateCards(user);
                } else {
                    Log.w("AuthActivity", "createUserWithEmail: Failed.", task.getException());
                }
                return;
            }
            default: {
                AccountActivity activity = this.activity;
                Intrinsics.checkNotNullParameter(task, "task");
                if (task.isSuccessful()) {
                    Log.d("AuthActivity", "signInWithCredential:success");
                    AuthResult result = task.getResult();
                    // updateCards receives null when the task returned no result.
                    activity.updateCards(result != null ? result.getUser() : null);
                } else {
                    Log.w("AuthActivity", "signInWithCredential:failure", task.getException());
                    // An invalid-credential failure gets an extra log line on top of the general
                    // warning above.
                    if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
                        Log.w("AuthActivity", "signInWithCredential:invalid verification code.");
                    }
                }
                return;
            }
        }
    }

    public AuthResultListener(AccountActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }
}
