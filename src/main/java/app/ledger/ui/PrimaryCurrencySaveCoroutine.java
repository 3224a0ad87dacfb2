package app.ledger.ui;

import android.content.Context;

import java.io.File;

import base.UnitValue;
import checks.NullChecks;
import continuations.ContinuationHandle;
import dispatch.UiDispatcherLoader;
import functions.BinaryFunction;
import helpers.CoroutineLauncher;
import json.GsonHelper;
import meen.apps.ledgermanager.android.DataType;
import meen.apps.ledgermanager.android.R;
import storage.FileStore;
import suspension.DebugInfo;
import suspension.SuspendBlock;
import tasks.TaskScope;

// PRIMARY CURRENCY SAVING EVENT: STORES THE SELECTED CURRENCY AS THE USER'S PRIMARY CURRENCY, THEN RELOADS THE PAGE...
@DebugInfo(c = "meen.apps.ledgermanager.android.AppConfigValueUnitPrimaryFragment$onViewCreated$2$2$1", f = "AppConfigValueUnitPrimaryFragment.kt", l = {}, m = "invokeSuspend")
public final class PrimaryCurrencySaveCoroutine extends SuspendBlock implements BinaryFunction {
    // Coroutine that saves the selected currency as the primary currency in the stored user data,
    // then reloads the page on the UI dispatcher.
    public final AppConfigValueUnitPrimaryFragment fragment; // parent fragment holder.
    public final DataType.TxnAccountCurrencyData currency;  // selected currency...

    public Object scope; // coroutine scope this block runs in...

    public PrimaryCurrencySaveCoroutine(AppConfigValueUnitPrimaryFragment holder, DataType.TxnAccountCurrencyData data, ContinuationHandle<? super PrimaryCurrencySaveCoroutine> cont) {
        super(cont);
        fragment = holder;
        currency = data;
    }

    @Override
    public final ContinuationHandle<UnitValue> create(Object receiverObject, ContinuationHandle<?> cont) {
        PrimaryCurrencySaveCoroutine coroutine =  new PrimaryCurrencySaveCoroutine(fragment, currency, (ContinuationHandle) cont);
        // The scope is kept here so that invokeSuspend can start the follow-up refresh in the same
        // scope.
        coroutine.scope = receiverObject;
        return (ContinuationHandle<UnitValue>) (ContinuationHandle) coroutine;
    }

    @Override
    public Object invoke(Object element1, Object element2) {
        return ((PrimaryCurrencySaveCoroutine)this.create(element1, (ContinuationHandle)element2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object argument) {

        // SAVE USER NOMINATION FOR PRIMARY TXN ACCOUNT CURRENCY:
            CoroutineLauncher.throwOnFailure(argument);  // rethrow if the previous step failed...

            // A cast failure here would mean create was never given a TaskScope receiver.
            TaskScope coroutineScope = (TaskScope)scope;

                // UPDATE PRIMARY CURRENCY IN THE STORED USER DATA...
                Context applicationContext = fragment.Y();
                String parent = fragment.getResources().getString(R.string.user_data_account);
                NullChecks.checkValue(parent, "resources.getString(R.string.user_data_account)");
                String appRootPath = applicationContext.getPackageName();
                // The path is built from the package name plus a folder name taken from a string
                // resource, for example "/data/data/<package>/<user_data_account>/".
                File path = new File("/data/data/" + appRootPath + "/" + parent + "/");
                Object object = android.support.v4.media.b_2.f(path, new GsonHelper(), DataType.UserData.class, "Gson().fromJson(Utils().…ype.UserData::class.java)");
                ((DataType.UserData)object).setPrimaryCurrency(currency);
                (new FileStore()).writeFile( (Context) (fragment.Y()), (String) (fragment.getResources().getString(R.string.user_data_account)), (String) (new GsonHelper()).toJson((DataType.UserData) object), (boolean) (false));

                // RELOAD PAGE DATA ON THE MAIN DISPATCHER WHEN SAVING HAS COMPLETED:
                CoroutineLauncher.launch(coroutineScope, UiDispatcherLoader.dispatcher, new PrimaryCurrencyRefreshCoroutine(fragment, null), 2);

                // The refresh is started as its own coroutine, so this block returns without
                // waiting for the page to reload.
                return UnitValue.INSTANCE;
    }

}
