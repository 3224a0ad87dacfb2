/*
 * Takes the time picked in a TimePickerDialog and writes it to the fragment's current transaction
 * and to its time field, each part zero-padded to two digits.
 */
package app.ledger.ui;

import android.app.TimePickerDialog;
import android.text.Editable;
import android.widget.TextView;
import android.widget.TimePicker;

import meen.apps.ledgermanager.android.DataType;
import kotlin.jvm.internal.Intrinsics;

public final class TxnTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    public final TxnEditorFragment fragment;

    @Override
    public void onTimeSet(TimePicker view, int hour, int minute) {
        Intrinsics.checkNotNullParameter(this.fragment, "this$0");
        DataType.TxnData currentTxn = this.fragment.getCurrentTxn();
        // Single-digit hours and minutes get a leading zero.
        StringBuilder txnTime = new StringBuilder();
        Object timePart = String.valueOf(hour).length() == 1 ? "0" + hour : hour;
        txnTime.append(timePart);
        txnTime.append("");
        timePart = String.valueOf(minute).length() == 1 ? "0" + minute : minute;
        txnTime.append(timePart);
        // The stored time has no separator: hour 9 and minute 5 give "0905", while the field shows
        // "09:05"; padded 24-hour values like this also order correctly as text.
        currentTxn.setTxn_time(txnTime.toString());

        TextView timeField = this.fragment.txnFieldTime;
        // An unset time field throws UninitializedPropertyAccessException after the transaction
        // has already been updated.
        if (timeField == null) {
            Intrinsics.throwUninitializedPropertyAccessException("txnFieldTime");
        }

        CharSequence timeText = Editable.Factory.getInstance()
                .newEditable((String.valueOf(hour).length() == 1 ? "0" + hour :
                        hour) + ":" + (String.valueOf(minute).length() == 1 ? "0" + minute : minute));
        timeField.setText(timeText);
    }

    public TxnTimeSetListener(TxnEditorFragment fragment) {
        this.fragment = fragment;
    }
}
