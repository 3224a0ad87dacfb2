/*
 * Saves the category list held by ExchangeCategoryFragment from coroutines. The outer block, once
 * it is started in a scope, launches the inner block as a child of that scope. The inner block
 * builds an ExchangeCategoryWriter, replaces the writer's categories with the fragment's current
 * list, and asks it to rewrite its file. create and invoke each build a fresh instance bound to
 * the same fragment. Neither block suspends, so each invokeSuspend runs straight through.
 */
package app.ledger.ui;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;
import meen.apps.ledgermanager.android.DataType.TxnCategoryData;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

@DebugMetadata(c = "meen.apps.ledgermanager.android.AppConfigTxnExchangeCategoryFragment$updateData$1", f = "AppConfigTxnExchangeCategoryFragment.kt", l = {}, m = "invokeSuspend")
public final class ExchangeCategoryUpdater extends SuspendLambda implements Function2<Object, Object, Object> {
	// The scope the block was started in, set by create or invoke; invokeSuspend casts it to
	// CoroutineScope to launch the child.
	public Object scope;
	public final ExchangeCategoryFragment fragment;
	@Override
	public final Continuation create(Object value, Continuation<?> completion) {
		// Copies only the fragment and the completion; scope comes from the value passed in, not
		// from this instance.
		ExchangeCategoryUpdater coroutine = new ExchangeCategoryUpdater(fragment, (Continuation<? super ExchangeCategoryUpdater>) completion);
		coroutine.scope = value;
		return (Continuation) coroutine;
	}

	@Override
	public final Object invoke(Object value, Object completion) {
		// Unlike the inner block, this returns whatever invokeSuspend returns, which is the Job
		// from launch.
		ExchangeCategoryUpdater coroutine = new ExchangeCategoryUpdater(fragment, (Continuation) completion);
		coroutine.scope = (CoroutineScope) value;
		return coroutine.invokeSuspend(Unit.INSTANCE);
	}

	@Override
	public final Object invokeSuspend(Object result) {
		ResultKt.throwOnFailure(result);
		// The write runs on Dispatchers.getDefault(), so file I/O stays off the
		// calling thread.
		return BuildersKt.launch((CoroutineScope) scope, Dispatchers.getDefault(), CoroutineStart.DEFAULT, new CategoryListRefreshCoroutine(fragment, null));
	}

	public ExchangeCategoryUpdater(ExchangeCategoryFragment fragment, Continuation<? super ExchangeCategoryUpdater> completion) {
		super(2, (Continuation) completion);
		this.fragment = fragment;
	}

	// The child block that does the actual write. It needs no scope of its own, so create stores
	// nothing from its value.
	@DebugMetadata(c = "meen.apps.ledgermanager.android.AppConfigTxnExchangeCategoryFragment$updateData$1$1", f = "AppConfigTxnExchangeCategoryFragment.kt", l = {}, m = "invokeSuspend")
	public static final class CategoryListRefreshCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
		public final ExchangeCategoryFragment fragment;
		@Override
		public final Continuation create(Object value, Continuation<?> completion) {
			CategoryListRefreshCoroutine coroutine = new CategoryListRefreshCoroutine(fragment, (Continuation<? super CategoryListRefreshCoroutine>) completion);
			return (Continuation) coroutine;
		}

		@Override
		public final Object invoke(Object value, Object completion) {
			CategoryListRefreshCoroutine coroutine = new CategoryListRefreshCoroutine(fragment, (Continuation) completion);
			Unit done = Unit.INSTANCE;
			// The result of invokeSuspend is ignored here; the caller always receives
			// Unit.INSTANCE.
			coroutine.invokeSuspend(done);
			return done;
		}

		@Override
		public final Object invokeSuspend(Object result) {
			ResultKt.throwOnFailure(result);
			// requireContext throws if the fragment is detached by the time this runs.
			ExchangeCategoryWriter exchangeCategoryWriter = new ExchangeCategoryWriter(fragment.requireContext());
			ArrayList<TxnCategoryData> categoryList = fragment.categories;
			Intrinsics.checkNotNullParameter(categoryList, "categoryList");
			// The writer's list is cleared before the fragment's categories are added, so it holds
			// exactly the fragment's entries in the fragment's order before the rewrite.
			exchangeCategoryWriter.categories.clear();
			exchangeCategoryWriter.categories.addAll(categoryList);
			exchangeCategoryWriter.rewriteCategoryFile();
			return Unit.INSTANCE;
		}

		public CategoryListRefreshCoroutine(ExchangeCategoryFragment exchangeFragment, Continuation<? super CategoryListRefreshCoroutine> completion) {
			super(2, (Continuation) completion);
			fragment = exchangeFragment;
		}

	}
}
