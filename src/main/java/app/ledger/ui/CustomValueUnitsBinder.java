package app.ledger.ui;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import callback.Completion;
import checks.NullChecks;
import continuation.CoroutineMetadata;
import continuation.SuspendBlock;
import function.BlockFunction;
import launcher.CoroutineLauncher;
import result.NoResult;

/**
 * Attaches a layout manager and the loaded [CurrencyListAdapter2] to the custom value units list.
 */
@CoroutineMetadata(
        c = "meen.apps.ledgermanager.android.AppConfigValueUnitsCustomFragment$loadCustomValueUnits$1$1",
        f = "AppConfigValueUnitsCustomFragment.kt",
        l = {},
        m = "invokeSuspend"
)
public final class CustomValueUnitsBinder extends SuspendBlock implements BlockFunction {
    public final ValueUnitsCustomFragment fragment;
    public final CurrencyListAdapter2 adapter;

    @Override
    public final Completion<NoResult> create(Object value, Completion<?> completion) {
        return (Completion<NoResult>) (Completion) (new CustomValueUnitsBinder(this.fragment, this.adapter,
                (Completion) completion));
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((CustomValueUnitsBinder) this.create(p1, (Completion) p2)).
                invokeSuspend(NoResult.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineLauncher.throwOnFailure(result);
        // The list view may not be set yet; reading it before then throws instead of failing
        // later.
        RecyclerView unitsList = this.fragment.unitsRecyclerView;
        if (unitsList == null) {
            NullChecks.throwUninitializedPropertyAccessException("customValueUnitsList");
        }

        // The layout manager is set before the adapter so the list can lay out as soon as it has
        // data.
        unitsList.setLayoutManager(new LinearLayoutManager(this.fragment.requireContext()));
        // The field is read again, so a reassignment between the two steps is picked up.
        unitsList = this.fragment.unitsRecyclerView;
        if (unitsList == null) {
            NullChecks.throwUninitializedPropertyAccessException("customValueUnitsList");
        }

        unitsList.setAdapter(this.adapter);
        return NoResult.INSTANCE;
    }

    public CustomValueUnitsBinder(ValueUnitsCustomFragment fragment, CurrencyListAdapter2 adapter,
                                  Completion<? super CustomValueUnitsBinder> completion) {
        super(completion);
        this.fragment = fragment;
        this.adapter = adapter;
    }
}
