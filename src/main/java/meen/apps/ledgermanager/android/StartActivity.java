/*
 * Decides at launch whether the user goes to setup or to the dashboard, after doing file checks
 * and one-time data upgrades off the main thread. onCreate launches StartupCoroutine in
 * GlobalScope on the IO dispatcher. That coroutine checks for the account file and, if it is
 * absent, launches only the setup redirect as a child on the main dispatcher. Otherwise it reads
 * user data, builds a BudgetLoader for the current month, starts a rate download when the rates
 * file is missing or stale, and rewrites the account group file. It then splits the combined
 * category file into typed files, deletes it, and finally launches the dashboard redirect.
 */
package meen.apps.ledgermanager.android;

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

public final class StartActivity extends AppCompatActivity {
    /**
     * The theme is set before super.onCreate so it applies as the views are created. The coroutine
     * runs in GlobalScope, so it is not cancelled with this activity. A null continuation is
     * enough here because launch calls create with the real one.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.Theme_LedgerManager_Default);
        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT, new StartupCoroutine((Continuation) null));
        super.onCreate(savedInstanceState);
    }

    /**
     * Declared as an inner class so its body can reach StartActivity.this for resources, the
     * package name and the redirect targets.
     */
    @DebugMetadata(c = "meen.apps.ledgermanager.android.StartActivity$onCreate$1", f = "StartActivity.kt", l = {}, m = "invokeSuspend")
    final class StartupCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
        // Assigned only in create, from the receiver that launch supplies. The two redirects are
        // launched in this scope, which makes them children of this coroutine.
        public CoroutineScope scope;

        public StartupCoroutine(Continuation continuation) {
            super(2, continuation);
        }

        @Override
        public final Continuation create(Object value, Continuation<?> continuation) {
            StartupCoroutine startupCoroutine = new StartupCoroutine(continuation);
            // launch passes its CoroutineScope as value; copying it here is the only way
            // invokeSuspend obtains a scope.
            startupCoroutine.scope = (CoroutineScope) value;
            return (Continuation) startupCoroutine;
        }

