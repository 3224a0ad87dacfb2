/*
 * Shows one row per account group in the given list, and each row opens the group's click action.
 * onCreateViewHolder inflates the group row layout, and the holder finds its text and frame views
 * once. onBindViewHolder writes the group name and always sets an ActionClickListener with this
 * adapter, the group and the code 8. The isEditable flag is not read here. The context, edit text,
 * selected group and dialog stay in public fields that the listener can reach through the adapter
 * it receives.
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

import java.util.List;

import meen.apps.ledgermanager.android.DataType;
import meen.apps.ledgermanager.android.R;
import kotlin.jvm.internal.Intrinsics;

public final class AccountGroupListAdapter extends RecyclerView.Adapter {

    // DATA...
    public final List<DataType.TxnAccountGroupData> txnAccountGroupList;
    public final EditText nameEditText;
    public final DataType.TxnAccountGroupData selectedGroup;
    public final Dialog dialog;

    // WHETHER LIST ITEMS REACT TO CLICKS...
    public final boolean isEditable = true;

    // CONTEXT HANDED OVER BY THE CALLER...
    public final Context context;

    /**
     * Only the list is null-checked; it is kept by reference, so the count and bound rows follow
     * whatever the caller's list holds.
     */
    public AccountGroupListAdapter(Context context, List<DataType.TxnAccountGroupData> list, DataType.TxnAccountGroupData groupData, EditText editText, Dialog pickerDialog) {
        super();
        Intrinsics.checkNotNullParameter(list, "txnAccountGroupList");
        this.context = context;
        txnAccountGroupList = list;
        selectedGroup = groupData;
        nameEditText = editText;
        dialog = pickerDialog;
    }

    // DEFINE DATA WRAPPER...
    public static final class AccountGroupViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameText;
        public final ConstraintLayout frameLayout;

        /**
         * Each lookup throws straight away if the row layout lacks the expected id.
         */
        public AccountGroupViewHolder(View txnAccountGroupView) {
            super(txnAccountGroupView);
            View name = txnAccountGroupView.findViewById(R.id.list_item_account_group_text);
            Intrinsics.checkNotNullExpressionValue(name, "txnAccountGroupView.find…_item_account_group_text)");
            nameText = (TextView)name;
            View frame = txnAccountGroupView.findViewById(R.id.list_item_account_group_frame);
            Intrinsics.checkNotNullExpressionValue(frame, "txnAccountGroupView.find…item_account_group_frame)");
            frameLayout = (ConstraintLayout)frame;
        }
    }

    @Override
    public int getItemCount() {
        // Zero rows when the list is empty; the size is read on each call, not cached.
        return txnAccountGroupList.size();
    }

    @Override
    public AccountGroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");

        // The parent supplies layout parameters, and attachToRoot stays false because RecyclerView
        // attaches rows itself.
        View txnAccountGroupView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_account_group, parent, false);
        Intrinsics.checkNotNullExpressionValue(txnAccountGroupView, "txnAccountGroupView");
        return new AccountGroupViewHolder(txnAccountGroupView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This cast is safe because onCreateViewHolder creates only AccountGroupViewHolder
        // instances.
        AccountGroupViewHolder accountGroupHolder = (AccountGroupViewHolder) holder;

        // COLLECT DETAILS REGARDING GIVEN LIST ITEM...
        final DataType.TxnAccountGroupData groupData = txnAccountGroupList.get(position);

        //ASSIGN DATA TO ITEM HOLDER...
        accountGroupHolder.nameText.setText(groupData.getTxn_account_group_name());

        // IMPLEMENT TASKS WHILE CLICK IS PERFORMED ON ANY ITEM OF THE LIST VIEW ...
        accountGroupHolder.frameLayout.setOnClickListener( new ActionClickListener( this, groupData, 8 ) );
    }

}
