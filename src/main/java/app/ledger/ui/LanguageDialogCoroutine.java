/*
 * Prepares and shows the language picker dialog for MoreFragment. The outer block reads the
 * available locales through FileStore, wraps them in a LocaleListAdapter, and flags each one whose
 * code equals the user's current locale. It then launches the inner block on the main dispatcher.
 * The inner block wires the cancel and OK buttons, attaches the adapter to the list and shows the
 * dialog. The outer block needs userData set on the fragment and a scope supplied through create.
 */
package app.ledger.ui;

import android.app.Dialog;
import android.content.Context;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.Dispatchers;
import meen.apps.ledgermanager.android.DataType.AppLocale;
import meen.apps.ledgermanager.android.DataType.UserData;
import storage.FileStore;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

@DebugMetadata(c = "meen.apps.ledgermanager.android.MoreFragment$languageDialog$1", f = "DashboardMoreFragment.kt", l = {}, m = "invokeSuspend")
public final class LanguageDialogCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
	// Set by create to the scope the block starts in; invokeSuspend launches the setup block as a
	// child of it.
	public Object scope;
	public final MoreFragment fragment;
	// The locale given by the caller; it goes unchanged to the OK button listener, not to the
	// selection loop.
	public final AppLocale locale;
	public final FrameLayout cancelButton;
	public final FrameLayout okButton;
	public final RecyclerView list;
	public final Dialog dialog;
	@Override
	public final Continuation<Unit> create(Object value, Continuation<?> completion) {
		LanguageDialogCoroutine coroutine = new LanguageDialogCoroutine(fragment, locale, cancelButton, okButton, list, dialog, (Continuation<? super LanguageDialogCoroutine>) completion);
		coroutine.scope = value;
		return (Continuation) coroutine;
	}

	@Override
	public final Object invoke(Object value, Object completion) {
		// Goes through create so the new instance gets its scope; the value from invokeSuspend is
		// dropped and Unit is returned.
		LanguageDialogCoroutine coroutine = (LanguageDialogCoroutine) (Object) create(value, (Continuation) completion);
		Unit done = Unit.INSTANCE;
		coroutine.invokeSuspend(done);
		return done;
	}

	@Override
	public final Object invokeSuspend(Object result) {
		ResultKt.throwOnFailure(result);
		CoroutineScope coroutineScope = (CoroutineScope)scope;
		FileStore fileStore = new FileStore();
		Context context = fragment.requireContext();
		ArrayList<AppLocale> availableLocales = new ArrayList<>();
		// The adapter and the loop below both use this list after it has been handed to
		// readLocales, so the locales shown come only from that call.
		fileStore.readLocales(context, availableLocales);
		LocaleListAdapter localeAdapter = new LocaleListAdapter(fragment.requireContext(), locale, availableLocales);
		// This loop variable shadows the locale field; after the loop, locale refers to the field
		// again, and that field is what the setup block receives.
		for (AppLocale locale : availableLocales) {
			String localeCode = locale.getLocaleCode();
			UserData userData = fragment.userData;
			// Runs once per locale; it throws if MoreFragment has not loaded userData yet.
			if (userData == null) {
				Intrinsics.throwUninitializedPropertyAccessException("userData");
				throw null;
			}
			// Compares codes, not objects: each available locale with the user's saved code is
			// flagged; the others keep whatever flag readLocales gave them.
			if (Intrinsics.areEqual(localeCode, userData.getAppLocale().getLocaleCode()))
				locale.setSelected(true);
		}
		// View wiring and dialog.show must happen on the main thread, which is why a second block
		// is launched on Dispatchers.getMain().
		BuildersKt.launch(coroutineScope, Dispatchers.getMain(), CoroutineStart.DEFAULT, new LanguageDialogSetupCoroutine(cancelButton, okButton, list, fragment, localeAdapter, dialog, locale, null));
		return Unit.INSTANCE;
	}

	public LanguageDialogCoroutine(MoreFragment fragment, AppLocale locale, FrameLayout cancelButton, FrameLayout okButton, RecyclerView list, Dialog dialog, Continuation<? super LanguageDialogCoroutine> completion) {
		super(2, (Continuation) completion);
		this.fragment = fragment;
		this.locale = locale;
		this.cancelButton = cancelButton;
		this.okButton = okButton;
		this.list = list;
		this.dialog = dialog;
	}

	// The main-thread half of the dialog setup. It only touches views and the dialog, all of which
	// it receives from the outer block.
	@DebugMetadata(c = "meen.apps.ledgermanager.android.MoreFragment$languageDialog$1$1", f = "DashboardMoreFragment.kt", l = {}, m = "invokeSuspend")
	public static final class LanguageDialogSetupCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
		public final FrameLayout cancelButton;
		public final FrameLayout okButton;
		public final RecyclerView list;
		public final MoreFragment fragment;
		public final LocaleListAdapter localeAdapter;
		public final Dialog dialog;
		public final AppLocale locale;


		@Override
		public final Object invokeSuspend(Object result) {
			ResultKt.throwOnFailure(result);
			// The cancel and OK listeners are attached before show, so the buttons respond as soon
			// as the dialog appears.
			cancelButton.setOnClickListener(new DialogButtonListener(dialog, 2));
			// OptionClickListener receives the caller's locale, the fragment and the dialog.
			okButton.setOnClickListener(new OptionClickListener(locale, fragment, dialog, 3));
			list.setLayoutManager(new LinearLayoutManager(fragment.requireContext()));
			list.setAdapter(localeAdapter);
			// show is called last, so the dialog appears with its list and buttons already set up.
			dialog.show();
			return Unit.INSTANCE;
		}

		public LanguageDialogSetupCoroutine(FrameLayout cancelButton, FrameLayout okButton, RecyclerView list, MoreFragment fragment, LocaleListAdapter localeAdapter, Dialog dialog, AppLocale locale, Continuation<? super LanguageDialogSetupCoroutine> completion) {
			super(2, (Continuation) completion);
			this.cancelButton = cancelButton;
			this.okButton = okButton;
			this.list = list;
			this.fragment = fragment;
			this.localeAdapter = localeAdapter;
			this.dialog = dialog;
			this.locale = locale;
		}

		@Override
		public final Continuation<Unit> create(Object value, Continuation<?> completion) {
			LanguageDialogSetupCoroutine coroutine = new LanguageDialogSetupCoroutine(cancelButton, okButton, list, fragment, localeAdapter, dialog, locale, (Continuation<? super LanguageDialogSetupCoroutine>) completion);
			return (Continuation) coroutine;
		}

		@Override
		public final Object invoke(Object value, Object completion) {
			// Same pattern as the outer block: create builds the instance, and invokeSuspend's
			// result is replaced by Unit.
			LanguageDialogSetupCoroutine coroutine = (LanguageDialogSetupCoroutine) (Object) create(value, (Continuation) completion);
			Unit done = Unit.INSTANCE;
			coroutine.invokeSuspend(done);
			return done;
		}

	}
}
