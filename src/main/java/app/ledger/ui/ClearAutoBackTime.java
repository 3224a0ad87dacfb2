package app.ledger.ui;

import android.widget.TextView;

import t.d;

/**
 * Shows the "--:--" placeholder when no auto-backup time is stored.
 */
@b7.e_2(c = "meen.apps.ledgermanager.android.AppConfigDataBackupFragment$setAutoBackTime$1$2", f = "AppConfigDataBackupFragment.kt", l = {}, m = "invokeSuspend")
public final class ClearAutoBackTime extends b7.h_2 implements f7.p_2 {
    public final DataBackupFragment fragment;

    public ClearAutoBackTime(DataBackupFragment dataBackupFragment, z6.d<? super ClearAutoBackTime> continuation) {
        super(continuation);
        this.fragment = dataBackupFragment;
    }

    @Override
    public final z6.d<x6.f_2> b(Object obj, z6.d<?> completion) {
        return (z6.d<x6.f_2>) (z6.d) new ClearAutoBackTime(this.fragment, (z6.d) completion);
    }

    @Override
    public final Object d(Object obj, Object obj2) {
        ClearAutoBackTime clearAutoBackTime = new ClearAutoBackTime(this.fragment, (z6.d) obj2);
        x6.f_2 unit = x6.f_2.a;
        clearAutoBackTime.i(unit);
        return unit;
    }

    @Override
    public final Object i(Object result) {
        t7.o_2.M(result);
        // Same guard as the time label: a null label is reported through d.A, which always throws.
        TextView textView = this.fragment.backupStatusText;
        if (textView != null) {
            textView.setText("--:--");
            return x6.f_2.a;
        }
        d.A("dataBackupAutoTimeText");
        throw null;
    }
}
