package app.ledger.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.ledger.util.AccountDataLoader;
import meen.apps.ledgermanager.android.R;

/**
 * Screen listing the ledger's accounts, with an add button and a back button in the title bar.
 */
public final class AppConfigAccountsFragment extends Fragment {
    public static final int DEFAULT_INDEX = 0;
    public ImageButton accountAddButton;
    public RecyclerView accountRecyclerView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Account and account-extension data are initialised before the superclass call, so the
        // first list build already finds them.
        new AccountDataLoader().initAccounts(requireContext());
        new AccountDataLoader().initAccountExts(requireContext());
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_app_config_accounts, container, false);

        return view;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        View viewById = view.findViewById(R.id.config_ledger_accounts_add_button);
        this.accountAddButton = (ImageButton) viewById;
        View viewById2 = view.findViewById(R.id.config_ledger_accounts_list);
        this.accountRecyclerView = (RecyclerView) viewById2;
        View viewById3 = view.findViewById(R.id.fragment_title_back_button);
        ((FrameLayout) viewById3).setOnClickListener(new ScreenActionClickListener(this, 1));
        setupAccountList();
    }

    @Override
    public final void onResume() {
        setupAccountList();
        super.onResume();
    }

    /**
     * Rebuilds the list from storage on every call, so running it again in K picks up accounts
     * added while the screen was away.
     */
    public final void setupAccountList() {
        ArrayList listOfAccounts = new ArrayList<>();
        ArrayList arrayList = new ArrayList<>();
        ImageButton imageButton = this.accountAddButton;
        // The add listener is set again on each rebuild; a new listener simply replaces the old
        // one.
        imageButton.setOnClickListener(new ClickHandler(this, 1));
        // Both lists are created just above, so these empty checks always pass and each build
        // loads fresh data.
        if (listOfAccounts.isEmpty()) {
            AccountDataLoader accountDataLoader = new AccountDataLoader();
            Context context = requireContext();
            ArrayList arrayList2 = new ArrayList<>();
            // Accounts are loaded into a fresh list first and then copied, so the adapter never
            // holds the loader's own list.
            accountDataLoader.loadAccounts(context, arrayList2, 1, null);
            listOfAccounts.addAll(arrayList2);
        }
        if (arrayList.isEmpty()) {
            AccountDataLoader accountDataLoader2 = new AccountDataLoader();
            Context context2 = requireContext();
            ArrayList arrayList3 = new ArrayList<>();
            accountDataLoader2.loadAccountExts(context2, arrayList3, 0);
            arrayList.addAll(arrayList3);
        }
        RecyclerView recyclerView = this.accountRecyclerView;
        requireContext();
        // Orientation 1 gives a vertical list.
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), 1, false));
        RecyclerView recyclerView2 = this.accountRecyclerView;
        Context context3 = requireContext();
        recyclerView2.setAdapter(new AccountAdapter(context3, listOfAccounts, arrayList));
    }
}
