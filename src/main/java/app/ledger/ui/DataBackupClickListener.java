/*
 * Handles clicks on the data backup screen by the action index given at construction. Action 0
 * finishes the fragment's activity; every other value starts backupDataNow for the fragment on a
 * GlobalScope coroutine on the default dispatcher, so the backup is not cancelled when the screen
 * closes.
 */
package app.ledger.ui;

import android.app.Activity;
import android.view.View;

import java.util.Objects;

import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Click listener for the data backup screen: action 0 finishes the activity,
 * any other action launches [backupDataNow].
 */
public final class DataBackupClickListener implements View.OnClickListener {
    public final int action;
    public final DataBackupFragment fragment;

    public DataBackupClickListener(DataBackupFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View viewClicked) {
        switch (this.action) {
            case 0:
                Activity activity = this.fragment.getActivity();
                // getActivity is null once the fragment is detached, and then the click does
                // nothing.
                if (activity != null) {
                    activity.finish();
                }
                break;
            default:
                Objects.requireNonNull(fragment);
                BuildersKt.launch(GlobalScope.INSTANCE,
                        Dispatchers.getDefault(), CoroutineStart.DEFAULT,
                        (scope, continuation) -> { BackupDataNowKt.backupDataNow(fragment, (CoroutineScope) scope); return Unit.INSTANCE; });
                break;
        }
    }
}
