package app.ledger.ui;

import java.util.ArrayList;

import basics.VoidResult;
import checks.NullChecks;
import continuations.Resumable;
import dispatch.DefaultDispatcherHolder;
import dispatch.Scope;
import functions.BinaryFunction;
import launching.CoroutineLauncher;
import meen.apps.ledgermanager.android.DataType.TxnCategoryData;
import suspending.DebugInfo;
import suspending.SuspendBlock;

/**
 * Entry block that hops from the caller's scope to the background context, where the category file
 * is written.
 */
@DebugInfo(c = "meen.apps.ledgermanager.android.AppConfigTxnExchangeCategoryFragment$updateData$1", f = "AppConfigTxnExchangeCategoryFragment.kt", l = {}, m = "invokeSuspend")
public final class TxnCategoryUpdateCoroutine extends SuspendBlock implements BinaryFunction {
	public Object scope;
	public final ExchangeCategoryFragment fragment;
	@Override
	public final Resumable<VoidResult> create(Object value, Resumable<?> completion) {
		// Each create builds a fresh instance so that one block can be started more than once; the
		// scope passed in is kept for invokeSuspend.
		TxnCategoryUpdateCoroutine coroutine = new TxnCategoryUpdateCoroutine(fragment, (Resumable<? super TxnCategoryUpdateCoroutine>) completion);
		coroutine.scope = value;
		return (Resumable<VoidResult>) (Resumable) coroutine;
	}

	@Override
	public final Object invoke(Object value, Object completion) {
		TxnCategoryUpdateCoroutine coroutine = new TxnCategoryUpdateCoroutine(fragment, (Resumable) completion);
		coroutine.scope = (Scope) value;
		return coroutine.invokeSuspend(VoidResult.INSTANCE);
	}

	@Override
	public final Object invokeSuspend(Object result) {
		CoroutineLauncher.checkOutcome(result);
		// The write runs on DefaultDispatcherHolder.backgroundContext, so file I/O stays off the
		// calling thread.
		return CoroutineLauncher.launch((Scope) scope, DefaultDispatcherHolder.backgroundContext, new CategoryListRefreshCoroutine(fragment, null), 2);
	}

	public TxnCategoryUpdateCoroutine(ExchangeCategoryFragment fragment, Resumable<? super TxnCategoryUpdateCoroutine> completion) {
		super(completion);
		this.fragment = fragment;
	}

	// Replaces the writer's category list with the fragment's current list and writes it to the
	// file.
	@DebugInfo(c = "meen.apps.ledgermanager.android.AppConfigTxnExchangeCategoryFragment$updateData$1$1", f = "AppConfigTxnExchangeCategoryFragment.kt", l = {}, m = "invokeSuspend")
	public static final class CategoryListRefreshCoroutine extends SuspendBlock implements BinaryFunction {
		public final ExchangeCategoryFragment fragment;
		@Override
		public final Resumable<VoidResult> create(Object value, Resumable<?> completion) {
			CategoryListRefreshCoroutine coroutine = new CategoryListRefreshCoroutine(fragment, (Resumable<? super CategoryListRefreshCoroutine>) completion);
			return (Resumable<VoidResult>) (Resumable) coroutine;
		}

		@Override
		public final Object invoke(Object value, Object completion) {
			CategoryListRefreshCoroutine coroutine = new CategoryListRefreshCoroutine(fragment, (Resumable) completion);
			VoidResult done = VoidResult.INSTANCE;
			// The result of invokeSuspend is ignored here; the caller always receives
			// VoidResult.INSTANCE.
			coroutine.invokeSuspend(done);
			return done;
		}

		@Override
		public final Object invokeSuspend(Object result) {
			CoroutineLauncher.checkOutcome(result);
			CategoryFileWriter categoryFileWriter = new CategoryFileWriter(fragment.Y());
			ArrayList<TxnCategoryData> categoryList = fragment.categories;
			// Throws when the fragment's list is null, before anything is written.
			NullChecks.requireParameter(categoryList, "categoryList");
			// The writer's list is cleared first so that the file holds exactly the fragment's
			// list, with no entries left over.
			categoryFileWriter.txnCategories.clear();
			categoryFileWriter.txnCategories.addAll(categoryList);
			categoryFileWriter.writeCategoryFile();
			return VoidResult.INSTANCE;
		}

		public CategoryListRefreshCoroutine(ExchangeCategoryFragment exchangeFragment, Resumable<? super CategoryListRefreshCoroutine> completion) {
			super(completion);
			fragment = exchangeFragment;
		}

	}
}
