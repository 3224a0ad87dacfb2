/*
 * Shows the income categories in a vertical list that the user can reorder by dragging.
 * onViewCreated binds the list and the add and back buttons, then loads the data. onResume loads
 * again, so the list is built twice when the fragment first appears. The list view must be bound
 * before loadCategories runs, or its checks throw. The drag callback changes the loaded list in
 * place and runs IncomeCategoryUpdater after each move.
 */
package app.ledger.ui;

import android.content.Context;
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
import storage.FileStore;
import kotlin.jvm.internal.Intrinsics;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

public final class IncomeCategoryFragment extends androidx.fragment.app.Fragment {
   public static final int defaultIndex = 0;
   public RecyclerView incomeCategoryList;
   /**
    * Replaced by a fresh list from the store on each load; the drag callback swaps and renumbers
    * the entries of this list in place.
    */
   public ArrayList<DataType.TxnCategoryData> incomeCategories;

   /**
    * Reloads the income categories (type 1) from the file store and rebuilds the list with its
    * drag handler. It runs from onViewCreated and onResume, so each pass replaces the adapter.
    */
   public final void loadCategories() {
      FileStore store = new FileStore();
      // A new FileStore is made for each load, and the read happens on the calling thread, which
      // is the main thread for lifecycle calls.
      this.incomeCategories = store.getInflowCategories(this.requireContext(), 1);
      RecyclerView list = this.incomeCategoryList;
      if (list == null) {
         Intrinsics.throwUninitializedPropertyAccessException("incomeCategoryList");
         throw null;
      } else {
         // Throws IllegalStateException here, before any view work, if the fragment is not
         // attached.
         this.requireContext();
         // Vertical and not reversed, so the first entry of the list appears at the top.
         LinearLayoutManager incomeManager = new LinearLayoutManager(this.requireContext(), LinearLayoutManager.VERTICAL, false);
         list.setLayoutManager(incomeManager);
         list = this.incomeCategoryList;
         if (list == null) {
            Intrinsics.throwUninitializedPropertyAccessException("incomeCategoryList");
            throw null;
         } else {
            Context context = this.requireContext();
            ArrayList<DataType.TxnCategoryData> categories = this.incomeCategories;
            if (categories == null) {
               Intrinsics.throwUninitializedPropertyAccessException("incomeCatList");
               throw null;
            } else {
               // A new adapter is set on every load, so all rows are rebound from the fresh list.
               list.setAdapter(new CategoryAdapter(context, categories, 1));
               // The fragment's one touch helper; attaching it again to the same list does nothing.
               list = this.incomeCategoryList;
               if (list == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("incomeCategoryList");
                  throw null;
               } else {
                  reorderHelper.attachToRecyclerView(list);
               }
            }
         }
      }
   }

   @Override
   public final void onCreate(Bundle bundle) {
      super.onCreate(bundle);
   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
      Intrinsics.checkNotNullParameter(inflater, "inflater");
      return inflater.inflate(R.layout.fragment_app_config_txn_income_category, group, false);
   }

   @Override
   public final void onResume() {
      // Reloads on each resume so edits made on another screen show up when this fragment comes back.
      this.loadCategories();
      // Sets mCalled, as the base class expects from this override.
      super.onResume();
   }

   @Override
   public final void onViewCreated(View view, Bundle savedInstanceState) {
      Intrinsics.checkNotNullParameter(view, "view");
      // Must be assigned before loadCategories runs at the end of this method, because that method
      // reads it.
      View child = view.findViewById(R.id.config_txn_income_category_list);
      Intrinsics.checkNotNullExpressionValue(child, "view.findViewById(R.id.c…txn_income_category_list)");
      this.incomeCategoryList = (RecyclerView)child;
      // The add button's click goes to a ClickHandler with code 7, and the back button's click
      // goes to a ScreenActionClickListener with code 5.
      child = view.findViewById(R.id.config_txn_income_category_add_button);
      Intrinsics.checkNotNullExpressionValue(child, "view.findViewById(R.id.c…come_category_add_button)");
      ((ImageButton) child).setOnClickListener(new ClickHandler(this, 7));
      child = view.findViewById(R.id.fragment_title_back_button);
      Intrinsics.checkNotNullExpressionValue(child, "view.findViewById(R.id.fragment_title_back_button)");
      ((FrameLayout) child).setOnClickListener(new ScreenActionClickListener(this, 5));
      this.loadCategories();
   }

