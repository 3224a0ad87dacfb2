/*
 * A screen fragment that shows a list of transaction categories read from FileStore and lets the
 * user reorder them by dragging. loadCategories reads the list into categories, puts a fresh
 * layout manager and CategoryAdapter on exchangeCategoryList, and attaches touchHelper. It runs
 * from onViewCreated once the list view is found, and again on every onResume. Each drag step
 * swaps two entries, renumbers every category's index from its list position, and then runs
 * ExchangeCategoryUpdater while blocking the calling thread until it finishes.
 */
package app.ledger.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import meen.apps.ledgermanager.android.DataType;
import meen.apps.ledgermanager.android.R;
import kotlin.jvm.internal.Intrinsics;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

public final class ExchangeCategoryFragment extends androidx.fragment.app.Fragment {
    /**
     * Starts empty and is replaced as a whole by each loadCategories call. The drag callback
     * always works on the list held here at the time.
     */
    public ArrayList<DataType.TxnCategoryData> categories = new ArrayList<>();
    public static final int INITIAL_INDEX = 0;
    /**
     * Set in onViewCreated; loadCategories and onMove throw if they run before that.
     */
    public RecyclerView exchangeCategoryList;
    public final void loadCategories() {
        // Assigns a new list each time, so an adapter built earlier keeps the old list while the
        // new adapter gets this one.
        categories = new storage.FileStore().getTxnCategoryList(this.requireContext(), 1);

        RecyclerView list = this.exchangeCategoryList;
        if (list != null) {
            this.requireContext();
            // A fresh adapter is set each time, so drag handling is never
            // bound to a stale list.
            list.setLayoutManager(
                    new LinearLayoutManager(this.requireContext(), LinearLayoutManager.VERTICAL, false)
            );
            RecyclerView list2 = this.exchangeCategoryList;
            if (list2 != null) {
                list2.setAdapter(
                        new CategoryAdapter(this.requireContext(), this.categories, 3)
                );
                RecyclerView list3 = this.exchangeCategoryList;
                if (list3 != null) {
                    touchHelper.attachToRecyclerView(list3);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("exchangeCategoryList");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("exchangeCategoryList");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("exchangeCategoryList");
            throw null;
        }
    }

    /**
     * Dragging is allowed up and down only; the swipe directions are 0.
     */
    public androidx.recyclerview.widget.ItemTouchHelper.SimpleCallback itemTouchCallback = new androidx.recyclerview.widget.ItemTouchHelper.SimpleCallback(androidx.recyclerview.widget.ItemTouchHelper.UP | androidx.recyclerview.widget.ItemTouchHelper.DOWN, 0) {

        // moves a category and renumbers the indices of all categories
        @Override
        public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
            Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
            // These are the adapter positions of the dragged row and of the row it passes over.
            // ItemTouchHelper calls this once per step, so a long drag becomes several swaps.
            int fromPosition = viewHolder.getAdapterPosition();
            int toPosition = target.getAdapterPosition();
            Collections.swap(ExchangeCategoryFragment.this.categories, fromPosition, toPosition);
            RecyclerView list = ExchangeCategoryFragment.this.exchangeCategoryList;
            if (list != null) {
                RecyclerView.Adapter adapter = list.getAdapter();
                if (adapter != null) {
                    // Moves the rows on screen to match the swap made in the list.
                    adapter.notifyItemMoved(fromPosition, toPosition);
                }

                Iterator<DataType.TxnCategoryData> iterator = ExchangeCategoryFragment.this.categories.iterator();

                // Renumbers from list order. For example, dragging the item at position 0 below
                // the one at position 1 gives the moved item index 1 and the other item index 0.
                while (iterator.hasNext()) {
                    DataType.TxnCategoryData item = iterator.next();
                    int updatedPosition = ExchangeCategoryFragment.this.categories.indexOf(item);
                    item.setTxn_category_index(updatedPosition);
                }

                try {
                    // runBlocking holds the thread that delivers the drag, which is the UI thread,
                    // until ExchangeCategoryUpdater completes. An interrupt is rethrown as
                    // IllegalStateException.
                    BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, new ExchangeCategoryUpdater(ExchangeCategoryFragment.this, null));
                } catch (InterruptedException interrupted) {
                    throw new IllegalStateException(interrupted);
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("exchangeCategoryList");
                throw null;
            }
            // Returning true tells ItemTouchHelper the move was applied, so the drag goes on from
            // the new position.
            return true;
        }

        @Override
        public final void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
            throw new kotlin.NotImplementedError("An operation is not implemented: Not yet implemented");
        }
    };
    /**
     * Built from itemTouchCallback, so that field must stay declared above this one; field
     * initialisers run in order.
     */
    public final androidx.recyclerview.widget.ItemTouchHelper touchHelper = new androidx.recyclerview.widget.ItemTouchHelper(itemTouchCallback);
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        return inflater.inflate(R.layout.fragment_app_config_txn_exchange_category, container, false);
    }

    @Override
    public final void onResume() {
        // Reloading on every resume makes changes saved to the store while this screen was hidden
        // show up when it returns.
        this.loadCategories();
        super.onResume();
    }

    @Override
    public final void onViewCreated(View v, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(v, "view");
        View child = v.findViewById(R.id.fragment_title_back_button);
        Intrinsics.checkNotNullExpressionValue(child, "view.findViewById(R.id.fragment_title_back_button)");
        ((FrameLayout) child).setOnClickListener(new ClickHandler(this, 5));
        child = v.findViewById(R.id.config_txn_exchange_category_add_button);
        Intrinsics.checkNotNullExpressionValue(child, "view.findViewById(R.id.c…ange_category_add_button)");
        ((ImageButton) child).setOnClickListener(new ScreenActionClickListener(this, 3));
        child = v.findViewById(R.id.config_txn_exchange_category_list);
        Intrinsics.checkNotNullExpressionValue(child, "view.findViewById(R.id.c…n_exchange_category_list)");
        this.exchangeCategoryList = (RecyclerView) child;
        // This runs only after exchangeCategoryList is assigned, because loadCategories throws
        // otherwise.
        this.loadCategories();
    }
}
