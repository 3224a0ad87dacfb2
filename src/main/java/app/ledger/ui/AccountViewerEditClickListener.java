/*
 * Handles a click on an AccountViewerActivity control, with the behavior fixed by the action code
 * passed to the constructor.
 */
package app.ledger.ui;

import android.content.Intent;
import android.view.View;

import meen.apps.ledgermanager.android.AccountViewerActivity;
import meen.apps.ledgermanager.android.DataType;
import meen.apps.ledgermanager.android.Editor;
import meen.apps.ledgermanager.android.R;
import kotlin.jvm.internal.Intrinsics;

/**
 * Click handler that either moves [AccountViewerActivity] one step back or opens the [Editor].
 */
public final class AccountViewerEditClickListener implements View.OnClickListener {
	public final int action;
	public final AccountViewerActivity activity;
	@Override public void onClick(View view) {
		switch (action) {
			case 0 -> {
				Intrinsics.checkNotNullParameter(activity, "this$0");
				// The offset changes before refreshTxnView so that the refresh runs against the
				// period one step back.
				activity.setMonthOffset(activity.getMonthOffset() - 1);
				activity.refreshTxnView();
			}
			// Every action other than 0 ends up here. The extra's key is read from a string
			// resource, so sender and receiver share one key.
			default -> {
				Intrinsics.checkNotNullParameter(activity, "this$0");
				Intent intent = new Intent(activity, Editor.class).putExtra(activity.getResources().getString(R.string.app_internal_intent_talk), new DataType.IntentTalk(6, "", new DataType.EmptyDataPacket()));
				activity.startActivity(intent);
			}
		}
	}

	public AccountViewerEditClickListener(AccountViewerActivity activity, int action) {
		super();
		this.action = action;
		this.activity = activity;
	}

}
