/*
 * Handles taps on the account screen, with the action fixed by the index given at construction: 0
 * closes the activity, 1 signs in with the typed SMS code, 2 switches from phone login to e-mail
 * login, 3 creates an e-mail account, and any other value signs out. Every action reads its views
 * and the auth client straight from public fields of the AccountActivity, so those fields must be
 * assigned before the first tap. A missing one ends the click in an exception that names that
 * field.
 */
package app.ledger.ui;

import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.google.firebase.auth.FirebaseAuth;

import java.util.Objects;

import meen.apps.ledgermanager.android.AccountActivity;

import com.google.firebase.auth.PhoneAuthProvider;
import kotlin.jvm.internal.Intrinsics;

/**
 * Click handler for the account screen; index selects the action. Each missing view or field
 * throws through Intrinsics.throwUninitializedPropertyAccessException instead of being skipped.
 */
public final class AccountClickListener implements View.OnClickListener {
    /**
     * Set once per instance; only 0 to 3 have their own action, and every other value, negatives
     * included, reaches the sign-out branch.
     */
    public final int index;
    /**
     * Read afresh on every click, so later changes to the activity's fields are seen by the next
     * tap.
     */
    public final AccountActivity activity;

    public AccountClickListener(AccountActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.index) {
            case 0:
                // Fails fast with the name this$0 if the listener was built with a null activity.
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.finish();
                return;
            case 1:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // The credential needs both the stored verification id and the typed code; a null
                // id ends in an exception naming storedVerificationId instead of a silent return.
                String verificationId = activity.getVerificationId();
                if (verificationId != null) {
                    EditText editText = activity.loginPhoneVerificationCodeInputText;
                    if (editText != null) {
                        // The code is passed exactly as typed, with no trimming or length check
                        // here.
                        activity.signInWithPhoneCredential(PhoneAuthProvider.getCredential(verificationId, editText.getText().toString()));
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("loginPhoneVerificationCodeInputText");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("storedVerificationId");
                    throw null;
                }
            case 2:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                View phoneFrame = activity.loginWithPhoneFrame;
                if (phoneFrame != null) {
                    // The phone frame is hidden before the e-mail frame is looked up, so if that
                    // field is null the exception leaves both frames hidden.
                    phoneFrame.setVisibility(View.GONE);
                    View emailFrame = activity.loginWithEmailFrame;
                    if (emailFrame != null) {
                        emailFrame.setVisibility(View.VISIBLE);
                        // Cleared only after both frames are switched, so the flag matches what is
                        // on screen whenever this branch returns normally.
                        activity.setShowPhoneLogin(false);
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("loginWithEmailFrame");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("loginWithPhoneFrame");
                throw null;
            case 3:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Log.d("AuthActivity", "createUserWithEmail: Triggered.");
                EditText editText2 = activity.loginEmailInputText;
                if (editText2 != null) {
                    // E-mail and password are read as typed and not validated here; the auth
                    // request receives them unchanged.
                    String email = editText2.getText().toString();
                    EditText editText3 = activity.loginEmailPasswordInputText;
                    if (editText3 != null) {
                        String password = editText3.getText().toString();
                        FirebaseAuth firebaseAuth = activity.firebaseAuth;
                        if (firebaseAuth != null) {
                            // Sends the account creation request through the auth client
                            // The result is delivered to AuthResultListener tied to this activity.
                            firebaseAuth.createUserWithEmailAndPassword(email, password).addOnCompleteListener(activity, new AuthResultListener(activity, 0));
                            return;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("firebaseAuth");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("loginEmailPasswordInputText");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("loginEmailInputText");
                    throw null;
                }
            default:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                FirebaseAuth firebaseAuth2 = activity.firebaseAuth;
                if (firebaseAuth2 != null) {
                    firebaseAuth2.signOut();
                    // The field is read again after sign-out rather than reusing the earlier
                    // local, and the user it then reports is what the cards are redrawn for.
                    FirebaseAuth firebaseAuth3 = activity.firebaseAuth;
                    if (firebaseAuth3 != null) {
                        activity.updateCards(firebaseAuth3.getCurrentUser());
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("firebaseAuth");
                        throw null;
                    }
                }
                Intrinsics.throwUninitializedPropertyAccessException("firebaseAuth");
                throw null;
        }
    }
}
