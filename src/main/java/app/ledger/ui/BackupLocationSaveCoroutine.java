/*
 * Saves the chosen backup location into the stored user data, running as a coroutine body.
 * invokeSuspend reads the whole UserData JSON file, changes only its backup location and writes
 * the whole object back, so every other field survives the round trip. create and invoke each
 * build a fresh instance bound to the same owner fragment; invoke runs the body at once on the
 * calling thread and returns Unit.
 */
package app.ledger.ui;

import android.content.Context;

import java.io.File;

import meen.apps.ledgermanager.android.DataType;
import meen.apps.ledgermanager.android.R;

import app.ledger.util.AccountDataLoader;
import kotlinx.coroutines.CoroutineScope;
import com.google.gson.Gson;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import meen.apps.ledgermanager.android.Utils;

@DebugMetadata(c = "meen.apps.ledgermanager.android.AppConfigDataBackupFragment$backupLocationSelector$1$1", f = "AppConfigDataBackupFragment.kt", l = {}, m = "invokeSuspend")
public final class BackupLocationSaveCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final DataBackupFragment owner;

    public BackupLocationSaveCoroutine(DataBackupFragment dataBackupFragment, Continuation<? super BackupLocationSaveCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.owner = dataBackupFragment;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows a failure passed in by the coroutine machinery before any file is touched.
        ResultKt.throwOnFailure(result);
        Gson gson = new Gson();
        Context context = this.owner.getContext();
        String userDataName = this.owner.getResources().getString(R.string.user_data_account);
        // Stored user data lives in the app's private data directory
        DataType.UserData userData = (DataType.UserData) Utils.readJson(new File(Utils.buildPath("/data/data/",
                context != null ? context.getPackageName() : null, "/", userDataName, "/")), gson, DataType.UserData.class,
                "Gson().fromJson(\n       \u2026ss.java\n                )");
        // String.valueOf turns a null URI into the text "null", so that text is what gets stored
        // when no location is held by the owner.
        userData.setBackupLocationUri(String.valueOf(this.owner.backupLocationUri));
        AccountDataLoader accountDataLoader = new AccountDataLoader();
        // The owner's context and resource string are looked up again, so the write targets the
        // same file name that was read.
        Context writeContext = this.owner.getContext();
        String writeName = this.owner.getResources().getString(R.string.user_data_account);
        String json = new Gson().toJson(userData);
        accountDataLoader.write(writeContext, writeName, json, false);
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        return (Continuation) new BackupLocationSaveCoroutine(this.owner, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        CoroutineScope scope = (CoroutineScope) value;
        Continuation continuation = (Continuation) completion;
        BackupLocationSaveCoroutine coroutine = new BackupLocationSaveCoroutine(this.owner, continuation);
        Unit unit = Unit.INSTANCE;
        // The new instance's body runs directly rather than through create, and its result is
        // ignored; Unit is returned either way.
        coroutine.invokeSuspend(unit);
        return unit;
    }
}
