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

@DebugMetadata(c = "meen.apps.ledgermanager.android.ActivityFragment$onViewCreated$1", f = "DashboardActivityFragment.kt", l = {}, m = "invokeSuspend")
 public final class ActivityUserDataLoader extends b7.h_2 implements Function2 {
   public Object scope;
   public final DashboardFragment fragment;

   @Override
   public final Object invoke(Object value, Object completion) {
      return ((ActivityUserDataLoader)(Object)this.b(value, (Continuation)completion)).i(Unit.INSTANCE);
   }

   @Override
   public final Object i(Object result) {
      t7.o_2.M(result);
      CoroutineScope scope = (CoroutineScope)this.scope;
      DashboardFragment owner = this.fragment;
      Gson gson = new Gson();
      // getContext() can be null once the fragment is detached. The package name then becomes the
      // text "null" inside the path, so the read targets a directory that does not exist.
      Context context = this.fragment.getContext();
      String accountDir = this.fragment.getResources().getString(R.string.user_data_account);
      String packageName;
      if (context != null) {
         packageName = context.getPackageName();
      } else {
         packageName = null;
      }

      // Path is /data/data/<package>/<account dir>/; the parsed result replaces owner.userData
      // before the refresh below reads it.
      owner.userData = (DataType.UserData)android.support.v4.media.Utils.readJson(new File("/data/data/" + packageName + '/' + accountDir + '/'), gson, DataType.UserData.class, "Gson().fromJson(Utils().…ype.UserData::class.java)");
      // The refresh is only launched after userData is assigned, so it always sees the newly
      // loaded data.
      t7.o_2.z(scope, kotlinx.coroutines.Dispatchers.getMain(), new ActivityRefresh(this.fragment, null), 2);
      return Unit.INSTANCE;
   }

   @Override
   public final Continuation<Unit> b(Object value, Continuation<?> completion) {
      ActivityUserDataLoader loader = new ActivityUserDataLoader(this.fragment, (Continuation)completion);
      loader.scope = value;
      Continuation continuation = (Continuation)loader;
      return continuation;
   }

   public ActivityUserDataLoader(DashboardFragment fragment, Continuation<? super ActivityUserDataLoader> completion) {
      super(completion);
      this.fragment = fragment;
   }
}