   // Moves a dragged category, renumbers the list and saves the new order.
   public androidx.recyclerview.widget.ItemTouchHelper.SimpleCallback reorderCallback = new androidx.recyclerview.widget.ItemTouchHelper.SimpleCallback(androidx.recyclerview.widget.ItemTouchHelper.UP | androidx.recyclerview.widget.ItemTouchHelper.DOWN, 0) {
      // Called by the touch helper while a row is dragged over another. The move is applied to the
      // data and the view, and IncomeCategoryUpdater is run, before returning true to accept the
      // move.
      @Override
      public final boolean onMove(RecyclerView rv, RecyclerView.ViewHolder viewH, RecyclerView.ViewHolder targetH) {
         Intrinsics.checkNotNullParameter(rv, "recyclerView");
         Intrinsics.checkNotNullParameter(viewH, "viewHolder");
         int from = viewH.getAdapterPosition();
         int to = targetH.getAdapterPosition();
         ArrayList<DataType.TxnCategoryData> categories = IncomeCategoryFragment.this.incomeCategories;
         if (categories == null) {
            Intrinsics.throwUninitializedPropertyAccessException("incomeCatList");
            throw null;
         } else {
            // Each call exchanges only two rows, and a longer drag arrives as a series of calls.
            // For example, dragging A from 0 to 2 in [A, B, C] gives [B, A, C] and then [B, C, A].
            Collections.swap(categories, from, to);
            RecyclerView listView = IncomeCategoryFragment.this.incomeCategoryList;
            if (listView == null) {
               Intrinsics.throwUninitializedPropertyAccessException("incomeCategoryList");
               throw null;
            } else {
               RecyclerView.Adapter adapter = listView.getAdapter();
               if (adapter != null) {
                  // Lets the list animate the move without rebinding; this is skipped if no
                  // adapter is set.
                  adapter.notifyItemMoved(from, to);
               }

               ArrayList<DataType.TxnCategoryData> allCategories = IncomeCategoryFragment.this.incomeCategories;
               if (allCategories == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("incomeCatList");
                  throw null;
               }
               Iterator<DataType.TxnCategoryData> iterator = allCategories.iterator();

               // Writes each entry's list position into its index, so after the steps above A gets
               // 2, B gets 0 and C gets 1. Because indexOf uses equals, two equal entries would
               // both get the first matching position.
               while(iterator.hasNext()) {
                  DataType.TxnCategoryData category = iterator.next();
                  ArrayList<DataType.TxnCategoryData> current = IncomeCategoryFragment.this.incomeCategories;
                  if (current == null) {
                     Intrinsics.throwUninitializedPropertyAccessException("incomeCatList");
                     throw null;
                  }

                  int categoryIndex = current.indexOf(category);
                  category.setTxn_category_index(categoryIndex);
               }

               try {
                  // Blocks the calling thread, which is the UI thread during a drag, until the
                  // IncomeCategoryUpdater body returns, so it finishes before the next move is
                  // handled. An interrupt is rethrown as IllegalStateException.
                  BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, new IncomeCategoryUpdater(IncomeCategoryFragment.this, null));
               } catch (InterruptedException interrupted) {
                  throw new IllegalStateException(interrupted);
               }
            }
         }
         return true;
      }

      @Override
      public final void onSwiped(RecyclerView.ViewHolder vh, int direction) {
         Intrinsics.checkNotNullParameter(vh, "viewHolder");
         throw new kotlin.NotImplementedError("An operation is not implemented: Not yet implemented");
      }
   };
   /**
    * Built in a field initializer that runs after reorderCallback's, so the callback is already
    * set; putting this declaration first would pass null.
    */
   public final androidx.recyclerview.widget.ItemTouchHelper reorderHelper = new androidx.recyclerview.widget.ItemTouchHelper(this.reorderCallback);
}
