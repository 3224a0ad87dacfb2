/*
 * Main-dispatcher step that writes the stored auto-backup time into the backup screen's label.
 * AutoBackTimeSetter launches it only when that time string is non-empty, and passes in the
 * UserData it already loaded, so no file is read here.
 */
package app.ledger.ui;

import android.widget.TextView;

import meen.apps.ledgermanager.android.DataType;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

@DebugMetadata(c = "meen.apps.ledgermanager.android.AppConfigDataBackupFragment$setAutoBackTime$1$1", f = "AppConfigDataBackupFragment.kt", l = {}, m = "invokeSuspend")
public final class ShowAutoBackTime extends SuspendLambda implements Function2<Object, Object, Object> {
    // Taken from the loader and copied into each new instance made by create or invoke.
    public final DataType.UserData userData;
    public final DataBackupFragment fragment;

    public ShowAutoBackTime(DataBackupFragment dataBackupFragment, DataType.UserData userData, Continuation<? super ShowAutoBackTime> continuation) {
        super(2, (Continuation) continuation);
        this.fragment = dataBackupFragment;
        this.userData = userData;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        // The scope value is not needed, so only the fragment and the user data carry over.
        return (Continuation) new ShowAutoBackTime(this.fragment, this.userData, (Continuation) completion);
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        // Runs the body at once and returns Unit, because it never suspends.
        ShowAutoBackTime showAutoBackTime = new ShowAutoBackTime(this.fragment, this.userData, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        showAutoBackTime.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows a failure result before the view is touched.
        ResultKt.throwOnFailure(result);
        // The label is bound when the view is created; if it is still null, Intrinsics reports it as
        // uninitialised under its old name and never returns.
        TextView textView = this.fragment.autoBackupTimeText;
        if (textView != null) {
            // The stored string is shown exactly as saved, with no reformatting.
            textView.setText(this.userData.getDataAutoBackupTime());
            return Unit.INSTANCE;
        }
        Intrinsics.throwUninitializedPropertyAccessException("dataBackupAutoTimeText");
        throw null;
    }
}
