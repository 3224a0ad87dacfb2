/*
 * Finishes the date-format dialog on the main thread. It wires the cancel and save buttons, gives
 * the RecyclerView a linear layout manager and the prepared adapter, and then shows the dialog.
 * DateFormatDialogTask launches it on Dispatchers.Main once the list has been read and the adapter
 * built. It runs as a coroutine body: invoke calls create to get a fresh copy bound to the given
 * continuation, then runs invokeSuspend on that copy with Unit.
 */
package app.ledger.ui;

import android.app.Dialog;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import meen.apps.ledgermanager.android.DataType;
import kotlin.coroutines.Continuation;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "meen.apps.ledgermanager.android.MoreFragment$dateFormatDialog$1$1", f = "DashboardMoreFragment.kt", l = {}, m = "invokeSuspend")
public final class DateFormatDialogSetup extends SuspendLambda implements Function2<Object, Object, Object> {

    public final FrameLayout cancelButton;
    public final FrameLayout saveButton;
    public final RecyclerView recyclerView;

    public final MoreFragment fragment;

    public final DateFormatAdapter adapter;
    public final Dialog dialog;
    public final DataType.DateFormat selectedFormat;

    public DateFormatDialogSetup(
        FrameLayout frameLayout,
        FrameLayout frameLayout2,
        RecyclerView recyclerView,
        MoreFragment fragment,
        DateFormatAdapter adapter,
        Dialog dialog,
        DataType.DateFormat selectedFormat,
        Continuation<? super DateFormatDialogSetup> completion) {

        // Arity 2 matches Function2. Completion may be null at construction, as
        // DateFormatDialogTask passes, because the real continuation arrives later through create.
        super(2, (Continuation) completion);

        this.cancelButton = frameLayout;
        this.saveButton = frameLayout2;
        this.recyclerView = recyclerView;
        this.fragment = fragment;
        this.adapter = adapter;
        this.dialog = dialog;
        this.selectedFormat = selectedFormat;
    }

    @Override
    public final Continuation<Unit> create(Object scope, Continuation<?> completion) {
        return (Continuation) (new DateFormatDialogSetup(
            cancelButton,
            saveButton,
            recyclerView,
            fragment,
            adapter,
            dialog,
            selectedFormat,
            (Continuation) completion)
        );
    }

    @Override
    public final Object invoke(Object scope, Object completion) {

        // The steps run on the new copy from create, which leaves this instance unchanged so it
        // can be invoked again.
        DateFormatDialogSetup setup = (DateFormatDialogSetup) (Object) create(scope, (Continuation) completion);

        Unit unit = Unit.INSTANCE;

        return setup.invokeSuspend(unit);
    }

    @Override
    public final Object invokeSuspend(Object result) {

        // Rethrows if the value handed in carries a failure; invoke passes Unit, so this returns
        // normally.
        ResultKt.throwOnFailure(result);

        // Action 0 makes DialogButtonListener dismiss the dialog.
        this.cancelButton.setOnClickListener(
            new DialogButtonListener(dialog, 0)
        );

        // Save receives the format that was current when the dialog was opened, along with the
        // fragment, the dialog and the code 1.
        this.saveButton.setOnClickListener(
            new OptionClickListener(
                selectedFormat,
                fragment,
                dialog,
                1
            )
        );

        // A LinearLayoutManager built this way is vertical, which gives one format per row.
        this.recyclerView.setLayoutManager(
            new LinearLayoutManager(
                fragment.getContext()
            )
        );

        this.recyclerView.setAdapter(adapter);

        // Shown last, so the list and buttons are ready before the dialog appears.
        dialog.show();

        return Unit.INSTANCE;
    }
}
