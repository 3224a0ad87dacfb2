/*
 * Shows the data search layout under the stored theme, with an up arrow in the action bar;
 * pressing it finishes the activity and returns to whatever screen launched it.
 */
package meen.apps.ledgermanager.android;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import storage.FileStore;

public final class DataSearchActivity extends AppCompatActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        (new FileStore()).applyTheme(this);
        this.setContentView(R.layout.activity_data_search);
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null)
            actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public final boolean onSupportNavigateUp()
    {
        this.finish();
        return true;
    }

    @Override
    public final void onResume() {
        (new FileStore()).applyTheme(this);
        // The theme is reapplied on every resume, including the first one right after onCreate.
        super.onResume();
    }
}
