/*
 * Wires up and shows the time-format dialog once TimeFormatLoader has built the list, running on
 * the main dispatcher. The views, the adapter, the dialog and the current format all come in
 * through the constructor, and create copies them unchanged, so each run acts on the same dialog.
 * invokeSuspend sets the two button listeners, gives the list a vertical linear layout and its
 * adapter, and only then shows the dialog.
 */
package app.ledger.ui;

import android.app.Dialog;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.jvm.functions.Function2;
import meen.apps.ledgermanager.android.DataType;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;

@DebugMetadata(c = "meen.apps.ledgermanager.android.MoreFragment$timeFormatDialog$1$1", f = "DashboardMoreFragment.kt", l = {}, m = "invokeSuspend")
public final class TimeFormatDialogSetup extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FrameLayout cancelView;
    public final FrameLayout confirmView;
    public final RecyclerView timeFormatList;
    public final MoreFragment fragment;
    public final TimeFormatAdapter adapter;
    public final Dialog dialog;
    public final DataType.TimeFormat format;

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation)(new TimeFormatDialogSetup(cancelView, confirmView, timeFormatList, fragment, adapter, dialog, format, (Continuation)completion));
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        return ((TimeFormatDialogSetup)(Object)this.create(value, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // The numbers 3 and 4 select which branch DialogButtonListener and OptionClickListener
        // run; the confirm listener also gets the format and fragment it works with.
        cancelView.setOnClickListener(new DialogButtonListener(dialog, 3));
        confirmView.setOnClickListener(new OptionClickListener(format, fragment, dialog, 4));
        // requireContext throws IllegalStateException if the fragment is detached, and then the
        // dialog is never shown.
        timeFormatList.setLayoutManager(new LinearLayoutManager(this.fragment.requireContext()));
        timeFormatList.setAdapter(adapter);
        // Showing comes last, so the list already has its layout manager and adapter when the
        // dialog first appears.
        dialog.show();
        return Unit.INSTANCE;

    }

    public TimeFormatDialogSetup(FrameLayout cancelView, FrameLayout confirmView, RecyclerView timeFormatList, MoreFragment fragment, TimeFormatAdapter adapter, Dialog dialog, DataType.TimeFormat format, Continuation<? super TimeFormatDialogSetup> completion) {
        super(2, (Continuation) completion);
        this.cancelView = cancelView;
        this.confirmView = confirmView;
        this.timeFormatList = timeFormatList;
        this.fragment = fragment;
        this.adapter = adapter;
        this.dialog = dialog;
        this.format = format;
    }
}
