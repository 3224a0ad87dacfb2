/*
 * Stores value-unit rates fetched from a Firestore document. When the read succeeds, onSuccess
 * logs a message, turns the document's fields into a JSONObject and writes its text to the file
 * named by a string resource. Every mode takes these same steps.
 */
package app.ledger.ui;

import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;

import meen.apps.ledgermanager.android.R;
import meen.apps.ledgermanager.android.StartActivity;

import org.json.JSONObject;

import app.ledger.util.AccountDataLoader;

public final class StartActivityCallback implements OnSuccessListener<DocumentSnapshot> {
    /**
     * Selects a branch in onSuccess: 0 takes the first case and any other value takes the default.
     */
    public final int mode;
    public final StartActivity activity;

    public StartActivityCallback(StartActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onSuccess(DocumentSnapshot snapshot) {
        switch (this.mode) {
            case 0:
                AppCompatActivity activity = this.activity;
                Log.d("StartActivity", "onCreate: Value units rates retrieved from database.");
                // A missing document writes nothing, so any file left by an earlier run stays as
                // it was; the log above appears in either case.
                if (snapshot.exists()) {
                    // getData returns the document's field map, and JSONObject builds its JSON
                    // text from those entries.
                    JSONObject jsonObject = new JSONObject(snapshot.getData());
                    AccountDataLoader accountDataLoader = new AccountDataLoader();
                    String text = activity.getResources().getString(R.string.user_data_tnx_account_value_units_currency);
                    String string = jsonObject.toString();
                    accountDataLoader.write(activity, text, string, false);
                    return;
                } else {
                    return;
                }
            default:
                AppCompatActivity activity2 = this.activity;
                Log.d("StartActivity", "onCreate: Value units rates retrieved from database.");
                // Same steps as mode 0: log, then write only when the document exists.
                if (snapshot.exists()) {
                    JSONObject jsonObject2 = new JSONObject(snapshot.getData());
                    AccountDataLoader accountDataLoader2 = new AccountDataLoader();
                    String text2 = activity2.getResources().getString(R.string.user_data_tnx_account_value_units_currency);
                    String string2 = jsonObject2.toString();
                    accountDataLoader2.write(activity2, text2, string2, false);
                    return;
                } else {
                    return;
                }
        }
    }
}
