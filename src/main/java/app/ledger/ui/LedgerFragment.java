/*
 * Shows the ledger screen: the wealth, liability and asset texts and the account list are bound
 * once the view exists, the add button gets ClickHandler mode 14, and LedgerDataLoadContinuation
 * is launched on GlobalScope with the default dispatcher. The load is started from both
 * onViewCreated and onResume, so a freshly shown fragment starts it twice and each return to the
 * screen starts it again.
 */
package app.ledger.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import meen.apps.ledgermanager.android.DataType;
import meen.apps.ledgermanager.android.R;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class LedgerFragment extends Fragment {
    /**
     * Views stay null until onViewCreated runs.
     */
    public RecyclerView ledgerRecyclerView;
    public TextView wealthText, liabilityText, assetText;
    public float totalAssets, totalLiabilities;
    public DataType.UserData userData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ledger, container, false);
    }

    public static final int initialIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        wealthText = view.findViewById(R.id.ledger_data_wealth_text);
        liabilityText = view.findViewById(R.id.ledger_data_liability_text);
        assetText = view.findViewById(R.id.ledger_data_asset_text);
        ledgerRecyclerView = view.findViewById(R.id.ledger_data_recycler_view);

        ImageButton addNewAccountButton = view.findViewById(R.id.ledger_add_new_account);

        addNewAccountButton.setOnClickListener(new ClickHandler(this, 14));

        // Runs off the main thread on Dispatchers.getDefault(); GlobalScope ties the job to no
        // lifecycle, so it is not cancelled when the view is destroyed.
        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getDefault(), CoroutineStart.DEFAULT, new LedgerDataLoadContinuation(this));
    }

    @Override
    public void onResume() {
        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getDefault(), CoroutineStart.DEFAULT, new LedgerDataLoadContinuation(this));
        super.onResume();
    }
}
