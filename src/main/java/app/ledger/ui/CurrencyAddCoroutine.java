/*
 * Adds a currency to the secondary-currency list in the stored user data, then refreshes the
 * fragment's list. invokeSuspend reads the user data file into the parent fragment's userData
 * field and appends the currency only when no listed entry has the same code. It then writes the
 * whole object back and launches CommonUnitsReloadCoroutine on the main dispatcher. The scope for
 * that launch comes from create or invoke, which must run before invokeSuspend.
 */
package app.ledger.ui;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import android.content.Context;

import java.io.File;
import java.util.Objects;

import meen.apps.ledgermanager.android.DataType;
import meen.apps.ledgermanager.android.R;

import app.ledger.util.AccountDataLoader;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import meen.apps.ledgermanager.android.Utils;

@DebugMetadata(c = "meen.apps.ledgermanager.android.AppConfigValueUnitsCommonFragment$onViewCreated$2$2$1", f = "AppConfigValueUnitsCommonFragment.kt", l = {}, m = "invokeSuspend")
public final class CurrencyAddCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ValueUnitsCommonFragment parentFragment;
    public final DataType.TxnAccountCurrencyData currency;
    // Set only by create or invoke; invokeSuspend casts it to CoroutineScope for the follow-up
    // launch.
    public Object scope;

    public CurrencyAddCoroutine(ValueUnitsCommonFragment valueUnitsCommonFragment, DataType.TxnAccountCurrencyData txnAccountCurrencyData, Continuation<? super CurrencyAddCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.parentFragment = valueUnitsCommonFragment;
        this.currency = txnAccountCurrencyData;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        CoroutineScope scope = (CoroutineScope) this.scope;
        com.google.gson.Gson gsonHelper = new com.google.gson.Gson();
        Context context = this.parentFragment.requireContext();
        String userDataFileName = this.parentFragment.getResources().getString(R.string.user_data_account);
        String packageName = context.getPackageName();
        // The fragment's userData field is overwritten with what is on disk, so any unsaved change
        // held in that field is dropped and other users of the field see the fresh copy.
        this.parentFragment.userData = (DataType.UserData) Utils.readJson(new File(Utils.buildPath("/data/data/",
                packageName, "/", userDataFileName, "/")), gsonHelper, DataType.UserData.class,
                "Gson().fromJson(Utils().\u2026ype.UserData::class.java)");
        // The loop scans every entry without stopping early, and Objects.equals lets two null
        // codes count as a match. With USD and EUR listed, adding EUR leaves the list unchanged,
        // but the file is still rewritten.
        boolean alreadyListed = false;
        for (DataType.TxnAccountCurrencyData txnAccountCurrencyData : this.parentFragment.userData.getSecondaryCurrencyList()) {
            if (Objects.equals(txnAccountCurrencyData.getTxn_account_currency_code(), this.currency.getTxn_account_currency_code())) {
                alreadyListed = true;
            }
        }
        if (!alreadyListed) {
            this.parentFragment.userData.getSecondaryCurrencyList().add(this.currency);
        }
        AccountDataLoader accountDataLoader = new AccountDataLoader();
        Context fragmentContext = this.parentFragment.requireContext();
        String fileName = this.parentFragment.getResources().getString(R.string.user_data_account);
        // The whole user data object is serialised, so all other fields are written back as they
        // were read.
        String json = new com.google.gson.Gson().toJson(this.parentFragment.userData);
        accountDataLoader.write(fragmentContext, fileName, json, false);
        // The refresh is launched in the scope taken from create or invoke, on the dispatcher given here,
        // and does not wait for this body.
        BuildersKt.launch(scope, Dispatchers.getMain(), CoroutineStart.DEFAULT, new CommonUnitsReloadCoroutine(this.parentFragment, null));
        return Unit.INSTANCE;
    }

    // The scope is kept so that invokeSuspend can launch the follow-up work in it.
    @Override
    public final Continuation<Unit> create(Object scope, Continuation<?> continuation) {
        CurrencyAddCoroutine currencyAddCoroutine = new CurrencyAddCoroutine(this.parentFragment, this.currency, (Continuation) continuation);
        currencyAddCoroutine.scope = scope;
        return (Continuation) currencyAddCoroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope scope = (CoroutineScope) obj;
        Continuation continuation = (Continuation) obj2;
        CurrencyAddCoroutine currencyAddCoroutine = new CurrencyAddCoroutine(this.parentFragment, this.currency, continuation);
        currencyAddCoroutine.scope = scope;
        Unit unit = Unit.INSTANCE;
        // The body runs straight away on the calling thread, so the file read and write happen
        // there; only the reload is handed to the main dispatcher.
        currencyAddCoroutine.invokeSuspend(unit);
        return unit;
    }
}
