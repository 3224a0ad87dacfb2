/*
 * A suspending block that builds the rows for the first-day-of-week dialog in MoreFragment and
 * then hands display over to FirstDayDialogSetup on the main dispatcher. create copies the
 * fragment, views, dialog and selected day it holds into a fresh instance and stores the coroutine
 * scope in scope. invoke runs create and then invokeSuspend. invokeSuspend pairs full and short
 * day names by index, marks the day whose name matches the user's stored first day, and wraps the
 * list in a DayOfWeekAdapter, without touching any view itself.
 */
package app.ledger.ui;

import android.app.Dialog;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import meen.apps.ledgermanager.android.DataType;
import meen.apps.ledgermanager.android.R;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.MainCoroutineDispatcher;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

@DebugMetadata(
        c = "meen.apps.ledgermanager.android.MoreFragment$firstDayDialog$1",
        f = "DashboardMoreFragment.kt",
        l = {},
        m = "invokeSuspend"
)
public final class FirstDayDialogCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    // The CoroutineScope given to create. invokeSuspend launches the UI step in it, so that step
    // runs as a child of this coroutine.
    public Object scope;

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        FirstDayDialogCoroutine coroutine = new FirstDayDialogCoroutine(this.fragment, this.selectedDay, this.cancelLayout, this.okLayout, this.dayList, this.dialog, continuation);
        coroutine.scope = value;
        return (Continuation) coroutine;
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        // Each call runs on a new instance from create. Only that new instance gets its scope set;
        // this instance's other fields are just copied.
        return ((FirstDayDialogCoroutine) (Object) this.create(value, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    // builds the list of week days and sets the dialog up on the main dispatcher
    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the coroutine was resumed with a failure.
        ResultKt.throwOnFailure(result);
        CoroutineScope scope = (CoroutineScope) this.scope;
        ArrayList<DataType.DayOfWeek> days = new ArrayList<>();
        String[] daysOfWeek = this.fragment.getResources().getStringArray(R.array.days_of_week_full);
        Intrinsics.checkNotNullExpressionValue(daysOfWeek, "resources.getStringArray….array.days_of_week_full)");
        String[] daysOfWeekShortName = this.fragment.getResources().getStringArray(R.array.days_of_week_xxx);
        Intrinsics.checkNotNullExpressionValue(daysOfWeekShortName, "resources.getStringArray(R.array.days_of_week_xxx)");
        int counter = 0;

        // Names are paired by index, so days_of_week_xxx needs at least as many entries as
        // days_of_week_full, or the lookup throws ArrayIndexOutOfBoundsException.
        for (String eachDay : daysOfWeek) {
            String dayShortName = daysOfWeekShortName[counter];
            Intrinsics.checkNotNullExpressionValue(dayShortName, "daysOfWeekShortName[counter]");
            Intrinsics.checkNotNullExpressionValue(eachDay, "eachDay");
            DataType.UserData userData = this.fragment.userData;
            // userData must be set on the fragment before this runs; otherwise the first loop step
            // throws.
            if (userData != null) {
                // Selection compares full names, so every entry equal to the stored day's name is
                // marked. counter becomes the day's position, with 0 for the first entry of the
                // array.
                boolean isSelectedDay = Intrinsics.areEqual(userData.getFirstDayOfWeek().getDayName(), eachDay);
                days.add(new DataType.DayOfWeek(counter, dayShortName, eachDay, isSelectedDay));
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("userData");
                throw null;
            }
            counter++;
        }

        DayOfWeekAdapter adapter = new DayOfWeekAdapter(this.fragment.requireContext(), this.selectedDay, days);
        MainCoroutineDispatcher mainDispatcher = Dispatchers.getMain();
        // The views and the dialog are touched only in this launched child, on Dispatchers.Main,
        // whatever dispatcher this block runs on. The child also gets the same selectedDay the
        // adapter was built with.
        BuildersKt.launch(scope, mainDispatcher, CoroutineStart.DEFAULT, new FirstDayDialogSetup(this.cancelLayout, this.okLayout, this.dayList, this.fragment, adapter, this.dialog, this.selectedDay, (Continuation) null));
        return Unit.INSTANCE;
    }

    public FirstDayDialogCoroutine(MoreFragment fragment, DataType.DayOfWeek selectedDay, FrameLayout cancelLayout, FrameLayout okLayout, RecyclerView dayList, Dialog dialog, Continuation continuation) {
        // Arity 2 matches the scope and continuation pair that invoke receives.
        super(2, (Continuation) continuation);
        this.fragment = fragment;
        this.selectedDay = selectedDay;
        this.cancelLayout = cancelLayout;
        this.okLayout = okLayout;
        this.dayList = dayList;
        this.dialog = dialog;
    }

    public final MoreFragment fragment;
    public final DataType.DayOfWeek selectedDay;
    public final FrameLayout cancelLayout;
    public final FrameLayout okLayout;
    public final RecyclerView dayList;
    public final Dialog dialog;
}
