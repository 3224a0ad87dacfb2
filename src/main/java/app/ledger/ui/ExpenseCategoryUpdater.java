/*
 * Saves the expense fragment's category list through two nested coroutine bodies. Running the
 * outer body, through invoke or after create, only launches the inner CategoryListUpdater on the
 * IO dispatcher in the captured scope. It returns the resulting Job at once, so the caller never
 * waits for the write. The inner body copies the fragment's categories into a new
 * OutflowCategoryWriter and has it rewrite its category file.
 */
package app.ledger.ui;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import java.util.ArrayList;

import meen.apps.ledgermanager.android.DataType;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

// Writes the expense category list of the fragment on a background dispatcher.
@DebugMetadata(
   c = "meen.apps.ledgermanager.android.AppConfigTxnExpenseCategoryFragment$updateData$1",
   f = "AppConfigTxnExpenseCategoryFragment.kt",
   l = {},
   m = "invokeSuspend"
)
public final class ExpenseCategoryUpdater extends SuspendLambda implements Function2<Object, Object, Object> {
   // Set by create from the scope argument, then cast back to a coroutine scope in
   // invokeSuspend to launch the inner writer.
   public Object scope;
   // Read only when the inner body runs, so the write uses the fragment's list as it is at that
   // moment.
   public final ExpenseCategoryFragment fragment;

   @Override
   public final Continuation<Unit> create(Object scope, Continuation<?> completion) {
      // Each create builds a new instance carrying the same fragment, so one object can be started
      // more than once.
      ExpenseCategoryUpdater coroutine = new ExpenseCategoryUpdater(this.fragment, (Continuation) completion);
      coroutine.scope = scope;
      return (Continuation) coroutine;
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((ExpenseCategoryUpdater) (Object) this.create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // Rethrows if the coroutine was resumed with a failure, before any work starts.
      ResultKt.throwOnFailure(result);
      // The IO dispatcher keeps the file rewrite off the calling thread; the value returned is the
      // launched Job, not the result of the write.
      return BuildersKt.launch((CoroutineScope) this.scope, Dispatchers.getIO(), CoroutineStart.DEFAULT, new CategoryListUpdater(this.fragment, null));
   }

   public ExpenseCategoryUpdater(ExpenseCategoryFragment fragment, Continuation<? super ExpenseCategoryUpdater> completion) {
      super(2, (Continuation) completion);
      this.fragment = fragment;
   }

   @DebugMetadata(
      c = "meen.apps.ledgermanager.android.AppConfigTxnExpenseCategoryFragment$updateData$1$1",
      f = "AppConfigTxnExpenseCategoryFragment.kt",
      l = {},
      m = "invokeSuspend"
   )
   public static final class CategoryListUpdater extends SuspendLambda implements Function2<Object, Object, Object> {
      public final ExpenseCategoryFragment fragment;

      @Override
      public final Continuation<Unit> create(Object scope, Continuation<?> completion) {
         return (Continuation) new CategoryListUpdater(this.fragment, (Continuation) completion);
      }

      @Override
      public final Object invoke(Object scope, Object completion) {
         return ((CategoryListUpdater) (Object) this.create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
      }

      @Override
      public final Object invokeSuspend(Object result) {
         ResultKt.throwOnFailure(result);
         // requireContext throws IllegalStateException if the fragment is no longer attached when
         // this body runs.
         OutflowCategoryWriter writer = new OutflowCategoryWriter(this.fragment.requireContext());
         ArrayList<DataType.TxnCategoryData> categories = this.fragment.categories;
         // Throws if the fragment's list is null.
         Intrinsics.checkNotNullParameter(categories, "categoryList");
         // Clearing before addAll makes the writer's list exactly the fragment's, in the same
         // order, whatever it held after construction; rewriteCategoryFile then writes that list.
         writer.categories.clear();
         writer.categories.addAll(categories);
         writer.rewriteCategoryFile();
         return Unit.INSTANCE;
      }

      public CategoryListUpdater(ExpenseCategoryFragment fragment, Continuation<? super CategoryListUpdater> completion) {
         super(2, (Continuation) completion);
         this.fragment = fragment;
      }
   }
}
