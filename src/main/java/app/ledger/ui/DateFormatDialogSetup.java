package app.ledger.ui;

import android.app.Dialog;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import meen.apps.ledgermanager.android.DataType;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;

/**
 * Connects the dialog's buttons and list to the prepared adapter, then shows the dialog.
 */
@b7.e_2(c = "meen.apps.ledgermanager.android.MoreFragment$dateFormatDialog$1$1", f = "DashboardMoreFragment.kt", l = {}, m = "invokeSuspend")
public final class DateFormatDialogSetup extends b7.h_2 implements f7.p_2 {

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
        z6.d<? super DateFormatDialogSetup> completion) {

        super(completion);

        this.cancelButton = frameLayout;
        this.saveButton = frameLayout2;
        this.recyclerView = recyclerView;
        this.fragment = fragment;
        this.adapter = adapter;
        this.dialog = dialog;
        this.selectedFormat = selectedFormat;
    }

    @Override
    public final z6.d<x6.f_2> b(Object scope, z6.d<?> completion) {
        return (z6.d<x6.f_2>) (z6.d) (new DateFormatDialogSetup(
            cancelButton,
            saveButton,
            recyclerView,
            fragment,
            adapter,
            dialog,
            selectedFormat,
            (z6.d) completion)
        );
    }

    @Override
    public final Object d(Object scope, Object completion) {

        DateFormatDialogSetup setup = (DateFormatDialogSetup) (Object) create((CoroutineScope) scope, (Continuation) completion);

        x6.f_2 unit = x6.f_2.a;

        return setup.i(unit);
    }

    @Override
    public final Object i(Object result) {

        // Rethrows if the result given to this step holds a failure.
        t7.o_2.M(result);

        // Cancel only dismisses the dialog, since listener flag 0 just calls dismiss.
        this.cancelButton.setOnClickListener(
            new DialogButtonListener(dialog, 0)
        );

        this.saveButton.setOnClickListener(
            new OptionClickListener(
                selectedFormat,
                fragment,
                dialog,
                1
            )
        );

        // The layout manager must be set before the adapter, or RecyclerView lays out no items.
        this.recyclerView.setLayoutManager(
            new LinearLayoutManager(
                fragment.getContext()
            )
        );

        this.recyclerView.setAdapter(adapter);

        // Shown last so the dialog never appears with unwired buttons or an empty list.
        dialog.show();

        return x6.f_2.a;
    }
}
