package app.ledger.ui;

import android.content.DialogInterface;

import meen.apps.ledgermanager.android.DataType;
import kotlin.jvm.internal.Intrinsics;

/**
 * Dismiss listener whose mode picks between applying a drafted category and refreshing the type
 * views after an account pick.
 */
public final class DataBackupDismissListener implements DialogInterface.OnDismissListener {
	public final int mode;
	public final TxnEditorFragment owner;

	public DataBackupDismissListener(TxnEditorFragment txnEditorFragment, int mode) {
		this.mode = mode;
		this.owner = txnEditorFragment;
	}

	@Override
	public final void onDismiss(DialogInterface dialogInterface) {
		switch (mode) {
			case 0: {
				TxnEditorFragment txnEditorFragment = owner;
				int i = TxnEditorFragment.NO_SELECTION;
				Intrinsics.checkNotNullParameter(txnEditorFragment, "this$0");
				// The draft is applied only if it has a type id; dismissing without a choice keeps
				// the current category.
				if (txnEditorFragment.getDraftCategory().getTxn_type_id().length() > 0) {
					txnEditorFragment.getCurrentTxn().setTxn_category_id(txnEditorFragment.getDraftCategory().getTxn_category_id());
					txnEditorFragment.getCurrentTxn().setTxn_category_name(txnEditorFragment.getDraftCategory().getTxn_category_name());
					// With subcategories present, the first one becomes the default; with none,
					// the previous subcategory is cleared, as it belongs to another category.
					if (!txnEditorFragment.getDraftCategory().getTxn_sub_category_list().isEmpty()) {
						txnEditorFragment.getCurrentTxn().setTxn_sub_category_id(((DataType.TxnSubCategoryData) txnEditorFragment.getDraftCategory().getTxn_sub_category_list().get(0)).getTxn_sub_category_id());
						txnEditorFragment.getCurrentTxn().setTxn_sub_category_name(((DataType.TxnSubCategoryData) txnEditorFragment.getDraftCategory().getTxn_sub_category_list().get(0)).getTxn_sub_category_name());
					} else {
						txnEditorFragment.getCurrentTxn().setTxn_sub_category_id("");
						txnEditorFragment.getCurrentTxn().setTxn_sub_category_name("");
					}
					// The applied draft is emptied, so the next pick starts without this one's
					// type or subcategory.
					txnEditorFragment.getDraftCategory().setTxn_type_id("");
					txnEditorFragment.getDraftCategory().getTxn_sub_category_list().clear();
				}
				return;
			}

			default: {
				TxnEditorFragment txnEditorFragment2 = owner;
				int i2 = TxnEditorFragment.NO_SELECTION;
				Intrinsics.checkNotNullParameter(txnEditorFragment2, "this$0");
				// Same as the account dismiss handler: the views are refreshed only when an
				// account id is set.
				if (txnEditorFragment2.getFromAccount().getTxn_account_id().length() > 0) {
					txnEditorFragment2.updateTxnTypeViews();
				}
			}
		}
	}
}
