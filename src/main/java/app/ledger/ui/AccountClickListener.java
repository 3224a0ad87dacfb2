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
    public final int index;
    public final AccountActivity activity;

    public AccountClickListener(AccountActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.index) {
            case 0:
                AccountActivity accountActivity = this.activity;
                int i2 = AccountActivity.DEFAULT_CODE;
                Intrinsics.checkNotNullParameter(accountActivity, "this$0");
                // Index 0 closes the screen.
                accountActivity.finish();
                return;
            case 1:
                AccountActivity accountActivity2 = this.activity;
                int i3 = AccountActivity.DEFAULT_CODE;
                Intrinsics.checkNotNullParameter(accountActivity2, "this$0");
                // The phone code can only be checked after a verification id has been stored;
                // pressing earlier throws.
                String str = accountActivity2.getVerificationId();
                if (str != null) {
                    EditText editText = accountActivity2.loginPhoneVerificationCodeInputText;
                    if (editText != null) {
                        // The typed code is paired with the stored verification id to build the
                        // credential for sign-in.
                        accountActivity2.signInWithPhoneCredential(PhoneAuthProvider.getCredential(str, editText.getText().toString()));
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
                AccountActivity accountActivity3 = this.activity;
                int i4 = AccountActivity.DEFAULT_CODE;
                Intrinsics.checkNotNullParameter(accountActivity3, "this$0");
                View view2 = accountActivity3.loginWithPhoneFrame;
                if (view2 != null) {
                    // Switches to the e-mail form: 8 is GONE and 0 is VISIBLE, and isPhoneLogin
                    // tracks which form is shown.
                    view2.setVisibility(8);
                    View view3 = accountActivity3.loginWithEmailFrame;
                    if (view3 != null) {
                        view3.setVisibility(0);
                        accountActivity3.setShowPhoneLogin(false);
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("loginWithEmailFrame");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("loginWithPhoneFrame");
                throw null;
            case 3:
                AccountActivity accountActivity4 = this.activity;
                int i5 = AccountActivity.DEFAULT_CODE;
                Intrinsics.checkNotNullParameter(accountActivity4, "this$0");
                Log.d("AuthActivity", "createUserWithEmail: Triggered.");
                EditText editText2 = accountActivity4.loginEmailInputText;
                if (editText2 != null) {
                    String email = editText2.getText().toString();
                    EditText editText3 = accountActivity4.loginEmailPasswordInputText;
                    if (editText3 != null) {
                        String password = editText3.getText().toString();
                        FirebaseAuth firebaseAuth = accountActivity4.firebaseAuth;
                        if (firebaseAuth != null) {
                            // Sends the account creation request through the auth client
                            // The result is delivered to AuthResultListener tied to this activity.
                            firebaseAuth.createUserWithEmailAndPassword(email, password).addOnCompleteListener(accountActivity4, new AuthResultListener(accountActivity4, 0));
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
                AccountActivity accountActivity5 = this.activity;
                int i6 = AccountActivity.DEFAULT_CODE;
                Intrinsics.checkNotNullParameter(accountActivity5, "this$0");
                FirebaseAuth firebaseAuth2 = accountActivity5.firebaseAuth;
                if (firebaseAuth2 != null) {
                    // Signs out, then refreshes the UI with the auth object's current user field.
                    firebaseAuth2.signOut();
                    FirebaseAuth firebaseAuth3 = accountActivity5.firebaseAuth;
                    if (firebaseAuth3 != null) {
                        accountActivity5.updateCards(firebaseAuth3.getCurrentUser());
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
