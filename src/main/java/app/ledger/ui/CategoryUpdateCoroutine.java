package app.ledger.ui;

import coroutinesupport.CoroutineLauncher;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import java.util.ArrayList;

import meen.apps.ledgermanager.android.DataType;

// Writes the expense category list of the fragment on a background dispatcher.
@b7.e_2(
   c = "meen.apps.ledgermanager.android.AppConfigTxnExpenseCategoryFragment$updateData$1",
   f = "AppConfigTxnExpenseCategoryFragment.kt",
   l = {},
   m = "invokeSuspend"
)
public final class CategoryUpdateCoroutine extends b7.h_2 implements f7.p_2 {
   // Set by b from the scope argument, then cast back to a coroutine scope in i to launch the
   // inner writer.
   public Object scope;
   public final ExpenseCategoryFragment fragment;

   @Override
   public final z6.d<x6.f_2> b(Object scope, z6.d<?> completion) {
      // Each call builds a fresh instance bound to the same fragment, so one instance is never
      // resumed twice.
      CategoryUpdateCoroutine coroutine = new CategoryUpdateCoroutine(this.fragment, (z6.d) completion);
      coroutine.scope = scope;
      return (z6.d<x6.f_2>) (z6.d) coroutine;
   }

   @Override
   public final Object d(Object scope, Object completion) {
      // Starts the body at once with the unit value as the first result.
      return ((CategoryUpdateCoroutine) (Object) this.create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object i(Object result) {
      t7.o_2.M(result);
      // Launches the writer on a separate dispatcher and returns the launched job, so this body
      // finishes without waiting for the write.
      return CoroutineLauncher.launch((CoroutineScope) this.scope, Dispatchers.getIO(), new CategoryListUpdater(this.fragment, null), 2);
   }

   public CategoryUpdateCoroutine(ExpenseCategoryFragment fragment, z6.d<? super CategoryUpdateCoroutine> completion) {
      super(completion);
      this.fragment = fragment;
   }

   @b7.e_2(
      c = "meen.apps.ledgermanager.android.AppConfigTxnExpenseCategoryFragment$updateData$1$1",
      f = "AppConfigTxnExpenseCategoryFragment.kt",
      l = {},
      m = "invokeSuspend"
   )
   public static final class CategoryListUpdater extends b7.h_2 implements f7.p_2 {
      public final ExpenseCategoryFragment fragment;

      @Override
      public final z6.d<x6.f_2> b(Object scope, z6.d<?> completion) {
         return (z6.d<x6.f_2>) (z6.d) new CategoryListUpdater(this.fragment, (z6.d) completion);
      }

      @Override
      public final Object d(Object scope, Object completion) {
         return ((CategoryListUpdater) (Object) this.create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
      }

      @Override
      public final Object i(Object result) {
         t7.o_2.M(result);
         // The writer replaces its whole list with the fragment's categories, so the saved order
         // is exactly the order held in memory.
         OutflowCategoryWriter writer = new OutflowCategoryWriter(this.fragment.requireContext());
         ArrayList<DataType.TxnCategoryData> categories = this.fragment.categories;
         t.d.l(categories, "categoryList");
         // Clearing before adding keeps earlier contents of the writer from surviving next to the
         // new list.
         writer.categories.clear();
         writer.categories.addAll(categories);
         writer.rewriteCategoryFile();
         return x6.f_2.a;
      }

      public CategoryListUpdater(ExpenseCategoryFragment fragment, z6.d<? super CategoryListUpdater> completion) {
         super(completion);
         this.fragment = fragment;
      }
   }
}
