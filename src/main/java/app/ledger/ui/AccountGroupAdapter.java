/*
 * Binds one row per account group in a RecyclerView: the group's name, its total asset and
 * liability balances expressed in the user's primary currency, and a nested list of its accounts.
 * Each bind recomputes both totals from the group's accounts and the currencies held in UserData.
 * It then formats them with the primary currency symbol and gives the nested RecyclerView a fresh
 * layout manager and AccountListAdapter. AccountGroupViewHolder looks up the row's views once, and
 * every bind reuses them.
 */
package app.ledger.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;

import meen.apps.ledgermanager.android.DataType.AccountGroupWithAccountList;
import meen.apps.ledgermanager.android.DataType.TxnAccountCurrencyData;
import meen.apps.ledgermanager.android.DataType.TxnAccountData;
import meen.apps.ledgermanager.android.DataType.UserData;
import meen.apps.ledgermanager.android.R;
import kotlin.jvm.internal.Intrinsics;

public final class AccountGroupAdapter extends RecyclerView.Adapter {
	/**
	 * Kept by reference, not copied; each bind reads it again, so edits to the list show up once
	 * the adapter is notified.
	 */
	public final ArrayList<AccountGroupWithAccountList> accountGroups;
	public final Context context;
	/**
	 * Supplies the primary currency, the secondary currencies with their conversion rates, and the
	 * ad opt-in flag, all read on each bind.
	 */
	public final UserData userData;
	public AccountGroupAdapter(Context context, ArrayList<AccountGroupWithAccountList> accountGroupWithAccountList, UserData userData) {
		super();
		// Only the list is null-checked here; context and userData are stored as given.
		Intrinsics.checkNotNullParameter(accountGroupWithAccountList, "accountGroupWithAccountList");
		this.context = context;
		accountGroups = accountGroupWithAccountList;
		this.userData = userData;
	}

	@Override public int getItemCount() {
		return accountGroups.size();
	}

	@Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// attachToRoot is false because RecyclerView attaches the row itself; the parent is still
		// passed so the row layout's layout params are applied.
		View accountGroupViewHolder = android.view.LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_ledger_account_group, parent, false);
		Intrinsics.checkNotNullExpressionValue(accountGroupViewHolder, "accountGroupViewHolder");
		return new AccountGroupViewHolder(accountGroupViewHolder);
	}

	@Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		AccountGroupViewHolder viewHolder = (AccountGroupViewHolder) holder;
		Object item = accountGroups.get(position);
		Intrinsics.checkNotNullExpressionValue(item, "accountGroupWithAccountList[position]");
		// Running totals in the primary currency, starting from zero for every bound row.
		float assetBalance = 0.0F;
		float liabilityBalance = 0.0F;
		AccountGroupWithAccountList accountGroup = (AccountGroupWithAccountList)item;
		viewHolder.titleText.setText(accountGroup.getAccountGroupData().getTxn_account_group_name());
		// An account in the primary currency adds its balances as they are. Otherwise every
		// secondary currency with the same code adds the balance divided by its rate. An account
		// that matches no listed currency adds nothing.
		for (TxnAccountData account : accountGroup.getAccountList())
			if (Intrinsics.areEqual(account.getTxn_account_currency_code(), userData.getPrimaryCurrency().getTxn_account_currency_code())) {
				assetBalance = assetBalance + account.getTxn_account_asset_balance();
				liabilityBalance = liabilityBalance + account.getTxn_account_liability_balance();
			} else for (TxnAccountCurrencyData currency : userData.getSecondaryCurrencyList())
				if (Intrinsics.areEqual(account.getTxn_account_currency_code(), currency.getTxn_account_currency_code())) {
					// Example: an asset balance of 100 in a secondary currency whose
					// rate_of_primary is 4 adds 25 to the primary total.
					assetBalance = assetBalance + account.getTxn_account_asset_balance() / currency.getTxn_account_currency_rate_of_primary();
					liabilityBalance = liabilityBalance + account.getTxn_account_liability_balance() / currency.getTxn_account_currency_rate_of_primary();
				}
		// Symbol, a space, then two decimals, so a total of 25 prints as the symbol followed by
		// "25.00"; String.format uses the default locale, so the decimal separator can be a comma.
		String assetText = String.format("%s %.2f", Arrays.copyOf(new Object[] { userData.getPrimaryCurrency().getTxn_account_currency_symbol(), assetBalance }, 2));
		Intrinsics.checkNotNullExpressionValue(assetText, "format(format, *args)");
		viewHolder.assetBalanceText.setText(assetText);
		// The liability amount is drawn in the red color resource on every bind, whatever its
		// value.
		viewHolder.liabilityBalanceText.setTextColor(context.getColor(R.color.blaze_red_base));
		String liabilityText = String.format("%s %.2f", Arrays.copyOf(new Object[] { userData.getPrimaryCurrency().getTxn_account_currency_symbol(), liabilityBalance }, 2));
		Intrinsics.checkNotNullExpressionValue(liabilityText, "format(format, *args)");
		viewHolder.liabilityBalanceText.setText(liabilityText);
		// A new layout manager and adapter are set on every bind because a recycled holder still
		// shows the previous group's accounts.
		viewHolder.accountRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
		viewHolder.accountRecycler.setAdapter(new AccountListAdapter(context, accountGroup.getAccountList()));
		if (userData.getAdOpted()) {
			Context context1 = context;
			LinearLayout adViewSpace = viewHolder.adSpace;
			Intrinsics.checkNotNullParameter(context1, "context");
			Intrinsics.checkNotNullParameter(adViewSpace, "adContainer");
		} else
			viewHolder.adSpace.setVisibility(View.GONE);
	}

	public static final class AccountGroupViewHolder extends RecyclerView.ViewHolder {
		public final TextView titleText;
		public final TextView assetBalanceText;
		public final TextView liabilityBalanceText;
		public final RecyclerView accountRecycler;
		public final LinearLayout adSpace;
		/**
		 * Looks up the five child views once per holder; each checkNotNullExpressionValue throws
		 * if its id is missing from the inflated layout, and each cast fails if the view has
		 * another type.
		 */
		public AccountGroupViewHolder(View view) {
			super(view);
			View titleTextView = view.findViewById(R.id.list_item_ledger_account_group_text);
			Intrinsics.checkNotNullExpressionValue(titleTextView, "viewHolder.findViewById(…edger_account_group_text)");
			titleText = (TextView)titleTextView;
			View assetBalanceTextView = view.findViewById(R.id.list_item_ledger_account_group_asset_balance);
			Intrinsics.checkNotNullExpressionValue(assetBalanceTextView, "viewHolder.findViewById(…ount_group_asset_balance)");
			assetBalanceText = (TextView)assetBalanceTextView;
			View liabilityBalanceTextView = view.findViewById(R.id.list_item_ledger_account_group_liability_balance);
			Intrinsics.checkNotNullExpressionValue(liabilityBalanceTextView, "viewHolder.findViewById(…_group_liability_balance)");
			liabilityBalanceText = (TextView)liabilityBalanceTextView;
			View accountRecyclerView = view.findViewById(R.id.list_item_ledger_account_recycle_view);
			Intrinsics.checkNotNullExpressionValue(accountRecyclerView, "viewHolder.findViewById(…ger_account_recycle_view)");
			accountRecycler = (RecyclerView)accountRecyclerView;
			View adSpaceView = view.findViewById(R.id.adSpace);
			Intrinsics.checkNotNullExpressionValue(adSpaceView, "viewHolder.findViewById(R.id.adSpace)");
			adSpace = (LinearLayout)adSpaceView;
		}

	}

}
