package app.ledger.ui;

import android.content.Context;

import java.io.File;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.Dispatchers;
import kotlin.jvm.functions.Function2;
import com.google.gson.Gson;
import meen.apps.ledgermanager.android.DataType;
import meen.apps.ledgermanager.android.R;
import storage.FileStore;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import meen.apps.ledgermanager.android.Utils;

// PRIMARY CURRENCY SAVING EVENT: STORES THE SELECTED CURRENCY AS THE USER'S PRIMARY CURRENCY, THEN RELOADS THE PAGE...
@DebugMetadata(c = "meen.apps.ledgermanager.android.AppConfigValueUnitPrimaryFragment$onViewCreated$2$2$1", f = "AppConfigValueUnitPrimaryFragment.kt", l = {}, m = "invokeSuspend")
public final class PrimaryCurrencySaveCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    // Coroutine that saves the selected currency as the primary currency in the stored user data,
    // then reloads the page on the UI dispatcher.
    public final AppConfigValueUnitPrimaryFragment fragment; // parent fragment holder.
    public final DataType.TxnAccountCurrencyData currency;  // selected currency...

    public Object scope; // coroutine scope this block runs in...

    public PrimaryCurrencySaveCoroutine(AppConfigValueUnitPrimaryFragment parentFragment, DataType.TxnAccountCurrencyData selectedCurrency, Continuation<? super PrimaryCurrencySaveCoroutine> cont) {
        super(2, (Continuation) cont);
        fragment = parentFragment;
        currency = selectedCurrency;
    }

    @Override
    public final Continuation create(Object receiverObject, Continuation<?> cont) {
        PrimaryCurrencySaveCoroutine coroutine =  new PrimaryCurrencySaveCoroutine(fragment, currency, (Continuation) cont);
        // The scope is kept here so that invokeSuspend can start the follow-up refresh in the same
        // scope.
        coroutine.scope = receiverObject;
        return (Continuation) coroutine;
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        return ((PrimaryCurrencySaveCoroutine)this.create(scope, (Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object argument) {

        // SAVE USER NOMINATION FOR PRIMARY TXN ACCOUNT CURRENCY:
            ResultKt.throwOnFailure(argument);  // rethrow if the previous step failed...

            // A cast failure here would mean create was never given a CoroutineScope receiver.
            CoroutineScope coroutineScope = (CoroutineScope)scope;

                // UPDATE PRIMARY CURRENCY IN THE STORED USER DATA...
                Context context = fragment.requireContext();
                String userDataFileName = fragment.getResources().getString(R.string.user_data_account);
                Intrinsics.checkNotNullExpressionValue(userDataFileName, "resources.getString(R.string.user_data_account)");
                String packageName = context.getPackageName();
                // The path is built from the package name plus a folder name taken from a string
                // resource, for example "/data/data/<package>/<user_data_account>/".
                File path = new File("/data/data/" + packageName + "/" + userDataFileName + "/");
                DataType.UserData userData = (DataType.UserData) Utils.readJson(path, new Gson(), DataType.UserData.class, "Gson().fromJson(Utils().…ype.UserData::class.java)");
                userData.setPrimaryCurrency(currency);
                new FileStore().write(fragment.requireContext(), fragment.getResources().getString(R.string.user_data_account), new Gson().toJson(userData), false);

                // RELOAD PAGE DATA ON THE MAIN DISPATCHER WHEN SAVING HAS COMPLETED:
                BuildersKt.launch(coroutineScope, Dispatchers.getMain(), CoroutineStart.DEFAULT, new PrimaryCurrencyRefreshCoroutine(fragment, null));

                // The refresh is started as its own coroutine, so this block returns without
                // waiting for the page to reload.
                return Unit.INSTANCE;
    }

}
