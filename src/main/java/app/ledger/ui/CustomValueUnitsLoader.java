/*
 * Reads the stored custom currency entries line by line, turns each into a TxnAccountCurrencyData,
 * wraps the list in a ValueUnitListAdapter and launches CustomValueUnitsBinder on the main
 * dispatcher to attach it. The fragment's context is fetched once in the constructor and reused
 * for the file name, the file read and the adapter. create gives each run a fresh instance holding
 * the coroutine scope, which invokeSuspend uses as the parent of the binding job.
 */
package app.ledger.ui;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;
import meen.apps.ledgermanager.android.DataType;
import meen.apps.ledgermanager.android.R;
import kotlin.Unit;
import storage.FileStore;
import kotlin.text.StringsKt;
import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Reads the custom value units from storage and launches [CustomValueUnitsBinder]
 * to show them in the list.
 */
@DebugMetadata(
        c = "meen.apps.ledgermanager.android.AppConfigValueUnitsCustomFragment$loadCustomValueUnits$1",
        f = "AppConfigValueUnitsCustomFragment.kt",
        l = {},
        m = "invokeSuspend"
)
public final class CustomValueUnitsLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    // Holds the scope passed to create; invokeSuspend casts it back to CoroutineScope and launches
    // the binder in it.
    public Object scope;
    public final ValueUnitsCustomFragment fragment;
    // Taken on the main thread, where the load is launched, so a screen closed meanwhile is not asked.
    public final Context context;

    @Override
    public final Continuation create(Object scope, Continuation<?> completion) {
        CustomValueUnitsLoader loader = new CustomValueUnitsLoader(this.fragment, (Continuation) completion);
        loader.scope = scope;
        return (Continuation) loader;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((CustomValueUnitsLoader) this.create(p1, (Continuation) p2)).
                invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        CoroutineScope scope = (CoroutineScope) this.scope;

        String customValueUnitsListFileName =
                this.context.getString(R.string.user_data_txn_account_currency);
        Intrinsics.checkNotNullExpressionValue(customValueUnitsListFileName,
                "this.context.getString(R\u2026ata_txn_account_currency)");
        ArrayList<DataType.TxnAccountCurrencyData> customValueUnitsList = new ArrayList<>();
        FileStore fileStore = new FileStore();

        // Each stored line holds the fields of one currency, separated by '|'.
        for (String eachLine : fileStore.readLines(this.context,
                customValueUnitsListFileName)) {
            Intrinsics.checkNotNullExpressionValue(eachLine, "eachLine");
            List<String> lineParts = StringsKt.split(eachLine, new String[]{"|"}, false, 0);

            // The split is literal on '|' with no limit, so a line a|b|c|d|e|1.5 gives six parts:
            // fields 0 to 3 go in order, field 5 is parsed as the float fifth argument and field 4
            // goes last. A line with fewer than six parts throws IndexOutOfBoundsException and a
            // non-numeric field 5 throws NumberFormatException, either ending the whole load;
            // parts after the sixth are ignored.
            customValueUnitsList.add(new DataType.TxnAccountCurrencyData(lineParts.get(0),
                    lineParts.get(1),
                    lineParts.get(2),
                    lineParts.get(3),
                    Float.parseFloat(lineParts.get(5)),
                    lineParts.get(4)));
        }

        // The adapter gets the full list before the binder is launched, so the binder only has to
        // attach it.
        ValueUnitListAdapter valueUnitsAdapter = new ValueUnitListAdapter(this.context,
                customValueUnitsList, false, true, 52);
        Function2 valueUnitsBinder =
                new CustomValueUnitsBinder(this.fragment, valueUnitsAdapter, null);

        // The binder runs as a child of this run's scope on the main dispatcher, as Android views
        // must be touched on the main thread; this run returns without waiting for it.
        BuildersKt.launch(scope, Dispatchers.getMain(), CoroutineStart.DEFAULT, valueUnitsBinder);
        return Unit.INSTANCE;
    }

    public CustomValueUnitsLoader(ValueUnitsCustomFragment fragment,
                                  Continuation<? super CustomValueUnitsLoader> completion) {
        super(2, (Continuation) completion);
        this.fragment = fragment;
        // requireContext throws IllegalStateException if the fragment is not attached when the
        // loader is built.
        this.context = fragment.requireContext();
    }
}
