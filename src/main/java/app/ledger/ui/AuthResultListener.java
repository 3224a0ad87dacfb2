package app.ledger.ui;

import android.util.Log;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import meen.apps.ledgermanager.android.AccountActivity;

/**
 * Handles the completion of a Firebase Auth task; which branch runs is fixed by kind at
 * construction and never changes.
 */
public final class AuthResultListener implements g3.d {
    // 0: result of creating an account, otherwise: result of signing in with a credential
    public final int kind;
    public final AccountActivity activity;

    @Override
    public final void c(g3.h_2 task) {
        switch (kind) {
            // Nothing happens when creation fails; only a successful task writes the profile and
            // updates the screen.
            case 0: {
                AccountActivity activity = this.activity;
                t.d.l(task, "task");
                if (task.m()) {
                    Log.d("AuthActivity", "createUserWithEmail: Succeeded.");
                    FirebaseAuth auth = activity.firebaseAuth;
                    // firebaseAuth is a late-initialised field, so a missing value ends in an
                    // exception rather than a silent skip.
                    if (auth == null) {
                        t.d.A("firebaseAuth");
                        throw null;
                    }
                    z4.l createdUser = auth.f;
                    if (createdUser != null) {
                        // Requests the new user's ID token without forcing a refresh; the chained
                        // continuation runs on a background executor and only its completion is
                        // tied to the activity.
                        g3.h_2 tokenTask = FirebaseAuth.getInstance(createdUser.u0()).k(createdUser, false);
                        x5.c_2 continuation = new x5.c_2(createdUser, 10);
                        g3.t_2 tokenTaskImpl = (g3.t_2) tokenTask;
                        tokenTaskImpl.h(g3.j_2.a, continuation).b(activity, s4.f_2.s);
                    }
                    // The current user is read again here, so the profile below is built even when
                    // the token step above was skipped for a null user.
                    FirebaseAuth currentAuth = activity.firebaseAuth;
                    if (currentAuth == null) {
                        t.d.A("firebaseAuth");
                        throw null;
                    }
                    z4.l user = currentAuth.f;
                    // Every field falls back to null when there is no signed-in user, so the map
                    // always has exactly these five keys.
                    x6.d[] entries = new x6.d[5];
                    String uid = user != null ? user.s0() : null;
                    entries[0] = new x6.d<>("uid", uid);
                    String name = user != null ? user.m0() : null;
                    entries[1] = new x6.d<>("name", name);
                    String phone = user != null ? user.p0() : null;
                    entries[2] = new x6.d<>("phone", phone);
                    String email = user != null ? user.n0() : null;
                    entries[3] = new x6.d<>("email", email);
                    Boolean emailVerified = user != null ? Boolean.valueOf(((a5.o0_2) user).n.s) : null;
                    entries[4] = new x6.d<>("isEmailVerified", emailVerified);
                    // The map is sized up front for the five entries so it never has to grow while
                    // they are inserted.
                    int capacity = t7.o_2.A(5);
                    HashMap map = new HashMap<>(capacity);
                    for (int i = 0; i < 5; i++) {
                        x6.d entry = entries[i];
                        map.put(entry.m, entry.n);
                    }
                    FirebaseFirestore firestore = activity.firebaseFirestore;
                    if (firestore == null) {
                        t.d.A("firebaseFirestore");
                        throw null;
                    }
                    // the user's profile is written to the document users/<uid>
                    String documentPath = "users/" + (user != null ? user.s0() : null);
                    h4.e_2.f(documentPath, "Provided document path must not be null.");
                    firestore.a();
                    com.google.firebase.firestore.a_2 document = com.google.firebase.firestore.a_2.a(k5.p_2.w(documentPath),
                            firestore);
                    f5.p_2 options = f5.p_2.c;
                    h4.e_2.f(options, "Provided options must not be null.");
                    androidx.fragment.app.g0_2 parsed;
                    // A merging write records which fields were touched so that only those are
                    // overwritten on the server.
                    if (options.a) {
                        f5.s_2 reader = document.b.g;
                        l5.d fieldMask = options.b;
                        h5.j0_2 source = h5.j0_2.MergeSet;
                        androidx.fragment.app.g0_2 accumulator = new androidx.fragment.app.g0_2(source);
                        k5.o_2 value = reader.a(map, accumulator.m());
                        if (fieldMask != null) {
                            // every path of the field mask has to occur in the input data
                            for (k5.m_2 maskPath : fieldMask.a) {
                                Iterator iterator = ((Set) accumulator.d_3).iterator();
                                while (true) {
                                    int found;
                                    search: {
                                        if (!iterator.hasNext()) {
                                            Iterator transformIterator = ((ArrayList) accumulator.b).iterator();
                                            do {
                                                if (!transformIterator.hasNext()) {
                                                    found = 0;
                                                    break search;
                                                }
                                            } while (!maskPath.r(((l5.e_2) transformIterator.next()).a));
                                        } else if (!maskPath.r((k5.m_2) iterator.next())) {
                                            continue;
                                        }
                                        found = 1;
                                    }
                                    if (found == 0) {
                                        String message = android.support.v4.media.b_2.k("Field '").append(maskPath.i())
                                                .append("' is specified in your field mask but not in your input data.")
                                                .toString();
                                        throw new IllegalArgumentException(message);
                                    }
                                    break;
                                }
                            }
                            // Only transforms whose field lies under some mask path are kept; the
                            // others are dropped from the merge.
                            ArrayList keptTransforms = new ArrayList<>();
                            for (l5.e_2 transform : (ArrayList<l5.e_2>) accumulator.b) {
                                k5.m_2 transformPath = transform.a;
                                Iterator<k5.m_2> maskIterator = fieldMask.a.iterator();
                                while (true) {
                                    int covered;
                                    if (maskIterator.hasNext()) {
                                        if (!maskIterator.next().r(transformPath)) {
                                            continue;
                                        }
                                        covered = 1;
                                    } else {
                                        covered = 0;
                                    }
                                    if (covered != 0) {
                                        keptTransforms.add(transform);
                                    }
                                    break;
                                }
                            }
                            List keptList = Collections.unmodifiableList(keptTransforms);
                            parsed = new androidx.fragment.app.g0_2(value, fieldMask, keptList);
                        } else {
                            // Without an explicit mask, the mask is every field the parse actually
                            // touched.
                            Set fields = (Set) accumulator.d_3;
                            l5.d mask = new l5.d(fields);
                            List transformList = Collections.unmodifiableList((ArrayList) accumulator.b);
                            parsed = new androidx.fragment.app.g0_2(value, mask, transformList);
                        }
                    } else {
                        // A plain set replaces the whole document, so it carries no field mask.
                        f5.s_2 reader = document.b.g;
                        h5.j0_2 source = h5.j0_2.Set;
                        androidx.fragment.app.g0_2 accumulator = new androidx.fragment.app.g0_2(source);
                        k5.o_2 value = reader.a(map, accumulator.m());
                        List transformList = Collections.unmodifiableList((ArrayList) accumulator.b);
                        parsed = new androidx.fragment.app.g0_2(value, null, transformList);
                    }
                    h5.q_2 client = document.b.i;
                    k5.i_2 key = document.a;
                    l5.l precondition = l5.l.c;
                    l5.d parsedMask = (l5.d) parsed.c;
                    l5.f_2 mutation;
                    // A masked result becomes a patch of only those fields, otherwise a full
                    // overwrite; neither carries a precondition.
                    if (parsedMask != null) {
                        k5.o_2 data = (k5.o_2) parsed.b;
                        List transforms = (List) parsed.d_3;
                        mutation = new l5.k_2(key, data, parsedMask, precondition, transforms);
                    } else {
                        k5.o_2 data = (k5.o_2) parsed.b;
                        List transforms = (List) parsed.d_3;
                        mutation = new l5.n_2(key, data, precondition, transforms);
                    }
                    List mutations = Collections.singletonList(mutation);
                    client.b();
                    g3.i_2 completion = new g3.i_2<>();
                    // The write is queued on the client's worker; the activity is notified at
                    // once, without waiting for the server to confirm.
                    client.d.c(new h5.n_2(client, mutations, completion, 0));
                    completion.a.n(o5.g_2.a, o5.p_2.a).c(s4.g_2.w);
                    activity.onAccountCreated(user);
                    activity.updateUI(user);
                }
                return;
            }
            default: {
                AccountActivity activity = this.activity;
                t.d.l(task, "task");
                if (task.m()) {
                    Log.d("AuthActivity", "signInWithCredential:success");
                    z4.d result = (z4.d) task.j();
                    // updateUI receives null when the task returned no result.
                    activity.updateUI(result != null ? meen.apps.ledgermanager.android.R() : null);
                } else {
                    Log.w("AuthActivity", "signInWithCredential:failure", task.i());
                    // An invalid-credential error gets an extra log line but otherwise leaves the
                    // screen unchanged.
                    if (task.i() instanceof z4.j_2) {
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
