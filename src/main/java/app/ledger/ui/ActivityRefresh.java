package app.ledger.ui;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "meen.apps.ledgermanager.android.ActivityFragment$onViewCreated$1$1", f = "DashboardActivityFragment.kt", l = {}, m = "invokeSuspend")
public final class ActivityRefresh extends b7.h_2 implements Function2 {
    public final DashboardFragment fragment;

    @Override
    public final Object invoke(Object value, Object completion) {
        return ((ActivityRefresh)(Object)this.b(value, (Continuation)completion)).i(Unit.INSTANCE);
    }

    @Override
    public final Object i(Object result) {

        t7.o_2.M(result);
        this.fragment.updateAdVisibility();
        return Unit.INSTANCE;
    }

    public ActivityRefresh(DashboardFragment fragment, Continuation<? super ActivityRefresh> completion) {
        super(completion);
        this.fragment = fragment;
    }

    @Override
    public final Continuation<Unit> b(Object value, Continuation<?> completion) {
        // Carries no scope field, unlike the loader that launches it, because i never uses its
        // scope.
        return (Continuation)(new ActivityRefresh(fragment, (Continuation)completion));
    }
}
