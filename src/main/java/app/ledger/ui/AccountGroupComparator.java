package app.ledger.ui;

import java.util.Comparator;

import coroutinesupport.CoroutineLauncher;
import meen.apps.ledgermanager.android.DataType;

/**
 * Orders account groups by their stored index, smallest first. It casts both arguments, so any
 * other element type throws ClassCastException.
 */
public final class AccountGroupComparator<T> implements Comparator
{

    @Override
    public int compare(Object o1, Object o2) {
        return CoroutineLauncher.compareValues(((DataType.TxnAccountGroupData) o1).getTxn_account_group_index(), ((DataType.TxnAccountGroupData) o2).getTxn_account_group_index());
    }

}
