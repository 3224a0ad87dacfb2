package app.ledger.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import meen.apps.ledgermanager.android.R;

import t.d;

/**
 * Settings screen listing custom value units, with a back button and an add button.
 */
public final class ValueUnitsCustomFragment extends androidx.fragment.app.Fragment {
	public static final int defaultIndex = 0;
	public RecyclerView unitsRecyclerView;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		d.l(view, "view");
		View findViewById = view.findViewById(R.id.fragment_title_back_button);
		d.k(findViewById, "view.findViewById(R.id.fragment_title_back_button)");
		((FrameLayout) findViewById).setOnClickListener(new ClickHandler(this, 10));
		View findViewById2 = view.findViewById(R.id.config_value_unit_custom_add_button);
		d.k(findViewById2, "view.findViewById(R.id.c…e_unit_custom_add_button)");
		((ImageButton) findViewById2).setOnClickListener(new ActionClickListener4(this, 8));
		View findViewById3 = view.findViewById(R.id.config_value_units_custom_list);
		d.k(findViewById3, "view.findViewById(R.id.c…_value_units_custom_list)");
		this.unitsRecyclerView = (RecyclerView) findViewById3;
		// The list loads on a background dispatcher, so views are only filled in once the loader
		// returns to the UI.
		coroutinesupport.CoroutineLauncher.launch(kotlinx.coroutines.GlobalScope.INSTANCE, kotlinx.coroutines.Dispatchers.getIO(), new CustomValueUnitsLoader(this, null), 2);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		d.l(inflater, "inflater");
		return inflater.inflate(R.layout.fragment_app_config_value_units_custom, container, false);
	}

	@Override
	public final void onResume() {
		// Reloads on resume so units added on another screen show up when the user comes back.
		coroutinesupport.CoroutineLauncher.launch(kotlinx.coroutines.GlobalScope.INSTANCE, kotlinx.coroutines.Dispatchers.getIO(), new CustomValueUnitsLoader(this, null), 2);
		super.onResume();
	}
}
