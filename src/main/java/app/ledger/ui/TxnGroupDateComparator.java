/*
 * Sorts transaction groups by date, newest first.
 */
package app.ledger.ui;

import java.util.Comparator;

import meen.apps.ledgermanager.android.DataType;
import kotlin.comparisons.ComparisonsKt;

public final class TxnGroupDateComparator implements Comparator<DataType.TxnGroupData> {
    @Override
    public int compare(DataType.TxnGroupData txnGroupData1, DataType.TxnGroupData txnGroupData2) {
        // Dates are stored day first (ddMMyyyy), so they are compared as yyyyMMdd.
        String date1 = txnGroupData1.getTxn_group_date();
        String date2 = txnGroupData2.getTxn_group_date();
        // The second group's key is compared with the first's, which reverses the order; a date
        // shorter than four characters makes substring throw StringIndexOutOfBoundsException.
        return ComparisonsKt.compareValues(date2.substring(4) + date2.substring(2, 4) + date2.substring(0, 2),
                date1.substring(4) + date1.substring(2, 4) + date1.substring(0, 2));
    }
}
