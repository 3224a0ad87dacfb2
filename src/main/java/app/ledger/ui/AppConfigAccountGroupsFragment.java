package app.ledger.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;

import kotlin.NotImplementedError;
import meen.apps.ledgermanager.android.DataType;
import meen.apps.ledgermanager.android.R;
import kotlin.collections.CollectionsKt;
import storage.FileStore;
import kotlin.jvm.internal.Intrinsics;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;

/**
 * Settings page that lists the account groups, lets the user drag them into a new order and saves
 * that order. The list is rebuilt from storage each time setupAccountGroupList runs.
 */
public final class AppConfigAccountGroupsFragment extends Fragment {
    public ImageButton accountGroupAddButton;
    public RecyclerView accountGroupRecyclerView;
    public ArrayList<DataType.TxnAccountGroupData> accountGroupList;
    private ItemTouchHelper itemTouchHelper;

    public AppConfigAccountGroupsFragment() {

    }

    public ItemTouchHelper.SimpleCallback touchCallback = new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {
        // Some overridden method to handle the item grabbed from a position and moved to ANOTHER POSITION.
        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            // get first position of item was grabbed and second position of item was moved...
            int from_position = viewHolder.getAdapterPosition();
            // Both positions are read before the swap, so they still name the grabbed slot and the
            // slot it was dropped on.
            int to_position = target.getAdapterPosition();

            // Modify the data container...
            Collections.swap(accountGroupList,from_position,to_position);
            // The adapter can still be null while the view is being set up; in that case only the
            // data list is swapped and nothing is redrawn.
            RecyclerView.Adapter adapter = accountGroupRecyclerView.getAdapter();
            if (adapter != null) {
                adapter.notifyItemMoved(from_position,to_position);
            }

            // UPDATE INDEX OF ACCOUNT GROUPS AFTER MOVING EVENT OCCURS.
            for(DataType.TxnAccountGroupData data : accountGroupList )
            {
                // Every stored index is rewritten from its list position, so after a drag the
                // indexes run 0, 1, 2 and so on with no gaps. indexOf matches by equality, so two
                // equal entries would both take the first one's position.
                data.setTxn_account_group_index( accountGroupList.indexOf(data) );
            }

            // RUN LONGER PROCESS TO UPDATE DATA WITHIN "/data" PATH:
            BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AccountGroupsUpdateCoroutine(AppConfigAccountGroupsFragment.this, null));

            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            // Swiping is not supported; a swipe reaching this callback throws.
            throw new NotImplementedError("An operation is not implemented: Not yet implemented");
        }
    };

    public static final int DEFAULT_INDEX = 0;

    /**
     * Runs both from onViewCreated and from onResume, so the list and the adapter are created again
     * on each call; the one ItemTouchHelper is made once and attached to the current list view.
     */
    public void setupAccountGroupList()
    {
        // Initiate account group list container...
        accountGroupList = new ArrayList<>();

        // Properly set onClickListener behavior for list add button...
        accountGroupAddButton.setOnClickListener( new ClickHandler( AppConfigAccountGroupsFragment.this, DEFAULT_INDEX )  );

        // Get all inserted account groups...
        if( accountGroupList.isEmpty() )
        {
            FileStore fileStore = new FileStore();
            ArrayList<DataType.TxnAccountGroupData> dataList = new ArrayList<>();
            // Fills dataList from stored data; whatever was in accountGroupList before is replaced
            // by this new list.
            fileStore.loadAccountGroups(requireContext(), dataList, 1);
            this.accountGroupList = dataList;
        }

        // Sort the list based on index ascending order to correctly arrange elements...
        if( accountGroupList.size()>1 ) {
            // Saved entries are loaded in file order, so they are sorted by their stored index to
            // bring back the order the user chose. An empty or one-item list needs no sort.
            CollectionsKt.sortWith(accountGroupList, new AccountGroupComparator<>());
        }

        // populate list in view...
        requireContext();
        accountGroupRecyclerView.setLayoutManager( new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false) );
        accountGroupRecyclerView.setAdapter(  new ConfigAccountGroupAdapter( requireContext(), accountGroupList ) );

        // Set OnMove/OnSwipe Action of each list item
        if (itemTouchHelper == null) itemTouchHelper = new ItemTouchHelper( touchCallback );
        itemTouchHelper.attachToRecyclerView( accountGroupRecyclerView );
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        return inflater.inflate(R.layout.fragment_app_config_account_groups, container, false);
    }

    @Override
    public final void onResume()
    {
        // Reload the account group data each time the page comes back.
        setupAccountGroupList();
        // Set after the list has been reloaded, once the page comes back into view.
        super.onResume();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");

        //initiate addGroup button...
        ImageButton groupAddButton = view.findViewById( R.id.config_ledger_account_group_add_button );
        Intrinsics.checkNotNullExpressionValue(groupAddButton, "view.findViewById(R.id.c…account_group_add_button)");
        accountGroupAddButton = groupAddButton;

        //initiate txn group list RecylerView container...
        RecyclerView groupRecyclerView = view.findViewById( R.id.config_ledger_account_group_list );
        Intrinsics.checkNotNullExpressionValue(groupRecyclerView, "view.findViewById(R.id.c…edger_account_group_list)");
        accountGroupRecyclerView = groupRecyclerView;

        View titleView = view.findViewById(R.id.fragment_title_back_button);
        Intrinsics.checkNotNullExpressionValue(titleView, "view.findViewById(R.id.fragment_title_back_button)");
        ((FrameLayout)titleView).setOnClickListener(new ScreenActionClickListener(this, 0));
        // The button and the RecyclerView fields have to be assigned above before this call,
        // because setupAccountGroupList uses both of them.
        setupAccountGroupList();
    }

}
