/*
 * Reloads the common value units shown by ValueUnitsCommonFragment, running as a coroutine body.
 * Both invokeSuspend and invoke end in one call to loadCommonUnits on the parent fragment, on
 * whatever thread runs them. CurrencyAddCoroutine launches it on the main dispatcher after saving
 * a currency.
 */
package app.ledger.ui;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "meen.apps.ledgermanager.android.AppConfigValueUnitsCommonFragment$onViewCreated$2$2$1$1", f = "AppConfigValueUnitsCommonFragment.kt", l = {}, m = "invokeSuspend")
public final class CommonUnitsReloadCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ValueUnitsCommonFragment parentFragment;

    public CommonUnitsReloadCoroutine(ValueUnitsCommonFragment valueUnitsCommonFragment, Continuation<? super CommonUnitsReloadCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.parentFragment = valueUnitsCommonFragment;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Stops with the passed failure before any reload happens.
        ResultKt.throwOnFailure(obj);
        ValueUnitsCommonFragment fragment = this.parentFragment;
        fragment.loadCommonUnits();
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        // The scope value is not kept; each new instance carries only the parent fragment and the
        // continuation.
        return (Continuation) new CommonUnitsReloadCoroutine(this.parentFragment, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) obj;
        Continuation continuation = (Continuation) obj2;
        ValueUnitsCommonFragment fragment;
        new CommonUnitsReloadCoroutine(fragment = this.parentFragment, continuation);
        Unit unit = Unit.INSTANCE;
        // Unit is never a failure, so this check always passes and the reload runs directly on the
        // caller's thread.
        ResultKt.throwOnFailure(unit);
        fragment.loadCommonUnits();
        return unit;
    }
}
