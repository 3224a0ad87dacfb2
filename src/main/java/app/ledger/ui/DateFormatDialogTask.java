/*
 * Loads the list of date formats from an app asset and marks the one saved in the fragment's user
 * data as selected. It then wraps the list in a DateFormatAdapter and launches
 * DateFormatDialogSetup on the main dispatcher to attach the adapter and show the dialog. create
 * stores the coroutine scope passed to invoke, and invokeSuspend reuses it for that launch, so the
 * dialog work belongs to the same scope. The asset reading runs on whatever dispatcher starts this
 * task; only the view work moves to the main thread.
 */
package app.ledger.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import meen.apps.ledgermanager.android.DataType;
import meen.apps.ledgermanager.android.R;
import kotlinx.coroutines.Dispatchers;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.text.StringsKt;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

@DebugMetadata(c = "meen.apps.ledgermanager.android.MoreFragment$dateFormatDialog$1", f = "DashboardMoreFragment.kt", l = {}, m = "invokeSuspend")
public final class DateFormatDialogTask extends SuspendLambda implements Function2<Object, Object, Object> {

    // Set only by create. invokeSuspend casts it to CoroutineScope, so it must be a scope whenever
    // invoke is called.
    public Object scope;

    public final MoreFragment fragment;
    public final DataType.DateFormat selectedFormat;
    public final FrameLayout cancelButton;
    public final FrameLayout saveButton;
    public final RecyclerView recyclerView;
    public final Dialog dialog;

    public DateFormatDialogTask(
        MoreFragment fragment,
        DataType.DateFormat selectedFormat,
        FrameLayout frameLayout,
        FrameLayout frameLayout2,
        RecyclerView recyclerView,
        Dialog dialog,
        Continuation<? super DateFormatDialogTask> completion) {

        super(2, (Continuation) completion);
        this.fragment = fragment;
        this.selectedFormat = selectedFormat;
        this.cancelButton = frameLayout;
        this.saveButton = frameLayout2;
        this.recyclerView = recyclerView;
        this.dialog = dialog;
    }

    @Override
    public final Continuation<Unit> create(Object scope, Continuation<?> completion) {

        DateFormatDialogTask dateFormatDialogTask = new DateFormatDialogTask(
            fragment,
            selectedFormat,
            cancelButton,
            saveButton,
            recyclerView,
            dialog,
            (Continuation) completion
        );

        dateFormatDialogTask.scope = scope;

        return (Continuation) dateFormatDialogTask;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {

        DateFormatDialogTask task = (DateFormatDialogTask) (Object) create(scope, (Continuation) completion);

        Unit unit = Unit.INSTANCE;

        return task.invokeSuspend(unit);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            ResultKt.throwOnFailure(result);

            CoroutineScope coroutineScope = (CoroutineScope) this.scope;

            // Needs the fragment to be attached; requireContext() is called again below for the adapter.
            Context context = this.fragment.requireContext();

            ArrayList<DataType.DateFormat> dateFormats = new ArrayList();
            // The asset path comes from a string resource, so the file name is defined in
            // resources rather than here.
            String filePath = context.getResources().getString(R.string.assets_file_data_date_format_list);

            Intrinsics.checkNotNullExpressionValue(filePath, "context.resources.getStr…le_data_date_format_list)");

            ArrayList<String> contentLines = new ArrayList<>();
            AssetManager assets = context.getAssets();
            // A null AssetManager would pass null to InputStreamReader, which throws
            // NullPointerException. The reader decodes with the platform default charset.
            BufferedReader br = new BufferedReader(
                new InputStreamReader(
                    assets != null ? assets.open(filePath) : null
                )
            );

            // Lines are read until readLine reports the end of the asset, then the reader is closed.
            String line;
            while ((line = br.readLine()) != null) {
                contentLines.add(line);
            }
            br.close();

            // Each line must hold an integer id, a bar, then the format text; e.g. 3|dd-MM-yyyy
            // gives id 3 and text dd-MM-yyyy, unselected. Fields after the second are ignored. A
            // line without a bar, or with a non-numeric id, including an empty line, throws and
            // ends the task.
            for (String eachLine : contentLines) {

                Intrinsics.checkNotNullExpressionValue(eachLine, "eachLine");

                // Splits on the literal bar, case-sensitively; limit 0 places no limit on the
                // number of pieces.
                List dateFormatData = StringsKt.split(eachLine, new String[]{"|"}, false, 0);

                dateFormats.add(new DataType.DateFormat(
                    Integer.parseInt((String)dateFormatData.get(0)),
                    (String)dateFormatData.get(1),
                    false
                ));
            }

            // Every entry whose id equals the saved format id is marked, so duplicated ids would
            // each show a tick. userData is checked inside the loop, so an empty list never
            // reaches that check.
            for(DataType.DateFormat dateFormatItem : dateFormats) {

                DataType.UserData userData = this.fragment.userData;

                if (userData != null) {

                    if (userData.getDateFormat().getFormatId() == dateFormatItem.getFormatId()) {
                        dateFormatItem.setSelected(true);
                    }
                } else {
                    // Throws UninitializedPropertyAccessException when the fragment's userData was
                    // never set; the throw null after it is never reached.
                    Intrinsics.throwUninitializedPropertyAccessException("userData");
                    throw null;
                }
            }

            DateFormatAdapter dateFormatAdapter = new DateFormatAdapter(
                this.fragment.requireContext(),
                selectedFormat,
                dateFormats
            );

            // launch returns at once without waiting, so this task completes while the setup may
            // still be queued on the main thread.
            BuildersKt.launch(
                coroutineScope,
                Dispatchers.getMain(), CoroutineStart.DEFAULT,
                new DateFormatDialogSetup(
                    cancelButton,
                    saveButton,
                    recyclerView,
                    fragment,
                    dateFormatAdapter,
                    dialog,
                    selectedFormat,
                    null
                ));

            return Unit.INSTANCE;
        } catch (Throwable thrown) {
            // Exceptions from the asset read or the parsing leave unchanged rather than wrapped.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so the cast does nothing at run time and the original throwable is thrown
        // as is. The RuntimeException return type lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
