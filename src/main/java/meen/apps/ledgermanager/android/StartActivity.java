package meen.apps.ledgermanager.android;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import app.ledger.ui.BudgetLoader;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.io.TextStreamsKt;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

import kotlin.jvm.functions.Function2;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileReader;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;

import meen.apps.ledgermanager.android.DataType.TxnCategoryTypeData;
import meen.apps.ledgermanager.android.DataType.UserData;

import org.json.JSONObject;

import storage.FileStore;

import kotlin.text.StringsKt;
import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Launcher screen with no layout of its own; all startup work runs in a background coroutine,
 * which then opens either the setup screen or the dashboard.
 */
public final class StartActivity extends AppCompatActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.Theme_LedgerManager_Default);
        // The theme is set before super.onCreate so the window picks it up; the startup work is
        // launched on the IO dispatcher so file reads stay off the main thread.
        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT, new StartupCoroutine((Continuation) null));
        super.onCreate(savedInstanceState);
    }

    @DebugMetadata(c = "meen.apps.ledgermanager.android.StartActivity$onCreate$1", f = "StartActivity.kt", l = {}, m = "invokeSuspend")
    /* compiled from: StartActivity.kt */
    final class StartupCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
        // Scope handed in through create; child launches to the main dispatcher use it.
        public CoroutineScope scope;

        public StartupCoroutine(Continuation continuation) {
            super(2, continuation);
        }

        @Override
        public final Continuation create(Object obj, Continuation<?> continuation) {
            StartupCoroutine startupCoroutine = new StartupCoroutine(continuation);
            startupCoroutine.scope = (CoroutineScope) obj;
            return (Continuation) startupCoroutine;
        }

        @Override
        public final Object invoke(Object obj, Object obj2) {
            return ((StartupCoroutine) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
        }

        @Override
        public final Object invokeSuspend(Object obj) {
            try {
                ResultKt.throwOnFailure(obj);
                CoroutineScope coroutineScope = this.scope;
                StartActivity startActivity = StartActivity.this;
                String string = StartActivity.this.getResources().getString(R.string.user_data_account);
                Intrinsics.checkNotNullExpressionValue(string, "resources.getString(R.string.user_data_account)");
                String access$buildPath = Utils.buildPath("/data/data/", StartActivity.this.getPackageName(), "/", string, "/");
                // No account file means a first run, so none of the upgrades apply and the user
                // goes to setup.
                if (!new File(access$buildPath).exists()) {
                    BuildersKt.launch(coroutineScope, Dispatchers.getMain(), CoroutineStart.DEFAULT, new SetupRedirectCoroutine(StartActivity.this, null));
                } else {
                    Log.d("StartActivity", "onCreate: User data exists.");
                    Gson gsonHelper = new Gson();
                    StartActivity startActivity2 = StartActivity.this;
                    String string2 = StartActivity.this.getResources().getString(R.string.user_data_account);
                    Intrinsics.checkNotNullExpressionValue(string2, "resources.getString(R.string.user_data_account)");
                    UserData userData = (UserData) Utils.readJson(new File(Utils.buildPath("/data/data/", startActivity2.getPackageName(), "/", string2, "/")), gsonHelper, UserData.class, "Gson().fromJson(Utils().…ype.UserData::class.java)");
                    // Ads are turned back on once the time since opting out exceeds the allowed
                    // gap, both in milliseconds. The change is only made on this in-memory object;
                    // nothing here writes it back.
                    if (Long.parseLong(String.valueOf(new Timestamp(System.currentTimeMillis()).getTime())) - userData.getAdOptOutTime() > userData.getAdOptInAfter()) {
                        userData.setAdOpted(true);
                    }
                    StartActivity startActivity3 = StartActivity.this;
                    Calendar instance = Calendar.getInstance();
                    // Adding zero months leaves the date unchanged.
                    instance.add(2, 0);
                    String valueOf = String.valueOf(instance.get(1));
                    String valueOf2 = String.valueOf(instance.get(2) + 1);
                    // Builds a year-month key with a zero-padded month, e.g. March 2024 gives
                    // "2024" + "03" = "202403".
                    String concat = Utils.concat(valueOf, valueOf2.length() == 1 ? Utils.concat("0", valueOf2) : valueOf2);
                    new BudgetLoader(startActivity3, concat);
                    String string3 = StartActivity.this.getResources().getString(R.string.user_data_tnx_account_value_units_currency);
                    Intrinsics.checkNotNullExpressionValue(string3, "resources.getString(R.st…unt_value_units_currency)");
                    String access$buildPath2 = Utils.buildPath("/data/data/", StartActivity.this.getPackageName(), "/", string3, "/");
                    if (!new File(access$buildPath2).exists()) {
                        Log.d("StartActivity", "onCreate: Value units rate file is not present.");
                        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT, new FirstValueUnitsFetchCoroutine(StartActivity.this, null));
                    } else {
                        StartActivity startActivity4 = StartActivity.this;
                        String string4 = startActivity4.getString(R.string.user_data_tnx_account_value_units_currency);
                        Intrinsics.checkNotNullExpressionValue(string4, "getString(R.string.user_…unt_value_units_currency)");
                        FileReader fileReader = new FileReader(new File(Utils.buildPath("/data/data/", startActivity4.getPackageName(), "/", string4, "/")));
                        JSONObject jSONObject = new JSONObject(TextStreamsKt.readText(fileReader));
                        fileReader.close();
                        // Current time in seconds, to match the seconds-based "timestamp" in the
                        // rate file.
                        double parseDouble = Double.parseDouble(String.valueOf(new Timestamp(System.currentTimeMillis()).getTime())) / 1000.0d;
                        String string5 = jSONObject.getString("timestamp");
                        Intrinsics.checkNotNullExpressionValue(string5, "jsonData.getString(\"timestamp\")");
                        // Rates younger than one hour (3600 s) are kept; older ones trigger a
                        // background refresh that does not block startup.
                        if (parseDouble - Double.parseDouble(string5) < ((double) 3600)) {
                            Log.d("StartActivity", "onCreate: Yes data is recently updated.");
                        } else {
                            Log.d("StartActivity", "onCreate: No data is recently not updated.");
                            BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT, new ValueUnitsRefreshCoroutine(StartActivity.this, null));
                        }
                    }
                    // Account group rows with three fields get an index prepended.
                    StartActivity startActivity5 = StartActivity.this;
                    Intrinsics.checkNotNullParameter(startActivity5, "context");
                    ArrayList arrayList = new ArrayList();
                    ArrayList arrayList2 = new ArrayList();
                    String string6 = startActivity5.getResources().getString(R.string.user_data_txn_account_group);
                    Intrinsics.checkNotNullExpressionValue(string6, "context.resources.getStr…r_data_txn_account_group)");
                    arrayList.addAll(new FileStore().readLines(startActivity5, string6));
                    Iterator it = arrayList.iterator();
                    // Set only when at least one row has the old three-field shape, so an already
                    // upgraded file is left alone.
                    boolean z = false;
                    int i = 0;
                    while (it.hasNext()) {
                        String str = (String) it.next();
                        Intrinsics.checkNotNullExpressionValue(str, "eachRaw");
                        List split = StringsKt.split((CharSequence) str, new String[]{"|"}, false, 0);
                        if (split.size() == 3) {
                            // The prefix is the row's position in the whole file, old-shape or
                            // not; e.g. a three-field row read third gets "2|". Rows of any other
                            // shape are dropped from the rewrite.
                            arrayList2.add(i + "|" + str + "\n");
                            z = true;
                        }
                        i++;
                    }
                    if (z) {
                        Log.d("Upgrade", "upgradeAccountGroups: Data upgrade is available.");
                        String access$buildPath3 = Utils.buildPath("/data/data/", startActivity5.getPackageName(), "/", string6, "/");
                        // The file is deleted and rebuilt line by line; a failure partway through
                        // leaves it partly written.
                        new File(access$buildPath3).delete();
                        Iterator it2 = arrayList2.iterator();
                        while (it2.hasNext()) {
                            String str2 = (String) it2.next();
                            FileStore fileStore = new FileStore();
                            Intrinsics.checkNotNullExpressionValue(str2, "eachItem");
                            fileStore.write(startActivity5, string6, str2, true);
                        }
                        Log.d("Upgrade", "upgradeAccountGroups: Data upgrade done.");
                    } else {
                        Log.d("Upgrade", "upgradeAccountGroups: No data upgrade is available.");
                    }
                    // The combined category file is split into inflow, outflow and exchange files, then removed.
                    StartActivity startActivity6 = StartActivity.this;
                    Intrinsics.checkNotNullParameter(startActivity6, "context");
                    ArrayList arrayList3 = new ArrayList();
                    ArrayList arrayList4 = new ArrayList();
                    ArrayList arrayList5 = new ArrayList();
                    ArrayList arrayList6 = new ArrayList();
                    ArrayList arrayList7 = new ArrayList();
                    ArrayList arrayList8 = new ArrayList();
                    ArrayList arrayList9 = new ArrayList();
                    ArrayList<TxnCategoryTypeData> arrayList10 = new ArrayList<>();
                    String string7 = startActivity6.getResources().getString(R.string.user_data_txn_category);
                    Intrinsics.checkNotNullExpressionValue(string7, "context.resources.getStr…g.user_data_txn_category)");
                    String string8 = startActivity6.getResources().getString(R.string.user_data_txn_category_inflow);
                    Intrinsics.checkNotNullExpressionValue(string8, "context.resources.getStr…data_txn_category_inflow)");
                    String string9 = startActivity6.getResources().getString(R.string.user_data_txn_category_outflow);
                    Intrinsics.checkNotNullExpressionValue(string9, "context.resources.getStr…ata_txn_category_outflow)");
                    String string10 = startActivity6.getResources().getString(R.string.user_data_txn_category_exchange);
                    Intrinsics.checkNotNullExpressionValue(string10, "context.resources.getStr…ta_txn_category_exchange)");
                    arrayList3.addAll(new FileStore().readLines(startActivity6, string7));
                    FileStore fileStore2 = new FileStore();
                    ArrayList arrayList11 = new ArrayList();
                    fileStore2.loadTxnCategoryTypes((Context) startActivity6, arrayList11);
                    arrayList10.addAll(arrayList11);
                    Iterator it3 = arrayList3.iterator();
                    while (it3.hasNext()) {
                        String str3 = (String) it3.next();
                        Intrinsics.checkNotNullExpressionValue(str3, "eachRaw");
                        String str4 = (String) StringsKt.split((CharSequence) str3, new String[]{"|"}, false, 0).get(0);
                        // Rows are routed by their first field against the type list: entries 0
                        // and 1 go to inflow and outflow, entries 4 and 5 to exchange. The type
                        // list must hold at least six entries, or get throws.
                        if (Intrinsics.areEqual(str4, arrayList10.get(0).getTxn_type_id())) {
                            arrayList4.add(str3);
                        } else if (Intrinsics.areEqual(str4, arrayList10.get(1).getTxn_type_id())) {
                            arrayList6.add(str3);
                        } else if (Intrinsics.areEqual(str4, arrayList10.get(4).getTxn_type_id()) || Intrinsics.areEqual(str4, arrayList10.get(5).getTxn_type_id())) {
                            arrayList8.add(str3);
                        }
                    }
                    ArrayList arrayList12 = new ArrayList();
                    Iterator it4 = arrayList4.iterator();
                    int i2 = -1;
                    boolean z2 = false;
                    while (it4.hasNext()) {
                        String str5 = (String) it4.next();
                        Intrinsics.checkNotNullExpressionValue(str5, "eachItem");
                        List split2 = StringsKt.split((CharSequence) str5, new String[]{"|"}, false, 0);
                        // Only six-field rows are upgraded. Rows sharing the same second field
                        // share one group index, which rises by one per new value: second fields
                        // A, A, B give prefixes 0, 0, 1.
                        if (split2.size() == 6) {
                            if (!arrayList12.contains(split2.get(1))) {
                                i2++;
                                arrayList12.add(split2.get(1));
                                arrayList5.add(i2 + "|" + str5 + "\n");
                            } else {
                                arrayList5.add(i2 + "|" + str5 + "\n");
                            }
                            z2 = true;
                        }
                    }
                    if (z2) {
                        Log.d("Upgrade", "upgradeCategoryData: Upgrading income category data.");
                        String access$buildPath4 = Utils.buildPath("/data/data/", startActivity6.getPackageName(), "/", string8, "/");
                        // The inflow file is replaced only when at least one row qualified.
                        new File(access$buildPath4).delete();
                        Iterator it5 = arrayList5.iterator();
                        while (it5.hasNext()) {
                            String str6 = (String) it5.next();
                            FileStore fileStore3 = new FileStore();
                            Intrinsics.checkNotNullExpressionValue(str6, "eachItem");
                            fileStore3.write(startActivity6, string8, str6, true);
                        }
                    }
                    ArrayList arrayList13 = new ArrayList();
                    Iterator it6 = arrayList6.iterator();
                    int i3 = -1;
                    boolean z3 = false;
                    while (it6.hasNext()) {
                        String str7 = (String) it6.next();
                        Intrinsics.checkNotNullExpressionValue(str7, "eachItem");
                        List split3 = StringsKt.split((CharSequence) str7, new String[]{"|"}, false, 0);
                        if (split3.size() == 6) {
                            if (!arrayList13.contains(split3.get(1))) {
                                i3++;
                                arrayList13.add(split3.get(1));
                                arrayList7.add(i3 + "|" + str7 + "\n");
                            } else {
                                arrayList7.add(i3 + "|" + str7 + "\n");
                            }
                            z3 = true;
                        }
                    }
                    if (z3) {
                        Log.d("Upgrade", "upgradeCategoryData: Expense data upgrade is available.");
                        String access$buildPath5 = Utils.buildPath("/data/data/", startActivity6.getPackageName(), "/", string9, "/");
                        // The outflow file is replaced only when at least one row qualified.
                        new File(access$buildPath5).delete();
                        Iterator it7 = arrayList7.iterator();
                        while (it7.hasNext()) {
                            String str8 = (String) it7.next();
                            FileStore fileStore4 = new FileStore();
                            Intrinsics.checkNotNullExpressionValue(str8, "eachItem");
                            fileStore4.write(startActivity6, string9, str8, true);
                        }
                    }
                    ArrayList arrayList14 = new ArrayList();
                    Iterator it8 = arrayList8.iterator();
                    int i4 = -1;
                    boolean z4 = false;
                    while (it8.hasNext()) {
                        String str9 = (String) it8.next();
                        Intrinsics.checkNotNullExpressionValue(str9, "eachItem");
                        List split4 = StringsKt.split((CharSequence) str9, new String[]{"|"}, false, 0);
                        if (split4.size() == 6) {
                            if (!arrayList14.contains(split4.get(1))) {
                                i4++;
                                arrayList14.add(split4.get(1));
                            }
                            arrayList9.add(i4 + "|" + str9 + "\n");
                            z4 = true;
                        }
                    }
                    if (z4) {
                        Log.d("Upgrade", "upgradeCategoryData: Exchange data upgrade is available.");
                        String access$buildPath7 = Utils.buildPath("/data/data/", startActivity6.getPackageName(), "/", string10, "/");
                        // The exchange file is replaced only when at least one row qualified.
                        new File(access$buildPath7).delete();
                        Iterator it9 = arrayList9.iterator();
                        while (it9.hasNext()) {
                            String str10 = (String) it9.next();
                            FileStore fileStore5 = new FileStore();
                            Intrinsics.checkNotNullExpressionValue(str10, "eachItem");
                            fileStore5.write(startActivity6, string10, str10, true);
                        }
                    }
                    String access$buildPath6 = Utils.buildPath("/data/data/", startActivity6.getPackageName(), "/", string7, "/");
                    // The combined file is deleted whether or not any rows were moved, so this
                    // split runs at most once per install.
                    new File(access$buildPath6).delete();
                    // The dashboard is opened only after every upgrade above has finished.
                    BuildersKt.launch(coroutineScope, Dispatchers.getMain(), CoroutineStart.DEFAULT, new DashboardRedirectCoroutine(StartActivity.this, null));
                }
                return Unit.INSTANCE;
            } catch (Throwable throwable) {
                // Every failure, checked ones included, is rethrown unchanged to the coroutine
                // machinery.
                throw rethrowUnchecked(throwable);
            }
        }

        // Lets checked file and JSON exceptions pass without a throws clause.
        private <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
