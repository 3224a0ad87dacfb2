/*
 * Coroutine body that reads the saved user settings from a JSON file and updates the backup
 * screen's auto-backup time label. It parses the file into UserData with Gson, then launches a
 * second coroutine on the main dispatcher. That step is ShowAutoBackTime when a time is stored and
 * ClearAutoBackTime when the stored time is empty. The label is touched only by that
 * main-dispatcher step, never by this body.
 */
package app.ledger.ui;

import android.content.Context;

import java.io.File;

import meen.apps.ledgermanager.android.DataType;
import meen.apps.ledgermanager.android.R;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.MainCoroutineDispatcher;
import com.google.gson.Gson;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import meen.apps.ledgermanager.android.Utils;

@DebugMetadata(c = "meen.apps.ledgermanager.android.AppConfigDataBackupFragment$setAutoBackTime$1", f = "AppConfigDataBackupFragment.kt", l = {}, m = "invokeSuspend")
public final class AutoBackTimeSetter extends SuspendLambda implements Function2<Object, Object, Object> {
    public final DataBackupFragment fragment;
    // Holds the CoroutineScope passed to create or invoke, and invokeSuspend launches the label
    // update into it.
    public Object scope;

    public AutoBackTimeSetter(DataBackupFragment dataBackupFragment, Continuation<? super AutoBackTimeSetter> continuation) {
        super(2, (Continuation) continuation);
        this.fragment = dataBackupFragment;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        // Each start gets a fresh instance that carries the fragment and remembers the receiver
        // scope.
        AutoBackTimeSetter autoBackTimeSetter = new AutoBackTimeSetter(this.fragment, (Continuation) completion);
        autoBackTimeSetter.scope = value;
        return (Continuation) autoBackTimeSetter;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        // Runs the body at once and returns Unit, because nothing in the body suspends.
        AutoBackTimeSetter autoBackTimeSetter = new AutoBackTimeSetter(this.fragment, (Continuation) completion);
        autoBackTimeSetter.scope = (CoroutineScope) value;
        Unit unit = Unit.INSTANCE;
        autoBackTimeSetter.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        MainCoroutineDispatcher dispatcher;
        Function2 labelUpdate;
        // Rethrows if the coroutine was resumed with a failure result.
        ResultKt.throwOnFailure(result);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        Gson gson = new Gson();
        Context context = this.fragment.getContext();
        String userDataName = this.fragment.getResources().getString(R.string.user_data_account);
        Intrinsics.checkNotNullExpressionValue(userDataName, "resources.getString(R.string.user_data_account)");
        // getContext returns null when the fragment is detached, and null is then passed to
        // buildPath as the package name.
        String packageName = context != null ? context.getPackageName() : null;
        // The file sits under the app's private data directory, at a path built from the package
        // name and the user_data_account resource string, and readJson parses it into UserData.
        DataType.UserData userData = (DataType.UserData) Utils.readJson(
                new File(Utils.buildPath("/data/data/", packageName, "/", userDataName, "/")), gson,
                DataType.UserData.class, "Gson().fromJson(\n       …:class.java\n            )");
        // An empty time string selects the clearing step, and any non-empty one selects
        // ShowAutoBackTime, which receives the whole UserData.
        if (userData.getDataAutoBackupTime().length() > 0) {
            dispatcher = Dispatchers.getMain();
            labelUpdate = new ShowAutoBackTime(this.fragment, userData, null);
        } else {
            dispatcher = Dispatchers.getMain();
            labelUpdate = new ClearAutoBackTime(this.fragment, null);
        }
        BuildersKt.launch(coroutineScope, dispatcher, CoroutineStart.DEFAULT, labelUpdate);
        return Unit.INSTANCE;
    }
}
