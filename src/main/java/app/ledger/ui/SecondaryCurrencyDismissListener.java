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
    public final ValueUnitsCommonFragment holder;         // fragment that opened the dialog

    public SecondaryCurrencyDismissListener(DataType.TxnAccountCurrencyData arg1, ValueUnitsCommonFragment arg2) {
        currency = arg1;
        holder = arg2;
    }

    /**
     * A currency is saved only when its code is non-empty. An empty code means the dialog closes
     * and nothing is stored.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        int DEFAULT_VALUE = ValueUnitsCommonFragment.DEFAULT_VALUE;
        Intrinsics.checkNotNullParameter(currency, "$valueUnitHolder");
        Intrinsics.checkNotNullParameter(holder, "this$0");
        if (currency.getTxn_account_currency_code().length() > 0) {
            // The save runs on the I/O dispatcher, away from the UI thread where dismiss is
            // called.
            BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT, new CurrencyAddCoroutine(holder, currency, null));
        }

    }

}
