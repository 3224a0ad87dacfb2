package app.ledger.ui;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import callback.Completion;
import checks.NullChecks;
import continuation.CoroutineMetadata;
import continuation.SuspendBlock;
import dispatch.DefaultDispatcherHolder;
import dispatch.LaunchScope;
import function.BlockFunction;
import launcher.CoroutineLauncher;
import meen.apps.ledgermanager.android.DataType;
import meen.apps.ledgermanager.android.R;
import result.NoResult;
import scheduling.IoDispatcherHolder;
import storage.FileStore;
import text.StringUtils;

/**
 * Reads the custom value units from storage and launches [CustomValueUnitsBinder]
 * to show them in the list.
 */
@CoroutineMetadata(
        c = "meen.apps.ledgermanager.android.AppConfigValueUnitsCustomFragment$loadCustomValueUnits$1",
        f = "AppConfigValueUnitsCustomFragment.kt",
        l = {},
        m = "invokeSuspend"
)
public final class CustomValueUnitsLoader extends SuspendBlock implements BlockFunction {
    // Set by create; holds the launch scope used to start the binder.
    public Object scope;
    public final ValueUnitsCustomFragment fragment;

    @Override
    public final Completion<NoResult> create(Object scope, Completion<?> completion) {
        // Each run gets a new instance so the scope is not shared between launches.
        CustomValueUnitsLoader loader = new CustomValueUnitsLoader(this.fragment, (Completion) completion);
        loader.scope = scope;
        return (Completion<NoResult>) (Completion) loader;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((CustomValueUnitsLoader) this.create(p1, (Completion) p2)).
                invokeSuspend(NoResult.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows a failure delivered in result before any work starts.
        CoroutineLauncher.throwOnFailure(result);
        LaunchScope scope = (LaunchScope) this.scope;

        // requireContext throws if the fragment is no longer attached.
        Context localDataListContext = this.fragment.requireContext();
        String customValueUnitsListFileName =
                localDataListContext.getString(R.string.user_data_txn_account_currency);
        NullChecks.checkNotNullExpressionValue(customValueUnitsListFileName,
                "this.context.getString(R\u2026ata_txn_account_currency)");
        ArrayList<DataType.TxnAccountCurrencyData> customValueUnitsList = new ArrayList<>();
        FileStore fileStore = new FileStore();

        // Each stored line holds the fields of one currency, separated by '|'.
        for (String eachLine : (ArrayList<String>) fileStore.readLines(localDataListContext,
                customValueUnitsListFileName)) {
            NullChecks.checkNotNullExpressionValue(eachLine, "eachLine");
            List lineParts = StringUtils.split(eachLine, new String[]{"|"});

            // Part 5 comes before part 4 in the constructor order, so the stored column order
            // differs from the argument order.
            customValueUnitsList.add(new DataType.TxnAccountCurrencyData((String) lineParts.get(0),
                    (String) lineParts.get(1),
                    (String) lineParts.get(2),
                    (String) lineParts.get(3),
                    Float.parseFloat((String) lineParts.get(5)),
                    (String) lineParts.get(4)));
        }

        CurrencyListAdapter2 valueUnitsAdapter = new CurrencyListAdapter2(this.fragment.requireContext(),
                customValueUnitsList, false, true, 52);
        DefaultDispatcherHolder dispatchers = DefaultDispatcherHolder.INSTANCE;
        BlockFunction valueUnitsBinder =
                new CustomValueUnitsBinder(this.fragment, valueUnitsAdapter, null);

        // The view binding is launched as a separate block in the same scope after the list is
        // fully read.
        CoroutineLauncher.launch(scope, IoDispatcherHolder.INSTANCE, valueUnitsBinder, 2);
        return NoResult.INSTANCE;
    }

    public CustomValueUnitsLoader(ValueUnitsCustomFragment fragment,
                                  Completion<? super CustomValueUnitsLoader> completion) {
        super(completion);
        this.fragment = fragment;
    }
}
