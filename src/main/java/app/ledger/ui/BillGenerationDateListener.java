/*
 * Ignores the year and month the picker reports: only the day is stored on the fragment's selected
 * billable credit and echoed into its bill generation field.
 */
package app.ledger.ui;

import android.app.DatePickerDialog;
import android.text.Editable;
import android.widget.DatePicker;
import android.widget.TextView;
import kotlin.jvm.internal.Intrinsics;

/**
 * Date picker listener that stores the chosen day as the bill generation date of
 * [TxnAccountEditorFragment].
 */
public final class BillGenerationDateListener implements DatePickerDialog.OnDateSetListener {
	public final TxnAccountEditorFragment owner;
	@Override public void onDateSet(DatePicker datePicker, int year, int month, int day) {
		Intrinsics.checkNotNullParameter(owner, "this$0");
		owner.getSelectedBillableCredit().setBill_generation_date(day);
		TextView textView = owner.extBillableCreditBillGenDate;
		// Throws if the fragment's field has not been bound yet; by then the credit already holds
		// the new day.
		if (textView == null) {
			Intrinsics.throwUninitializedPropertyAccessException("extBillableCreditBillGenDate");
			throw null;
		}
		// Days 1 to 9 gain a leading zero, so day 7 shows "07 every month" and day 21 shows "21
		// every month".
		textView.setText(Editable.Factory.getInstance().newEditable("" + (String.valueOf(day).length() == 1 ? (Object)("0" + day) : Integer.valueOf(day)) + " every month"));
	}

	public BillGenerationDateListener(TxnAccountEditorFragment owner) {
		super();
		this.owner = owner;
	}

}
