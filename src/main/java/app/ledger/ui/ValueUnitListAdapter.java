/*
 * Shows currencies as value units in a RecyclerView, each row giving the symbol, the name and the
 * rate against the primary currency. Each row's buttons are wired by two mode flags. In read-only
 * mode the edit button is removed from the layout and delete goes to ItemActionClickListener with
 * code 10. In editable mode edit goes to ActionClickListener with code 12, and delete goes to
 * DialogActionClickListener with a CustomValueUnitStore and code 3. With both flags false, bind
 * attaches no listener. The constructor's mask lets a caller leave out either flag.
 */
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

public final class ValueUnitListAdapter extends RecyclerView.Adapter<ValueUnitListAdapter.CurrencyViewHolder> {
    public final Context context;
    public final ArrayList<DataType.TxnAccountCurrencyData> currencyList;
    public final boolean readOnly;
    public final boolean editable;

    @Override
    public final void onBindViewHolder(CurrencyViewHolder holder, int position) {
        // Positions run from 0 to the list's size minus 1, as getItemCount reports that size.
        DataType.TxnAccountCurrencyData item = this.currencyList.get(position);
        Intrinsics.checkNotNullExpressionValue(item, "txnAccountCurrencyList[position]");
        holder.symbolView.setText(item.getTxn_account_currency_symbol());
        TextView nameView = holder.nameView;
        Object[] nameArgs = {item.getTxn_account_currency_name()};
        // "%s" turns a null name into the text "null" instead of throwing.
        String nameText = String.format("%s", Arrays.copyOf(nameArgs, nameArgs.length));
        Intrinsics.checkNotNullExpressionValue(nameText, "format(format, *args)");
        nameView.setText(nameText);
        TextView rateView = holder.rateView;
        Object[] rateArgs = {Float.valueOf(item.getTxn_account_currency_rate_of_primary())};
        // "%f" always prints six decimals in the default locale. For example, a rate of 1.5 shows
        // as "1.500000", or "1,500000" in locales that use a decimal comma.
        String rateText = String.format("%f", Arrays.copyOf(rateArgs, rateArgs.length));
        Intrinsics.checkNotNullExpressionValue(rateText, "format(format, *args)");
        rateView.setText(rateText);
        // readOnly is tested first, so when both flags are true the row is bound as read-only.
        if(readOnly) {
            // GONE, unlike INVISIBLE, also frees the button's space in the row.
            holder.editButton.setVisibility(View.GONE);
            holder.deleteButton.setOnClickListener(new ItemActionClickListener(this, item, 10));
        } else if (editable) {
            // A new store is built on each bind of an editable row and is handed only to the
            // delete listener.
            CustomValueUnitStore valueUnitStore = new CustomValueUnitStore(this.context);
            holder.editButton.setOnClickListener(new ActionClickListener(this, item, 12));
            holder.deleteButton.setOnClickListener(new DialogActionClickListener(this, item, valueUnitStore, 3));
        }

    }

    @Override
    public final int getItemCount() {
        return this.currencyList.size();
    }

    @Override
    public final CurrencyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // attachToRoot is false because RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_config_value_units, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(itemView, "currencyViewHolder");
        return new CurrencyViewHolder(itemView);
    }

    public static final class CurrencyViewHolder extends RecyclerView.ViewHolder {
        public final TextView symbolView;
        public final TextView nameView;
        public final TextView rateView;
        public final ImageButton editButton;
        public final ImageButton deleteButton;

        /**
         * Every lookup is null-checked and cast, so a layout lacking any of these ids, or using
         * other widget types, fails when the holder is created.
         */
        public CurrencyViewHolder(View view) {
            super(view);
            View frame = view.findViewById(R.id.list_item_config_value_unit_frame);
            Intrinsics.checkNotNullExpressionValue(frame, "view.findViewById(R.id.l\u2026_config_value_unit_frame)");
            ConstraintLayout frameLayout = (ConstraintLayout) frame;
            View symbol = view.findViewById(R.id.list_item_config_value_unit_symbol);
            Intrinsics.checkNotNullExpressionValue(symbol, "view.findViewById(R.id.l\u2026config_value_unit_symbol)");
            this.symbolView = (TextView) symbol;
            View name = view.findViewById(R.id.list_item_config_value_unit_name);
            Intrinsics.checkNotNullExpressionValue(name, "view.findViewById(R.id.l\u2026m_config_value_unit_name)");
            this.nameView = (TextView) name;
            View rate = view.findViewById(R.id.list_item_config_value_unit_rate_in_primary);
            Intrinsics.checkNotNullExpressionValue(rate, "view.findViewById(R.id.l\u2026lue_unit_rate_in_primary)");
            this.rateView = (TextView) rate;
            View edit = view.findViewById(R.id.list_item_config_value_unit_edit);
            Intrinsics.checkNotNullExpressionValue(edit, "view.findViewById(R.id.l\u2026m_config_value_unit_edit)");
            this.editButton = (ImageButton) edit;
            View delete = view.findViewById(R.id.list_item_config_value_unit_delete);
            Intrinsics.checkNotNullExpressionValue(delete, "view.findViewById(R.id.l\u2026config_value_unit_delete)");
            this.deleteButton = (ImageButton) delete;
            View editIndex = view.findViewById(R.id.list_item_config_value_unit_edit_index);
            Intrinsics.checkNotNullExpressionValue(editIndex, "view.findViewById(R.id.l\u2026ig_value_unit_edit_index)");
            ImageButton editIndexButton = (ImageButton) editIndex;
        }
    }

    /**
     * Only the list is null-checked. Other mask bits are ignored: a mask of 12 forces both flags
     * to false, a mask of 4 forces only readOnly to false, and a mask of 0 keeps the passed
     * values.
     */
    public ValueUnitListAdapter(Context context, ArrayList<DataType.TxnAccountCurrencyData> txnAccountCurrencyList, boolean readOnly, boolean editable, int defaultArgsMask) {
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
