package app.ledger.ui;

import android.widget.TextView;

import meen.apps.ledgermanager.android.DataType;

import t.d;

/**
 * Writes the stored auto-backup time into the fragment's status label.
 */
@b7.e_2(c = "meen.apps.ledgermanager.android.AppConfigDataBackupFragment$setAutoBackTime$1$1", f = "AppConfigDataBackupFragment.kt", l = {}, m = "invokeSuspend")
public final class ShowAutoBackTime extends b7.h_2 implements f7.p_2 {
    public final DataType.UserData $userData;
    public final DataBackupFragment fragment;

    public ShowAutoBackTime(DataBackupFragment dataBackupFragment, DataType.UserData userData, z6.d<? super ShowAutoBackTime> continuation) {
        super(continuation);
        this.fragment = dataBackupFragment;
        this.$userData = userData;
    }

    @Override
    public final z6.d<x6.f_2> b(Object obj, z6.d<?> completion) {
        // The scope argument is ignored; only the fragment and user data carry over to the new
        // copy.
        return (z6.d<x6.f_2>) (z6.d) new ShowAutoBackTime(this.fragment, this.$userData, (z6.d) completion);
    }

    @Override
    public final Object d(Object obj, Object obj2) {
        ShowAutoBackTime showAutoBackTime = new ShowAutoBackTime(this.fragment, this.$userData, (z6.d) obj2);
        x6.f_2 unit = x6.f_2.a;
        showAutoBackTime.i(unit);
        return unit;
    }

    @Override
    public final Object i(Object result) {
        t7.o_2.M(result);
        // The label is bound when the view is created; if it is still null, d.A reports it as
        // uninitialised under its old name and never returns.
        TextView textView = this.fragment.backupStatusText;
        if (textView != null) {
            textView.setText(this.$userData.getDataAutoBackupTime());
            return x6.f_2.a;
        }
        d.A("dataBackupAutoTimeText");
        throw null;
    }
}
