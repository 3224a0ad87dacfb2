package app.ledger.ui;

import kotlinx.coroutines.Dispatchers;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(
        c = "meen.apps.ledgermanager.android.AppConfigTxnIncomeCategoryFragment$updateData$1",
        f = "AppConfigTxnIncomeCategoryFragment.kt",
        l = {},
        m = "invokeSuspend")

public final   class IncomeCategoryUpdater extends b7.h_2 implements Function2 {
    public final IncomeCategoryFragment fragment;
    public Object scope;

    @Override
    public final Object i(Object result) {
        t7.o_2.M(result);
        // The inner step gets a null completion here and receives its real one through b when
        // launched.
        return t7.o_2.z((CoroutineScope)scope,
                 Dispatchers.getIO(),
                 (Function2)(new IncomeCategoryListUpdate(fragment, (Continuation)null)), 2);
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        return ((IncomeCategoryUpdater)(Object)this.b(value, (Continuation)completion)).i(Unit.INSTANCE);
    }

    @Override
    public final Continuation<Unit> b(Object value, Continuation<?> completion) {
        // A fresh updater is created per invocation so the scope set below belongs to this run
        // alone.
        IncomeCategoryUpdater updater = new IncomeCategoryUpdater(fragment, (Continuation)completion);
        updater.scope = value;
        Continuation continuation = (Continuation)updater;
        return continuation;
    }

    public IncomeCategoryUpdater(IncomeCategoryFragment fragment, Continuation<? super IncomeCategoryUpdater> completion) {
        super(completion);
        this.fragment = fragment;
    }
}
