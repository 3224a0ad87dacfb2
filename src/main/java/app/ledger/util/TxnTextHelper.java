package app.ledger.util;

import android.widget.EditText;

/**
 * Text helpers for the transaction editor.
 */
public final class TxnTextHelper {

    public static float amountOf(EditText field) {
        // Float.parseFloat throws NumberFormatException on empty text or a comma decimal mark.
        return Float.parseFloat(field.getText().toString());
    }

    // The key a transaction id is encoded from (FileStore.encode).
    public static String txnKey(String date, String time, float amount, String typeId, String accountId) {
        return date + "|" + time + "|" + amount + "|" + typeId + "|" + accountId;
    }
}
