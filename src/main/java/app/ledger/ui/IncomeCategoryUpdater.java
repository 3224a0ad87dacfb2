/*
 * Starts the income category save: invoked with a coroutine scope, it launches
 * IncomeCategoryListUpdate on the IO dispatcher in that scope and returns the resulting Job.
 * create stores the scope given to invoke on a fresh copy together with the fragment.
 * invokeSuspend reads that scope back, so create must run before invokeSuspend.
 */
package app.ledger.ui;

import kotlinx.coroutines.Dispatchers;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

@DebugMetadata(
        c = "meen.apps.ledgermanager.android.AppConfigTxnIncomeCategoryFragment$updateData$1",
        f = "AppConfigTxnIncomeCategoryFragment.kt",
        l = {},
        m = "invokeSuspend")

public final   class IncomeCategoryUpdater extends SuspendLambda implements Function2<Object, Object, Object> {
    public final IncomeCategoryFragment fragment;
    // Set only in create; invokeSuspend casts it to CoroutineScope.
    public Object scope;

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // The inner step gets a null completion here and receives its real one through create when
        // launched.
        return BuildersKt.launch((CoroutineScope)scope,
                 Dispatchers.getIO(), CoroutineStart.DEFAULT,
                 (Function2)(new IncomeCategoryListUpdate(fragment, (Continuation)null)));
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        // Returns whatever invokeSuspend returns, which here is the Job of the inner launch rather
        // than Unit.
        return ((IncomeCategoryUpdater)(Object)this.create(value, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        IncomeCategoryUpdater updater = new IncomeCategoryUpdater(fragment, (Continuation)completion);
        updater.scope = value;
        return (Continuation)updater;
    }

    public IncomeCategoryUpdater(IncomeCategoryFragment fragment, Continuation<? super IncomeCategoryUpdater> completion) {
        super(2, (Continuation) completion);
        this.fragment = fragment;
    }
}
