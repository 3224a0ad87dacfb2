/*
 * Reads the user account data as JSON from the app's private data directory, parses it with Gson
 * into UserData and launches DataBackupBinder in the same scope to bind it to the backup views.
 * load starts the chain by launching this instance on GlobalScope; launch then calls create, which
 * copies the fragment and root view into a fresh loader holding the new scope, and runs its
 * invokeSuspend. All reading and parsing finish before the binder is launched.
 */
package app.ledger.ui;

import android.content.Context;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.GlobalScope;
import kotlin.jvm.functions.Function2;
import com.google.gson.Gson;
import meen.apps.ledgermanager.android.DataType;
import meen.apps.ledgermanager.android.R;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Reads the stored user data and launches [DataBackupBinder] to bind it to the
 * backup settings views.
 */
@DebugMetadata(
        c = "meen.apps.ledgermanager.android.AppConfigDataBackupFragment$onViewCreated$1",
        f = "AppConfigDataBackupFragment.kt",
        l = {},
        m = "invokeSuspend"
)
public final class DataBackupLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    // Scope of the current run, set by create and used as the parent of the binder job.
    public Object scope;
    public final DataBackupFragment fragment;
    public final View rootView;

    @Override
    public final Continuation<Unit> create(Object scope, Continuation<?> completion) {
        DataBackupLoader loader = new DataBackupLoader(this.fragment, this.rootView, (Continuation) completion);
        loader.scope = scope;
        return (Continuation) loader;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((DataBackupLoader) (Object) this.create(p1, (Continuation) p2)).
                invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        CoroutineScope scope = (CoroutineScope) this.scope;

        DataType.UserData userData;
        Gson gsonHelper = new Gson();
        Context dataBackupContext = this.fragment.getContext();
        String userDataPath = this.fragment.getResources().getString(R.string.user_data_account);
        Intrinsics.checkNotNullExpressionValue(userDataPath,
                "resources.getString(R.string.user_data_account)");
        // The path is /data/data/<package>/<resource name>/, and java.io.File drops the trailing
        // separator; with no attached context the package part becomes the text "null".
        String localDataPathWithName = "/data/data/" + (dataBackupContext != null ?
                dataBackupContext.getPackageName() : null) + "/" + userDataPath + "/";
        // A read error becomes a RuntimeException from readText and ends this run before the
        // binder is launched.
        userData = (DataType.UserData) gsonHelper.fromJson(
                readText(new File(localDataPathWithName)), DataType.UserData.class);

        Function2 binder =
                new DataBackupBinder(this.fragment, this.rootView, userData, null);

        // The binder is a child of this run's scope, so it is cancelled with it; this run does not
        // wait for it.
        BuildersKt.launch(
                scope, Dispatchers.getIO(), CoroutineStart.DEFAULT, binder);
        return Unit.INSTANCE;
    }

    /**
     * Starts this loader as a coroutine of its own on the default dispatcher; the fragment calls
     * it when its view is ready and again after a backup folder is picked.
     */
    public final void load() {
        // Passing this works because launch calls create on it, so this instance serves only as a
        // template and its own scope field stays unset.
        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getDefault(), CoroutineStart.DEFAULT, this);
    }

    /**
     * Reads the whole file as UTF-8 text.
     */
    private static String readText(File file) {
        try (FileInputStream input = new FileInputStream(file)) {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            // Reads 8 KB chunks until read returns -1, gathering the whole file before decoding,
            // so multi-byte UTF-8 characters are never split across chunks.
            while ((count = input.read(buffer)) != -1) {
                output.write(buffer, 0, count);
            }
            return output.toString("UTF-8");
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public DataBackupLoader(DataBackupFragment fragment, View rootView,
                            Continuation<? super DataBackupLoader> completion) {
        super(2, (Continuation) completion);
        this.fragment = fragment;
        this.rootView = rootView;
    }
}
