/*
 * Dialog dismiss hook that refreshes the transaction editor's type views once a source account has
 * been picked, and skips the refresh while that account's id is still empty.
 */
package app.ledger.ui;

import android.content.DialogInterface;
import kotlin.jvm.internal.Intrinsics;

public final class AccountDismissListener implements DialogInterface.OnDismissListener {
	public final TxnEditorFragment owner;

	public AccountDismissListener(TxnEditorFragment txnEditorFragment) {
		owner = txnEditorFragment;
	}

	@Override
	public final void onDismiss(DialogInterface dialogInterface) {
		Intrinsics.checkNotNullParameter(owner, "this$0");
		if (owner.getFromAccount().getTxn_account_id().length() > 0) {
			owner.updateTxnTypeViews();
		}
	}
}
