package app.ledger.ui;

import android.content.Context;

import java.io.File;

import meen.apps.ledgermanager.android.DataType;
import meen.apps.ledgermanager.android.R;

import t.d;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.MainCoroutineDispatcher;
import com.google.gson.Gson;

/**
 * Coroutine body that reads the saved user data file and then posts one of two UI updates,
 * depending on whether an auto-backup time is stored.
 */
@b7.e_2(c = "meen.apps.ledgermanager.android.AppConfigDataBackupFragment$setAutoBackTime$1", f = "AppConfigDataBackupFragment.kt", l = {}, m = "invokeSuspend")
public final class AutoBackTimeSetter extends b7.h_2 implements f7.p_2 {
    public final DataBackupFragment fragment;
    public Object scope;

    public AutoBackTimeSetter(DataBackupFragment dataBackupFragment, z6.d<? super AutoBackTimeSetter> continuation) {
        super(continuation);
        this.fragment = dataBackupFragment;
    }

    @Override
    public final z6.d<x6.f_2> b(Object obj, z6.d<?> completion) {
        AutoBackTimeSetter autoBackTimeSetter = new AutoBackTimeSetter(this.fragment, (z6.d) completion);
        autoBackTimeSetter.scope = obj;
        return (z6.d<x6.f_2>) (z6.d) autoBackTimeSetter;
    }

    @Override
    public final Object d(Object obj, Object obj2) {
        AutoBackTimeSetter autoBackTimeSetter = new AutoBackTimeSetter(this.fragment, (z6.d) obj2);
        autoBackTimeSetter.scope = (CoroutineScope) obj;
        x6.f_2 unit = x6.f_2.a;
        autoBackTimeSetter.i(unit);
        return unit;
    }

    @Override
    public final Object i(Object result) {
        MainCoroutineDispatcher dispatcher;
        f7.p_2 showAutoBackTime;
        // Rethrows a failure carried in the result before any work starts.
        t7.o_2.M(result);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        Gson gson = new Gson();
        Context context = this.fragment.getContext();
        String string = this.fragment.getResources().getString(R.string.user_data_account);
        d.k(string, "resources.getString(R.string.user_data_account)");
        // A null context yields a null package name, so the file path then contains the text
        // "null" and the read is expected to fail.
        String packageName = context != null ? context.getPackageName() : null;
        DataType.UserData userData = (DataType.UserData) android.support.v4.media.Utils.readJson(
                new File(android.support.v4.media.Utils.buildPath("/data/data/", packageName, "/", string, "/")), gson,
                DataType.UserData.class, "Gson().fromJson(\n       …:class.java\n            )");
        // An empty stored time means no auto-backup is set, so the placeholder is shown instead of
        // a time.
        if (userData.getDataAutoBackupTime().length() > 0) {
            dispatcher = Dispatchers.getMain();
            showAutoBackTime = new ShowAutoBackTime(this.fragment, userData, null);
        } else {
            dispatcher = Dispatchers.getMain();
            showAutoBackTime = new ClearAutoBackTime(this.fragment, null);
        }
        // The label update is handed to another dispatcher, because this body does file I/O and
        // must not touch views itself.
        t7.o_2.z(coroutineScope, dispatcher, showAutoBackTime, 2);
        return x6.f_2.a;
    }
}
