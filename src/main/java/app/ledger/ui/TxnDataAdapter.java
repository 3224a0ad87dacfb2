/*
 * Shows transactions as cards in a RecyclerView. The constructor loads the transaction category
 * types from storage once, and each bind uses the first two of them to pick the amount colour. The
 * amount is formatted to two decimals, the type, category and sub-category names are joined into
 * one path, and a click on the card goes to an ItemActionClickListener with action 9. The list is
 * read by position and is not copied, so changes to it show only after the adapter is notified.
 */
package app.ledger.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import meen.apps.ledgermanager.android.DataType;
import meen.apps.ledgermanager.android.R;
import storage.FileStore;
import kotlin.jvm.internal.Intrinsics;

/**
 * A [RecyclerView.Adapter] used as a wrapper for [txns] a list of
 * type [TxnData] class (i.e Ledger transactions).
 */
public final class TxnDataAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final List<DataType.TxnData> txns;
    /**
     * Category types as loaded at construction; they are never reloaded, so types changed later
     * are not seen here.
     */
    public final ArrayList<DataType.TxnCategoryTypeData> txnTypes;

    @Override
    public int getItemCount() {
        return this.txns.size();
    }

    @Override
    public TxnDataHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View txnDataView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_txn_data_card, parent, false);
        return new TxnDataHolder(txnDataView);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The holder must have come from onCreateViewHolder, or the cast throws.
        TxnDataHolder holder = (TxnDataHolder) viewHolder;
        DataType.TxnData txn = this.txns.get(position);

        // Holders are recycled, so the amount colour is reset to the category text's colours on
        // every bind before a type colour may replace it.
        String pattern;
        // Other types show the default colour, as the category text does.
        holder.amountText.setTextColor(holder.categoryText.getTextColors());
        // The amount is coloured by the first two transaction types.
        if (Intrinsics.areEqual(
                txn.getTxn_type_id(),
                this.txnTypes.get(0).getTxn_type_id())) {
            // get(0) is read on every bind and get(1) whenever the first type does not match, so
            // at least two types must be loaded or binding throws IndexOutOfBoundsException; ids
            // are compared null-safely.
            holder.amountText.setTextColor(this.context.getResources()
                    .getColor(R.color.tiffany_blue_d40));
        } else if (Intrinsics.areEqual(
                txn.getTxn_type_id(),
                this.txnTypes.get(1).getTxn_type_id())) {
            holder.amountText.setTextColor(this.context.getResources()
                    .getColor(R.color.blaze_red_d40));
        }

        TextView targetText = holder.amountText;
        pattern = "%.2f";
        Object[] formatArgs = new Object[]{txn.getTxn_amount()};
        // %.2f uses the default locale, so 7.5 shows as 7.50, or as 7,50 where the comma is the
        // decimal mark.
        String text = String.format(pattern, Arrays.copyOf(formatArgs, formatArgs.length));
        Intrinsics.checkNotNullExpressionValue(text, "format(format, *args)");
        targetText.setText(text);
        holder.accountNameText.setText(txn.getTxn_account_name());
        text = txn.getTxn_category_name();
        boolean hasName = false;
        if (text.length() > 0) {
            hasName = true;
        }

        // The sub-category is looked at only when the category name is not empty: type T, category
        // C and sub-category S read T ❯ C ❯ S, without S it reads T ❯ C, and with no category it
        // reads T ❯ even if S is set.
        if (hasName) {
            CharSequence subCategoryName = txn.getTxn_sub_category_name();
            hasName = false;
            if (subCategoryName.length() > 0) {
                hasName = true;
            }

            if (hasName) {
                targetText = holder.categoryText;
                text = txn.getTxn_type_name() + " ❯ " + txn.getTxn_category_name()
                        + " ❯ " + txn.getTxn_sub_category_name();
            } else {
                targetText = holder.categoryText;
                text = txn.getTxn_type_name() + " ❯ " + txn.getTxn_category_name();
            }

            targetText.setText(text);
        } else {
            targetText = holder.categoryText;
            text = txn.getTxn_type_name() + " ❯";
            targetText.setText(text);
        }

        holder.descriptionText.setText(txn.getTxn_description());
        // The listener gets this adapter and the bound transaction itself, with action 9.
        holder.cardLayout.setOnClickListener(new ItemActionClickListener(this, txn, 9));
    }

    /**
     * View holder for one list_item_txn_data_card.xml item.
     */
    public static final class TxnDataHolder extends RecyclerView.ViewHolder {
        /**
         * Amount of the transaction.
         */
        public final TextView amountText =
                (TextView) this.itemView.findViewById(R.id.txn_data_card_amount);

        /**
         * Account name of the transaction.
         */
        public final TextView accountNameText =
                (TextView) this.itemView.findViewById(R.id.txn_data_card_account_name);

        /**
         * Type, category and sub-category of the transaction.
         */
        public final TextView categoryText =
                (TextView) this.itemView.findViewById(R.id.txn_data_card_txn_category);

        /**
         * Description of the transaction.
         */
        public final TextView descriptionText =
                (TextView) this.itemView.findViewById(R.id.txn_data_card_txn_description);

        /**
         * Clickable card layout of the item.
         */
        public final ConstraintLayout cardLayout =
                (ConstraintLayout) this.itemView.findViewById(R.id.txn_data_card);

        public TxnDataHolder(View txnDataView) {
            super(txnDataView);
        }
    }

    public TxnDataAdapter(Context context, List<DataType.TxnData> txnDataList) {
        super();

        this.context = context;
        this.txns = txnDataList;
        FileStore fileStore = new FileStore();
        ArrayList<DataType.TxnCategoryTypeData> txnTypeList = new ArrayList<>();
        // An empty list is handed to loadTxnCategoryTypes and kept as txnTypes, so whatever that
        // call adds is what onBindViewHolder compares against.
        fileStore.loadTxnCategoryTypes(context, txnTypeList);
        this.txnTypes = txnTypeList;
    }
}
