/*
 * Handles two kinds of click for the account editor fragment, chosen by the action code given at
 * construction.
 */
package app.ledger.ui;

import android.content.Intent;
import android.view.View;

import meen.apps.ledgermanager.android.DataType;
import meen.apps.ledgermanager.android.Editor;
import meen.apps.ledgermanager.android.R;
import kotlin.jvm.internal.Intrinsics;

public final class FragmentClickListener implements View.OnClickListener {
   public final int action;
   public final TxnAccountEditorFragment fragment;

   @Override
   public final void onClick(View v) {
      switch(this.action){
         case 0: {
            Intrinsics.checkNotNullParameter(fragment, "this$0");
            // Action 0 opens the currency dialog only while isEditingExisting is false; otherwise
            // the click does nothing.
            if (!fragment.isEditingExisting()) fragment.showCurrencyDialog();
            return;
         }
         default: {
            Intrinsics.checkNotNullParameter(fragment, "this$0");
            // Any other code starts the Editor activity with an IntentTalk built from 0, an empty
            // string and an empty data packet, stored under the key read from the
            // app_internal_intent_talk string resource.
            fragment.startActivity(new Intent(fragment.getContext(), Editor.class).putExtra(fragment.getResources().getString(R.string.app_internal_intent_talk), new DataType.IntentTalk(0, "", new DataType.EmptyDataPacket())));
            return;
         }
      }
   }

   public FragmentClickListener(TxnAccountEditorFragment fragment, int action) {
      this.action = action;
      this.fragment = fragment;
   }
}
