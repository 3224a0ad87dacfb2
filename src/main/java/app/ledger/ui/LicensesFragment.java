/*
 * Inflates the licenses layout and, as soon as its view is created, starts WebViewActivity from
 * this fragment's context.
 */
package app.ledger.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import meen.apps.ledgermanager.android.R;
import meen.apps.ledgermanager.android.WebViewActivity;

public final class LicensesFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            arguments.getString("param1");
            arguments.getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_app_config_licenses, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Runs on every view creation, so recreating the view, as after a rotation, starts another
        // WebViewActivity.
        startActivity(new Intent(getContext(), WebViewActivity.class));
    }
}
