/*
 * Handles a click on an AccountViewerActivity control; action 0 closes the activity and any other
 * value advances its month offset.
 */
package app.ledger.ui;

import android.view.View;

import meen.apps.ledgermanager.android.AccountViewerActivity;
import kotlin.jvm.internal.Intrinsics;

/**
 * Click handler that either closes [AccountViewerActivity] or moves it one step forward.
 */
public final class AccountViewerNavClickListener implements View.OnClickListener {
	public final int action;
	public final AccountViewerActivity activity;
	@Override public void onClick(View view) {
		switch (action) {
			case 0 -> {
				Intrinsics.checkNotNullParameter(activity, "this$0");
				activity.finish();
			}
			default -> {
				Intrinsics.checkNotNullParameter(activity, "this$0");
				// The offset is raised before refreshTxnView, so the refresh shows the period one
				// step ahead.
				activity.setMonthOffset(activity.getMonthOffset() + 1);
				activity.refreshTxnView();
			}
		}
	}

	public AccountViewerNavClickListener(AccountViewerActivity activity, int action) {
		super();
		this.action = action;
		this.activity = activity;
	}

}
