/*
 * Shows account groups as RecyclerView rows, each with a name, an edit button and a delete button.
 * onCreateViewHolder inflates a row and finds its views once. onBindViewHolder fills in the name
 * of the group at that position and attaches the listeners. The groups list is kept by reference,
 * and its size is the row count.
 */
package app.ledger.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import meen.apps.ledgermanager.android.DataType;
import meen.apps.ledgermanager.android.R;
import kotlin.jvm.internal.Intrinsics;

public final class ConfigAccountGroupAdapter extends RecyclerView.Adapter {
	public final Context context;
	/**
	 * Indexed directly by the bound position, so get throws IndexOutOfBoundsException if the list
	 * shrinks without the adapter being notified.
	 */
	public final List<DataType.TxnAccountGroupData> groups;

	public ConfigAccountGroupAdapter(Context context, List<DataType.TxnAccountGroupData> groups) {
		this.context = context;
		this.groups = groups;
	}

	@Override
	public final int getItemCount() {
		return groups.size();
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		// The cast holds because onCreateViewHolder only creates AccountGroupViewHolder.
		ConfigAccountGroupAdapter.AccountGroupViewHolder accountGroupViewHolder = (ConfigAccountGroupAdapter.AccountGroupViewHolder)viewHolder;
		DataType.TxnAccountGroupData txnAccountGroupData = groups.get(position);
		accountGroupViewHolder.nameText.setText(txnAccountGroupData.getTxn_account_group_name());
		// Edit gets a listener tied to this group with mode 1, and delete reuses one shared
		// listener instance for every row.
		accountGroupViewHolder.editButton.setOnClickListener(new ItemActionClickListener(this, txnAccountGroupData, 1));
		accountGroupViewHolder.deleteButton.setOnClickListener(NoOpClickListener.THIRD);
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		// attachToRoot is false, because RecyclerView attaches the row itself.
		View inflate = android.view.LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_config_account_group, viewGroup, false);
		Intrinsics.checkNotNullExpressionValue(inflate, "itemView");
		return new ConfigAccountGroupAdapter.AccountGroupViewHolder(inflate);
	}

	public static final class AccountGroupViewHolder extends RecyclerView.ViewHolder {
		public final ImageButton deleteButton;
		public final ImageButton editButton;
		public final TextView nameText;

		public AccountGroupViewHolder(View view) {
			super(view);
			nameText = view.findViewById(R.id.list_item_config_account_group_name);
			editButton = view.findViewById(R.id.list_item_config_account_group_edit);
			deleteButton = view.findViewById(R.id.list_item_config_account_group_delete);
			ImageButton reorderButton = view.findViewById(R.id.list_item_config_account_group_reorder);
		}
	}
}
