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

/**
 * Settings screen listing exchange categories that can be reordered by dragging.
 */
public final class ExchangeCategoryFragment extends androidx.fragment.app.m_2 {
    public ArrayList<DataType.TxnCategoryData> categories = new ArrayList<>();
    public static final int INITIAL_INDEX = 0;
    public RecyclerView exchangeCategoryList;
    public final void loadCategories() {
        // Replaces the whole list on every load, so changes held only in memory are lost when the
        // list is reloaded from storage.
        categories = new h4.e_2().x(this.Y(), 1);

        RecyclerView exchangeCategoryList_ = this.exchangeCategoryList;
        if (exchangeCategoryList_ != null) {
            this.Y();
            // A fresh adapter and touch helper are attached each time, so drag handling is never
            // bound to a stale list.
            exchangeCategoryList_.setLayoutManager(
                    new LinearLayoutManager(1)
            );
            RecyclerView exchangeCategoryList_2 = this.exchangeCategoryList;
            if (exchangeCategoryList_2 != null) {
                exchangeCategoryList_2.setAdapter(
                        new CategoryAdapter(this.Y(), this.categories, 3)
                );
                androidx.recyclerview.widget.n_2.g_2 callback = itemTouchCallback;

                androidx.recyclerview.widget.n_2 touchHelper = new androidx.recyclerview.widget.n_2(callback);

                RecyclerView exchangeCategoryList_3 = this.exchangeCategoryList;
                if (exchangeCategoryList_3 != null) {
                    touchHelper.i(exchangeCategoryList_3);
                } else {
                    t.d.A("exchangeCategoryList");
                    throw null;
                }
            } else {
                t.d.A("exchangeCategoryList");
                throw null;
            }
        } else {
            t.d.A("exchangeCategoryList");
            throw null;
        }
    }

    public androidx.recyclerview.widget.n_2.g_2 itemTouchCallback = new androidx.recyclerview.widget.n_2.g_2() {

        // moves a category and renumbers the indices of all categories
        @Override
        public final void h(RecyclerView recyclerView, RecyclerView.b0_2 viewHolder, RecyclerView.b0_2 target) {
            t.d.l(recyclerView, "recyclerView");
            t.d.l(viewHolder, "viewHolder");
            int fromPosition = viewHolder.e();
            int toPosition = target.e();
            // The list is swapped first so the adapter moves its rows over data that is already in
            // the new order.
            Collections.swap(ExchangeCategoryFragment.this.categories, fromPosition, toPosition);
            RecyclerView exchangeCategoryList_ = ExchangeCategoryFragment.this.exchangeCategoryList;
            if (exchangeCategoryList_ != null) {
                RecyclerView.e_2 recyclerView_ = exchangeCategoryList_.getAdapter();
                if (recyclerView_ != null) {
                    recyclerView_.d(fromPosition, toPosition);
                }

                // Renumbering from indexOf is linear per item; it assigns positions 0..n-1 as long
                // as each category object appears only once.
                Iterator<DataType.TxnCategoryData> iterator = ExchangeCategoryFragment.this.categories.iterator();

                while (iterator.hasNext()) {
                    DataType.TxnCategoryData item = iterator.next();
                    int updatedPosition = ExchangeCategoryFragment.this.categories.indexOf(item);
                    item.setTxn_category_index(updatedPosition);
                }

                // The new order is persisted by a coroutine launched without waiting for it to
                // finish.
                t7.o_2.E(new TxnCategoryUpdateCoroutine(ExchangeCategoryFragment.this, (z6.d) null));
            } else {
                t.d.A("exchangeCategoryList");
                throw null;
            }
        }

        @Override
        public final void i(RecyclerView.b0_2 viewHolder) {
            t.d.l(viewHolder, "viewHolder");
            // Swiping a row ends in this exception, so the callback must not allow swipe
            // directions.
            throw new x6.c_2("An operation is not implemented: Not yet implemented");
        }
    };
    @Override
    public final void D(Bundle savedInstanceState) {
        super.D(savedInstanceState);
    }

    @Override
    public final View E(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        t.d.l(inflater, "inflater");
        return inflater.inflate(R.layout.fragment_app_config_txn_exchange_category, container, false);
    }

    /**
     * Reloads the categories on resume so entries added elsewhere show up.
     */
    @Override
    public final void K() {
        this.loadCategories();
        P = true;
    }

    @Override
    public final void O(View v) {
        t.d.l(v, "view");
        View child = v.findViewById(R.id.fragment_title_back_button);
        t.d.k(child, "view.findViewById(R.id.fragment_title_back_button)");
        ((FrameLayout) child).setOnClickListener(new DialogClickListener(this, 5));
        child = v.findViewById(R.id.config_txn_exchange_category_add_button);
        t.d.k(child, "view.findViewById(R.id.c…ange_category_add_button)");
        ((ImageButton) child).setOnClickListener(new EditorActionListener(this, 3));
        child = v.findViewById(R.id.config_txn_exchange_category_list);
        t.d.k(child, "view.findViewById(R.id.c…n_exchange_category_list)");
        this.exchangeCategoryList = (RecyclerView) child;
        // The list view must be assigned before loading, otherwise loadCategories throws.
        this.loadCategories();
    }
}
