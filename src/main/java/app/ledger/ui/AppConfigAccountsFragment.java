/*
 * Shows the ledger's accounts as a vertical list and wires up the back and add buttons. Account
 * and account-extension storage is initialised when the fragment is created. After that,
 * setupAccountList reads both from storage and hands them to an AccountAdapter. The list is built
 * once the views are found in onViewCreated and again in each onResume, so the two view fields
 * must be set before setupAccountList runs.
 */
package app.ledger.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.ledger.util.AccountDataLoader;
import meen.apps.ledgermanager.android.DataType;
import meen.apps.ledgermanager.android.R;

public final class AppConfigAccountsFragment extends Fragment {
    public static final int DEFAULT_INDEX = 0;
    public ImageButton accountAddButton;
    public RecyclerView accountRecyclerView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // requireContext is usable here because a fragment is attached before onCreate; both init
        // calls run again whenever the fragment is recreated.
        new AccountDataLoader().initAccounts(requireContext());
        new AccountDataLoader().initAccountExts(requireContext());
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_app_config_accounts, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        this.accountAddButton = view.findViewById(R.id.config_ledger_accounts_add_button);
        this.accountRecyclerView = view.findViewById(R.id.config_ledger_accounts_list);
        view.findViewById(R.id.fragment_title_back_button).setOnClickListener(new ScreenActionClickListener(this, 1));
        setupAccountList();
    }

    @Override
    public final void onResume() {
        // onResume always follows onViewCreated, so the view fields are set by now; on first
        // display the list is therefore built twice.
        setupAccountList();
        super.onResume();
    }

    /**
     * Rebuilds the list from storage on every call, so running it again in onResume picks up accounts
     * added while the screen was away.
     */
    public final void setupAccountList() {
        // Both lists start empty on every call, so the two load steps below always fill them fresh
        // from storage.
        ArrayList<DataType.TxnAccountData> listOfAccounts = new ArrayList<>();
        ArrayList<DataType.TxnAccountExtData> accountExts = new ArrayList<>();
        // The add button's listener is attached again on every rebuild, and each
        // setOnClickListener call replaces the previous listener.
        this.accountAddButton.setOnClickListener(new ClickHandler(this, 1));
        if (listOfAccounts.isEmpty()) {
            ArrayList<DataType.TxnAccountData> loadedAccounts = new ArrayList<>();
            new AccountDataLoader().loadAccounts(requireContext(), loadedAccounts, 1, null);
            listOfAccounts.addAll(loadedAccounts);
        }
        if (accountExts.isEmpty()) {
            ArrayList<DataType.TxnAccountExtData> loadedExts = new ArrayList<>();
            new AccountDataLoader().loadAccountExts(requireContext(), loadedExts, 0);
            accountExts.addAll(loadedExts);
        }
        requireContext();
        this.accountRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false));
        this.accountRecyclerView.setAdapter(new AccountAdapter(requireContext(), listOfAccounts, accountExts));
    }
}
