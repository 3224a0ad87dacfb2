/*
 * Fills and shows the theme picker dialog. The outer coroutine reads the stored themes, flags the
 * ones whose id matches the user's current theme and wraps them all in a ThemeListAdapter. It then
 * launches ThemeDialogSetup on the main dispatcher, which wires the OK and cancel buttons,
 * attaches the list and shows the dialog. The theme reading runs in whatever context the caller
 * started the outer coroutine in, while all view work moves to the main thread.
 */
package app.ledger.ui;

import android.app.Dialog;
import android.content.Context;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Iterator;

import meen.apps.ledgermanager.android.DataType;
import storage.FileStore;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

@DebugMetadata(
   c = "meen.apps.ledgermanager.android.MoreFragment$themeDialog$1",
   f = "DashboardMoreFragment.kt",
   l = {},
   m = "invokeSuspend"
)
public final class ThemeDialogCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   // Set by create from the scope argument; invokeSuspend casts it to the coroutine scope that
   // launches the dialog setup.
   public Object scope;
   public final MoreFragment fragment;
   // Passed unchanged to the list adapter and the OK listener; the selected flag comes from the
   // user data, not from this value.
   public final DataType.AppThemeV5 theme;
   public final FrameLayout okFrame;
   public final FrameLayout cancelFrame;
   public final RecyclerView themeList;
   public final Dialog dialog;

   @Override
   public final Continuation<Unit> create(Object scope, Continuation<?> completion) {
      // Each create copies all captured references into a new instance, so every run reaches the
      // same views and dialog.
      ThemeDialogCoroutine coroutine = new ThemeDialogCoroutine(this.fragment, this.theme, this.okFrame, this.cancelFrame, this.themeList, this.dialog, (Continuation) completion);
      coroutine.scope = scope;
      return (Continuation) coroutine;
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((ThemeDialogCoroutine) (Object) this.create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      ResultKt.throwOnFailure(result);
      CoroutineScope coroutineScope = (CoroutineScope) this.scope;
      FileStore store = new FileStore();
      Context context = this.fragment.requireContext();
      ArrayList<DataType.AppThemeV5> themes = new ArrayList<>();
      // Fills the empty list created above; if the list stays empty, the loop ends at once and the
      // dialog shows no themes.
      store.readThemes(context, themes);
      Iterator<DataType.AppThemeV5> iterator = themes.iterator();

      // Marks the theme the user has chosen, then shows the dialog on the main dispatcher.
      while(true) {
         DataType.AppThemeV5 current;
         DataType.UserData userData;
         // The inner loop skips themes whose id differs from the user's, and each match is flagged
         // before the outer loop resumes. With ids [1, 2, 3] and a user theme of 2, only the
         // second theme is selected; duplicate ids would all be flagged.
         do {
            if (!iterator.hasNext()) {
               ThemeListAdapter adapter = new ThemeListAdapter(this.fragment.requireContext(), this.theme, themes);
               // Launched and not awaited: the outer body returns as soon as the setup is queued
               // on the main dispatcher.
               BuildersKt.launch(coroutineScope, Dispatchers.getMain(), CoroutineStart.DEFAULT, new ThemeDialogSetup(this.okFrame, this.cancelFrame, this.themeList, this.fragment, adapter, this.dialog, this.theme, null));
               return Unit.INSTANCE;
            }

            current = iterator.next();
            userData = this.fragment.userData;
            // Throws if the fragment's user data was never set, but only once at least one theme
            // has been read.
            if (userData == null) {
               Intrinsics.throwUninitializedPropertyAccessException("userData");
               throw null;
            }
         } while(userData.getAppTheme().getThemeId() != current.getThemeId());

         current.setSelected(true);
      }
   }

   public ThemeDialogCoroutine(MoreFragment fragment, DataType.AppThemeV5 theme, FrameLayout okFrame, FrameLayout cancelFrame, RecyclerView themeList, Dialog dialog, Continuation<? super ThemeDialogCoroutine> completion) {
      super(2, (Continuation) completion);
      this.fragment = fragment;
      this.theme = theme;
      this.okFrame = okFrame;
      this.cancelFrame = cancelFrame;
      this.themeList = themeList;
      this.dialog = dialog;
   }

   @DebugMetadata(
      c = "meen.apps.ledgermanager.android.MoreFragment$themeDialog$1$1",
      f = "DashboardMoreFragment.kt",
      l = {},
      m = "invokeSuspend"
   )
   public static final class ThemeDialogSetup extends SuspendLambda implements Function2<Object, Object, Object> {
      public final FrameLayout okFrame;
      public final FrameLayout cancelFrame;
      public final RecyclerView themeList;
      public final MoreFragment fragment;
      public final ThemeListAdapter adapter;
      public final Dialog dialog;
      public final DataType.AppThemeV5 theme;

      @Override
      public final Continuation<Unit> create(Object scope, Continuation<?> completion) {
         return (Continuation) new ThemeDialogSetup(this.okFrame, this.cancelFrame, this.themeList, this.fragment, this.adapter, this.dialog, this.theme, (Continuation) completion);
      }

      @Override
      public final Object invoke(Object scope, Object completion) {
         return ((ThemeDialogSetup) (Object) this.create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
      }

      @Override
      public final Object invokeSuspend(Object result) {
         ResultKt.throwOnFailure(result);
         // OK gets a DialogActionClickListener with code 5, and cancel gets a
         // DialogDismissListener with code 9.
         this.okFrame.setOnClickListener(new DialogActionClickListener(this.theme, this.fragment, this.dialog, 5));
         this.cancelFrame.setOnClickListener(new DialogDismissListener(this.dialog, 9));
         // The layout manager is set before the adapter, and the dialog is shown last, so it opens
         // with its list and buttons already in place.
         this.themeList.setLayoutManager(new LinearLayoutManager(this.fragment.getContext()));
         this.themeList.setAdapter(this.adapter);
         this.dialog.show();
         return Unit.INSTANCE;
      }

      public ThemeDialogSetup(FrameLayout okFrame, FrameLayout cancelFrame, RecyclerView themeList, MoreFragment fragment, ThemeListAdapter adapter, Dialog dialog, DataType.AppThemeV5 theme, Continuation<? super ThemeDialogSetup> completion) {
         super(2, (Continuation) completion);
         this.okFrame = okFrame;
         this.cancelFrame = cancelFrame;
         this.themeList = themeList;
         this.fragment = fragment;
         this.adapter = adapter;
         this.dialog = dialog;
         this.theme = theme;
      }
   }
}
