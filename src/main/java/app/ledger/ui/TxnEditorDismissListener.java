package app.ledger.ui;

import android.content.DialogInterface;

import kotlin.jvm.internal.Intrinsics;

/**
 * Dismiss listener whose mode picks between applying a drafted category and refreshing the type
 * views after an account pick.
 */
public final class TxnEditorDismissListener implements DialogInterface.OnDismissListener {
	public final int mode;
	public final TxnEditorFragment owner;

	public TxnEditorDismissListener(TxnEditorFragment txnEditorFragment, int mode) {
		this.mode = mode;
		this.owner = txnEditorFragment;
	}

	@Override
	public final void onDismiss(DialogInterface dialogInterface) {
		// Mode 0 applies the drafted category; every other mode refreshes the type views.
		switch (mode) {
			case 0: {
				Intrinsics.checkNotNullParameter(owner, "this$0");
				// The draft is applied only if it has a type id; dismissing without a choice keeps
				// the current category.
				if (owner.getDraftCategory().getTxn_type_id().length() > 0) {
					// The category id and name are always copied together, so they stay a matching
					// pair.
					owner.getCurrentTxn().setTxn_category_id(owner.getDraftCategory().getTxn_category_id());
					owner.getCurrentTxn().setTxn_category_name(owner.getDraftCategory().getTxn_category_name());
					// With subcategories present, the first one becomes the default; with none,
					// the previous subcategory is cleared, as it belongs to another category.
					if (!owner.getDraftCategory().getTxn_sub_category_list().isEmpty()) {
						// get(0) cannot fail here, because the list was just checked as non-empty.
						owner.getCurrentTxn().setTxn_sub_category_id(owner.getDraftCategory().getTxn_sub_category_list().get(0).getTxn_sub_category_id());
						owner.getCurrentTxn().setTxn_sub_category_name(owner.getDraftCategory().getTxn_sub_category_list().get(0).getTxn_sub_category_name());
					} else {
						owner.getCurrentTxn().setTxn_sub_category_id("");
						owner.getCurrentTxn().setTxn_sub_category_name("");
					}
					// The applied draft is emptied, so the next pick starts without this one's
					// type or subcategory.
					owner.getDraftCategory().setTxn_type_id("");
					// The subcategory list is cleared in place, so anything holding the same list
					// object sees it empty.
					owner.getDraftCategory().getTxn_sub_category_list().clear();
				}
				return;
			}

			default: {
				Intrinsics.checkNotNullParameter(owner, "this$0");
				// Same as the account dismiss handler: the views are refreshed only when an
				// account id is set.
				if (owner.getFromAccount().getTxn_account_id().length() > 0) {
					owner.updateTxnTypeViews();
				}
			}
		}
	}
}
