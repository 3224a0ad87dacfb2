/*
 * Builds the list of time formats for the settings dialog and hands it to TimeFormatDialogSetup.
 * invokeSuspend reads the asset file named by a string resource and turns each line into a
 * TimeFormat. It marks every entry whose id matches the one in the fragment's user data, then
 * wraps the list in a TimeFormatAdapter. Finally it launches the dialog setup on the main
 * dispatcher, in the scope that create stored from invoke's first argument.
 */
package app.ledger.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import meen.apps.ledgermanager.android.DataType;
import meen.apps.ledgermanager.android.R;
import kotlinx.coroutines.Dispatchers;
import kotlin.text.StringsKt;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

@DebugMetadata(c = "meen.apps.ledgermanager.android.MoreFragment$timeFormatDialog$1", f = "DashboardMoreFragment.kt", l = {}, m = "invokeSuspend")
public final class TimeFormatLoader extends SuspendLambda implements Function2<Object, Object, Object> {

    // Filled by create from the value given to invoke, and cast to CoroutineScope at the start of
    // invokeSuspend.
    public Object scope;
    public final MoreFragment fragment;
    public final FrameLayout confirmView;
    public final FrameLayout cancelView;
    public final DataType.TimeFormat format;
    public final RecyclerView timeFormatList;
    public final Dialog dialog;

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        CoroutineScope scope = (CoroutineScope) this.scope;

        Context context= fragment.requireContext();
        ArrayList<DataType.TimeFormat> timeFormats = new ArrayList<DataType.TimeFormat>();

        InputStream inputStream = null;
        BufferedReader buffer = null;
        String path = context.getResources().getString(R.string.assets_file_data_time_format_list);
        ArrayList<String> lines = new ArrayList<String>();

        try {
            AssetManager assets = context.getAssets();
            // If getAssets returns null the stream stays null, and the InputStreamReader
            // constructor then throws a NullPointerException, which the catch below passes on.
            if (assets != null)
                inputStream = assets.open(path);

            buffer = new BufferedReader(new InputStreamReader(inputStream));
            // Lines are read until readLine reports the end of the asset, so an empty asset file
            // yields an empty list and an empty dialog; the reader is closed before parsing.
            String line;
            while ((line = buffer.readLine()) != null) {
                lines.add(line);
            }
            buffer.close();


            for (String eachLine : lines) {
                // Each line is split on the literal bar with no limit, so "2|HH:mm" gives "2" and
                // "HH:mm". The first part must parse as an int and a second part must exist, or
                // parseInt or get throws and the whole load fails, as it does for an empty line.
                List<String > data = StringsKt.split(eachLine, new String[]{"|"}, false, 0);
                timeFormats.add(new DataType.TimeFormat(Integer.parseInt((String) data.get(0)), (String) data.get(1), false));
            }

        } catch (Exception e) {
            throw rethrow(e);
        }

        Iterator formatIterator = timeFormats.iterator();

        while (formatIterator.hasNext()) {
            DataType.TimeFormat data = (DataType.TimeFormat) formatIterator.next();
            // Matching is by id, so more than one entry is marked when the asset repeats an id,
            // and none when the stored id is absent; a null userData or time format throws here.
            if (data.getFormatId() == fragment.userData.getTimeFormat().getFormatId()) {
                data.setSelected(true);
            }
        }

        TimeFormatAdapter adapter = new TimeFormatAdapter(fragment.requireContext(), format, timeFormats);
        // The dialog setup runs in a separate step on the main dispatcher, apart from the file
        // reading above.
        BuildersKt.launch(scope, Dispatchers.getMain(), CoroutineStart.DEFAULT, new TimeFormatDialogSetup(cancelView, confirmView, this.timeFormatList, fragment, adapter, dialog, format, null));
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        TimeFormatLoader loader = new TimeFormatLoader(this.fragment, this.format, this.cancelView, this.confirmView, this.timeFormatList, this.dialog, (Continuation)completion);
        loader.scope = value;
        return (Continuation) loader;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        return ((TimeFormatLoader)(Object)this.create(value, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
    }

    public TimeFormatLoader(MoreFragment fragment, DataType.TimeFormat format, FrameLayout cancelView, FrameLayout confirmView, RecyclerView timeFormatList, Dialog dialog, Continuation<? super TimeFormatLoader> completion) {
        super(2, (Continuation) completion);
        this.fragment = fragment;
        this.format = format;
        this.cancelView = cancelView;
        this.confirmView = confirmView;
        this.timeFormatList = timeFormatList;
        this.dialog = dialog;
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and has no effect at run time, so the original throwable is
        // thrown as it is; the RuntimeException return type only lets callers write throw
        // rethrow(e).
        throw (T) thrown;
    }
}
