/*
 * Sorts account group entries by their stored index, lowest first.
 */
package app.ledger.ui;

import java.util.Comparator;

import meen.apps.ledgermanager.android.DataType;
import kotlin.comparisons.ComparisonsKt;

public final class AccountGroupComparator<T> implements Comparator
{

    @Override
    public int compare(Object o1, Object o2) {
        // compareValues puts null before any value; with indices 3 and 1 the result is positive,
        // so index 1 comes first.
        return ComparisonsKt.compareValues(((DataType.TxnAccountGroupData) o1).getTxn_account_group_index(), ((DataType.TxnAccountGroupData) o2).getTxn_account_group_index());
    }

}
