package app.ledger.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import meen.apps.ledgermanager.android.R;

/**
 * AppConfig page 10. No caller opens it and the tree gives it no content, so it shows only its
 * title bar; the back button (ClickHandler kind 3) closes its activity.
 */
public final class KeysConfigFragment extends Fragment {
    public static final int defaultIndex = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_app_config_keys, container, false);
    }

    /**
     * The back button gets ClickHandler kind 3; onCreateView must inflate the layout first so the
     * button can be found.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        view.findViewById(R.id.fragment_title_back_button).setOnClickListener(new ClickHandler(this, 3));
    }
}
