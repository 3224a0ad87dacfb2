/*
 * Binds a list of accounts to RecyclerView rows, showing each account's name next to the name of
 * the extension record whose id matches it. RecyclerView calls onCreateViewHolder to inflate a row
 * and look up its views once. It then calls onBindViewHolder for each visible position, which
 * fills that row from the accounts list and attaches the button listeners. Both lists are kept by
 * reference, so changes to them appear only after the adapter is notified.
 */
package app.ledger.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Iterator;

import meen.apps.ledgermanager.android.DataType;
import meen.apps.ledgermanager.android.R;
import kotlin.jvm.internal.Intrinsics;

public final class AccountAdapter extends RecyclerView.Adapter {
	/**
	 * Sets the row count, and the bound position indexes it directly, so it must not shrink
	 * without notifying the adapter.
	 */
	public final ArrayList<DataType.TxnAccountData> accounts;
	public final ArrayList<DataType.TxnAccountExtData> accountExts;
	public final Context context;

	public AccountAdapter(Context context, ArrayList<DataType.TxnAccountData> accounts, ArrayList<DataType.TxnAccountExtData> accountExts) {
		this.context = context;
		this.accounts = accounts;
		this.accountExts = accountExts;
	}

	@Override
	public final int getItemCount() {
		return accounts.size();
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		// The cast holds because onCreateViewHolder only ever creates AccountViewHolder.
		AccountAdapter.AccountViewHolder accountViewHolder = (AccountAdapter.AccountViewHolder)viewHolder;
		DataType.TxnAccountData txnAccountData = accounts.get(position);
		// Scans every extension entry for one with the same ext id, using Intrinsics.areEqual so
		// null ids compare without throwing. The loop never stops early, so when several entries
		// share an id the last one wins, and when none match the text stays empty.
		Iterator<DataType.TxnAccountExtData> iterator = accountExts.iterator();
		DataType.TxnAccountExtData next;
		String accountExtName = "";
		while (true) {
			if (!iterator.hasNext()) {
				break;
			}
			next = iterator.next();
			if (Intrinsics.areEqual(next.getTxn_account_ext_id(), txnAccountData.getTxn_account_ext_id())) {
				accountExtName = next.getTxn_account_ext_name();
			}
		}
		accountViewHolder.nameText.setText(txnAccountData.getTxn_account_name());
		accountViewHolder.extText.setText(accountExtName);
		// Edit gets a listener bound to this row's account with mode 1, while delete and reorder
		// reuse shared listener instances across all rows.
		accountViewHolder.editButton.setOnClickListener(new ActionClickListener(this, txnAccountData, 1));
		accountViewHolder.deleteButton.setOnClickListener(EmptyClickListener.SECONDARY);
		accountViewHolder.reorderButton.setOnClickListener(NoOpClickListener.SECOND);
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		// attachToRoot is false because RecyclerView adds the row to its parent itself.
		View inflate = android.view.LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_config_account, viewGroup, false);
		Intrinsics.checkNotNullExpressionValue(inflate, "accountView");
		return new AccountAdapter.AccountViewHolder(inflate);
	}

	public static final class AccountViewHolder extends RecyclerView.ViewHolder {
		public final ImageButton deleteButton;
		public final ImageButton editButton;
		public final TextView extText;
		public final TextView nameText;
		public final ImageButton reorderButton;

		public AccountViewHolder(View view) {
			super(view);
			nameText = view.findViewById(R.id.list_item_config_account_name);
			extText = view.findViewById(R.id.list_item_config_account_ext);
			editButton = view.findViewById(R.id.list_item_config_account_edit);
			deleteButton = view.findViewById(R.id.list_item_config_account_delete);
			reorderButton = view.findViewById(R.id.list_item_config_account_reorder);
		}
	}
}
