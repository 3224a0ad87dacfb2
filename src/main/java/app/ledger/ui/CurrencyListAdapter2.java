package app.ledger.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;

import meen.apps.ledgermanager.android.DataType;
import meen.apps.ledgermanager.android.R;
import kotlin.jvm.internal.Intrinsics;

/**
 * Shows currencies with symbol, name and rate against the primary currency; readOnly and editable
 * choose which buttons work.
 */
public final class CurrencyListAdapter2 extends RecyclerView.Adapter<CurrencyListAdapter2.CurrencyViewHolder> {
    public final Context context;
    public final ArrayList<DataType.TxnAccountCurrencyData> currencyList;
    public final boolean readOnly;
    public final boolean editable;

    @Override
    public final void onBindViewHolder(CurrencyViewHolder holder, int position) {
        CurrencyViewHolder currencyViewHolder = holder;
        Object txnAccountCurrencyData = this.currencyList.get(position);
        Intrinsics.checkNotNullExpressionValue(txnAccountCurrencyData, "txnAccountCurrencyList[position]");
        DataType.TxnAccountCurrencyData item = (DataType.TxnAccountCurrencyData) txnAccountCurrencyData;
        currencyViewHolder.symbolView.setText(item.getTxn_account_currency_symbol());
        TextView nameView = currencyViewHolder.nameView;
        Object[] value = {item.getTxn_account_currency_name()};
        // Formatting with "%s" only turns the name into a string; a null name is shown as "null".
        String format = String.format("%s", Arrays.copyOf(value, value.length));
        Intrinsics.checkNotNullExpressionValue(format, "format(format, *args)");
        nameView.setText(format);
        TextView rateView = currencyViewHolder.rateView;
        Object[] value2 = {Float.valueOf(item.getTxn_account_currency_rate_of_primary())};
        // "%f" always prints six decimals in the default locale, so a rate of 1.5 shows as
        // "1.500000", and the decimal mark may be a comma.
        String format2 = String.format("%f", Arrays.copyOf(value2, value2.length));
        Intrinsics.checkNotNullExpressionValue(format2, "format(format, *args)");
        rateView.setText(format2);
        // readOnly takes precedence: if both flags are set, the editable branch is never reached.
        if(readOnly) {
            // GONE removes the edit button from the layout, unlike the INVISIBLE used in the other
            // lists.
            currencyViewHolder.editButton.setVisibility(View.GONE);
            currencyViewHolder.deleteButton.setOnClickListener(new ItemActionClickListener(this, item, 10));
        } else if (editable) {
            // A new instance is made for each bind and passed only to the delete listener.
            CustomValueUnitStore activity = new CustomValueUnitStore(this.context);
            currencyViewHolder.editButton.setOnClickListener(new ActionClickListener(this, item, 12));
            currencyViewHolder.deleteButton.setOnClickListener(new DialogActionClickListener(this, item, activity, 3));
        }

    }

    @Override
    public final int getItemCount() {
        return this.currencyList.size();
    }

    @Override
    public final CurrencyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        View currencyViewHolder = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_config_value_units, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(currencyViewHolder, "currencyViewHolder");
        return new CurrencyViewHolder(currencyViewHolder);
    }

    public static final class CurrencyViewHolder extends RecyclerView.ViewHolder {
        public final TextView symbolView;
        public final TextView nameView;
        public final TextView rateView;
        public final ImageButton editButton;
        public final ImageButton deleteButton;

        public CurrencyViewHolder(View currencyViewHolder) {
            super(currencyViewHolder);
            View findViewById = currencyViewHolder.findViewById(R.id.list_item_config_value_unit_frame);
            Intrinsics.checkNotNullExpressionValue(findViewById, "view.findViewById(R.id.l\u2026_config_value_unit_frame)");
            // The frame and edit-index views are looked up and checked, but are not kept in
            // fields.
            ConstraintLayout constraintLayout = (ConstraintLayout) findViewById;
            View findViewById2 = currencyViewHolder.findViewById(R.id.list_item_config_value_unit_symbol);
            Intrinsics.checkNotNullExpressionValue(findViewById2, "view.findViewById(R.id.l\u2026config_value_unit_symbol)");
            this.symbolView = (TextView) findViewById2;
            View findViewById3 = currencyViewHolder.findViewById(R.id.list_item_config_value_unit_name);
            Intrinsics.checkNotNullExpressionValue(findViewById3, "view.findViewById(R.id.l\u2026m_config_value_unit_name)");
            this.nameView = (TextView) findViewById3;
            View findViewById4 = currencyViewHolder.findViewById(R.id.list_item_config_value_unit_rate_in_primary);
            Intrinsics.checkNotNullExpressionValue(findViewById4, "view.findViewById(R.id.l\u2026lue_unit_rate_in_primary)");
            this.rateView = (TextView) findViewById4;
            View findViewById5 = currencyViewHolder.findViewById(R.id.list_item_config_value_unit_edit);
            Intrinsics.checkNotNullExpressionValue(findViewById5, "view.findViewById(R.id.l\u2026m_config_value_unit_edit)");
            this.editButton = (ImageButton) findViewById5;
            View findViewById6 = currencyViewHolder.findViewById(R.id.list_item_config_value_unit_delete);
            Intrinsics.checkNotNullExpressionValue(findViewById6, "view.findViewById(R.id.l\u2026config_value_unit_delete)");
            this.deleteButton = (ImageButton) findViewById6;
            View findViewById7 = currencyViewHolder.findViewById(R.id.list_item_config_value_unit_edit_index);
            Intrinsics.checkNotNullExpressionValue(findViewById7, "view.findViewById(R.id.l\u2026ig_value_unit_edit_index)");
            ImageButton imageButton = (ImageButton) findViewById7;
        }
    }

    /**
     * The mask supports callers that leave out the optional flags; bits other than 4 and 8 are
     * ignored.
     */
    public CurrencyListAdapter2(Context context, ArrayList<DataType.TxnAccountCurrencyData> txnAccountCurrencyList, boolean readOnly, boolean editable, int defaultArgsMask) {
        Intrinsics.checkNotNullParameter(txnAccountCurrencyList, "txnAccountCurrencyList");
        // Bits 4 and 8 mark omitted flags, which then default to false.
        readOnly = (defaultArgsMask & 4) != 0 ? false : readOnly;
        editable = (defaultArgsMask & 8) != 0 ? false : editable;
        this.context = context;
        this.currencyList = txnAccountCurrencyList;
        this.readOnly = readOnly;
        this.editable = editable;
    }


}
