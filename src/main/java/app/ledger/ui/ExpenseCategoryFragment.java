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

import basics.NotImplemented;
import checks.NullChecks;
import dispatch.RunningJob;
import launching.CoroutineLauncher;
import meen.apps.ledgermanager.android.DataType.TxnCategoryData;
import meen.apps.ledgermanager.android.R;
import storage.FileStore;

public final class ExpenseCategoryFragment extends androidx.fragment.app.m_2 {
	public RecyclerView categoryList;
	public ArrayList<TxnCategoryData> categories = new ArrayList<>();
	/**
	 * Reorders the categories when an item is dragged and stores the new order.
	 */
	public androidx.recyclerview.widget.n_2.g_2 dragCallback = new androidx.recyclerview.widget.n_2.g_2() {
		@Override
		public void h(RecyclerView recyclerView, RecyclerView.b0_2 viewHolder, RecyclerView.b0_2 target) {
			NullChecks.requireParameter(recyclerView, "recyclerView");
			NullChecks.requireParameter(viewHolder, "viewHolder");
			int from = viewHolder.e();
			int to = target.e();
			// Swapping adjacent positions follows the item step by step during a drag; swapping
			// positions that are far apart would leave the other items in place.
			Collections.swap(categories, from, to);
			RecyclerView list = categoryList;
			if (list == null) {
				NullChecks.throwUninitialized("expenseCategoryList");
				throw null;
			}
			RecyclerView.e_2 categoryUpdateAdapter = list.getAdapter();
			if (categoryUpdateAdapter != null)
				categoryUpdateAdapter.d(from, to);
			// indexOf returns the first equal element, so categories that compare equal would
			// receive the same index.
			for (TxnCategoryData category : categories)
				category.setTxn_category_index(categories.indexOf(category));
			// runBlocking holds the UI thread until the save completes, and this happens on every
			// move event.
			RunningJob refreshCoroutine = (RunningJob)CoroutineLauncher.runBlocking(new CategoryUpdateCoroutine(ExpenseCategoryFragment.this, null));
		}

		@Override
		public void i(RecyclerView.b0_2 viewHolder) {
			NullChecks.requireParameter(viewHolder, "viewHolder");
			// Swiping is not supported; a swipe gesture would reach this line and throw.
			throw new NotImplemented("An operation is not implemented: Not yet implemented");
		}

	};

	@Override public void D(Bundle savedInstanceState) {
		super.D(savedInstanceState);
	}

	@Override public View E(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		NullChecks.requireParameter(inflater, "inflater");
		return inflater.inflate(R.layout.fragment_app_config_txn_expense_category, container, false);
	}

	@Override public void O(View view) {
		NullChecks.requireParameter(view, "view");
		View child = view.findViewById(R.id.fragment_title_back_button);
		NullChecks.requireExpression(child, "view.findViewById(R.id.fragment_title_back_button)");
		((FrameLayout)child).setOnClickListener(new ClickHandler(this, 6));
		child = view.findViewById(R.id.config_txn_expense_category_add_button);
		NullChecks.requireExpression(child, "view.findViewById(R.id.c…ense_category_add_button)");
		((ImageButton)child).setOnClickListener(new FragmentActionListener(this, 4));
		child = view.findViewById(R.id.config_txn_expense_category_list);
		NullChecks.requireExpression(child, "view.findViewById(R.id.c…xn_expense_category_list)");
		categoryList = (RecyclerView)child;
		loadCategories();
	}

	@Override public void K() {
		loadCategories();
		// P appears to be the fragment's resumed flag. Categories are reloaded on every resume so
		// that changes made elsewhere show up.
		P = true;
	}

	public final void loadCategories() {
		// The value 1 chooses the category type read from the store. The list is replaced, so the
		// drag callback now works on the new list.
		categories = new FileStore().readTxnCategories(Y(), 1);
		RecyclerView list = categoryList;
		if (list == null) {
			NullChecks.throwUninitialized("expenseCategoryList");
			throw null;
		}
		Y();
		list.setLayoutManager(new LinearLayoutManager(1));
		RecyclerView list1 = categoryList;
		if (list1 == null) {
			NullChecks.throwUninitialized("expenseCategoryList");
			throw null;
		}
		list1.setAdapter(new CategoryAdapter(Y(), categories, 2));
		// A new touch helper is attached on each load, including on every resume.
		androidx.recyclerview.widget.n_2 touchHelper = new androidx.recyclerview.widget.n_2(dragCallback);
		RecyclerView list2 = categoryList;
		if (list2 == null) {
			NullChecks.throwUninitialized("expenseCategoryList");
			throw null;
		}
		touchHelper.i(list2);
	}

	public static final int INITIAL_INDEX = 0;

}
