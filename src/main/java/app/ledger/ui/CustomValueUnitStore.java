package app.ledger.ui;

import android.content.Context;

import java.util.ArrayList;
import java.util.Objects;

import meen.apps.ledgermanager.android.DataType;
import meen.apps.ledgermanager.android.R;
import storage.FileStore;

/**
 * Holds the custom value units loaded at construction and writes them back to the custom currency
 * file, one "code|symbol|name|legal_place|description|rate" line per unit.
 */
public final class CustomValueUnitStore {
    public final Context context;
    public final ArrayList<DataType.TxnAccountCurrencyData> valueUnits = new ArrayList<>();
    public final String filePath;

    public CustomValueUnitStore(Context context) {
        this.context = context;
        // filePath is a file name taken from a string resource and passed to FileStore.write.
        this.filePath = context.getString(R.string.user_data_txn_account_currency);
        // The file is loaded only here. Later changes to the file are not seen until a new store
        // is made.
        new FileStore().loadValueUnits(context, valueUnits);
    }

    // Rewrites the whole file from valueUnits.
    public void writeValueUnits() {
        StringBuilder text = new StringBuilder();
        for (DataType.TxnAccountCurrencyData unit : valueUnits) {
            // Nothing is escaped, so values must not contain '|' or a newline, or the field count
            // changes when the line is read back.
            text.append(unit.getTxn_account_currency_code()).append('|')
                    .append(unit.getTxn_account_currency_symbol()).append('|')
                    .append(unit.getTxn_account_currency_name()).append('|')
                    .append(unit.getTxn_account_currency_legal_place()).append('|')
                    .append(unit.getTxn_account_currency_description()).append('|')
                    .append(unit.getTxn_account_currency_rate_of_primary()).append('\n');
        }
        // The text holds every unit in list order, one line each. An empty list gives empty text.
        new FileStore().write(context, filePath, text, false);
    }

    // Removes the units with the code of the given one and saves the rest.
    public void deleteValueUnit(DataType.TxnAccountCurrencyData currency) {
        // Matches on code only, so every unit with that code is removed. A null code matches units
        // whose code is null.
        valueUnits.removeIf(unit -> Objects.equals(unit.getTxn_account_currency_code(), currency.getTxn_account_currency_code()));
        // The file is saved even when nothing matched.
        writeValueUnits();
    }
}
