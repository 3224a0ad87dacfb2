package app.ledger.ui;

/**
 * Coroutine that reloads the common value units on the fragment after a currency is added.
 */
@b7.e_2(c = "meen.apps.ledgermanager.android.AppConfigValueUnitsCommonFragment$onViewCreated$2$2$1$1", f = "AppConfigValueUnitsCommonFragment.kt", l = {}, m = "invokeSuspend")
public final class RefreshOverviewCoroutine extends b7.h_2 implements f7.p_2 {
    public final ValueUnitsCommonFragment parentFragment;

    public RefreshOverviewCoroutine(ValueUnitsCommonFragment valueUnitsCommonFragment, z6.d<? super RefreshOverviewCoroutine> continuation) {
        super(continuation);
        this.parentFragment = valueUnitsCommonFragment;
    }

    @Override
    public final Object i(Object obj) {
        t7.o_2.M(obj);
        ValueUnitsCommonFragment fragment = this.parentFragment;
        int defaultIndex = ValueUnitsCommonFragment.DEFAULT_INDEX;
        // The list is rebuilt from storage, so it shows whatever was saved just before.
        fragment.loadCommonUnits();
        return x6.f_2.a;
    }

    @Override
    public final z6.d<x6.f_2> b(Object obj, z6.d<?> continuation) {
        return (z6.d<x6.f_2>) (z6.d) new RefreshOverviewCoroutine(this.parentFragment, (z6.d) continuation);
    }

    // Runs the reload directly in the caller's context; the coroutine object built here is not
    // used.
    @Override
    public final Object d(Object obj, Object obj2) {
        kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) obj;
        z6.d continuation = (z6.d) obj2;
        ValueUnitsCommonFragment fragment;
        new RefreshOverviewCoroutine(fragment = this.parentFragment, continuation);
        x6.f_2 unit = x6.f_2.a;
        t7.o_2.M(unit);
        int defaultIndex = ValueUnitsCommonFragment.DEFAULT_INDEX;
        fragment.loadCommonUnits();
        return unit;
    }
}
