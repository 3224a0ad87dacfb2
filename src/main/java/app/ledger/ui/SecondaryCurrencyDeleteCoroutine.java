/*
 * Coroutine body that deletes entries from the secondary currency list in the stored user data
 * JSON, matching them by currency code, and then writes the whole file back. invoke builds a fresh
 * instance through create and runs invokeSuspend straight through, because the body has no
 * suspension point. The adapter is used only as the source of the context.
 */
package app.ledger.ui;

import android.content.Context;

import java.io.File;
import java.util.Objects;

import com.google.gson.Gson;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import meen.apps.ledgermanager.android.DataType;
import meen.apps.ledgermanager.android.R;
import storage.FileStore;
import kotlin.ResultKt;
import meen.apps.ledgermanager.android.Utils;

/**
 * Coroutine that removes a currency, matched by code, from the stored secondary currency list.
 */
public final class SecondaryCurrencyDeleteCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ValueUnitListAdapter adapter;
    public final DataType.TxnAccountCurrencyData currency;

    public SecondaryCurrencyDeleteCoroutine(ValueUnitListAdapter adapter, DataType.TxnAccountCurrencyData currency, Continuation<? super SecondaryCurrencyDeleteCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.adapter = adapter;
        this.currency = currency;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed resume value is rethrown before any file is read.
        ResultKt.throwOnFailure(obj);
        Context context = this.adapter.context;
        String fileName = context.getResources().getString(R.string.user_data_account);
        // The path built here, /data/data/<package>/<name>/, is the same file that FileStore.write
        // targets with the bare name below, so the read and the rewrite act on one file.
        DataType.UserData userData = (DataType.UserData) Utils.readJson(new File(Utils.buildPath("/data/data/",
                context.getPackageName(), "/", fileName, "/")), new Gson(), DataType.UserData.class,
                "Gson().fromJson(Utils().\u2026ype.UserData::class.java)");
        // Every entry with a matching code is dropped. With no match the list is unchanged, but
        // the file is still rewritten.
        userData.getSecondaryCurrencyList().removeIf(unit -> Objects.equals(unit.getTxn_account_currency_code(), this.currency.getTxn_account_currency_code()));
        new FileStore().write(context, fileName, new Gson().toJson(userData), false);
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(Object scope, Continuation<?> continuation) {
        return (Continuation) new SecondaryCurrencyDeleteCoroutine(this.adapter, this.currency, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SecondaryCurrencyDeleteCoroutine) this.create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }
}
