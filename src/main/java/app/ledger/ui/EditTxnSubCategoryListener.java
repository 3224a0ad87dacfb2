package app.ledger.ui;

import android.content.Intent;
import android.view.View;

import meen.apps.ledgermanager.android.DataType;
import meen.apps.ledgermanager.android.Editor;
import meen.apps.ledgermanager.android.R;
import kotlin.jvm.internal.Intrinsics;

/**
 * Opens the editor for a transaction subcategory.
 */
public final class EditTxnSubCategoryListener implements View.OnClickListener {
	public final int mode;
	public final TxnSubCategoryListAdapter owner;
	public final DataType.TxnSubCategoryData txnSubCategory;

	public EditTxnSubCategoryListener(TxnSubCategoryListAdapter owner, DataType.TxnSubCategoryData txnSubCategory, int mode) {
		this.mode = mode;
		this.owner = owner;
		this.txnSubCategory = txnSubCategory;
	}

	@Override
	public final void onClick(View view) {
		// Both branches do the same thing, so every mode value opens the editor with request code
		// 3 and an empty text argument.
		switch (mode) {
			case 0: {
				TxnSubCategoryListAdapter txnSubCategoryListAdapter = owner;
				DataType.TxnSubCategoryData txnSubCategoryData = txnSubCategory;
				Intrinsics.checkNotNullParameter(txnSubCategoryListAdapter, "this$0");
				Intrinsics.checkNotNullParameter(txnSubCategoryData, "$txnSubCategoryDataModel");
				// The extra key comes from a string resource, so the editor must read it with the
				// same resource to find the payload.
				txnSubCategoryListAdapter.context.startActivity(new Intent(txnSubCategoryListAdapter.context, Editor.class).putExtra(txnSubCategoryListAdapter.context.getResources().getString(R.string.app_internal_intent_talk), new DataType.IntentTalk(3, "", txnSubCategoryData)));
				return;
			}

			default: {
				TxnSubCategoryListAdapter txnSubCategoryListAdapter2 = owner;
				DataType.TxnSubCategoryData txnSubCategoryData2 = txnSubCategory;
				Intrinsics.checkNotNullParameter(txnSubCategoryListAdapter2, "this$0");
				Intrinsics.checkNotNullParameter(txnSubCategoryData2, "$txnSubCategoryDataModel");
				txnSubCategoryListAdapter2.context.startActivity(new Intent(txnSubCategoryListAdapter2.context, Editor.class).putExtra(txnSubCategoryListAdapter2.context.getResources().getString(R.string.app_internal_intent_talk), new DataType.IntentTalk(3, "", txnSubCategoryData2)));
			}
		}
	}
}
