/*
 * Shows a list of ledger accounts in a RecyclerView, one inflated row per account with its name,
 * net balance and a divider. The adapter keeps the list it was given rather than a copy, so the
 * row count and each bound row read whatever that list holds at bind time. onCreateViewHolder
 * inflates the row layout and wraps it in AccountViewHolder, which looks up its child views once.
 * onBindViewHolder then fills those views for a position and puts a click listener on the row
 * frame that carries the bound account.
 */
package app.ledger.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;

import meen.apps.ledgermanager.android.DataType;
import meen.apps.ledgermanager.android.R;
import kotlin.jvm.internal.Intrinsics;

public final class AccountListAdapter extends RecyclerView.Adapter {
    /**
     * Read on every getItemCount and bind, so after changing its contents the adapter must be
     * notified for the rows to match.
     */
    public final ArrayList<DataType.TxnAccountData> accounts;
    /**
     * Used to resolve the red colour for negative balances.
     */
    public final Context context;

    @Override
    public int getItemCount() {
        return this.accounts.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the layout's params are honoured.
        View view = android.view.LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_ledger_account, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "accountViewHolder");
        return new AccountViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object element = this.accounts.get(position);
        Intrinsics.checkNotNullExpressionValue(element, "accountList[position]");
        DataType.TxnAccountData account = (DataType.TxnAccountData) element;
        AccountViewHolder accountViewHolder = (AccountViewHolder) holder;
        accountViewHolder.nameText.setText(account.getTxn_account_name());
        String format = "%s %.2f";
        // The net balance is assets minus liabilities, printed with two decimals in the default
        // locale. For example, symbol "$", assets 120.5 and liabilities 200 give "$ -79.50".
        Object[] args = new Object[]{account.getTxn_account_currency_symbol(), account.getTxn_account_asset_balance() - account.getTxn_account_liability_balance()};
        String balance = String.format(format, Arrays.copyOf(args, args.length));
        Intrinsics.checkNotNullExpressionValue(balance, "format(format, *args)");
        accountViewHolder.balanceText.setText(balance);
        // Rows are recycled, so a row that is not negative takes the name's colour back.
        if (account.getTxn_account_asset_balance() - account.getTxn_account_liability_balance() < 0.0F) {
            accountViewHolder.balanceText.setTextColor(this.context.getColor(R.color.blaze_red_base));
        } else {
            accountViewHolder.balanceText.setTextColor(accountViewHolder.nameText.getTextColors());
        }

        // The last row hides its divider and any other row shows it, as a recycled row may hide it.
        if (position == this.accounts.size() - 1) {
            accountViewHolder.divider.setVisibility(View.GONE);
        } else {
            accountViewHolder.divider.setVisibility(View.VISIBLE);
        }

        // A new listener is made on each bind, so a click reports the account this row currently
        // shows, not the one a recycled row showed before.
        accountViewHolder.frame.setOnClickListener(new ActionClickListener(this, account, 4));
    }

    public AccountListAdapter(Context context, ArrayList<DataType.TxnAccountData> accountList) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(accountList, "accountList");
        this.context = context;
        this.accounts = accountList;
    }

    /**
     * Holds the row's child views so binding does not search the layout each time.
     */
    public static final class AccountViewHolder extends RecyclerView.ViewHolder {

        public final TextView nameText;

        public final TextView balanceText;
        public final View divider;
        public final ConstraintLayout frame;

        /**
         * Each lookup throws if its id is missing from the inflated layout, so the row layout must
         * contain all four views.
         */
        public AccountViewHolder(View viewHolder) {
            super(viewHolder);
            View child = viewHolder.findViewById(R.id.list_item_account_name_text);
            Intrinsics.checkNotNullExpressionValue(child, "viewHolder.findViewById(…t_item_account_name_text)");
            this.nameText = (TextView) child;
            child = viewHolder.findViewById(R.id.list_item_account_balance_text);
            Intrinsics.checkNotNullExpressionValue(child, "viewHolder.findViewById(…tem_account_balance_text)");
            this.balanceText = (TextView) child;
            child = viewHolder.findViewById(R.id.list_item_account_view_divider);
            Intrinsics.checkNotNullExpressionValue(child, "viewHolder.findViewById(…tem_account_view_divider)");
            this.divider = child;
            child = viewHolder.findViewById(R.id.list_item_account_frame);
            Intrinsics.checkNotNullExpressionValue(child, "viewHolder.findViewById(….list_item_account_frame)");
            this.frame = (ConstraintLayout) child;
        }
    }
}
