package account;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseUser;

import meen.apps.ledgermanager.android.AccountActivity;

/**
 * Completion of the display-name update on the account screen (ItemActionClickListener case 0): once
 * the update has gone through, the account card is shown again for that user.
 */
public final class ProfileUpdateListener implements OnCompleteListener<Void> {
    public final AccountActivity activity;
    public final FirebaseUser user;
    public final int kind;

    public ProfileUpdateListener(AccountActivity activity, FirebaseUser user, int kind) {
        this.activity = activity;
        this.user = user;
        this.kind = kind;
    }

    @Override
    public void onComplete(Task<Void> task) {
        // Only a successful update refreshes the cards. On failure the account screen stays as it
        // was, and no error is reported here.
        if (task.isSuccessful()) {
            activity.updateCards(user);
        }
    }
}
