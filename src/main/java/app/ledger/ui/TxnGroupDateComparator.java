package app.ledger.ui;

import java.util.Comparator;

import coroutinesupport.CoroutineLauncher;
import meen.apps.ledgermanager.android.DataType;

/**
 * Sorts groups newest first by comparing the second date to the first.
 */
public final class TxnGroupDateComparator implements Comparator<DataType.TxnGroupData> {
    @Override
    public int compare(DataType.TxnGroupData txnGroupData1, DataType.TxnGroupData txnGroupData2) {
        return CoroutineLauncher.compareValues(txnGroupData2.getTxn_group_date(),
                txnGroupData1.getTxn_group_date());
    }
}
