/*
 * Shows one row per account extension in the caller's list and attaches an item click listener to
 * each row. onCreateViewHolder inflates the row layout and wraps it in a holder that finds its
 * frame and text views once. onBindViewHolder reads the entry at the position, shows its name and,
 * because isEditable is always true, gives the frame an ItemActionClickListener built with this
 * adapter, the entry and the code 7. The edit text, selected entry, dialog and edit-text list are
 * kept in public fields, so a listener holding the adapter can reach them.
 */
package app.ledger.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import meen.apps.ledgermanager.android.DataType;
import meen.apps.ledgermanager.android.R;
import kotlin.jvm.internal.Intrinsics;

public final class AccountExtAdapter extends RecyclerView.Adapter {

    // DATA...
    public final ArrayList<DataType.TxnAccountExtData> txnAccountExtList;
    /**
     * Set once in the constructor from the caller's arguments; none of these four is null-checked,
     * so each may hold null.
     */
    public final EditText nameEditText;
    public final DataType.TxnAccountExtData selectedExt;
    public final Dialog dialog;
    public final ArrayList<EditText> editTexts;    // edit texts handed over by the caller

    // WHETHER LIST ITEMS REACT TO CLICKS...
    public final boolean isEditable = true;

    /**
     * Only the list is checked for null; the adapter keeps the caller's list object itself, not a
     * copy, so later changes to it appear only after the caller notifies the adapter.
     */
    public AccountExtAdapter(Context context, ArrayList<DataType.TxnAccountExtData> list, DataType.TxnAccountExtData extData, EditText editText, Dialog pickerDialog, ArrayList<EditText> extEditTexts) {
        super();
        Intrinsics.checkNotNullParameter(list, "txnAccountExtList");
        txnAccountExtList = list;
        selectedExt = extData;
        nameEditText = editText;
        dialog = pickerDialog;
        editTexts = extEditTexts;
    }

    // DEFINE DATA WRAPPER...
    public static final class AccountExtViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameText;
        public final ConstraintLayout frameLayout;

        /**
         * Both lookups throw at once if the inflated layout lacks either id, rather than failing
         * later during a bind.
         */
        public AccountExtViewHolder(View txnAccountExtView) {
            super(txnAccountExtView);
            View frame = txnAccountExtView.findViewById(R.id.list_item_account_ext_frame);
            Intrinsics.checkNotNullExpressionValue(frame, "txnAccountExtView.findVi…t_item_account_ext_frame)");
            frameLayout = (ConstraintLayout)frame;
            View text = txnAccountExtView.findViewById(R.id.list_item_account_ext_text);
            Intrinsics.checkNotNullExpressionValue(text, "txnAccountExtView.findVi…st_item_account_ext_text)");
            nameText = (TextView)text;
        }
    }

    @Override
    public int getItemCount() {
        // The row count always follows the current size of the shared list; an empty list gives
        // zero rows.
        return txnAccountExtList.size();
    }

    @Override
    public AccountExtViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");

        // Passing the parent lets the layout's own size parameters apply, and attachToRoot is
        // false because RecyclerView adds the row itself.
        View txnAccountExtView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_account_ext, parent, false);
        Intrinsics.checkNotNullExpressionValue(txnAccountExtView, "txnAccountExtView");
        return new AccountExtViewHolder(txnAccountExtView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns this holder type.
        AccountExtViewHolder accountExtHolder = (AccountExtViewHolder) holder;
        Object item = txnAccountExtList.get(position);
        // Throws if the list holds a null at this position instead of binding an empty row.
        Intrinsics.checkNotNullExpressionValue(item, "txnAccountExtList[position]");
        final DataType.TxnAccountExtData extData = (DataType.TxnAccountExtData)item;
        accountExtHolder.nameText.setText(extData.getTxn_account_ext_name());

        // ONLY CLICKABLE ITEMS GET A CLICK LISTENER...
        if( isEditable ) {

            // IMPLEMENT TASKS WHILE CLICK IS PERFORMED ON ANY ITEM OF THE LIST VIEW ...
            accountExtHolder.frameLayout.setOnClickListener(new ItemActionClickListener( this, extData, 7) );
        }

    }

}
