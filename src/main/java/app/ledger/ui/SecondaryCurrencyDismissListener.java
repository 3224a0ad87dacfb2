package app.ledger.ui;

import android.content.DialogInterface;

import meen.apps.ledgermanager.android.DataType;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * WHEN THE CURRENCY DIALOG IS DISMISSED, SAVES THE ENTERED CURRENCY IF IT HAS A CODE...
 */
public final class SecondaryCurrencyDismissListener implements DialogInterface.OnDismissListener {
    public final DataType.TxnAccountCurrencyData currency;                // currency entered in the dialog
    public final ValueUnitsCommonFragment fragment;         // fragment that opened the dialog

    public SecondaryCurrencyDismissListener(DataType.TxnAccountCurrencyData currency, ValueUnitsCommonFragment fragment) {
        this.currency = currency;
        this.fragment = fragment;
    }

    /**
     * A currency is saved only when its code is non-empty. An empty code means the dialog closes
     * and nothing is stored.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        // Both checks throw at once if a field is null, before the code length is read.
        Intrinsics.checkNotNullParameter(currency, "$valueUnitHolder");
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // The launch does not wait, and GlobalScope ties it to no lifecycle, so the save still
        // runs if the fragment is gone by then.
        if (currency.getTxn_account_currency_code().length() > 0) {
            // The save runs on the I/O dispatcher, away from the UI thread where dismiss is
            // called.
            BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT, new CurrencyAddCoroutine(fragment, currency, null));
        }

    }

}
