/*
 * Launched by CustomValueUnitsLoader on the main dispatcher, it gives the fragment's units list a
 * vertical LinearLayoutManager and then the adapter the loader built. create copies the fragment
 * and adapter into a fresh instance tied to the given completion. invoke builds that instance and
 * runs its body at once, with Unit as the result. invokeSuspend does the work without suspending.
 */
package app.ledger.ui;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * Attaches a layout manager and the loaded [ValueUnitListAdapter] to the custom value units list.
 */
@DebugMetadata(
        c = "meen.apps.ledgermanager.android.AppConfigValueUnitsCustomFragment$loadCustomValueUnits$1$1",
        f = "AppConfigValueUnitsCustomFragment.kt",
        l = {},
        m = "invokeSuspend"
)
public final class CustomValueUnitsBinder extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ValueUnitsCustomFragment fragment;
    public final ValueUnitListAdapter adapter;

    @Override
    public final Continuation create(Object value, Continuation<?> completion) {
        return (Continuation) (new CustomValueUnitsBinder(this.fragment, this.adapter,
                (Continuation) completion));
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((CustomValueUnitsBinder) this.create(p1, (Continuation) p2)).
                invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        RecyclerView unitsList = this.fragment.unitsRecyclerView;
        // If the fragment has not set its list yet, an UninitializedPropertyAccessException is
        // thrown and nothing is attached; the field is read again after the layout manager step
        // and gets the same check.
        if (unitsList == null) {
            Intrinsics.throwUninitializedPropertyAccessException("customValueUnitsList");
        }

        // The layout manager is built from the list's own context, so it matches the view it
        // serves.
        unitsList.setLayoutManager(new LinearLayoutManager(unitsList.getContext()));
        unitsList = this.fragment.unitsRecyclerView;
        if (unitsList == null) {
            Intrinsics.throwUninitializedPropertyAccessException("customValueUnitsList");
        }

        unitsList.setAdapter(this.adapter);
        return Unit.INSTANCE;
    }

    public CustomValueUnitsBinder(ValueUnitsCustomFragment fragment, ValueUnitListAdapter adapter,
                                  Continuation<? super CustomValueUnitsBinder> completion) {
        super(2, (Continuation) completion);
        this.fragment = fragment;
        this.adapter = adapter;
    }
}
