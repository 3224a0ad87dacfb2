package app.ledger.ui;

import coroutinesupport.CoroutineLauncher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import android.content.Context;

import java.io.File;
import java.util.Objects;

import meen.apps.ledgermanager.android.DataType;
import meen.apps.ledgermanager.android.R;

import app.ledger.util.AccountDataLoader;

/**
 * Coroutine that adds a currency to the secondary list and then refreshes the screen.
 */
@b7.e_2(c = "meen.apps.ledgermanager.android.AppConfigValueUnitsCommonFragment$onViewCreated$2$2$1", f = "AppConfigValueUnitsCommonFragment.kt", l = {}, m = "invokeSuspend")
public final class CurrencyAddCoroutine extends b7.h_2 implements f7.p_2 {
    public final ValueUnitsCommonFragment parentFragment;
    public final DataType.TxnAccountCurrencyData currency;
    public Object scope;

    public CurrencyAddCoroutine(ValueUnitsCommonFragment valueUnitsCommonFragment, DataType.TxnAccountCurrencyData txnAccountCurrencyData, z6.d<? super CurrencyAddCoroutine> continuation) {
        super(continuation);
        this.parentFragment = valueUnitsCommonFragment;
        this.currency = txnAccountCurrencyData;
    }

    @Override
    public final Object i(Object obj) {
        t7.o_2.M(obj);
        CoroutineScope scope = (CoroutineScope) this.scope;
        ValueUnitsCommonFragment valueUnitsCommonFragment = this.parentFragment;
        com.google.gson.Gson gsonHelper = new com.google.gson.Gson();
        Context context = this.parentFragment.requireContext();
        String string = this.parentFragment.getResources().getString(R.string.user_data_account);
        String packageName = context.getPackageName();
        // The stored user data is loaded again first, so the fragment's copy matches the file
        // before it is changed.
        valueUnitsCommonFragment.userData = (DataType.UserData) android.support.v4.media.Utils.readJson(new File(android.support.v4.media.Utils.buildPath("/data/data/",
                packageName, "/", string, "/")), gsonHelper, DataType.UserData.class,
                "Gson().fromJson(Utils().\u2026ype.UserData::class.java)");
        boolean z = false;
        // Currencies are matched by code, so adding one that is already listed changes nothing.
        // The file is still saved either way.
        for (DataType.TxnAccountCurrencyData txnAccountCurrencyData : this.parentFragment.userData.getSecondaryCurrencyList()) {
            if (Objects.equals(txnAccountCurrencyData.getTxn_account_currency_code(), this.currency.getTxn_account_currency_code())) {
                z = true;
            }
        }
        if (!z) {
            this.parentFragment.userData.getSecondaryCurrencyList().add(this.currency);
        }
        AccountDataLoader accountDataLoader2 = new AccountDataLoader();
        Context context2 = this.parentFragment.requireContext();
        String string2 = this.parentFragment.getResources().getString(R.string.user_data_account);
        String json = new com.google.gson.Gson().toJson(this.parentFragment.userData);
        // The data is saved before the refresh is started, so reloading shows the new currency.
        accountDataLoader2.write(context2, string2, json, false);
        Dispatchers dispatchers = Dispatchers.INSTANCE;
        // The refresh is launched in the scope taken from b or d, on the dispatcher given here,
        // and does not wait for this body.
        CoroutineLauncher.launch(scope, Dispatchers.getMain(), new RefreshOverviewCoroutine(this.parentFragment, null), 2);
        return x6.f_2.a;
    }

    // The scope is kept so that i can launch the follow-up work in it.
    @Override
    public final z6.d<x6.f_2> b(Object scope, z6.d<?> continuation) {
        CurrencyAddCoroutine currencyAddCoroutine = new CurrencyAddCoroutine(this.parentFragment, this.currency, (z6.d) continuation);
        currencyAddCoroutine.scope = scope;
        return (z6.d<x6.f_2>) (z6.d) currencyAddCoroutine;
    }

    @Override
    public final Object d(Object obj, Object obj2) {
        CoroutineScope scope = (CoroutineScope) obj;
        z6.d continuation = (z6.d) obj2;
        CurrencyAddCoroutine currencyAddCoroutine = new CurrencyAddCoroutine(this.parentFragment, this.currency, continuation);
        currencyAddCoroutine.scope = scope;
        x6.f_2 unit = x6.f_2.a;
        currencyAddCoroutine.i(unit);
        return unit;
    }
}
