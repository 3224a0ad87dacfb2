/*
 * The main-thread step of the first-day-of-week dialog. It wires the cancel and OK buttons,
 * attaches the prepared DayOfWeekAdapter to the day list with a vertical LinearLayoutManager, and
 * shows the dialog. It receives everything from FirstDayDialogCoroutine through its constructor.
 * create and invoke copy those fields into a new instance and run invokeSuspend once, which has no
 * suspension point.
 */
package app.ledger.ui;

import android.app.Dialog;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import meen.apps.ledgermanager.android.DataType;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(
        c = "meen.apps.ledgermanager.android.MoreFragment$firstDayDialog$1$1",
        f = "DashboardMoreFragment.kt",
        l = {},
        m = "invokeSuspend"
)
public final class FirstDayDialogSetup extends SuspendLambda implements Function2<Object, Object, Object> {

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // The cancel listener gets only the dialog. The OK listener also gets the fragment and
        // selectedDay, the same selectedDay object the adapter was built with.
        this.cancelLayout.setOnClickListener(new DialogButtonListener(this.dialog, 1));
        this.okLayout.setOnClickListener(new OptionClickListener(this.selectedDay, this.fragment, this.dialog, 2));
        this.dayList.setLayoutManager(new LinearLayoutManager(this.fragment.requireContext()));
        this.dayList.setAdapter(this.adapter);
        // Shown last, so the list and buttons are set up before the dialog appears.
        this.dialog.show();
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // The value argument is dropped because this step does not use a scope.
        return (Continuation) (new FirstDayDialogSetup(this.cancelLayout, this.okLayout, this.dayList, this.fragment, this.adapter, this.dialog, this.selectedDay, continuation));
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        return ((FirstDayDialogSetup) (Object) this.create(value, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    public FirstDayDialogSetup(FrameLayout cancelLayout, FrameLayout okLayout, RecyclerView dayList, MoreFragment fragment, DayOfWeekAdapter adapter, Dialog dialog, DataType.DayOfWeek selectedDay, Continuation continuation) {
        super(2, (Continuation) continuation);
        this.cancelLayout = cancelLayout;
        this.okLayout = okLayout;
        this.dayList = dayList;
        this.fragment = fragment;
        this.adapter = adapter;
        this.dialog = dialog;
        this.selectedDay = selectedDay;
    }

    public final FrameLayout cancelLayout;
    public final FrameLayout okLayout;
    public final RecyclerView dayList;
    public final MoreFragment fragment;
    public final DayOfWeekAdapter adapter;
    public final Dialog dialog;
    public final DataType.DayOfWeek selectedDay;
}
