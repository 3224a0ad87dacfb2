package app.ledger.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import basics.VoidResult;
import checks.NullChecks;
import continuations.Resumable;
import dispatch.DefaultDispatcherHolder;
import dispatch.Scope;
import functions.BinaryFunction;
import launching.CoroutineLauncher;
import mainthread.MainDispatcherSource;
import meen.apps.ledgermanager.android.DataType.AppLocale;
import meen.apps.ledgermanager.android.DataType.UserData;
import storage.FileStore;
import suspending.DebugInfo;
import suspending.SuspendBlock;

/**
 * Reads the available locales off the main thread, marks the user's current locale as selected,
 * and then hands off to the main dispatcher to show the dialog.
 */
@DebugInfo(c = "meen.apps.ledgermanager.android.MoreFragment$languageDialog$1", f = "DashboardMoreFragment.kt", l = {}, m = "invokeSuspend")
public final class LanguageDialogCoroutine extends SuspendBlock implements BinaryFunction {
	public Object scope;
	public final MoreFragment fragment;
	public final AppLocale locale;
	public final FrameLayout firstOption;
	public final FrameLayout secondOption;
	public final RecyclerView list;
	public final Dialog dialog;
	@Override
	public final Resumable<VoidResult> create(Object value, Resumable<?> completion) {
		LanguageDialogCoroutine coroutine = new LanguageDialogCoroutine(fragment, locale, firstOption, secondOption, list, dialog, (Resumable<? super LanguageDialogCoroutine>) completion);
		coroutine.scope = value;
		return (Resumable<VoidResult>) (Resumable) coroutine;
	}

	@Override
	public final Object invoke(Object value, Object completion) {
		// invoke goes through create, so the scope is stored before invokeSuspend runs.
		LanguageDialogCoroutine coroutine = (LanguageDialogCoroutine) (Object) create((Scope) value, (Resumable) completion);
		VoidResult done = VoidResult.INSTANCE;
		coroutine.invokeSuspend(done);
		return done;
	}

	@Override
	public final Object invokeSuspend(Object result) {
		CoroutineLauncher.checkOutcome(result);
		Scope coroutineScope = (Scope)scope;
		FileStore fileStore = new FileStore();
		Context context = fragment.Y();
		ArrayList<AppLocale> availableLocales = new ArrayList<>();
		// readLocales fills availableLocales in place, and the adapter is built on that same list.
		fileStore.readLocales(context, availableLocales);
		// The adapter receives the list object itself, so the selection flags set in the loop
		// below are visible to it.
		LocaleListAdapter localeAdapter = new LocaleListAdapter(fragment.Y(), locale, availableLocales);
		for (AppLocale locale : availableLocales) {
			String localeCode = locale.getLocaleCode();
			UserData userData = fragment.userData;
			// userData is checked on every iteration. If it is uninitialized and the locale list
			// is not empty, the block throws. With an empty list the block runs without any check.
			if (userData == null) {
				NullChecks.throwUninitialized("userData");
				throw null;
			}
			// Only flags are set to true here; no entry is cleared. An entry that already came
			// back selected from the store stays selected.
			if (NullChecks.areEqual(localeCode, userData.getAppLocale().getLocaleCode()))
				locale.setSelected(true);
		}
		DefaultDispatcherHolder dispatchers = DefaultDispatcherHolder.INSTANCE;
		// View wiring and dialog.show must happen on the main thread, which is why a second block
		// is launched on MainDispatcherSource.dispatcher.
		CoroutineLauncher.launch(coroutineScope, MainDispatcherSource.dispatcher, new LanguageDialogSetupCoroutine(firstOption, secondOption, list, fragment, localeAdapter, dialog, locale, null), 2);
		return VoidResult.INSTANCE;
	}

	public LanguageDialogCoroutine(MoreFragment fragment, AppLocale locale, FrameLayout firstOption, FrameLayout secondOption, RecyclerView list, Dialog dialog, Resumable<? super LanguageDialogCoroutine> completion) {
		super(completion);
		this.fragment = fragment;
		this.locale = locale;
		this.firstOption = firstOption;
		this.secondOption = secondOption;
		this.list = list;
		this.dialog = dialog;
	}

	// Runs on the main thread. It binds the two option buttons, attaches the locale list, and then
	// shows the dialog.
	@DebugInfo(c = "meen.apps.ledgermanager.android.MoreFragment$languageDialog$1$1", f = "DashboardMoreFragment.kt", l = {}, m = "invokeSuspend")
	public static final class LanguageDialogSetupCoroutine extends SuspendBlock implements BinaryFunction {
		public final FrameLayout firstOption;
		public final FrameLayout secondOption;
		public final RecyclerView list;
		public final MoreFragment fragment;
		public final LocaleListAdapter localeAdapter;
		public final Dialog dialog;
		public final AppLocale locale;


		@Override
		public final Object invokeSuspend(Object result) {
			CoroutineLauncher.checkOutcome(result);
			View firstView = firstOption;
			Dialog shownDialog = dialog;
			// The codes 2 and 3 choose the behaviour inside DialogButtonListener and
			// OptionClickListener.
			firstView.setOnClickListener(new DialogButtonListener(shownDialog, 2));
			View secondView = secondOption;
			AppLocale selectedLocale = locale;
			MoreFragment owner = fragment;
			Dialog shownDialog1 = dialog;
			secondView.setOnClickListener(new OptionClickListener(selectedLocale, owner, shownDialog1, 3));
			list.setLayoutManager(new LinearLayoutManager(fragment.Y()));
			list.setAdapter(localeAdapter);
			// The dialog is shown last, so its contents are fully wired before it appears.
			dialog.show();
			return VoidResult.INSTANCE;
		}

		public LanguageDialogSetupCoroutine(FrameLayout firstOption, FrameLayout secondOption, RecyclerView list, MoreFragment fragment, LocaleListAdapter localeAdapter, Dialog dialog, AppLocale locale, Resumable<? super LanguageDialogSetupCoroutine> completion) {
			super(completion);
			this.firstOption = firstOption;
			this.secondOption = secondOption;
			this.list = list;
			this.fragment = fragment;
			this.localeAdapter = localeAdapter;
			this.dialog = dialog;
			this.locale = locale;
		}

		@Override
		public final Resumable<VoidResult> create(Object value, Resumable<?> completion) {
			LanguageDialogSetupCoroutine coroutine = new LanguageDialogSetupCoroutine(firstOption, secondOption, list, fragment, localeAdapter, dialog, locale, (Resumable<? super LanguageDialogSetupCoroutine>) completion);
			return (Resumable<VoidResult>) (Resumable) coroutine;
		}

		@Override
		public final Object invoke(Object value, Object completion) {
			LanguageDialogSetupCoroutine coroutine = (LanguageDialogSetupCoroutine) (Object) create((Scope) value, (Resumable) completion);
			VoidResult done = VoidResult.INSTANCE;
			coroutine.invokeSuspend(done);
			return done;
		}

	}
}
