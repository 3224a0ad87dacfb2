package app.ledger.ui;

import android.app.Dialog;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import meen.apps.ledgermanager.android.DataType;

@b7.e_2(
        c = "meen.apps.ledgermanager.android.MoreFragment$firstDayDialog$1$1",
        f = "DashboardMoreFragment.kt",
        l = {},
        m = "invokeSuspend"
)
public final class FirstDayDialogSetup extends b7.h_2 implements f7.p_2 {

    @Override
    public final Object i(Object result) {
        t7.o_2.M(result);
        FrameLayout clickTarget = this.layout;
        Dialog dialog = this.dialog;
        // The first layout closes the dialog; the second applies the selected day through the
        // fragment.
        clickTarget.setOnClickListener(new DialogButtonListener(dialog, 1));
        clickTarget = this.otherLayout;
        MoreFragment fragment = this.fragment;
        clickTarget.setOnClickListener(new OptionClickListener(this.selectedDay, fragment, this.dialog, 2));
        RecyclerView list = this.dayList;
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.fragment.requireContext());
        list.setLayoutManager(layoutManager);
        this.dayList.setAdapter(this.adapter);
        // The dialog is shown only after its list has an adapter, so it never opens empty.
        this.dialog.show();
        return x6.f_2.a;
    }

    @Override
    public final z6.d b(Object value, z6.d continuation) {
        return (z6.d) (new FirstDayDialogSetup(this.layout, this.otherLayout, this.dayList, this.fragment, this.adapter, this.dialog, this.selectedDay, continuation));
    }

    @Override
    public final Object d(Object value, Object continuation) {
        return ((FirstDayDialogSetup) (Object) this.create(value, (z6.d) continuation)).i(x6.f_2.a);
    }

    public FirstDayDialogSetup(FrameLayout layout, FrameLayout otherLayout, RecyclerView dayList, MoreFragment fragment, DayOfWeekAdapter adapter, Dialog dialog, DataType.DayOfWeek selectedDay, z6.d continuation) {
        super(continuation);
        this.layout = layout;
        this.otherLayout = otherLayout;
        this.dayList = dayList;
        this.fragment = fragment;
        this.adapter = adapter;
        this.dialog = dialog;
        this.selectedDay = selectedDay;
    }

    public final FrameLayout layout;
    public final FrameLayout otherLayout;
    public final RecyclerView dayList;
    public final MoreFragment fragment;
    public final DayOfWeekAdapter adapter;
    public final Dialog dialog;
    public final DataType.DayOfWeek selectedDay;
}
