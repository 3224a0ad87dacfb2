/*
 * Handles a date chosen in a picker for one of two editor fragments, chosen by the mode passed to
 * the constructor. Mode 0 treats the fragment as TxnAccountEditorFragment and keeps only the day,
 * as the bill due date. Any other mode treats it as TxnEditorFragment and stores day, month and
 * year as the transaction date. The cast throws ClassCastException if the mode and the fragment
 * type do not match.
 */
package app.ledger.ui;

import android.app.DatePickerDialog;
import android.text.Editable;
import android.util.Log;
import android.widget.DatePicker;
import android.widget.TextView;
import kotlin.jvm.internal.Intrinsics;

/**
 * Date picker listener that stores the chosen day either as a bill due date or as a transaction
 * date.
 */
public final class TxnDateSetListener implements DatePickerDialog.OnDateSetListener {
	public final int mode;
	public final androidx.fragment.app.Fragment fragment;
	@Override public void onDateSet(DatePicker datePicker, int year, int month, int day) {
		switch (mode) {
			case 0 -> {
				TxnAccountEditorFragment owner = (TxnAccountEditorFragment)fragment;
				Intrinsics.checkNotNullParameter(owner, "this$0");
				owner.getSelectedBillableCredit().setBill_due_date(day);
				TextView textView = owner.extBillableCreditBillDueDate;
				if (textView == null) {
					Intrinsics.throwUninitializedPropertyAccessException("extBillableCreditBillDueDate");
					throw null;
				}
				// Days 1 to 9 gain a leading zero, so day 4 shows "04 every month".
				textView.setText(Editable.Factory.getInstance().newEditable("" + (String.valueOf(day).length() == 1 ? (Object)("0" + day) : Integer.valueOf(day)) + " every month"));
			}
			default -> {
				TxnEditorFragment owner = (TxnEditorFragment)fragment;
				Intrinsics.checkNotNullParameter(owner, "this$0");
				// DatePicker months are zero-based, so one is added before the month is padded and
				// stored.
				month++;
				Log.d("TxnEdit", "Year: " + year + "\tMonth: " + month + "\tDay: " + day);
				// Stored without separators as a two-digit day, a two-digit month, then the year:
				// day 5 with picker month 2 gives "05" then "03" then the year.
				owner.getCurrentTxn().setTxn_date("" + (String.valueOf(day).length() == 1 ? (Object)("0" + day) : day) + (String.valueOf(month).length() == 1 ? (Object)("0" + month) : Integer.valueOf(month)) + year);
				TextView textView = owner.dateField;
				if (textView == null) {
					Intrinsics.throwUninitializedPropertyAccessException("txnFieldDate");
					throw null;
				}
				// Shown as day/month/year with the same padding, while the stored value keeps no
				// slashes.
				textView.setText(Editable.Factory.getInstance().newEditable("" + (String.valueOf(day).length() == 1 ? (Object)("0" + day) : day) + '/' + (String.valueOf(month).length() == 1 ? (Object)("0" + month) : Integer.valueOf(month)) + '/' + year));
			}
		}
	}

	public TxnDateSetListener(androidx.fragment.app.Fragment fragment, int mode) {
		super();
		this.mode = mode;
		this.fragment = fragment;
	}

}
