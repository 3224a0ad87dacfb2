package app.ledger.ui;

import android.content.Context;

import java.io.File;

import meen.apps.ledgermanager.android.DataType;
import meen.apps.ledgermanager.android.R;

import app.ledger.util.AccountDataLoader;
import kotlinx.coroutines.CoroutineScope;
import com.google.gson.Gson;

/**
 * Coroutine body that writes the chosen backup location into the stored user data.
 */
@b7.e_2(c = "meen.apps.ledgermanager.android.AppConfigDataBackupFragment$backupLocationSelector$1$1", f = "AppConfigDataBackupFragment.kt", l = {}, m = "invokeSuspend")
public final class BackupLocationSaveCoroutine extends b7.h_2 implements f7.p_2 {
    public final DataBackupFragment owner;

    public BackupLocationSaveCoroutine(DataBackupFragment dataBackupFragment, z6.d<? super BackupLocationSaveCoroutine> continuation) {
        super(continuation);
        this.owner = dataBackupFragment;
    }

    @Override
    public final Object i(Object obj) {
        t7.o_2.M(obj);
        Gson gson = new Gson();
        Context context = this.owner.getContext();
        String string = this.owner.getResources().getString(R.string.user_data_account);
        // Stored user data lives in the app's private data directory
        DataType.UserData userData = (DataType.UserData) android.support.v4.media.Utils.readJson(new File(android.support.v4.media.Utils.buildPath("/data/data/",
                context != null ? context.getPackageName() : null, "/", string, "/")), gson, DataType.UserData.class,
                "Gson().fromJson(\n       \u2026ss.java\n                )");
        // String.valueOf turns a null URI into the text "null", so that text gets stored.
        userData.setBackupLocationUri(String.valueOf(this.owner.backupLocationUri));
        AccountDataLoader accountDataLoader2 = new AccountDataLoader();
        Context context2 = this.owner.getContext();
        String string2 = this.owner.getResources().getString(R.string.user_data_account);
        String json = new Gson().toJson(userData);
        // The whole user record is rewritten, so every other field keeps the value just read.
        accountDataLoader2.write(context2, string2, json, false);
        return x6.f_2.a;
    }

    @Override
    public final z6.d<x6.f_2> b(Object obj, z6.d<?> continuation) {
        return (z6.d<x6.f_2>) (z6.d) new BackupLocationSaveCoroutine(this.owner, (z6.d) continuation);
    }

    // Runs the body straight away, without suspending.
    @Override
    public final Object d(Object obj, Object obj2) {
        CoroutineScope scope = (CoroutineScope) obj;
        z6.d continuation = (z6.d) obj2;
        BackupLocationSaveCoroutine coroutine = new BackupLocationSaveCoroutine(this.owner, continuation);
        x6.f_2 unit = x6.f_2.a;
        coroutine.i(unit);
        return unit;
    }
}
