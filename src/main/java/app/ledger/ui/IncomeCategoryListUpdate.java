/*
 * Rewrites the stored income category list from the fragment's in-memory incomeCategories.
 * invokeSuspend builds a new InflowCategoryWriter on the fragment's context, replaces the writer's
 * categories with the elements of the fragment's list, and then calls rewriteCategoryFile.
 * IncomeCategoryUpdater launches it on the IO dispatcher.
 */
package app.ledger.ui;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.jvm.functions.Function2;
import meen.apps.ledgermanager.android.DataType;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;

@DebugMetadata(c = "meen.apps.ledgermanager.android.AppConfigTxnIncomeCategoryFragment$updateData$1$1", f = "AppConfigTxnIncomeCategoryFragment.kt", l = {}, m = "invokeSuspend")
public final class IncomeCategoryListUpdate extends SuspendLambda implements Function2<Object, Object, Object> {
    public final IncomeCategoryFragment fragment;

    @Override
    public final Object invoke(Object value, Object completion) {
        return ((IncomeCategoryListUpdate)(Object)this.create(value, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // requireContext throws IllegalStateException when the fragment is not attached, which
        // ends this step before anything is written.
        InflowCategoryWriter writer=new InflowCategoryWriter(fragment.requireContext());
        ArrayList<DataType.TxnCategoryData> list=fragment.incomeCategories;
        // Clearing first means the writer ends up holding exactly the fragment's entries and
        // nothing it held after construction; an empty fragment list leaves it with no categories.
        writer.categories.clear();
        writer.categories.addAll(list);
        // Nothing is written until rewriteCategoryFile() runs, so a failure before this line
        // leaves storage untouched.
        writer.rewriteCategoryFile();
        return Unit.INSTANCE;
    }

    public IncomeCategoryListUpdate(IncomeCategoryFragment fragment, Continuation<? super IncomeCategoryListUpdate> completion) {
        super(2, (Continuation) completion);
        this.fragment=fragment;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation)(new IncomeCategoryListUpdate(fragment, (Continuation)completion));

    }
}
