/*
 * Main-dispatcher step that resets the backup screen's auto-backup time label to a placeholder
 * when no auto-backup time is stored. AutoBackTimeSetter launches it, and it needs only the
 * fragment.
 */
package app.ledger.ui;

import android.widget.TextView;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

@DebugMetadata(c = "meen.apps.ledgermanager.android.AppConfigDataBackupFragment$setAutoBackTime$1$2", f = "AppConfigDataBackupFragment.kt", l = {}, m = "invokeSuspend")
public final class ClearAutoBackTime extends SuspendLambda implements Function2<Object, Object, Object> {
    public final DataBackupFragment fragment;

    public ClearAutoBackTime(DataBackupFragment dataBackupFragment, Continuation<? super ClearAutoBackTime> continuation) {
        super(2, (Continuation) continuation);
        this.fragment = dataBackupFragment;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        // The incoming value is the scope, which this step never uses, so only the fragment is
        // carried over.
        return (Continuation) new ClearAutoBackTime(this.fragment, (Continuation) completion);
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        // Runs the body immediately and returns Unit, since nothing here suspends.
        ClearAutoBackTime clearAutoBackTime = new ClearAutoBackTime(this.fragment, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        clearAutoBackTime.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows a failure result before the view is touched.
        ResultKt.throwOnFailure(result);
        // Same guard as the time label: a null label is reported through
        // Intrinsics.throwUninitializedPropertyAccessException, which always throws.
        TextView textView = this.fragment.autoBackupTimeText;
        if (textView != null) {
            // "--:--" is what the label shows when the stored time is empty.
            textView.setText("--:--");
            return Unit.INSTANCE;
        }
        Intrinsics.throwUninitializedPropertyAccessException("dataBackupAutoTimeText");
        throw null;
    }
}
