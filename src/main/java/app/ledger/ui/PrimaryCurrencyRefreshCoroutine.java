package app.ledger.ui;

import base.UnitValue;
import continuations.ContinuationHandle;
import functions.BinaryFunction;
import helpers.CoroutineLauncher;
import suspension.DebugInfo;
import suspension.SuspendBlock;

// REFRESH PAGE WITH LOADING PRIMARY TXN CURRENCY AGAIN...
@DebugInfo(
        c = "meen.apps.ledgermanager.android.AppConfigValueUnitPrimaryFragment$onViewCreated$2$2$1$1",
        f = "AppConfigValueUnitPrimaryFragment.kt",
        l = {},
        m = "invokeSuspend"
)
public final class PrimaryCurrencyRefreshCoroutine extends SuspendBlock implements BinaryFunction
{
    // Coroutine launched on the UI dispatcher after the primary currency is saved; it runs the
    // reload on the fragment.
    public final AppConfigValueUnitPrimaryFragment fragment; // parent fragment...

    public PrimaryCurrencyRefreshCoroutine(AppConfigValueUnitPrimaryFragment arg1, ContinuationHandle<? super PrimaryCurrencyRefreshCoroutine> cont) {
        super(cont);
        fragment = arg1;
    }

    @Override
    public final ContinuationHandle<UnitValue> create(Object receiverObject, ContinuationHandle<?> cont) {
        return (ContinuationHandle<UnitValue>) (ContinuationHandle) new PrimaryCurrencyRefreshCoroutine(fragment, (ContinuationHandle) cont);
    }

    @Override
    public Object invoke(Object element1, Object element2) {
        return ((PrimaryCurrencyRefreshCoroutine)this.create(element1, (ContinuationHandle)element2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object argument) {

        // Any failure from the previous step is rethrown, so a failed save never leads to a
        // reload.
        CoroutineLauncher.throwOnFailure(argument);

        // FORCED ALL PREVIOUS DATA TO BE OBSOLETE => FORCE UI VIEW TO GET LATEST DATA.
        fragment.loadValueUnitPrimary();

        return UnitValue.INSTANCE;
    }



}
