/*
 * Shows the app lock editor layout and reads two optional string arguments when it was created
 * with a bundle.
 */
package app.ledger.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import meen.apps.ledgermanager.android.R;
import kotlin.jvm.internal.Intrinsics;

public final class AppLockEditorFragment extends Fragment {
    
    public AppLockEditorFragment() {

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments is null when the fragment was made without a bundle, so the reads are
        // skipped then.
        if (getArguments() != null) {
            String param1 = getArguments().getString("param1");
            String param2 = getArguments().getString("param2");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToRoot is false because the fragment manager places the returned view in the
        // container.
        return inflater.inflate(R.layout.fragment_editor_app_lock, container, false);
    }

}
