/*
 * Loads one month's transactions from local storage and, in group mode 1, groups them by date. The
 * constructor picks the month from the current date moved by offsetMonth, builds a file name from
 * the user_data_txn string and a year-month key, reads its lines through FileStore and parses each
 * into a TxnData. It then fills groupList. All the work happens in the constructor, so the public
 * fields are ready once it returns. The four-argument constructor lets a bit mask reset the offset
 * and the mode to 0 first.
 */
package app.ledger.ui;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import meen.apps.ledgermanager.android.DataType;
import meen.apps.ledgermanager.android.R;
import kotlin.jvm.internal.Intrinsics;

public final class MonthlyTxnLoader {
    public String dataFileName;
    public String yearMonth;
    public ArrayList<DataType.TxnData> txnList;
    public ArrayList<DataType.TxnGroupData> groupList;
    /**
     * Only the value 1 triggers grouping; any other value leaves groupList empty.
     */
    public int groupMode = 0;
    public Context context;

    public MonthlyTxnLoader(Context context, int offsetMonth, int groupMode) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        Calendar calendar = Calendar.getInstance();
        // Calendar rolls the year as needed; for example, an offset of -1 from January gives
        // December of the previous year.
        calendar.add(Calendar.MONTH, offsetMonth);
        String year = String.valueOf(calendar.get(Calendar.YEAR));
        String month = String.valueOf(calendar.get(Calendar.MONTH) + 1);
        // Calendar months count from 0, hence the +1 above. A single-digit month is padded, so
        // month 3 becomes "03" and the key is the year followed by two month digits.
        if (month.length() == 1) {
            month = "0" + month;
        }

        this.yearMonth = year + month;
        String txnPrefix = this.context.getString(R.string.user_data_txn);
        Intrinsics.checkNotNullExpressionValue(txnPrefix, "this.context.getString(R.string.user_data_txn)");
        String format = "%s_%s";
        Object[] args = new Object[]{txnPrefix, this.yearMonth};
        // Joins the prefix and the key with an underscore; for example, a prefix "txn" and key
        // "202403" give "txn_202403".
        String fileName = String.format(format, Arrays.copyOf(args, args.length));
        Intrinsics.checkNotNullExpressionValue(fileName, "format(format, *args)");
        this.dataFileName = fileName;
        this.txnList = new ArrayList();
        this.groupList = new ArrayList();
        this.groupMode = groupMode;
        ArrayList txn = new storage.FileStore().readLines(this.context, this.dataFileName);
        Iterator lines = txn.iterator();

        // each line holds the fields of one transaction separated by "|"
        while (lines.hasNext()) {
            Object line = lines.next();
            String eachLine = (String) line;
            Intrinsics.checkNotNullExpressionValue(eachLine, "eachLine");
            String[] separators = new String[]{"|"};
            // Limit 0 keeps every field, including empty ones between adjacent separators. A line
            // must yield at least 17 fields, and fields 5 and 8 must parse as floats, or the
            // constructor throws.
            List rowData = kotlin.text.StringsKt.split(eachLine, separators, false, 0);
            this.txnList.add(new DataType.TxnData((String) rowData.get(0), (String) rowData.get(1), (String) rowData.get(2), (String) rowData.get(3), (String) rowData.get(4), Float.parseFloat((String) rowData.get(5)), (String) rowData.get(6), (String) rowData.get(7), Float.parseFloat((String) rowData.get(8)), (String) rowData.get(9), (String) rowData.get(10), (String) rowData.get(11), (String) rowData.get(12), (String) rowData.get(13), (String) rowData.get(14), (String) rowData.get(15), (String) rowData.get(16)));
        }

        // group mode 1 collects the transactions into one group per date
        if (this.groupMode == 1) {
            ArrayList tempDateList = new ArrayList();
            String lastDate = "";
            Iterable txns = this.txnList;
            Iterator iterator = txns.iterator();

            Object element;
            DataType.TxnData txnData;
            String date;
            while (iterator.hasNext()) {
                element = iterator.next();
                txnData = (DataType.TxnData) element;
                String eachDate = txnData.getTxn_date();
                // A date gets a group only the first time it appears, so groups follow the order
                // in which dates first show up in the file.
                if (!Intrinsics.areEqual(lastDate, eachDate) && !tempDateList.contains(eachDate)) {
                    ArrayList groups = this.groupList;
                    groups.add(new DataType.TxnGroupData(eachDate, 0, new ArrayList()));
                    tempDateList.add(eachDate);
                    date = eachDate;
                    lastDate = date;
                }
            }

            iterator = this.groupList.iterator();

            // For each group, scans all of txnList and appends every transaction with the group's
            // date, keeping file order within a group. The work grows with the number of groups
            // times the number of transactions.
            groupLoop:
            while (iterator.hasNext()) {
                element = iterator.next();
                DataType.TxnGroupData group = (DataType.TxnGroupData) element;
                txns = this.txnList;
                Iterator txnIterator = txns.iterator();

                while (true) {
                    do {
                        if (!txnIterator.hasNext()) {
                            // When the transactions run out, moves on to the next group.
                            continue groupLoop;
                        }

                        Object next = txnIterator.next();
                        txnData = (DataType.TxnData) next;
                        date = txnData.getTxn_date();
                    } while (!Intrinsics.areEqual(date, group.getTxn_group_date()));

                    group.getTxn_data_list().add(txnData);
                }
            }
        }

    }

    // bits 2 and 4 of the mask reset the month offset and the group mode to 0
    public MonthlyTxnLoader(Context context, int offsetMonth, int groupMode, int mask) {
        // For example, mask 6 ignores both passed values and loads the current month with no
        // grouping, while mask 0 passes both through unchanged.
        this(context, (mask & 2) != 0 ? 0 : offsetMonth, (mask & 4) != 0 ? 0 : groupMode);
    }

}
