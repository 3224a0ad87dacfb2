package app.ledger.ui;

import android.app.Dialog;
import android.content.Context;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import meen.apps.ledgermanager.android.DataType;
import meen.apps.ledgermanager.android.R;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.MainCoroutineDispatcher;

@b7.e_2(
        c = "meen.apps.ledgermanager.android.MoreFragment$firstDayDialog$1",
        f = "DashboardMoreFragment.kt",
        l = {},
        m = "invokeSuspend"
)
public final class FirstDayDialogCoroutine extends b7.h_2 implements f7.p_2 {
    public Object scope;

    @Override
    public final z6.d b(Object value, z6.d continuation) {
        FirstDayDialogCoroutine coroutine = new FirstDayDialogCoroutine(this.fragment, this.selectedDay, this.layout, this.otherLayout, this.dayList, this.dialog, continuation);
        coroutine.scope = value;
        return (z6.d) coroutine;
    }

    @Override
    public final Object d(Object value, Object continuation) {
        return ((FirstDayDialogCoroutine) (Object) this.create(value, (z6.d) continuation)).i(x6.f_2.a);
    }

    // builds the list of week days and sets the dialog up on the main dispatcher
    @Override
    public final Object i(Object result) {
        t7.o_2.M(result);
        CoroutineScope scope = (CoroutineScope) this.scope;
        ArrayList<DataType.DayOfWeek> days = new ArrayList<>();
        String[] daysOfWeek = this.fragment.getResources().getStringArray(R.array.days_of_week_full);
        t.d.k(daysOfWeek, "resources.getStringArray….array.days_of_week_full)");
        String[] daysOfWeekShortName = this.fragment.getResources().getStringArray(R.array.days_of_week_xxx);
        t.d.k(daysOfWeekShortName, "resources.getStringArray(R.array.days_of_week_xxx)");
        int counter = 0;

        for (String eachDay : daysOfWeek) {
            // The short-name array must be at least as long as the full-name array, or the index
            // runs past its end.
            String dayShortName = daysOfWeekShortName[counter];
            t.d.k(dayShortName, "daysOfWeekShortName[counter]");
            t.d.k(eachDay, "eachDay");
            DataType.UserData userData = this.fragment.userData;
            if (userData != null) {
                // A day is marked selected when its full name equals the stored first day of the
                // week.
                boolean isSelectedDay = t.d.b(userData.getFirstDayOfWeek().getDayName(), eachDay);
                days.add(new DataType.DayOfWeek(counter, dayShortName, eachDay, isSelectedDay));
            } else {
                t.d.A("userData");
                throw null;
            }
            counter++;
        }

        Context context = this.fragment.requireContext();
        DataType.DayOfWeek selectedDay = this.selectedDay;
        DayOfWeekAdapter adapter = new DayOfWeekAdapter(context, selectedDay, days);
        Dispatchers dispatchers = Dispatchers.INSTANCE;
        MainCoroutineDispatcher mainDispatcher = Dispatchers.getMain();
        // Views are only touched in the child coroutine started on the main dispatcher.
        t7.o_2.z(scope, mainDispatcher, new FirstDayDialogSetup(this.layout, this.otherLayout, this.dayList, this.fragment, adapter, this.dialog, this.selectedDay, (z6.d) null), 2);
        return x6.f_2.a;
    }

    public FirstDayDialogCoroutine(MoreFragment fragment, DataType.DayOfWeek selectedDay, FrameLayout layout, FrameLayout otherLayout, RecyclerView dayList, Dialog dialog, z6.d continuation) {
        super(continuation);
        this.fragment = fragment;
        this.selectedDay = selectedDay;
        this.layout = layout;
        this.otherLayout = otherLayout;
        this.dayList = dayList;
        this.dialog = dialog;
    }

    public final MoreFragment fragment;
    public final DataType.DayOfWeek selectedDay;
    public final FrameLayout layout;
    public final FrameLayout otherLayout;
    public final RecyclerView dayList;
    public final Dialog dialog;
}