        @Override
        public final Object invoke(Object value, Object completion) {
            return ((StartupCoroutine) create(value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
        }

        @Override
        public final Object invokeSuspend(Object result) {
            // The whole body sits in one try so that file and JSON exceptions escape unchanged
            // through rethrowUnchecked.
            try {
                ResultKt.throwOnFailure(result);
                CoroutineScope coroutineScope = this.scope;
                StartActivity activity = StartActivity.this;
                String accountName = StartActivity.this.getResources().getString(R.string.user_data_account);
                Intrinsics.checkNotNullExpressionValue(accountName, "resources.getString(R.string.user_data_account)");
                String accountPath = Utils.buildPath("/data/data/", StartActivity.this.getPackageName(), "/", accountName, "/");
                // A missing account file means first run: only the setup redirect is launched, and
                // none of the reading or upgrade steps below take place.
                if (!new File(accountPath).exists()) {
                    BuildersKt.launch(coroutineScope, Dispatchers.getMain(), CoroutineStart.DEFAULT, new SetupRedirectCoroutine(StartActivity.this, null));
                } else {
                    Log.d("StartActivity", "onCreate: User data exists.");
                    Gson gsonHelper = new Gson();
                    String userDataName = StartActivity.this.getResources().getString(R.string.user_data_account);
                    Intrinsics.checkNotNullExpressionValue(userDataName, "resources.getString(R.string.user_data_account)");
                    // The account file checked above is parsed with Gson into UserData.
                    UserData userData = (UserData) Utils.readJson(new File(Utils.buildPath("/data/data/", activity.getPackageName(), "/", userDataName, "/")), gsonHelper, UserData.class, "Gson().fromJson(Utils().…ype.UserData::class.java)");
                    // The current time is taken in milliseconds. Ads are re-enabled once the time
                    // since opt-out exceeds the opt-in delay: with opt-out at 1000, a delay of 500
                    // and now at 1600, the elapsed 600 exceeds 500. An elapsed time exactly equal
                    // to the delay does not count.
                    if (Long.parseLong(String.valueOf(new Timestamp(System.currentTimeMillis()).getTime())) - userData.getAdOptOutTime() > userData.getAdOptInAfter()) {
                        userData.setAdOpted(true);
                    }
                    Calendar calendar = Calendar.getInstance();
                    calendar.add(Calendar.MONTH, 0);
                    String year = String.valueOf(calendar.get(Calendar.YEAR));
                    // Calendar months start at 0, so 1 is added to get the usual month number.
                    String month = String.valueOf(calendar.get(Calendar.MONTH) + 1);
                    // Single-digit months are zero-padded, so month 3 yields the year followed by
                    // "03" and month 11 the year followed by "11".
                    String yearMonth = Utils.concat(year, month.length() == 1 ? Utils.concat("0", month) : month);
                    // The instance is not kept, so whatever it does happens in its constructor.
                    new BudgetLoader(activity, yearMonth);
                    String ratesName = StartActivity.this.getResources().getString(R.string.user_data_tnx_account_value_units_currency);
                    Intrinsics.checkNotNullExpressionValue(ratesName, "resources.getString(R.st…unt_value_units_currency)");
                    String ratesPath = Utils.buildPath("/data/data/", StartActivity.this.getPackageName(), "/", ratesName, "/");
                    // With no rates file, a first download starts in GlobalScope on the IO
                    // dispatcher. Startup does not wait for it and carries on.
                    if (!new File(ratesPath).exists()) {
                        Log.d("StartActivity", "onCreate: Value units rate file is not present.");
                        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT, new FirstValueUnitsFetchCoroutine(StartActivity.this, null));
                    } else {
                        String ratesFileName = activity.getString(R.string.user_data_tnx_account_value_units_currency);
                        Intrinsics.checkNotNullExpressionValue(ratesFileName, "getString(R.string.user_…unt_value_units_currency)");
                        // The whole file is read as text and parsed as one JSON object.
                        FileReader fileReader = new FileReader(new File(Utils.buildPath("/data/data/", activity.getPackageName(), "/", ratesFileName, "/")));
                        JSONObject jsonData = new JSONObject(TextStreamsKt.readText(fileReader));
                        fileReader.close();
                        // Milliseconds are divided by 1000 so the current time is in the same unit
                        // as the stored timestamp, which this code treats as seconds.
                        double nowSeconds = Double.parseDouble(String.valueOf(new Timestamp(System.currentTimeMillis()).getTime())) / 1000.0d;
                        String timestamp = jsonData.getString("timestamp");
                        Intrinsics.checkNotNullExpressionValue(timestamp, "jsonData.getString(\"timestamp\")");
                        // Data younger than 3600 seconds is kept. With a stored value of 1000.0, a
                        // current time of 4599.0 gives 3599, so no refresh runs. At 4600.0 the
                        // difference reaches 3600 and the refresh coroutine is launched instead.
                        if (nowSeconds - Double.parseDouble(timestamp) < ((double) 3600)) {
                            Log.d("StartActivity", "onCreate: Yes data is recently updated.");
                        } else {
                            Log.d("StartActivity", "onCreate: No data is recently not updated.");
                            BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT, new ValueUnitsRefreshCoroutine(StartActivity.this, null));
                        }
                    }
                    // Account group rows with three fields get an index prepended.
                    Intrinsics.checkNotNullParameter(activity, "context");
                    ArrayList groupLines = new ArrayList();
                    ArrayList upgradedGroupLines = new ArrayList();
                    String groupFileName = activity.getResources().getString(R.string.user_data_txn_account_group);
                    Intrinsics.checkNotNullExpressionValue(groupFileName, "context.resources.getStr…r_data_txn_account_group)");
                    groupLines.addAll(new FileStore().readLines(activity, groupFileName));
                    Iterator groupIterator = groupLines.iterator();
                    boolean upgradeAvailable = false;
                    // index counts every row read, not only the qualifying ones, so the prepended
                    // number is the row's position in the file as it was read.
                    int index = 0;
                    while (groupIterator.hasNext()) {
                        String eachRaw = (String) groupIterator.next();
                        Intrinsics.checkNotNullExpressionValue(eachRaw, "eachRaw");
                        List fields = StringsKt.split(eachRaw, new String[]{"|"}, false, 0);
                        // Rows "a|b|c", "p|q|r|s" and "d|e|f" produce "0|a|b|c" and "2|d|e|f". The
                        // four-field row is not added to the upgraded list.
                        if (fields.size() == 3) {
                            upgradedGroupLines.add(index + "|" + eachRaw + "\n");
                            upgradeAvailable = true;
                        }
                        index++;
                    }
                    // Only when some row qualified is the file deleted and rebuilt from the
                    // upgraded lines. Rows with a field count other than three are not written
                    // back. If no row qualified, the file is left untouched.
                    if (upgradeAvailable) {
                        Log.d("Upgrade", "upgradeAccountGroups: Data upgrade is available.");
                        String groupFilePath = Utils.buildPath("/data/data/", activity.getPackageName(), "/", groupFileName, "/");
                        new File(groupFilePath).delete();
                        Iterator upgradedGroupIterator = upgradedGroupLines.iterator();
                        while (upgradedGroupIterator.hasNext()) {
                            String eachItem = (String) upgradedGroupIterator.next();
                            FileStore fileStore = new FileStore();
                            Intrinsics.checkNotNullExpressionValue(eachItem, "eachItem");
                            // Each upgraded line already ends in a newline, so the rebuilt file
                            // holds one row per line in the original order.
                            fileStore.write(activity, groupFileName, eachItem, true);
                        }
                        Log.d("Upgrade", "upgradeAccountGroups: Data upgrade done.");
                    } else {
                        Log.d("Upgrade", "upgradeAccountGroups: No data upgrade is available.");
                    }
                    // The combined category file is split into inflow, outflow and exchange files, then removed.
                    Intrinsics.checkNotNullParameter(activity, "context");
                    ArrayList categoryLines = new ArrayList();
                    ArrayList inflowLines = new ArrayList();
                    ArrayList upgradedInflowLines = new ArrayList();
                    ArrayList outflowLines = new ArrayList();
                    ArrayList upgradedOutflowLines = new ArrayList();
                    ArrayList exchangeLines = new ArrayList();
                    ArrayList upgradedExchangeLines = new ArrayList();
                    ArrayList<TxnCategoryTypeData> txnTypes = new ArrayList<>();
                    String categoryFileName = activity.getResources().getString(R.string.user_data_txn_category);
                    Intrinsics.checkNotNullExpressionValue(categoryFileName, "context.resources.getStr…g.user_data_txn_category)");
                    String inflowFileName = activity.getResources().getString(R.string.user_data_txn_category_inflow);
                    Intrinsics.checkNotNullExpressionValue(inflowFileName, "context.resources.getStr…data_txn_category_inflow)");
                    String outflowFileName = activity.getResources().getString(R.string.user_data_txn_category_outflow);
                    Intrinsics.checkNotNullExpressionValue(outflowFileName, "context.resources.getStr…ata_txn_category_outflow)");
                    String exchangeFileName = activity.getResources().getString(R.string.user_data_txn_category_exchange);
                    Intrinsics.checkNotNullExpressionValue(exchangeFileName, "context.resources.getStr…ta_txn_category_exchange)");
                    categoryLines.addAll(new FileStore().readLines(activity, categoryFileName));
                    FileStore typeStore = new FileStore();
                    ArrayList loadedTypes = new ArrayList();
                    // FileStore fills a temporary list with the transaction types. Their order
                    // matters, because rows are matched against fixed positions below.
                    typeStore.loadTxnCategoryTypes(activity, loadedTypes);
                    txnTypes.addAll(loadedTypes);
                    Iterator categoryIterator = categoryLines.iterator();
                    while (categoryIterator.hasNext()) {
                        String eachRaw = (String) categoryIterator.next();
                        Intrinsics.checkNotNullExpressionValue(eachRaw, "eachRaw");
                        // The first pipe-separated field of each row is treated as its type id.
                        String typeId = (String) StringsKt.split(eachRaw, new String[]{"|"}, false, 0).get(0);
                        // Type ids at positions 0 and 1 send a row to inflow and outflow, and
                        // positions 4 and 5 both send it to exchange. Rows matching none of these
                        // are dropped. Any row needs at least two loaded types, and a row that
                        // matches neither of the first two needs six, or get throws
                        // IndexOutOfBoundsException.
                        if (Intrinsics.areEqual(typeId, txnTypes.get(0).getTxn_type_id())) {
                            inflowLines.add(eachRaw);
                        } else if (Intrinsics.areEqual(typeId, txnTypes.get(1).getTxn_type_id())) {
                            outflowLines.add(eachRaw);
                        } else if (Intrinsics.areEqual(typeId, txnTypes.get(4).getTxn_type_id()) || Intrinsics.areEqual(typeId, txnTypes.get(5).getTxn_type_id())) {
                            exchangeLines.add(eachRaw);
                        }
                    }
                    // Only six-field rows are upgraded. The counter starts at -1 and rises each
                    // time field 1 holds a value not seen before, and the current counter is
                    // prefixed to the row. Values A, B, B, C give 0, 1, 1, 2, while A, B, A give
                    // 0, 1, 1.
                    ArrayList inflowGroups = new ArrayList();
                    Iterator inflowIterator = inflowLines.iterator();
                    int inflowGroup = -1;
                    boolean inflowUpgraded = false;
                    while (inflowIterator.hasNext()) {
                        String eachItem = (String) inflowIterator.next();
                        Intrinsics.checkNotNullExpressionValue(eachItem, "eachItem");
                        List fields = StringsKt.split(eachItem, new String[]{"|"}, false, 0);
                        if (fields.size() == 6) {
                            if (!inflowGroups.contains(fields.get(1))) {
                                inflowGroup++;
                                inflowGroups.add(fields.get(1));
                                upgradedInflowLines.add(inflowGroup + "|" + eachItem + "\n");
                            } else {
                                upgradedInflowLines.add(inflowGroup + "|" + eachItem + "\n");
                            }
                            inflowUpgraded = true;
                        }
                    }
                    // The inflow file is deleted and rebuilt only when a row qualified. Its new
                    // rows come from the combined category file, not from the inflow file's
                    // existing content.
                    if (inflowUpgraded) {
                        Log.d("Upgrade", "upgradeCategoryData: Upgrading income category data.");
                        String inflowFilePath = Utils.buildPath("/data/data/", activity.getPackageName(), "/", inflowFileName, "/");
                        new File(inflowFilePath).delete();
                        Iterator upgradedInflowIterator = upgradedInflowLines.iterator();
                        while (upgradedInflowIterator.hasNext()) {
                            String eachItem = (String) upgradedInflowIterator.next();
                            FileStore fileStore = new FileStore();
                            Intrinsics.checkNotNullExpressionValue(eachItem, "eachItem");
                            fileStore.write(activity, inflowFileName, eachItem, true);
                        }
                    }
                    // Outflow rows get the same numbering with their own counter and seen-values
                    // list, so numbering starts again at 0 for this file.
                    ArrayList outflowGroups = new ArrayList();
                    Iterator outflowIterator = outflowLines.iterator();
                    int outflowGroup = -1;
                    boolean outflowUpgraded = false;
                    while (outflowIterator.hasNext()) {
                        String eachItem = (String) outflowIterator.next();
                        Intrinsics.checkNotNullExpressionValue(eachItem, "eachItem");
                        List fields = StringsKt.split(eachItem, new String[]{"|"}, false, 0);
                        if (fields.size() == 6) {
                            if (!outflowGroups.contains(fields.get(1))) {
                                outflowGroup++;
                                outflowGroups.add(fields.get(1));
                                upgradedOutflowLines.add(outflowGroup + "|" + eachItem + "\n");
                            } else {
                                upgradedOutflowLines.add(outflowGroup + "|" + eachItem + "\n");
                            }
                            outflowUpgraded = true;
                        }
                    }
                    if (outflowUpgraded) {
                        Log.d("Upgrade", "upgradeCategoryData: Expense data upgrade is available.");
                        String outflowFilePath = Utils.buildPath("/data/data/", activity.getPackageName(), "/", outflowFileName, "/");
                        new File(outflowFilePath).delete();
                        Iterator upgradedOutflowIterator = upgradedOutflowLines.iterator();
                        while (upgradedOutflowIterator.hasNext()) {
                            String eachItem = (String) upgradedOutflowIterator.next();
                            FileStore fileStore = new FileStore();
                            Intrinsics.checkNotNullExpressionValue(eachItem, "eachItem");
                            fileStore.write(activity, outflowFileName, eachItem, true);
                        }
                    }
                    // Exchange rows are numbered the same way, again with their own counter
                    // starting at -1.
                    ArrayList exchangeGroups = new ArrayList();
                    Iterator exchangeIterator = exchangeLines.iterator();
                    int exchangeGroup = -1;
                    boolean exchangeUpgraded = false;
                    while (exchangeIterator.hasNext()) {
                        String eachItem = (String) exchangeIterator.next();
                        Intrinsics.checkNotNullExpressionValue(eachItem, "eachItem");
                        List fields = StringsKt.split(eachItem, new String[]{"|"}, false, 0);
                        if (fields.size() == 6) {
                            if (!exchangeGroups.contains(fields.get(1))) {
                                exchangeGroup++;
                                exchangeGroups.add(fields.get(1));
                            }
                            // Here the prefix is added after the if rather than in both branches,
                            // but each row still takes the current counter.
                            upgradedExchangeLines.add(exchangeGroup + "|" + eachItem + "\n");
                            exchangeUpgraded = true;
                        }
                    }
                    if (exchangeUpgraded) {
                        Log.d("Upgrade", "upgradeCategoryData: Exchange data upgrade is available.");
                        String exchangeFilePath = Utils.buildPath("/data/data/", activity.getPackageName(), "/", exchangeFileName, "/");
                        // The exchange file is replaced only when at least one row qualified.
                        new File(exchangeFilePath).delete();
                        Iterator upgradedExchangeIterator = upgradedExchangeLines.iterator();
                        while (upgradedExchangeIterator.hasNext()) {
                            String eachItem = (String) upgradedExchangeIterator.next();
                            FileStore fileStore = new FileStore();
                            Intrinsics.checkNotNullExpressionValue(eachItem, "eachItem");
                            fileStore.write(activity, exchangeFileName, eachItem, true);
                        }
                    }
                    // The combined file is deleted whether or not any typed file was rewritten.
                    // After this point, rows that were not copied into a typed file exist nowhere.
                    String categoryFilePath = Utils.buildPath("/data/data/", activity.getPackageName(), "/", categoryFileName, "/");
                    new File(categoryFilePath).delete();
                    // Launched last, in this coroutine's scope on the main dispatcher, so any
                    // exception earlier means no redirect. Rate downloads started above may still
                    // be running when the dashboard opens.
                    BuildersKt.launch(coroutineScope, Dispatchers.getMain(), CoroutineStart.DEFAULT, new DashboardRedirectCoroutine(StartActivity.this, null));
                }
                return Unit.INSTANCE;
            } catch (Throwable throwable) {
                throw rethrowUnchecked(throwable);
            }
        }

        // Lets checked file and JSON exceptions pass without a throws clause.
        private <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
