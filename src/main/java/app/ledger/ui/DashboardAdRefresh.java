/*
 * A coroutine step that rethrows any failure it is resumed with and otherwise asks the dashboard
 * fragment to update its ad visibility. invoke builds a fresh copy through create with the given
 * completion and runs it straight away. The fragment reference is the only state each copy
 * carries.
 */
package app.ledger.ui;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;

@DebugMetadata(c = "meen.apps.ledgermanager.android.ActivityFragment$onViewCreated$1$1", f = "DashboardActivityFragment.kt", l = {}, m = "invokeSuspend")
public final class DashboardAdRefresh extends SuspendLambda implements Function2<Object, Object, Object> {
    public final DashboardFragment fragment;

    @Override
    public final Object invoke(Object value, Object completion) {
        return ((DashboardAdRefresh)(Object)this.create(value, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {

        // throwOnFailure raises the exception held in result when it is a failure, so
        // updateAdVisibility runs only on a normal resume.
        ResultKt.throwOnFailure(result);
        this.fragment.updateAdVisibility();
        return Unit.INSTANCE;
    }

    public DashboardAdRefresh(DashboardFragment fragment, Continuation<? super DashboardAdRefresh> completion) {
        super(2, (Continuation) completion);
        this.fragment = fragment;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        // Carries no scope field, unlike the loader that launches it, because invokeSuspend never uses its
        // scope.
        return (Continuation)(new DashboardAdRefresh(fragment, (Continuation)completion));
    }
}
