/*
 * Launched by DataBackupLoader with the user data it parsed, it finds the backup screen's views in
 * the root view, stores each in its fragment field and wires the click handling. The back button
 * finishes the activity through DataBackupClickListener action 0, the backup-now row starts a
 * backup through action 1, and the auto-backup row gets a ClickHandler with action 2. The
 * auto-backup time text shows the stored time, or a placeholder when none is set. Each view is
 * written to its field and then read back from it, so later fragment code sees the same views the
 * listeners are attached to.
 */
package app.ledger.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import meen.apps.ledgermanager.android.DataType;
import meen.apps.ledgermanager.android.R;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * Binds the backup settings views and their click listeners once the user data is loaded.
 */
@DebugMetadata(
        c = "meen.apps.ledgermanager.android.AppConfigDataBackupFragment$onViewCreated$1$1",
        f = "AppConfigDataBackupFragment.kt",
        l = {},
        m = "invokeSuspend"
)
public final class DataBackupBinder extends SuspendLambda implements Function2<Object, Object, Object> {
    public final DataBackupFragment fragment;
    public final View rootView;
    public final DataType.UserData userData;

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation) (new DataBackupBinder(this.fragment, this.rootView,
                this.userData, (Continuation) completion));
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((DataBackupBinder) (Object) this.create(p1, (Continuation) p2)).
                invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        DataBackupFragment backupFragment = this.fragment;
        // A null from findViewById fails the non-null check below and a view of another class
        // fails the cast, so the layout must hold these ids with these view classes.
        View foundView = this.rootView.findViewById(R.id.fragment_title_back_button);
        Intrinsics.checkNotNullExpressionValue(foundView,
                "view.findViewById(R.id.fragment_title_back_button)");
        // The back button is stored in the field named backButton.
        backupFragment.backButton = (FrameLayout) foundView;
        FrameLayout backButton = backupFragment.backButton;
        if (backButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fragmentBackButton");
        }

        // Action 0 finishes the host activity, if the fragment still has one.
        backButton.setOnClickListener(new DataBackupClickListener(backupFragment, 0));
        foundView = this.rootView.findViewById(R.id.config_data_backup_auto_time);
        Intrinsics.checkNotNullExpressionValue(foundView,
                "view.findViewById(R.id.c…ig_data_backup_auto_time)");
        backupFragment.autoBackupTimeText = (TextView) foundView;
        TextView autoTimeText;
        String autoTime;
        // Any non-empty stored time is shown exactly as stored and an empty one shows "--:--";
        // both branches set the text, so it never keeps a value from an earlier binding.
        if (this.userData.getDataAutoBackupTime().length() > 0) {
            autoTimeText = this.fragment.autoBackupTimeText;
            if (autoTimeText == null) {
                Intrinsics.throwUninitializedPropertyAccessException("dataBackupAutoTimeText");
            }

            autoTime = this.userData.getDataAutoBackupTime();
            autoTimeText.setText(autoTime);
        } else {
            autoTimeText = this.fragment.autoBackupTimeText;
            if (autoTimeText == null) {
                Intrinsics.throwUninitializedPropertyAccessException("dataBackupAutoTimeText");
            }

            autoTime = "--:--";
            autoTimeText.setText(autoTime);
        }

        foundView = this.rootView.findViewById(R.id.config_data_backup_auto_layout);
        Intrinsics.checkNotNullExpressionValue(foundView,
                "view.findViewById(R.id.c…_data_backup_auto_layout)");
        backupFragment.autoBackupTimeLayout = (ConstraintLayout) foundView;
        ConstraintLayout layout = backupFragment.autoBackupTimeLayout;
        if (layout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dataBackupAutoTimeLayout");
        }

        layout.setOnClickListener(new ClickHandler(backupFragment, 2));
        foundView = this.rootView.findViewById(R.id.config_data_backup_now_layout);
        Intrinsics.checkNotNullExpressionValue(foundView,
                "view.findViewById(R.id.c…g_data_backup_now_layout)");
        backupFragment.backupNowLayout = (ConstraintLayout) foundView;
        layout = backupFragment.backupNowLayout;
        if (layout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dataBackupNowLayout");
        }

        // Action 1 falls to the listener's default branch, which launches backupDataNow on a
        // background coroutine.
        layout.setOnClickListener(new DataBackupClickListener(backupFragment, 1));
        return Unit.INSTANCE;
    }

    // The user data must be non-null, as its auto-backup time is read without a check.
    public DataBackupBinder(DataBackupFragment fragment, View rootView, DataType.UserData userData,
                            Continuation<? super DataBackupBinder> completion) {
        super(2, (Continuation) completion);
        this.fragment = fragment;
        this.rootView = rootView;
        this.userData = userData;
    }
}
