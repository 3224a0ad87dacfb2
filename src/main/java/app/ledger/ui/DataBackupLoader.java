package app.ledger.ui;

import android.content.Context;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import callback.Completion;
import checks.NullChecks;
import continuation.CoroutineMetadata;
import continuation.SuspendBlock;
import dispatch.DefaultDispatcherHolder;
import dispatch.LaunchScope;
import function.BlockFunction;
import json.GsonHelper;
import launcher.CoroutineLauncher;
import meen.apps.ledgermanager.android.DataType;
import meen.apps.ledgermanager.android.R;
import result.NoResult;
import scheduling.IoDispatcherHolder;

/**
 * Reads the stored user data and launches [DataBackupBinder] to bind it to the
 * backup settings views.
 */
@CoroutineMetadata(
        c = "meen.apps.ledgermanager.android.AppConfigDataBackupFragment$onViewCreated$1",
        f = "AppConfigDataBackupFragment.kt",
        l = {},
        m = "invokeSuspend"
)
public final class DataBackupLoader extends SuspendBlock implements BlockFunction {
    // Set by create; holds the launch scope used to start the binder.
    public Object scope;
    public final DataBackupFragment fragment;
    public final View rootView;

    @Override
    public final Completion<NoResult> create(Object scope, Completion<?> completion) {
        DataBackupLoader loader = new DataBackupLoader(this.fragment, this.rootView, (Completion) completion);
        loader.scope = scope;
        return (Completion<NoResult>) (Completion) loader;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((DataBackupLoader) this.create(p1, (Completion) p2)).
                invokeSuspend(NoResult.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineLauncher.throwOnFailure(result);
        LaunchScope scope = (LaunchScope) this.scope;

        DataType.UserData userData;
        GsonHelper gsonHelper = new GsonHelper();
        Context dataBackupContext = this.fragment.getContext();
        String userDataPath = this.fragment.getResources().getString(R.string.user_data_account);
        NullChecks.checkNotNullExpressionValue(userDataPath,
                "resources.getString(R.string.user_data_account)");
        // If the fragment has no context the path contains "null", the read fails and readText
        // throws.
        String localDataPathWithName = "/data/data/" + (dataBackupContext != null ?
                dataBackupContext.getPackageName() : null) + "/" + userDataPath + "/";
        // Binding only starts after the whole file is read and parsed.
        userData = (DataType.UserData) gsonHelper.fromJson(
                readText(new File(localDataPathWithName)), DataType.UserData.class);

        DefaultDispatcherHolder dispatchers = DefaultDispatcherHolder.INSTANCE;
        BlockFunction userDataLoader =
                new DataBackupBinder(this.fragment, this.rootView, userData, null);

        CoroutineLauncher.launch(
                scope, IoDispatcherHolder.INSTANCE, userDataLoader, 2);
        return NoResult.INSTANCE;
    }

    /**
     * Reads the whole file as UTF-8 text.
     */
    private static String readText(File file) {
        // The stream is closed even when a read fails; IOException comes back unchecked.
        try (FileInputStream input = new FileInputStream(file)) {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = input.read(buffer)) != -1) {
                output.write(buffer, 0, count);
            }
            // Decodes the bytes as UTF-8 only after the whole file is read, so a multibyte
            // character split across buffers decodes correctly.
            return output.toString("UTF-8");
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public DataBackupLoader(DataBackupFragment fragment, View rootView,
                            Completion<? super DataBackupLoader> completion) {
        super(completion);
        this.fragment = fragment;
        this.rootView = rootView;
    }
}
