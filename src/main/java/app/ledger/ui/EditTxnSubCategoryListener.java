/*
 * Click listener that opens the Editor activity for one transaction sub-category, passing it
 * inside an IntentTalk extra whose key comes from the app_internal_intent_talk string resource.
 * Mode 0 and every other mode build the same intent.
 */
package app.ledger.ui;

import android.content.Intent;
import android.view.View;

import meen.apps.ledgermanager.android.DataType;
import meen.apps.ledgermanager.android.Editor;
import meen.apps.ledgermanager.android.R;
import kotlin.jvm.internal.Intrinsics;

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
		switch (mode) {
			case 0: {
				// These checks throw NullPointerException if either captured value is null.
				Intrinsics.checkNotNullParameter(owner, "this$0");
				Intrinsics.checkNotNullParameter(txnSubCategory, "$txnSubCategoryDataModel");
				// The activity is started from the adapter's context, and IntentTalk carries the
				// code 3, an empty string and the sub-category.
				owner.context.startActivity(new Intent(owner.context, Editor.class).putExtra(owner.context.getResources().getString(R.string.app_internal_intent_talk), new DataType.IntentTalk(3, "", txnSubCategory)));
				return;
			}

			default: {
				Intrinsics.checkNotNullParameter(owner, "this$0");
				Intrinsics.checkNotNullParameter(txnSubCategory, "$txnSubCategoryDataModel");
				owner.context.startActivity(new Intent(owner.context, Editor.class).putExtra(owner.context.getResources().getString(R.string.app_internal_intent_talk), new DataType.IntentTalk(3, "", txnSubCategory)));
			}
		}
	}
}
