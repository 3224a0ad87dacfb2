/*
 * Reloads the primary currency on the fragment once the saved user data is on disk.
 * PrimaryCurrencySaveCoroutine launches it on the main dispatcher after its write. invokeSuspend
 * only rethrows any earlier failure, calls loadValueUnitPrimary and completes with Unit.
 */
package app.ledger.ui;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;

// REFRESH PAGE WITH LOADING PRIMARY TXN CURRENCY AGAIN...
@DebugMetadata(
        c = "meen.apps.ledgermanager.android.AppConfigValueUnitPrimaryFragment$onViewCreated$2$2$1$1",
        f = "AppConfigValueUnitPrimaryFragment.kt",
        l = {},
        m = "invokeSuspend"
)
public final class PrimaryCurrencyRefreshCoroutine extends SuspendLambda implements Function2<Object, Object, Object>
{
    // The reload runs against this fragment, so its view must still exist when the block runs.
    public final AppConfigValueUnitPrimaryFragment fragment; // parent fragment...

    public PrimaryCurrencyRefreshCoroutine(AppConfigValueUnitPrimaryFragment parentFragment, Continuation<? super PrimaryCurrencyRefreshCoroutine> cont) {
        super(2, (Continuation) cont);
        fragment = parentFragment;
    }

    @Override
    public final Continuation create(Object receiverObject, Continuation<?> cont) {
        // The receiver is not kept, since this block launches nothing further and needs no scope.
        return (Continuation) new PrimaryCurrencyRefreshCoroutine(fragment, (Continuation) cont);
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        // Starts a fresh instance on each call, so repeated reloads share no state.
        return ((PrimaryCurrencyRefreshCoroutine)this.create(scope, (Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object argument) {

        // A failed earlier step is rethrown here, so the reload never runs on failure.
        ResultKt.throwOnFailure(argument);

        // FORCED ALL PREVIOUS DATA TO BE OBSOLETE => FORCE UI VIEW TO GET LATEST DATA.
        fragment.loadValueUnitPrimary();

        // Returning Unit at once marks the block finished, since nothing here suspends.
        return Unit.INSTANCE;
    }



}
