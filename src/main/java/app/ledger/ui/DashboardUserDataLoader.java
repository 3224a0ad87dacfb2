/*
 * Loads the user's stored account data into the dashboard fragment, then schedules the
 * ad-visibility step on the main dispatcher. create copies the fragment and stores the scope
 * passed to invoke. invokeSuspend reads that scope back to launch DashboardAdRefresh, so that
 * launch comes only after userData has been assigned.
 */
package app.ledger.ui;

import android.content.Context;

import com.google.gson.Gson;

import java.io.File;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import meen.apps.ledgermanager.android.DataType;
import meen.apps.ledgermanager.android.R;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import meen.apps.ledgermanager.android.Utils;

@DebugMetadata(c = "meen.apps.ledgermanager.android.ActivityFragment$onViewCreated$1", f = "DashboardActivityFragment.kt", l = {}, m = "invokeSuspend")
 public final class DashboardUserDataLoader extends SuspendLambda implements Function2<Object, Object, Object> {
   // Holds the first argument given to create; invokeSuspend casts it to CoroutineScope, so any
   // other kind of value fails at that cast.
   public Object scope;
   public final DashboardFragment fragment;

   @Override
   public final Object invoke(Object value, Object completion) {
      return ((DashboardUserDataLoader)(Object)this.create(value, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      ResultKt.throwOnFailure(result);
      CoroutineScope scope = (CoroutineScope)this.scope;
      DashboardFragment owner = this.fragment;
      Gson gson = new Gson();
      Context context = this.fragment.getContext();
      String accountDir = this.fragment.getResources().getString(R.string.user_data_account);
      String packageName;
      // getContext returns null when the fragment has no host, and string concatenation below then
      // puts the text "null" where the package name goes.
      if (context != null) {
         packageName = context.getPackageName();
      } else {
         packageName = null;
      }

      owner.userData = (DataType.UserData)Utils.readJson(new File("/data/data/" + packageName + '/' + accountDir + '/'), gson, DataType.UserData.class, "Gson().fromJson(Utils().…ype.UserData::class.java)");
      // Launched after userData is set, so the ad step sees the freshly read data; the null
      // completion is replaced when the launch calls create.
      BuildersKt.launch(scope, kotlinx.coroutines.Dispatchers.getMain(), CoroutineStart.DEFAULT, new DashboardAdRefresh(this.fragment, null));
      return Unit.INSTANCE;
   }

   @Override
   public final Continuation<Unit> create(Object value, Continuation<?> completion) {
      DashboardUserDataLoader loader = new DashboardUserDataLoader(this.fragment, (Continuation)completion);
      loader.scope = value;
      return (Continuation) loader;
   }

   public DashboardUserDataLoader(DashboardFragment fragment, Continuation<? super DashboardUserDataLoader> completion) {
      super(2, (Continuation) completion);
      this.fragment = fragment;
   }
}
