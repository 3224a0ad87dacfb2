/*
 * Shows the expense categories in a list the user can reorder by dragging, and saves each new
 * order. loadCategories reads the categories through FileStore and rebuilds the CategoryAdapter
 * around them. It runs when the view is created and again on every resume. The drag callback swaps
 * entries in that same list, renumbers every category, and blocks until ExpenseCategoryUpdater has
 * run. categoryList must be set in onViewCreated before loadCategories or onMove use it; otherwise
 * they throw.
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

import kotlin.NotImplementedError;
import meen.apps.ledgermanager.android.DataType.TxnCategoryData;
import meen.apps.ledgermanager.android.R;
import storage.FileStore;
import kotlin.jvm.internal.Intrinsics;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

public final class ExpenseCategoryFragment extends androidx.fragment.app.Fragment {
	/**
	 * Assigned in onViewCreated; every read checks it and throws
	 * UninitializedPropertyAccessException while it is still null.
	 */
	public RecyclerView categoryList;
	/**
	 * Replaced wholesale by loadCategories; the drag callback always swaps in whichever list this
	 * field holds at that moment.
	 */
	public ArrayList<TxnCategoryData> categories = new ArrayList<>();
	/**
	 * Reorders the categories when an item is dragged and stores the new order.
	 */
	public androidx.recyclerview.widget.ItemTouchHelper.SimpleCallback dragCallback = new androidx.recyclerview.widget.ItemTouchHelper.SimpleCallback(androidx.recyclerview.widget.ItemTouchHelper.UP | androidx.recyclerview.widget.ItemTouchHelper.DOWN, 0) {
		// The swipe directions passed to SimpleCallback are 0, so only up and down drags reach
		// this callback.
		@Override
		public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
			Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
			Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
			int from = viewHolder.getAdapterPosition();
			int to = target.getAdapterPosition();
			// ItemTouchHelper calls onMove each time the dragged item passes a neighbour, so
			// swapping two entries follows the drag step by step.
			Collections.swap(categories, from, to);
			RecyclerView list = categoryList;
			if (list == null) {
				Intrinsics.throwUninitializedPropertyAccessException("expenseCategoryList");
				throw null;
			}
			RecyclerView.Adapter adapter = list.getAdapter();
			if (adapter != null)
				adapter.notifyItemMoved(from, to);
			// Rewrites every index to its current position: after dragging the first item below
			// the second, both are renumbered and the stored order becomes 0, 1, 2 and so on.
			for (TxnCategoryData category : categories)
				category.setTxn_category_index(categories.indexOf(category));
			try {
				// runBlocking holds the calling thread until ExpenseCategoryUpdater completes; an
				// InterruptedException is rethrown unchecked, so onMove cannot leave it unhandled.
				BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, new ExpenseCategoryUpdater(ExpenseCategoryFragment.this, null));
			} catch (InterruptedException interrupted) {
				throw new IllegalStateException(interrupted);
			}
			return true;
		}

		@Override
		public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
			Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
			throw new NotImplementedError("An operation is not implemented: Not yet implemented");
		}

	};
	/**
	 * Built from dragCallback at construction; loadCategories attaches it to categoryList.
	 */
	public final androidx.recyclerview.widget.ItemTouchHelper touchHelper = new androidx.recyclerview.widget.ItemTouchHelper(dragCallback);

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Intrinsics.checkNotNullParameter(inflater, "inflater");
		return inflater.inflate(R.layout.fragment_app_config_txn_expense_category, container, false);
	}

	/**
	 * categoryList is assigned before loadCategories is called, since loadCategories throws while
	 * it is unset.
	 */
	@Override public void onViewCreated(View view, Bundle savedInstanceState) {
		Intrinsics.checkNotNullParameter(view, "view");
		View child = view.findViewById(R.id.fragment_title_back_button);
		Intrinsics.checkNotNullExpressionValue(child, "view.findViewById(R.id.fragment_title_back_button)");
		((FrameLayout)child).setOnClickListener(new ClickHandler(this, 6));
		child = view.findViewById(R.id.config_txn_expense_category_add_button);
		Intrinsics.checkNotNullExpressionValue(child, "view.findViewById(R.id.c…ense_category_add_button)");
		((ImageButton)child).setOnClickListener(new ScreenActionClickListener(this, 4));
		child = view.findViewById(R.id.config_txn_expense_category_list);
		Intrinsics.checkNotNullExpressionValue(child, "view.findViewById(R.id.c…xn_expense_category_list)");
		categoryList = (RecyclerView)child;
		loadCategories();
	}

	@Override public void onResume() {
		loadCategories();
		// super.onResume sets the fragment's mCalled flag. Categories are reloaded on every resume so
		// that changes made elsewhere show up.
		super.onResume();
	}

	public final void loadCategories() {
		// Rebuilds the list from storage each time, throwing away any unsaved in-memory order.
		categories = new FileStore().getOutflowCategories(requireContext(), 1);
		RecyclerView list = categoryList;
		if (list == null) {
			Intrinsics.throwUninitializedPropertyAccessException("expenseCategoryList");
			throw null;
		}
		requireContext();
		list.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false));
		RecyclerView list1 = categoryList;
		if (list1 == null) {
			Intrinsics.throwUninitializedPropertyAccessException("expenseCategoryList");
			throw null;
		}
		// The adapter is built around the new list object, so the adapter and the drag callback
		// both work on the same entries.
		list1.setAdapter(new CategoryAdapter(requireContext(), categories, 2));
		// The fragment's one touch helper; attaching it again to the same list does nothing.
		RecyclerView list2 = categoryList;
		if (list2 == null) {
			Intrinsics.throwUninitializedPropertyAccessException("expenseCategoryList");
			throw null;
		}
		touchHelper.attachToRecyclerView(list2);
	}

	public static final int INITIAL_INDEX = 0;

}
