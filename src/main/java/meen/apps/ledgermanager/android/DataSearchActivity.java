package meen.apps.ledgermanager.android;

import android.os.Bundle;

import compat.CompatActionBar;
import compat.CompatActivity;
import storage.FileStore;

public final class DataSearchActivity extends CompatActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        (new FileStore()).applyTheme(this);
        this.setContentView(R.layout.activity_data_search);
        CompatActionBar actionBar = this.getCompatActionBar();
        if (actionBar != null)
            actionBar.setHomeAsUpEnabled(true);
    }

    @Override
    public final boolean onUpNavigation()
    {
        // Up navigation simply closes this screen instead of starting a parent activity.
        this.finish();
        return true;
    }

    @Override
    public final void onResume() {
        (new FileStore()).applyTheme(this);
        super.onResume();
    }
}
