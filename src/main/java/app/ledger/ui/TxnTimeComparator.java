/*
 * Sorts transactions by time text, latest first, by comparing the second argument's time with the
 * first's; a null time sorts last.
 */
package app.ledger.ui;

import java.util.Comparator;

import meen.apps.ledgermanager.android.DataType;
import kotlin.comparisons.ComparisonsKt;

public final class TxnTimeComparator implements Comparator<DataType.TxnData> {
    @Override
    public int compare(DataType.TxnData txnData1, DataType.TxnData txnData2) {
        return ComparisonsKt.compareValues(txnData2.getTxn_time(), txnData1.getTxn_time());
    }
}
