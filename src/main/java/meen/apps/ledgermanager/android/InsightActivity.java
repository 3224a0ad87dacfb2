/*
 * Shows the insight layout, applying the stored theme before the layout is inflated.
 */
package meen.apps.ledgermanager.android;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import storage.FileStore;

public final class InsightActivity extends AppCompatActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        (new FileStore()).applyTheme(this);
        this.setContentView(R.layout.activity_insight);
    }
}
