/*
 * Screen listing custom value units, with a back button and an add button. onCreateView inflates
 * the layout. onViewCreated wires both buttons, stores the list view and starts
 * CustomValueUnitsLoader on the IO dispatcher to fill it. onResume starts the loader again, so the
 * list is reloaded each time the screen returns to the foreground, including right after the first
 * onViewCreated.
 */
package app.ledger.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import meen.apps.ledgermanager.android.R;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class ValueUnitsCustomFragment extends androidx.fragment.app.Fragment {
	public static final int defaultIndex = 0;
	/**
	 * Assigned in onViewCreated before the loader is first launched, so it is already set whenever
	 * the loader runs.
	 */
	public RecyclerView unitsRecyclerView;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		Intrinsics.checkNotNullParameter(view, "view");
		View backButton = view.findViewById(R.id.fragment_title_back_button);
		Intrinsics.checkNotNullExpressionValue(backButton, "view.findViewById(R.id.fragment_title_back_button)");
		((FrameLayout) backButton).setOnClickListener(new ClickHandler(this, 10));
		View addButton = view.findViewById(R.id.config_value_unit_custom_add_button);
		Intrinsics.checkNotNullExpressionValue(addButton, "view.findViewById(R.id.c…e_unit_custom_add_button)");
		((ImageButton) addButton).setOnClickListener(new ScreenActionClickListener(this, 8));
		View unitsList = view.findViewById(R.id.config_value_units_custom_list);
		Intrinsics.checkNotNullExpressionValue(unitsList, "view.findViewById(R.id.c…_value_units_custom_list)");
		this.unitsRecyclerView = (RecyclerView) unitsList;
		// GlobalScope is not tied to the fragment's lifecycle, so the load job is not cancelled
		// when the fragment or its view goes away.
		BuildersKt.launch(kotlinx.coroutines.GlobalScope.INSTANCE, kotlinx.coroutines.Dispatchers.getIO(), CoroutineStart.DEFAULT, new CustomValueUnitsLoader(this, null));
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Intrinsics.checkNotNullParameter(inflater, "inflater");
		return inflater.inflate(R.layout.fragment_app_config_value_units_custom, container, false);
	}

	@Override
	public final void onResume() {
		// The loader is launched before super.onResume, and because it runs on the IO dispatcher,
		// this call returns at once.
		BuildersKt.launch(kotlinx.coroutines.GlobalScope.INSTANCE, kotlinx.coroutines.Dispatchers.getIO(), CoroutineStart.DEFAULT, new CustomValueUnitsLoader(this, null));
		super.onResume();
	}
}
