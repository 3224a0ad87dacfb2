/*
 * Click listener offered as two shared instances chosen by mode, and in both modes onClick returns
 * without changing any state or view. AccountAdapter attaches SECONDARY to its delete button.
 */
package app.ledger.ui;

import android.view.View;

public final class EmptyClickListener implements View.OnClickListener {
	public static final EmptyClickListener PRIMARY = new EmptyClickListener(0);
	public static final EmptyClickListener SECONDARY = new EmptyClickListener(1);
	public final int mode;

	public EmptyClickListener(int mode) {
		this.mode = mode;
	}

	@Override
	public final void onClick(View view) {
		switch (mode) {
			case 0: {
				int i = KeysConfigFragment.defaultIndex;
				return;
			}

			default:
				return;
		}
	}
}
