/*
 * Handles two buttons of DashboardFragment, chosen by action: 0 moves the shown month forward and
 * redraws it, and any other value opens the Editor for a new entry.
 */
package app.ledger.ui;

import android.content.Intent;
import android.view.View;

import meen.apps.ledgermanager.android.DataType;
import meen.apps.ledgermanager.android.Editor;
import meen.apps.ledgermanager.android.R;
import kotlin.jvm.internal.Intrinsics;

/**
 * Click handler for [DashboardFragment]: moves it one month forward or opens the [Editor] on a
 * new budget.
 */
public final class DashboardNextClickListener implements View.OnClickListener {
	public final int action;
	public final DashboardFragment owner;
	@Override public void onClick(View view) {
		switch (action) {
			case 0 -> {
				DashboardFragment owner = this.owner;
				Intrinsics.checkNotNullParameter(owner, "this$0");
				// The offset is raised before readTxn and showBudgets run, so both work on the
				// following month; for example, offset 0 becomes 1.
				owner.setMonthOffset(owner.getMonthOffset() + 1);
				owner.readTxn();
				owner.showBudgets();
			}
			default -> {
				androidx.fragment.app.Fragment owner = this.owner;
				Intrinsics.checkNotNullParameter(owner, "this$0");
				// The request sent to the Editor is an IntentTalk with code 5, an empty string and
				// an empty packet, stored under the app's internal intent key.
				Intent intent = new Intent(owner.requireContext(), Editor.class).putExtra(owner.getString(R.string.app_internal_intent_talk), new DataType.IntentTalk(5, "", new DataType.EmptyDataPacket()));
				owner.startActivity(intent);
			}
		}
	}

	public DashboardNextClickListener(DashboardFragment owner, int action) {
		super();
		this.action = action;
		this.owner = owner;
	}

}
