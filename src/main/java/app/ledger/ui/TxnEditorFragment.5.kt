package app.ledger.ui

import android.content.Context
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.m_2
import app.ledger.storage.FileStore
import app.ledger.util.TextAppender
import java.io.File
import java.util.ArrayList
import java.util.Calendar
import meen.apps.ledgermanager.android.DataType
import meen.apps.ledgermanager.android.R

// Transaction editor. saveTransaction2 applies the edited or new transaction and rewrites
// the transaction, account and budget files.
class TxnEditorFragment : m_2() {
    lateinit var accountLabel: TextView
    lateinit var txnFieldAmount: EditText
    lateinit var txnFieldDescription: EditText
    val accounts = ArrayList<DataType.TxnAccountData>()
    val debitLinks = ArrayList<DataType.TxnAccountExtDebitLink>()
    val debtLinkList = ArrayList<DataType.TxnAccountExtDebtX>()
    val accountExts = ArrayList<DataType.TxnAccountExtData>()
    val categoryTypes = ArrayList<DataType.TxnCategoryTypeData>()
    val allTxns = ArrayList<DataType.TxnData>()
    val pendingTransactions = ArrayList<DataType.TxnData>()
    val categoryBudgets = ArrayList<DataType.TxnCategoryBudget>()

    // Transaction execution state.
    var intentTalk: DataType.IntentTalk? = null
    var hasPendingSave: Boolean = false
    var currentTxn = DataType.TxnData()
    var fromAccount = DataType.TxnAccountData()
    var toAccount = DataType.TxnAccountData()

    /**
     * Applies the edit or the new entry to the in-memory lists, then rewrites the month's
     * transaction file and the account file by deleting each and appending line by line.
     * hasPendingSave picks the path: true edits a transaction already stored, false adds a new
     * one. Each branch keys off categoryTypes and accountExts by fixed index, so categoryTypes
     * needs at least six entries and accountExts at least four, or indexing throws. The activity
     * is finished at the end whichever path ran.
     */
    fun saveTransaction2() {
        // Starts as a blank TxnData. It only takes a real value when one of the previous-link
        // branches assigns it, and later branches read it as a fallback.
        var previousTxn = DataType.TxnData()
        // Starts as a blank TxnData. It is filled by the next-link lookups and reused by the type
        // 3 and type 4 branches as their linked entry.
        var linkedTxn = DataType.TxnData()
        // Builds a year-then-month key by moving the last part of the date to the front. For a
        // txn_date of "15032024", substring(4) is "2024" and substring(2, 4) is "03", giving
        // "202403". A date shorter than four characters makes substring throw.
        val monthKey = currentTxn.txn_date.substring(4) + currentTxn.txn_date.substring(2, 4)
        // The transaction file is per month, named from the resource string, an underscore and
        // monthKey, for example "<name>_202403". The transaction's own date picks the month, not
        // today's date.
        val txnFile = w().getString(R.string.user_data_txn) + "_" + monthKey
        // The edit path works from allTxns, which is already loaded. The new-entry path loads the
        // month's file itself.
        if (hasPendingSave) {
            // Seeds the working list with every loaded transaction. The entries being edited are
            // then removed by value and re-added in new form. Because addAll appends, anything
            // left in pendingTransactions from an earlier call would be written out twice.
            pendingTransactions.addAll(allTxns)
            // Type 0 edit. The three sub-branches cover a standalone entry, an entry with only a
            // previous link, and an entry with only a next link. An entry with both links set
            // matches none of them, so no file is rewritten for it here.
            if (currentTxn.txn_type_id.equals(categoryTypes[0].txn_type_id)) {
                // A standalone entry has both link ids empty. Only its own record and its own
                // account need changing.
                if (currentTxn.txn_link_previous_id.length == 0 && currentTxn.txn_link_next_id.length == 0) {
                    // Removal is by data-class equality and drops only the first equal element. If
                    // intentTalk or its data is null, the cast throws before anything is written.
                    pendingTransactions.remove(intentTalk?.data as DataType.TxnData)
                    // The id is rebuilt from date, time, the new amount, type and account. An
                    // amount change therefore changes the id, and any link that stores the old id
                    // would no longer match.
                    pendingTransactions.add(DataType.TxnData(
                        txn_id = FileStore().encode(TextAppender.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            TextAppender.amountOf(txnFieldAmount), currentTxn.txn_type_id, currentTxn.txn_account_id)),
                        txn_date = currentTxn.txn_date, txn_time = currentTxn.txn_time,
                        txn_amount = TextAppender.amountOf(txnFieldAmount),
                        txn_account_id = currentTxn.txn_account_id, txn_account_name = currentTxn.txn_account_name,
                        txn_account_net_balance = 0F,
                        txn_type_id = currentTxn.txn_type_id, txn_type_name = currentTxn.txn_type_name,
                        txn_category_id = currentTxn.txn_category_id, txn_category_name = currentTxn.txn_category_name,
                        txn_sub_category_id = currentTxn.txn_sub_category_id,
                        txn_sub_category_name = currentTxn.txn_sub_category_name,
                        txn_description = txnFieldDescription.text.toString()))
                    // The file is deleted first because every write below appends. Without the
                    // delete, the rewritten list would be added after the old contents.
                    File("/data/data/${(m() as Context).packageName}/$txnFile/").delete()
                    // One pipe-separated line is written per transaction, in list order. Edited
                    // entries were removed and re-added, so they come out after the untouched
                    // ones. A pipe inside any text field, such as the description, shifts every
                    // later field when the line is read back.
                    for (item in pendingTransactions) {
                        val txn = "${item.txn_id}|${item.txn_link_previous_id}|${item.txn_link_next_id}" +
                            "|${item.txn_date}|${item.txn_time}|${item.txn_amount}|${item.txn_account_id}" +
                            "|${item.txn_account_name}|${item.txn_account_net_balance}" +
                            "|${item.txn_type_id}|${item.txn_type_name}" +
                            "|${item.txn_category_id}|${item.txn_category_name}" +
                            "|${item.txn_sub_category_id}|${item.txn_sub_category_name}" +
                            "|${item.txn_description}|${item.txn_bill_image_id}\n"
                        // The final true means append. This only yields a clean file because the
                        // file was deleted just above.
                        FileStore().write(m(), txnFile, txn, true)
                    }
                    // The account file is rebuilt in full from accounts, so every account is
                    // rewritten, not just the changed one.
                    File("/data/data/${(m() as Context).packageName}/${w().getString(R.string.user_data_txn_account)}/").delete()
                    accounts.forEach({item->
                        val line: String
                        // Only the edited transaction's account changes. Every other account is
                        // written back unchanged.
                        if (item.txn_account_id.equals(currentTxn.txn_account_id)) {
                            // Reverses the old amount, then applies the new one. With a balance of
                            // 200, an old amount of 50 and a new amount of 80, the balance becomes
                            // 200 - 50 + 80 = 230. toFloat throws NumberFormatException on an
                            // empty or non-numeric field.
                            item.txn_account_asset_balance -= currentTxn.txn_amount
                            item.txn_account_asset_balance += txnFieldAmount.text.toString().toFloat()
                            line = "${item.txn_account_id}|${item.txn_account_name}|${item.txn_account_currency_code}" +
                                "|${item.txn_account_currency_symbol}|${item.txn_account_net_balance}" +
                                "|${item.txn_account_group_id}|${item.txn_account_asset_balance}" +
                                "|${item.txn_account_liability_balance}|${item.txn_account_ext_id}" +
                                "|${item.txn_account_description}\n"
                        } else {
                            line = "${item.txn_account_id}|${item.txn_account_name}|${item.txn_account_currency_code}" +
                                "|${item.txn_account_currency_symbol}|${item.txn_account_net_balance}" +
                                "|${item.txn_account_group_id}|${item.txn_account_asset_balance}" +
                                "|${item.txn_account_liability_balance}|${item.txn_account_ext_id}" +
                                "|${item.txn_account_description}\n"
                        }
                        // Appends one line per account, in list order, to the file deleted above.
                        FileStore().write(m() as Context, w().getString(R.string.user_data_txn_account), line, true)
                    })
                } else if (currentTxn.txn_link_previous_id.length > 0 && currentTxn.txn_link_next_id.length == 0) {
                    // Falls back to the blank previousTxn when no id matches. The remove on the
                    // next step then matches nothing.
                    var prevLink = previousTxn
                    // Scans all entries and keeps the last match. The copy keeps the stored
                    // values, so equality with the list element still holds for the remove below.
                    for (item in allTxns) {
                        if (item.txn_id.equals(currentTxn.txn_link_previous_id)) {
                            prevLink = item.copy()
                        }
                    }
                    // Removes the old partner by value before the rebuilt one is added.
                    pendingTransactions.remove(prevLink)
                    // The rebuilt partner keeps its own account and type. Its id and next link are
                    // recomputed from the new amount, so both halves of the pair agree on each
                    // other's ids.
                    pendingTransactions.add(DataType.TxnData(
                        txn_id = FileStore().encode(TextAppender.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            TextAppender.amountOf(txnFieldAmount), prevLink.txn_type_id, prevLink.txn_account_id)),
                        txn_link_next_id = FileStore().encode(TextAppender.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            TextAppender.amountOf(txnFieldAmount), currentTxn.txn_type_id, currentTxn.txn_account_id)),
                        txn_date = currentTxn.txn_date, txn_time = currentTxn.txn_time,
                        txn_amount = TextAppender.amountOf(txnFieldAmount),
                        txn_account_id = prevLink.txn_account_id, txn_account_name = prevLink.txn_account_name,
                        txn_account_net_balance = 0F,
                        txn_type_id = prevLink.txn_type_id, txn_type_name = prevLink.txn_type_name,
                        txn_category_id = currentTxn.txn_category_id, txn_category_name = currentTxn.txn_category_name,
                        txn_sub_category_id = currentTxn.txn_sub_category_id,
                        txn_sub_category_name = currentTxn.txn_sub_category_name,
                        txn_description = txnFieldDescription.text.toString()))
                    // The entry itself is swapped next. Its previous link uses the same key as the
                    // partner's new id.
                    pendingTransactions.remove(intentTalk?.data as DataType.TxnData)
                    pendingTransactions.add(DataType.TxnData(
                        txn_id = FileStore().encode(TextAppender.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            TextAppender.amountOf(txnFieldAmount), currentTxn.txn_type_id, currentTxn.txn_account_id)),
                        txn_link_previous_id = FileStore().encode(TextAppender.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            TextAppender.amountOf(txnFieldAmount), prevLink.txn_type_id, prevLink.txn_account_id)),
                        txn_date = currentTxn.txn_date, txn_time = currentTxn.txn_time,
                        txn_amount = TextAppender.amountOf(txnFieldAmount),
                        txn_account_id = currentTxn.txn_account_id, txn_account_name = currentTxn.txn_account_name,
                        txn_account_net_balance = 0F,
                        txn_type_id = currentTxn.txn_type_id, txn_type_name = currentTxn.txn_type_name,
                        txn_category_id = currentTxn.txn_category_id, txn_category_name = currentTxn.txn_category_name,
                        txn_sub_category_id = currentTxn.txn_sub_category_id,
                        txn_sub_category_name = currentTxn.txn_sub_category_name,
                        txn_description = txnFieldDescription.text.toString()))
                    // The month file is rewritten here, after both records of the pair have been
                    // replaced.
                    File("/data/data/${(m() as Context).packageName}/$txnFile/").delete()
                    for (item in pendingTransactions) {
                        val txn = "${item.txn_id}|${item.txn_link_previous_id}|${item.txn_link_next_id}" +
                            "|${item.txn_date}|${item.txn_time}|${item.txn_amount}|${item.txn_account_id}" +
                            "|${item.txn_account_name}|${item.txn_account_net_balance}" +
                            "|${item.txn_type_id}|${item.txn_type_name}" +
                            "|${item.txn_category_id}|${item.txn_category_name}" +
                            "|${item.txn_sub_category_id}|${item.txn_sub_category_name}" +
                            "|${item.txn_description}|${item.txn_bill_image_id}\n"
                        FileStore().write(m(), txnFile, txn, true)
                    }
                    // Assigned before the account loop because that loop matches accounts against
                    // previousTxn.
                    previousTxn = prevLink
                    File("/data/data/${(m() as Context).packageName}/${w().getString(R.string.user_data_txn_account)}/").delete()
                    accounts.forEach({item->
                        val line: String
                        // The entry's own account takes the change on its asset balance.
                        if (item.txn_account_id.equals(currentTxn.txn_account_id)) {
                            item.txn_account_asset_balance -= currentTxn.txn_amount
                            item.txn_account_asset_balance += txnFieldAmount.text.toString().toFloat()
                            line = "${item.txn_account_id}|${item.txn_account_name}|${item.txn_account_currency_code}" +
                                "|${item.txn_account_currency_symbol}|${item.txn_account_net_balance}" +
                                "|${item.txn_account_group_id}|${item.txn_account_asset_balance}" +
                                "|${item.txn_account_liability_balance}|${item.txn_account_ext_id}" +
                                "|${item.txn_account_description}\n"
                        } else if (item.txn_account_id.equals(previousTxn.txn_account_id)) {
                            // Same reversal as for assets. With a liability of 300, an old amount
                            // of 50 and a new amount of 80, the result is 330.
                            item.txn_account_liability_balance -= currentTxn.txn_amount
                            item.txn_account_liability_balance += txnFieldAmount.text.toString().toFloat()
                            line = "${item.txn_account_id}|${item.txn_account_name}|${item.txn_account_currency_code}" +
                                "|${item.txn_account_currency_symbol}|${item.txn_account_net_balance}" +
                                "|${item.txn_account_group_id}|${item.txn_account_asset_balance}" +
                                "|${item.txn_account_liability_balance}|${item.txn_account_ext_id}" +
                                "|${item.txn_account_description}\n"
                        } else {
                            line = "${item.txn_account_id}|${item.txn_account_name}|${item.txn_account_currency_code}" +
                                "|${item.txn_account_currency_symbol}|${item.txn_account_net_balance}" +
                                "|${item.txn_account_group_id}|${item.txn_account_asset_balance}" +
                                "|${item.txn_account_liability_balance}|${item.txn_account_ext_id}" +
                                "|${item.txn_account_description}\n"
                        }
                        FileStore().write(m() as Context, w().getString(R.string.user_data_txn_account), line, true)
                    })
                } else if (currentTxn.txn_link_next_id.length > 0 && currentTxn.txn_link_previous_id.length == 0) {
                    // Looks up this entry's own account; the last matching account wins.
                    // fromAccount is read by the type 3 branch further on.
                    accounts.forEach({item->
                        if (item.txn_account_id.equals(currentTxn.txn_account_id)) {
                            fromAccount = item.copy()
                        }
                    })
                    // A next record counts only when it links back to this entry's id. Otherwise
                    // nextTxn stays blank.
                    var nextTxn = linkedTxn
                    for (item in allTxns) {
                        if (item.txn_id.equals(currentTxn.txn_link_next_id) && item.txn_link_previous_id.equals(currentTxn.txn_id)) {
                            nextTxn = item.copy()
                        }
                    }
                    // The record after nextTxn is found the same way. It stays blank for a chain
                    // of two.
                    var afterNextTxn = DataType.TxnData()
                    for (item in allTxns) {
                        if (item.txn_id.equals(nextTxn.txn_link_next_id) && item.txn_link_previous_id.equals(nextTxn.txn_id)) {
                            afterNextTxn = item.copy()
                        }
                    }
                    // Removes by equality with currentTxn itself, not with intentTalk.data as the
                    // other branches do.
                    pendingTransactions.remove(currentTxn)
                    // The entry's next-link key must match the id built for the rebuilt next
                    // record below.
                    pendingTransactions.add(DataType.TxnData(
                        txn_id = FileStore().encode(TextAppender.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            TextAppender.amountOf(txnFieldAmount), currentTxn.txn_type_id, currentTxn.txn_account_id)),
                        txn_link_next_id = FileStore().encode(TextAppender.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            TextAppender.amountOf(txnFieldAmount), nextTxn.txn_type_id, nextTxn.txn_account_id)),
                        txn_date = currentTxn.txn_date, txn_time = currentTxn.txn_time,
                        txn_amount = TextAppender.amountOf(txnFieldAmount),
                        txn_account_id = currentTxn.txn_account_id, txn_account_name = currentTxn.txn_account_name,
                        txn_account_net_balance = 0F,
                        txn_type_id = currentTxn.txn_type_id, txn_type_name = currentTxn.txn_type_name,
                        txn_category_id = currentTxn.txn_category_id, txn_category_name = currentTxn.txn_category_name,
                        txn_sub_category_id = currentTxn.txn_sub_category_id,
                        txn_sub_category_name = currentTxn.txn_sub_category_name,
                        txn_description = txnFieldDescription.text.toString()))
                    // The middle record gets both links recomputed. With no third record, its next
                    // link is built from the blank record's type and account.
                    pendingTransactions.remove(nextTxn)
                    // Category fields are not passed here, so the rebuilt middle record is saved
                    // without a category.
                    pendingTransactions.add(DataType.TxnData(
                        txn_id = FileStore().encode(TextAppender.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            TextAppender.amountOf(txnFieldAmount), nextTxn.txn_type_id, nextTxn.txn_account_id)),
                        txn_link_previous_id = FileStore().encode(TextAppender.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            TextAppender.amountOf(txnFieldAmount), currentTxn.txn_type_id, currentTxn.txn_account_id)),
                        txn_link_next_id = FileStore().encode(TextAppender.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            TextAppender.amountOf(txnFieldAmount), afterNextTxn.txn_type_id, afterNextTxn.txn_account_id)),
                        txn_date = currentTxn.txn_date, txn_time = currentTxn.txn_time,
                        txn_amount = TextAppender.amountOf(txnFieldAmount),
                        txn_account_id = nextTxn.txn_account_id, txn_account_name = nextTxn.txn_account_name,
                        txn_account_net_balance = 0F,
                        txn_type_id = nextTxn.txn_type_id, txn_type_name = nextTxn.txn_type_name,
                        txn_description = txnFieldDescription.text.toString()))
                    // When no third record was found, a blank-derived record is still added to the
                    // list.
                    pendingTransactions.remove(afterNextTxn)
                    pendingTransactions.add(DataType.TxnData(
                        txn_id = FileStore().encode(TextAppender.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            TextAppender.amountOf(txnFieldAmount), afterNextTxn.txn_type_id, afterNextTxn.txn_account_id)),
                        txn_link_previous_id = FileStore().encode(TextAppender.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            TextAppender.amountOf(txnFieldAmount), nextTxn.txn_type_id, nextTxn.txn_account_id)),
                        txn_date = currentTxn.txn_date, txn_time = currentTxn.txn_time,
                        txn_amount = TextAppender.amountOf(txnFieldAmount),
                        txn_account_id = afterNextTxn.txn_account_id, txn_account_name = afterNextTxn.txn_account_name,
                        txn_account_net_balance = 0F,
                        txn_type_id = afterNextTxn.txn_type_id, txn_type_name = afterNextTxn.txn_type_name,
                        txn_description = txnFieldDescription.text.toString()))
                    // Unlike the other edit branches, this one does not rewrite the month file, so
                    // the rebuilt chain exists only in memory.
                    File("/data/data/${(m() as Context).packageName}/${w().getString(R.string.user_data_txn_account)}/").delete()
                    accounts.forEach({item->
                        val line: String
                        // Only the account of the last record in the chain is adjusted.
                        if (item.txn_account_id.equals(afterNextTxn.txn_account_id)) {
                            item.txn_account_asset_balance -= currentTxn.txn_amount
                            item.txn_account_asset_balance += txnFieldAmount.text.toString().toFloat()
                            line = "${item.txn_account_id}|${item.txn_account_name}|${item.txn_account_currency_code}" +
                                "|${item.txn_account_currency_symbol}|${item.txn_account_net_balance}" +
                                "|${item.txn_account_group_id}|${item.txn_account_asset_balance}" +
                                "|${item.txn_account_liability_balance}|${item.txn_account_ext_id}" +
                                "|${item.txn_account_description}\n"
                        } else {
                            line = "${item.txn_account_id}|${item.txn_account_name}|${item.txn_account_currency_code}" +
                                "|${item.txn_account_currency_symbol}|${item.txn_account_net_balance}" +
                                "|${item.txn_account_group_id}|${item.txn_account_asset_balance}" +
                                "|${item.txn_account_liability_balance}|${item.txn_account_ext_id}" +
                                "|${item.txn_account_description}\n"
                        }
                        FileStore().write(m() as Context, w().getString(R.string.user_data_txn_account), line, true)
                    })
                    // Keeps the found next record for the type 3 and type 4 checks later in this
                    // call.
                    linkedTxn = nextTxn
                }
            }
            // Type 1 edit. The branches mirror type 0, but the standalone case adjusts the
            // liability balance.
            if (currentTxn.txn_type_id.equals(categoryTypes[1].txn_type_id)) {
                if (currentTxn.txn_link_next_id.length == 0 && currentTxn.txn_link_previous_id.length == 0) {
                    pendingTransactions.remove(intentTalk?.data as DataType.TxnData)
                    // The id here is built from the stored amount, not from the edited one, so it
                    // keeps the old key while txn_amount takes the new value.
                    pendingTransactions.add(DataType.TxnData(
                        txn_id = FileStore().encode(TextAppender.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            currentTxn.txn_amount, currentTxn.txn_type_id, currentTxn.txn_account_id)),
                        txn_date = currentTxn.txn_date, txn_time = currentTxn.txn_time,
                        txn_amount = TextAppender.amountOf(txnFieldAmount),
                        txn_account_id = currentTxn.txn_account_id, txn_account_name = currentTxn.txn_account_name,
                        txn_account_net_balance = 0F,
                        txn_type_id = currentTxn.txn_type_id, txn_type_name = currentTxn.txn_type_name,
                        txn_category_id = currentTxn.txn_category_id, txn_category_name = currentTxn.txn_category_name,
                        txn_sub_category_id = currentTxn.txn_sub_category_id,
                        txn_sub_category_name = currentTxn.txn_sub_category_name,
                        txn_description = txnFieldDescription.text.toString()))
                    File("/data/data/${(m() as Context).packageName}/$txnFile/").delete()
                    for (item in pendingTransactions) {
                        val txn = "${item.txn_id}|${item.txn_link_previous_id}|${item.txn_link_next_id}" +
                            "|${item.txn_date}|${item.txn_time}|${item.txn_amount}|${item.txn_account_id}" +
                            "|${item.txn_account_name}|${item.txn_account_net_balance}" +
                            "|${item.txn_type_id}|${item.txn_type_name}" +
                            "|${item.txn_category_id}|${item.txn_category_name}" +
                            "|${item.txn_sub_category_id}|${item.txn_sub_category_name}" +
                            "|${item.txn_description}|${item.txn_bill_image_id}\n"
                        FileStore().write(m(), txnFile, txn, true)
                    }
                    // Rebuilds the whole account file with only the matching account changed.
                    File("/data/data/${(m() as Context).packageName}/${w().getString(R.string.user_data_txn_account)}/").delete()
                    accounts.forEach({item->
                        val line: String
                        if (item.txn_account_id.equals(currentTxn.txn_account_id)) {
                            // With a liability of 300, an old amount of 50 and a new amount of 80,
                            // the liability becomes 330.
                            item.txn_account_liability_balance -= currentTxn.txn_amount
                            item.txn_account_liability_balance += txnFieldAmount.text.toString().toFloat()
                            line = "${item.txn_account_id}|${item.txn_account_name}|${item.txn_account_currency_code}" +
                                "|${item.txn_account_currency_symbol}|${item.txn_account_net_balance}" +
                                "|${item.txn_account_group_id}|${item.txn_account_asset_balance}" +
                                "|${item.txn_account_liability_balance}|${item.txn_account_ext_id}" +
                                "|${item.txn_account_description}\n"
                        } else {
                            line = "${item.txn_account_id}|${item.txn_account_name}|${item.txn_account_currency_code}" +
                                "|${item.txn_account_currency_symbol}|${item.txn_account_net_balance}" +
                                "|${item.txn_account_group_id}|${item.txn_account_asset_balance}" +
                                "|${item.txn_account_liability_balance}|${item.txn_account_ext_id}" +
                                "|${item.txn_account_description}\n"
                        }
                        FileStore().write(m() as Context, w().getString(R.string.user_data_txn_account), line, true)
                    })
                } else if (currentTxn.txn_link_next_id.length > 0 && currentTxn.txn_link_previous_id.length == 0) {
                    // Blank unless a record with the linked id is found. Unlike the type 0 lookup,
                    // the back-link is not checked here.
                    var nextTxn = linkedTxn
                    for (item in allTxns) {
                        if (item.txn_id.equals(currentTxn.txn_link_next_id)) {
                            nextTxn = item.copy()
                        }
                    }
                    // Removal is by equality with the copied record.
                    pendingTransactions.remove(nextTxn)
                    pendingTransactions.add(DataType.TxnData(
                        txn_id = FileStore().encode(TextAppender.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            TextAppender.amountOf(txnFieldAmount), nextTxn.txn_type_id, nextTxn.txn_account_id)),
                        txn_link_previous_id = FileStore().encode(TextAppender.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            TextAppender.amountOf(txnFieldAmount), currentTxn.txn_type_id, currentTxn.txn_account_id)),
                        txn_date = currentTxn.txn_date, txn_time = currentTxn.txn_time,
                        txn_amount = TextAppender.amountOf(txnFieldAmount),
                        txn_account_id = nextTxn.txn_account_id, txn_account_name = nextTxn.txn_account_name,
                        txn_account_net_balance = 0F,
                        txn_type_id = nextTxn.txn_type_id, txn_type_name = nextTxn.txn_type_name,
                        txn_category_id = currentTxn.txn_category_id, txn_category_name = currentTxn.txn_category_name,
                        txn_sub_category_id = currentTxn.txn_sub_category_id,
                        txn_sub_category_name = currentTxn.txn_sub_category_name,
                        txn_description = txnFieldDescription.text.toString()))
                    // The cast throws if intentTalk or its data is null.
                    pendingTransactions.remove(intentTalk?.data as DataType.TxnData)
                    pendingTransactions.add(DataType.TxnData(
                        txn_id = FileStore().encode(TextAppender.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            TextAppender.amountOf(txnFieldAmount), currentTxn.txn_type_id, currentTxn.txn_account_id)),
                        txn_link_next_id = FileStore().encode(TextAppender.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            TextAppender.amountOf(txnFieldAmount), nextTxn.txn_type_id, nextTxn.txn_account_id)),
                        txn_date = currentTxn.txn_date, txn_time = currentTxn.txn_time,
                        txn_amount = TextAppender.amountOf(txnFieldAmount),
                        txn_account_id = currentTxn.txn_account_id, txn_account_name = currentTxn.txn_account_name,
                        txn_account_net_balance = 0F,
                        txn_type_id = currentTxn.txn_type_id, txn_type_name = currentTxn.txn_type_name,
                        txn_category_id = currentTxn.txn_category_id, txn_category_name = currentTxn.txn_category_name,
                        txn_sub_category_id = currentTxn.txn_sub_category_id,
                        txn_sub_category_name = currentTxn.txn_sub_category_name,
                        txn_description = txnFieldDescription.text.toString()))
                    File("/data/data/${(m() as Context).packageName}/$txnFile/").delete()
                    for (item in pendingTransactions) {
                        val txn = "${item.txn_id}|${item.txn_link_previous_id}|${item.txn_link_next_id}" +
                            "|${item.txn_date}|${item.txn_time}|${item.txn_amount}|${item.txn_account_id}" +
                            "|${item.txn_account_name}|${item.txn_account_net_balance}" +
                            "|${item.txn_type_id}|${item.txn_type_name}" +
                            "|${item.txn_category_id}|${item.txn_category_name}" +
                            "|${item.txn_sub_category_id}|${item.txn_sub_category_name}" +
                            "|${item.txn_description}|${item.txn_bill_image_id}\n"
                        FileStore().write(m(), txnFile, txn, true)
                    }
                    // Assigned before the account loop because that loop matches against
                    // linkedTxn.
                    linkedTxn = nextTxn
                    File("/data/data/${(m() as Context).packageName}/${w().getString(R.string.user_data_txn_account)}/").delete()
                    accounts.forEach({item->
                        val line: String
                        // The signs are the reverse of the partner's: the old amount is added back
                        // and the new one taken off. With a balance of 200, an old amount of 50
                        // and a new amount of 80, the result is 170.
                        if (item.txn_account_id.equals(currentTxn.txn_account_id)) {
                            item.txn_account_asset_balance += currentTxn.txn_amount
                            item.txn_account_asset_balance -= txnFieldAmount.text.toString().toFloat()
                            line = "${item.txn_account_id}|${item.txn_account_name}|${item.txn_account_currency_code}" +
                                "|${item.txn_account_currency_symbol}|${item.txn_account_net_balance}" +
                                "|${item.txn_account_group_id}|${item.txn_account_asset_balance}" +
                                "|${item.txn_account_liability_balance}|${item.txn_account_ext_id}" +
                                "|${item.txn_account_description}\n"
                        } else if (item.txn_account_id.equals(linkedTxn.txn_account_id)) {
                            item.txn_account_asset_balance -= currentTxn.txn_amount
                            item.txn_account_asset_balance += txnFieldAmount.text.toString().toFloat()
                            line = "${item.txn_account_id}|${item.txn_account_name}|${item.txn_account_currency_code}" +
                                "|${item.txn_account_currency_symbol}|${item.txn_account_net_balance}" +
                                "|${item.txn_account_group_id}|${item.txn_account_asset_balance}" +
                                "|${item.txn_account_liability_balance}|${item.txn_account_ext_id}" +
                                "|${item.txn_account_description}\n"
                        } else {
                            line = "${item.txn_account_id}|${item.txn_account_name}|${item.txn_account_currency_code}" +
                                "|${item.txn_account_currency_symbol}|${item.txn_account_net_balance}" +
                                "|${item.txn_account_group_id}|${item.txn_account_asset_balance}" +
                                "|${item.txn_account_liability_balance}|${item.txn_account_ext_id}" +
                                "|${item.txn_account_description}\n"
                        }
                        FileStore().write(m() as Context, w().getString(R.string.user_data_txn_account), line, true)
                    })
                } else if (currentTxn.txn_link_previous_id.length > 0 && currentTxn.txn_link_next_id.length == 0) {
                    // Looks up this entry's own account; the last matching account wins.
                    accounts.forEach({item->
                        if (item.txn_account_id.equals(currentTxn.txn_account_id)) {
                            fromAccount = item.copy()
                        }
                    })
                    // The previous record must link forward to this entry's id, or it stays blank.
                    var prevLink = previousTxn
                    for (item in allTxns) {
                        if (item.txn_id.equals(currentTxn.txn_link_previous_id) && item.txn_link_next_id.equals(currentTxn.txn_id)) {
                            prevLink = item.copy()
                        }
                    }
                    // Blank when the chain has only two records.
                    var beforePrevTxn = DataType.TxnData()
                    for (item in allTxns) {
                        if (item.txn_id.equals(prevLink.txn_link_previous_id) && item.txn_link_next_id.equals(prevLink.txn_id)) {
                            beforePrevTxn = item.copy()
                        }
                    }
                    // Removal is by equality with currentTxn.
                    pendingTransactions.remove(currentTxn)
                    pendingTransactions.add(DataType.TxnData(
                        txn_id = FileStore().encode(TextAppender.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            TextAppender.amountOf(txnFieldAmount), currentTxn.txn_type_id, currentTxn.txn_account_id)),
                        txn_link_previous_id = FileStore().encode(TextAppender.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            TextAppender.amountOf(txnFieldAmount), prevLink.txn_type_id, prevLink.txn_account_id)),
                        txn_date = currentTxn.txn_date, txn_time = currentTxn.txn_time,
                        txn_amount = TextAppender.amountOf(txnFieldAmount),
                        txn_account_id = currentTxn.txn_account_id, txn_account_name = currentTxn.txn_account_name,
                        txn_account_net_balance = 0F,
                        txn_type_id = currentTxn.txn_type_id, txn_type_name = currentTxn.txn_type_name,
                        txn_category_id = currentTxn.txn_category_id, txn_category_name = currentTxn.txn_category_name,
                        txn_sub_category_id = currentTxn.txn_sub_category_id,
                        txn_sub_category_name = currentTxn.txn_sub_category_name,
                        txn_description = txnFieldDescription.text.toString()))
                    // The middle record gets both links recomputed from the new amount, and its
                    // category is not carried over.
                    pendingTransactions.remove(prevLink)
                    pendingTransactions.add(DataType.TxnData(
                        txn_id = FileStore().encode(TextAppender.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            TextAppender.amountOf(txnFieldAmount), prevLink.txn_type_id, prevLink.txn_account_id)),
                        txn_link_next_id = FileStore().encode(TextAppender.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            TextAppender.amountOf(txnFieldAmount), currentTxn.txn_type_id, currentTxn.txn_account_id)),
                        txn_link_previous_id = FileStore().encode(TextAppender.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            TextAppender.amountOf(txnFieldAmount), beforePrevTxn.txn_type_id, beforePrevTxn.txn_account_id)),
                        txn_date = currentTxn.txn_date, txn_time = currentTxn.txn_time,
                        txn_amount = TextAppender.amountOf(txnFieldAmount),
                        txn_account_id = prevLink.txn_account_id, txn_account_name = prevLink.txn_account_name,
                        txn_account_net_balance = 0F,
                        txn_type_id = prevLink.txn_type_id, txn_type_name = prevLink.txn_type_name,
                        txn_description = txnFieldDescription.text.toString()))
                    // A blank-derived record is added even when no earlier record exists.
                    pendingTransactions.remove(beforePrevTxn)
                    pendingTransactions.add(DataType.TxnData(
                        txn_id = FileStore().encode(TextAppender.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            TextAppender.amountOf(txnFieldAmount), beforePrevTxn.txn_type_id, beforePrevTxn.txn_account_id)),
                        txn_link_next_id = FileStore().encode(TextAppender.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            TextAppender.amountOf(txnFieldAmount), prevLink.txn_type_id, prevLink.txn_account_id)),
                        txn_date = currentTxn.txn_date, txn_time = currentTxn.txn_time,
                        txn_amount = TextAppender.amountOf(txnFieldAmount),
                        txn_account_id = beforePrevTxn.txn_account_id, txn_account_name = beforePrevTxn.txn_account_name,
                        txn_account_net_balance = 0F,
                        txn_type_id = beforePrevTxn.txn_type_id, txn_type_name = beforePrevTxn.txn_type_name,
                        txn_description = txnFieldDescription.text.toString()))
                    // The month file is not rewritten in this branch. Only the account file is.
                    File("/data/data/${(m() as Context).packageName}/${w().getString(R.string.user_data_txn_account)}/").delete()
                    accounts.forEach({item->
                        val line: String
                        // Only the first record's account changes. The old amount is added back
                        // and the new one taken off.
                        if (item.txn_account_id.equals(beforePrevTxn.txn_account_id)) {
                            item.txn_account_asset_balance += currentTxn.txn_amount
                            item.txn_account_asset_balance -= txnFieldAmount.text.toString().toFloat()
                            line = "${item.txn_account_id}|${item.txn_account_name}|${item.txn_account_currency_code}" +
                                "|${item.txn_account_currency_symbol}|${item.txn_account_net_balance}" +
                                "|${item.txn_account_group_id}|${item.txn_account_asset_balance}" +
                                "|${item.txn_account_liability_balance}|${item.txn_account_ext_id}" +
                                "|${item.txn_account_description}\n"
                        } else {
                            line = "${item.txn_account_id}|${item.txn_account_name}|${item.txn_account_currency_code}" +
                                "|${item.txn_account_currency_symbol}|${item.txn_account_net_balance}" +
                                "|${item.txn_account_group_id}|${item.txn_account_asset_balance}" +
                                "|${item.txn_account_liability_balance}|${item.txn_account_ext_id}" +
                                "|${item.txn_account_description}\n"
                        }
                        FileStore().write(m() as Context, w().getString(R.string.user_data_txn_account), line, true)
                    })
                    // Set after the loop, so the loop above still saw the blank previousTxn.
                    previousTxn = prevLink
                }
            }
            // Type 3 with only a next link. The linked record must itself have only a previous
            // link, or nothing is changed.
            if (currentTxn.txn_type_id.equals(categoryTypes[3].txn_type_id)
                    && currentTxn.txn_link_next_id.length > 0 && currentTxn.txn_link_previous_id.length == 0) {
                // Keeps the last record whose id matches, and does not check its back-link.
                for (item in allTxns) {
                    if (item.txn_id.equals(currentTxn.txn_link_next_id)) {
                        linkedTxn = item.copy()
                    }
                }
                if (linkedTxn.txn_link_previous_id.length > 0 && linkedTxn.txn_link_next_id.length == 0) {
                    pendingTransactions.remove(linkedTxn)
                    pendingTransactions.add(DataType.TxnData(
                        txn_id = FileStore().encode(TextAppender.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            TextAppender.amountOf(txnFieldAmount), linkedTxn.txn_type_id, linkedTxn.txn_account_id)),
                        txn_link_previous_id = FileStore().encode(TextAppender.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            TextAppender.amountOf(txnFieldAmount), currentTxn.txn_type_id, currentTxn.txn_account_id)),
                        txn_date = currentTxn.txn_date, txn_time = currentTxn.txn_time,
                        txn_amount = TextAppender.amountOf(txnFieldAmount),
                        txn_account_id = linkedTxn.txn_account_id, txn_account_name = linkedTxn.txn_account_name,
                        txn_account_net_balance = 0F,
                        txn_type_id = linkedTxn.txn_type_id, txn_type_name = linkedTxn.txn_type_name,
                        txn_description = txnFieldDescription.text.toString()))
                    // The rebuilt entry takes the linked record's account and type, not its own.
                    pendingTransactions.remove(intentTalk?.data as DataType.TxnData)
                    pendingTransactions.add(DataType.TxnData(
                        txn_id = FileStore().encode(TextAppender.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            TextAppender.amountOf(txnFieldAmount), currentTxn.txn_type_id, currentTxn.txn_account_id)),
                        txn_link_next_id = FileStore().encode(TextAppender.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            TextAppender.amountOf(txnFieldAmount), linkedTxn.txn_type_id, linkedTxn.txn_account_id)),
                        txn_date = currentTxn.txn_date, txn_time = currentTxn.txn_time,
                        txn_amount = TextAppender.amountOf(txnFieldAmount),
                        txn_account_id = linkedTxn.txn_account_id, txn_account_name = linkedTxn.txn_account_name,
                        txn_account_net_balance = 0F,
                        txn_type_id = linkedTxn.txn_type_id, txn_type_name = linkedTxn.txn_type_name,
                        txn_description = txnFieldDescription.text.toString()))
                    File("/data/data/${(m() as Context).packageName}/$txnFile/").delete()
                    for (item in pendingTransactions) {
                        val txn = "${item.txn_id}|${item.txn_link_previous_id}|${item.txn_link_next_id}" +
                            "|${item.txn_date}|${item.txn_time}|${item.txn_amount}|${item.txn_account_id}" +
                            "|${item.txn_account_name}|${item.txn_account_net_balance}" +
                            "|${item.txn_type_id}|${item.txn_type_name}" +
                            "|${item.txn_category_id}|${item.txn_category_name}" +
                            "|${item.txn_sub_category_id}|${item.txn_sub_category_name}" +
                            "|${item.txn_description}|${item.txn_bill_image_id}\n"
                        FileStore().write(m(), txnFile, txn, true)
                    }
                    File("/data/data/${(m() as Context).packageName}/${w().getString(R.string.user_data_txn_account)}/").delete()
                    // How each account changes depends on fromAccount's kind. accountExts[0]
                    // adjusts assets; accountExts[1] adjusts the liability on this side and assets
                    // on the linked side.
                    accounts.forEach({item->
                        val line: String
                        if (item.txn_account_id.equals(currentTxn.txn_account_id)) {
                            // fromAccount is only set earlier in this call by the type 0 and type
                            // 1 chain branches. Otherwise it keeps whatever it held before.
                            if (fromAccount.txn_account_ext_id.equals(accountExts[0].txn_account_ext_id)) {
                                item.txn_account_asset_balance += currentTxn.txn_amount
                                item.txn_account_asset_balance -= txnFieldAmount.text.toString().toFloat()
                                line = "${item.txn_account_id}|${item.txn_account_name}|${item.txn_account_currency_code}" +
                                    "|${item.txn_account_currency_symbol}|${item.txn_account_net_balance}" +
                                    "|${item.txn_account_group_id}|${item.txn_account_asset_balance}" +
                                    "|${item.txn_account_liability_balance}|${item.txn_account_ext_id}" +
                                    "|${item.txn_account_description}\n"
                            } else {
                                // Accounts of any other kind are left out of the rewritten file.
                                if (!fromAccount.txn_account_ext_id.equals(accountExts[1].txn_account_ext_id)) {
                                    // Inside forEach this return skips only the current account,
                                    // so no line is written for it.
                                    return@forEach
                                }
                                item.txn_account_liability_balance -= currentTxn.txn_amount
                                item.txn_account_liability_balance += txnFieldAmount.text.toString().toFloat()
                                line = "${item.txn_account_id}|${item.txn_account_name}|${item.txn_account_currency_code}" +
                                    "|${item.txn_account_currency_symbol}|${item.txn_account_net_balance}" +
                                    "|${item.txn_account_group_id}|${item.txn_account_asset_balance}" +
                                    "|${item.txn_account_liability_balance}|${item.txn_account_ext_id}" +
                                    "|${item.txn_account_description}\n"
                            }
                        } else if (item.txn_account_id.equals(linkedTxn.txn_account_id)) {
                            // Asset side of the linked account: the old amount comes off and the
                            // new one goes on.
                            if (fromAccount.txn_account_ext_id.equals(accountExts[0].txn_account_ext_id)) {
                                item.txn_account_asset_balance -= currentTxn.txn_amount
                                item.txn_account_asset_balance += txnFieldAmount.text.toString().toFloat()
                                line = "${item.txn_account_id}|${item.txn_account_name}|${item.txn_account_currency_code}" +
                                    "|${item.txn_account_currency_symbol}|${item.txn_account_net_balance}" +
                                    "|${item.txn_account_group_id}|${item.txn_account_asset_balance}" +
                                    "|${item.txn_account_liability_balance}|${item.txn_account_ext_id}" +
                                    "|${item.txn_account_description}\n"
                            } else {
                                // Same skip as above: no line is written for this account.
                                if (!fromAccount.txn_account_ext_id.equals(accountExts[1].txn_account_ext_id)) {
                                    return@forEach
                                }
                                item.txn_account_asset_balance -= currentTxn.txn_amount
                                item.txn_account_asset_balance += txnFieldAmount.text.toString().toFloat()
                                line = "${item.txn_account_id}|${item.txn_account_name}|${item.txn_account_currency_code}" +
                                    "|${item.txn_account_currency_symbol}|${item.txn_account_net_balance}" +
                                    "|${item.txn_account_group_id}|${item.txn_account_asset_balance}" +
                                    "|${item.txn_account_liability_balance}|${item.txn_account_ext_id}" +
                                    "|${item.txn_account_description}\n"
                            }
                        } else {
                            line = "${item.txn_account_id}|${item.txn_account_name}|${item.txn_account_currency_code}" +
                                "|${item.txn_account_currency_symbol}|${item.txn_account_net_balance}" +
                                "|${item.txn_account_group_id}|${item.txn_account_asset_balance}" +
                                "|${item.txn_account_liability_balance}|${item.txn_account_ext_id}" +
                                "|${item.txn_account_description}\n"
                        }
                        FileStore().write(m() as Context, w().getString(R.string.user_data_txn_account), line, true)
                    })
                }
            }
            // Type 4 edit. Either the entry has a linked record to rebuild, or it stands alone.
            if (currentTxn.txn_type_id.equals(categoryTypes[4].txn_type_id)) {
                if (currentTxn.txn_link_next_id.length > 0) {
                    // Keeps the last record whose id matches; linkedTxn stays as it was if none
                    // does.
                    for (item in allTxns) {
                        if (item.txn_id.equals(currentTxn.txn_link_next_id)) {
                            linkedTxn = item.copy()
                        }
                    }
                    pendingTransactions.remove(linkedTxn)
                    pendingTransactions.add(DataType.TxnData(
                        txn_id = FileStore().encode(TextAppender.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            TextAppender.amountOf(txnFieldAmount), linkedTxn.txn_type_id, linkedTxn.txn_account_id)),
                        txn_link_previous_id = FileStore().encode(TextAppender.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            TextAppender.amountOf(txnFieldAmount), currentTxn.txn_type_id, currentTxn.txn_account_id)),
                        txn_date = currentTxn.txn_date, txn_time = currentTxn.txn_time,
                        txn_amount = TextAppender.amountOf(txnFieldAmount),
                        txn_account_id = linkedTxn.txn_account_id, txn_account_name = linkedTxn.txn_account_name,
                        txn_account_net_balance = 0F,
                        txn_type_id = linkedTxn.txn_type_id, txn_type_name = linkedTxn.txn_type_name,
                        txn_category_id = currentTxn.txn_category_id, txn_category_name = currentTxn.txn_category_name,
                        txn_sub_category_id = currentTxn.txn_sub_category_id,
                        txn_sub_category_name = currentTxn.txn_sub_category_name,
                        txn_description = txnFieldDescription.text.toString()))
                    // Removal is by equality with currentTxn.
                    pendingTransactions.remove(currentTxn)
                    pendingTransactions.add(DataType.TxnData(
                        txn_id = FileStore().encode(TextAppender.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            TextAppender.amountOf(txnFieldAmount), currentTxn.txn_type_id, currentTxn.txn_account_id)),
                        txn_link_next_id = FileStore().encode(TextAppender.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            TextAppender.amountOf(txnFieldAmount), linkedTxn.txn_type_id, linkedTxn.txn_account_id)),
                        txn_date = currentTxn.txn_date, txn_time = currentTxn.txn_time,
                        txn_amount = TextAppender.amountOf(txnFieldAmount),
                        txn_account_id = currentTxn.txn_account_id, txn_account_name = currentTxn.txn_account_name,
                        txn_account_net_balance = 0F,
                        txn_type_id = currentTxn.txn_type_id, txn_type_name = currentTxn.txn_type_name,
                        txn_category_id = currentTxn.txn_category_id, txn_category_name = currentTxn.txn_category_name,
                        txn_sub_category_id = currentTxn.txn_sub_category_id,
                        txn_sub_category_name = currentTxn.txn_sub_category_name,
                        txn_description = txnFieldDescription.text.toString()))
                    File("/data/data/${(m() as Context).packageName}/$txnFile/").delete()
                    for (item in pendingTransactions) {
                        val txn = "${item.txn_id}|${item.txn_link_previous_id}|${item.txn_link_next_id}" +
                            "|${item.txn_date}|${item.txn_time}|${item.txn_amount}|${item.txn_account_id}" +
                            "|${item.txn_account_name}|${item.txn_account_net_balance}" +
                            "|${item.txn_type_id}|${item.txn_type_name}" +
                            "|${item.txn_category_id}|${item.txn_category_name}" +
                            "|${item.txn_sub_category_id}|${item.txn_sub_category_name}" +
                            "|${item.txn_description}|${item.txn_bill_image_id}\n"
                        FileStore().write(m(), txnFile, txn, true)
                    }
                    File("/data/data/${(m() as Context).packageName}/${w().getString(R.string.user_data_txn_account)}/").delete()
                    accounts.forEach({item->
                        val line: String
                        // The entry's own account changes on liability and the linked account
                        // changes on assets, both by the new amount minus the old.
                        if (item.txn_account_id.equals(currentTxn.txn_account_id)) {
                            item.txn_account_liability_balance -= currentTxn.txn_amount
                            item.txn_account_liability_balance += txnFieldAmount.text.toString().toFloat()
                            line = "${item.txn_account_id}|${item.txn_account_name}|${item.txn_account_currency_code}" +
                                "|${item.txn_account_currency_symbol}|${item.txn_account_net_balance}" +
                                "|${item.txn_account_group_id}|${item.txn_account_asset_balance}" +
                                "|${item.txn_account_liability_balance}|${item.txn_account_ext_id}" +
                                "|${item.txn_account_description}\n"
                        } else if (item.txn_account_id.equals(linkedTxn.txn_account_id)) {
                            item.txn_account_asset_balance -= currentTxn.txn_amount
                            item.txn_account_asset_balance += txnFieldAmount.text.toString().toFloat()
                            line = "${item.txn_account_id}|${item.txn_account_name}|${item.txn_account_currency_code}" +
                                "|${item.txn_account_currency_symbol}|${item.txn_account_net_balance}" +
                                "|${item.txn_account_group_id}|${item.txn_account_asset_balance}" +
                                "|${item.txn_account_liability_balance}|${item.txn_account_ext_id}" +
                                "|${item.txn_account_description}\n"
                        } else {
                            line = "${item.txn_account_id}|${item.txn_account_name}|${item.txn_account_currency_code}" +
                                "|${item.txn_account_currency_symbol}|${item.txn_account_net_balance}" +
                                "|${item.txn_account_group_id}|${item.txn_account_asset_balance}" +
                                "|${item.txn_account_liability_balance}|${item.txn_account_ext_id}" +
                                "|${item.txn_account_description}\n"
                        }
                        FileStore().write(m() as Context, w().getString(R.string.user_data_txn_account), line, true)
                    })
                } else if (currentTxn.txn_link_next_id.length == 0) {
                    pendingTransactions.remove(currentTxn)
                    pendingTransactions.add(DataType.TxnData(
                        txn_id = FileStore().encode(TextAppender.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            TextAppender.amountOf(txnFieldAmount), currentTxn.txn_type_id, currentTxn.txn_account_id)),
                        txn_date = currentTxn.txn_date, txn_time = currentTxn.txn_time,
                        txn_amount = TextAppender.amountOf(txnFieldAmount),
                        txn_account_id = currentTxn.txn_account_id, txn_account_name = currentTxn.txn_account_name,
                        txn_account_net_balance = 0F,
                        txn_type_id = currentTxn.txn_type_id, txn_type_name = currentTxn.txn_type_name,
                        txn_category_id = currentTxn.txn_category_id, txn_category_name = currentTxn.txn_category_name,
                        txn_sub_category_id = currentTxn.txn_sub_category_id,
                        txn_sub_category_name = currentTxn.txn_sub_category_name,
                        txn_description = txnFieldDescription.text.toString()))
                    File("/data/data/${(m() as Context).packageName}/$txnFile/").delete()
                    for (item in pendingTransactions) {
                        val txn = "${item.txn_id}|${item.txn_link_previous_id}|${item.txn_link_next_id}" +
                            "|${item.txn_date}|${item.txn_time}|${item.txn_amount}|${item.txn_account_id}" +
                            "|${item.txn_account_name}|${item.txn_account_net_balance}" +
                            "|${item.txn_type_id}|${item.txn_type_name}" +
                            "|${item.txn_category_id}|${item.txn_category_name}" +
                            "|${item.txn_sub_category_id}|${item.txn_sub_category_name}" +
                            "|${item.txn_description}|${item.txn_bill_image_id}\n"
                        FileStore().write(m(), txnFile, txn, true)
                    }
                    File("/data/data/${(m() as Context).packageName}/${w().getString(R.string.user_data_txn_account)}/").delete()
                    accounts.forEach({item->
                        val line: String
                        // With a liability of 300, an old amount of 50 and a new amount of 80, the
                        // liability becomes 330.
                        if (item.txn_account_id.equals(currentTxn.txn_account_id)) {
                            item.txn_account_liability_balance -= currentTxn.txn_amount
                            item.txn_account_liability_balance += txnFieldAmount.text.toString().toFloat()
                            line = "${item.txn_account_id}|${item.txn_account_name}|${item.txn_account_currency_code}" +
                                "|${item.txn_account_currency_symbol}|${item.txn_account_net_balance}" +
                                "|${item.txn_account_group_id}|${item.txn_account_asset_balance}" +
                                "|${item.txn_account_liability_balance}|${item.txn_account_ext_id}" +
                                "|${item.txn_account_description}\n"
                        } else {
                            line = "${item.txn_account_id}|${item.txn_account_name}|${item.txn_account_currency_code}" +
                                "|${item.txn_account_currency_symbol}|${item.txn_account_net_balance}" +
                                "|${item.txn_account_group_id}|${item.txn_account_asset_balance}" +
                                "|${item.txn_account_liability_balance}|${item.txn_account_ext_id}" +
                                "|${item.txn_account_description}\n"
                        }
                        FileStore().write(m() as Context, w().getString(R.string.user_data_txn_account), line, true)
                    })
                }
            }
            // Type 5 edit, the previous-link counterpart of type 4.
            if (currentTxn.txn_type_id.equals(categoryTypes[5].txn_type_id)) {
                if (currentTxn.txn_link_previous_id.length > 0) {
                    // Keeps the last record whose id matches, and does not check its back-link.
                    var prevLink = previousTxn
                    for (item in allTxns) {
                        if (item.txn_id.equals(currentTxn.txn_link_previous_id)) {
                            prevLink = item.copy()
                        }
                    }
                    pendingTransactions.remove(prevLink)
                    pendingTransactions.add(DataType.TxnData(
                        txn_id = FileStore().encode(TextAppender.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            TextAppender.amountOf(txnFieldAmount), prevLink.txn_type_id, prevLink.txn_account_id)),
                        txn_link_next_id = FileStore().encode(TextAppender.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            TextAppender.amountOf(txnFieldAmount), currentTxn.txn_type_id, currentTxn.txn_account_id)),
                        txn_date = currentTxn.txn_date, txn_time = currentTxn.txn_time,
                        txn_amount = TextAppender.amountOf(txnFieldAmount),
                        txn_account_id = prevLink.txn_account_id, txn_account_name = prevLink.txn_account_name,
                        txn_account_net_balance = 0F,
                        txn_type_id = prevLink.txn_type_id, txn_type_name = prevLink.txn_type_name,
                        txn_category_id = currentTxn.txn_category_id, txn_category_name = currentTxn.txn_category_name,
                        txn_sub_category_id = currentTxn.txn_sub_category_id,
                        txn_sub_category_name = currentTxn.txn_sub_category_name,
                        txn_description = txnFieldDescription.text.toString()))
                    pendingTransactions.remove(currentTxn)
                    pendingTransactions.add(DataType.TxnData(
                        txn_id = FileStore().encode(TextAppender.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            TextAppender.amountOf(txnFieldAmount), currentTxn.txn_type_id, currentTxn.txn_account_id)),
                        txn_link_previous_id = FileStore().encode(TextAppender.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            TextAppender.amountOf(txnFieldAmount), prevLink.txn_type_id, prevLink.txn_account_id)),
                        txn_date = currentTxn.txn_date, txn_time = currentTxn.txn_time,
                        txn_amount = TextAppender.amountOf(txnFieldAmount),
                        txn_account_id = currentTxn.txn_account_id, txn_account_name = currentTxn.txn_account_name,
                        txn_account_net_balance = 0F,
                        txn_type_id = currentTxn.txn_type_id, txn_type_name = currentTxn.txn_type_name,
                        txn_category_id = currentTxn.txn_category_id, txn_category_name = currentTxn.txn_category_name,
                        txn_sub_category_id = currentTxn.txn_sub_category_id,
                        txn_sub_category_name = currentTxn.txn_sub_category_name,
                        txn_description = txnFieldDescription.text.toString()))
                    File("/data/data/${(m() as Context).packageName}/$txnFile/").delete()
                    for (item in pendingTransactions) {
                        val txn = "${item.txn_id}|${item.txn_link_previous_id}|${item.txn_link_next_id}" +
                            "|${item.txn_date}|${item.txn_time}|${item.txn_amount}|${item.txn_account_id}" +
                            "|${item.txn_account_name}|${item.txn_account_net_balance}" +
                            "|${item.txn_type_id}|${item.txn_type_name}" +
                            "|${item.txn_category_id}|${item.txn_category_name}" +
                            "|${item.txn_sub_category_id}|${item.txn_sub_category_name}" +
                            "|${item.txn_description}|${item.txn_bill_image_id}\n"
                        FileStore().write(m(), txnFile, txn, true)
                    }
                    File("/data/data/${(m() as Context).packageName}/${w().getString(R.string.user_data_txn_account)}/").delete()
                    accounts.forEach({item->
                        val line: String
                        if (item.txn_account_id.equals(currentTxn.txn_account_id)) {
                            item.txn_account_asset_balance -= currentTxn.txn_amount
                            item.txn_account_asset_balance += txnFieldAmount.text.toString().toFloat()
                            line = "${item.txn_account_id}|${item.txn_account_name}|${item.txn_account_currency_code}" +
                                "|${item.txn_account_currency_symbol}|${item.txn_account_net_balance}" +
                                "|${item.txn_account_group_id}|${item.txn_account_asset_balance}" +
                                "|${item.txn_account_liability_balance}|${item.txn_account_ext_id}" +
                                "|${item.txn_account_description}\n"
                        } else if (item.txn_account_id.equals(prevLink.txn_account_id)) {
                            item.txn_account_asset_balance += currentTxn.txn_amount
                            item.txn_account_liability_balance -= txnFieldAmount.text.toString().toFloat()
                            line = "${item.txn_account_id}|${item.txn_account_name}|${item.txn_account_currency_code}" +
                                "|${item.txn_account_currency_symbol}|${item.txn_account_net_balance}" +
                                "|${item.txn_account_group_id}|${item.txn_account_asset_balance}" +
                                "|${item.txn_account_liability_balance}|${item.txn_account_ext_id}" +
                                "|${item.txn_account_description}\n"
                        } else {
                            line = "${item.txn_account_id}|${item.txn_account_name}|${item.txn_account_currency_code}" +
                                "|${item.txn_account_currency_symbol}|${item.txn_account_net_balance}" +
                                "|${item.txn_account_group_id}|${item.txn_account_asset_balance}" +
                                "|${item.txn_account_liability_balance}|${item.txn_account_ext_id}" +
                                "|${item.txn_account_description}\n"
                        }
                        FileStore().write(m() as Context, w().getString(R.string.user_data_txn_account), line, true)
                    })
                } else if (currentTxn.txn_link_previous_id.length == 0) {
                    pendingTransactions.remove(currentTxn)
                    pendingTransactions.add(DataType.TxnData(
                        txn_id = FileStore().encode(TextAppender.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            TextAppender.amountOf(txnFieldAmount), currentTxn.txn_type_id, currentTxn.txn_account_id)),
                        txn_date = currentTxn.txn_date, txn_time = currentTxn.txn_time,
                        txn_amount = TextAppender.amountOf(txnFieldAmount),
                        txn_account_id = currentTxn.txn_account_id, txn_account_name = currentTxn.txn_account_name,
                        txn_account_net_balance = 0F,
                        txn_type_id = currentTxn.txn_type_id, txn_type_name = currentTxn.txn_type_name,
                        txn_category_id = currentTxn.txn_category_id, txn_category_name = currentTxn.txn_category_name,
                        txn_sub_category_id = currentTxn.txn_sub_category_id,
                        txn_sub_category_name = currentTxn.txn_sub_category_name,
                        txn_description = txnFieldDescription.text.toString()))
                    File("/data/data/${(m() as Context).packageName}/$txnFile/").delete()
                    for (item in pendingTransactions) {
                        val txn = "${item.txn_id}|${item.txn_link_previous_id}|${item.txn_link_next_id}" +
                            "|${item.txn_date}|${item.txn_time}|${item.txn_amount}|${item.txn_account_id}" +
                            "|${item.txn_account_name}|${item.txn_account_net_balance}" +
                            "|${item.txn_type_id}|${item.txn_type_name}" +
                            "|${item.txn_category_id}|${item.txn_category_name}" +
                            "|${item.txn_sub_category_id}|${item.txn_sub_category_name}" +
                            "|${item.txn_description}|${item.txn_bill_image_id}\n"
                        FileStore().write(m(), txnFile, txn, true)
                    }
                    File("/data/data/${(m() as Context).packageName}/${w().getString(R.string.user_data_txn_account)}/").delete()
                    accounts.forEach({item->
                        val line: String
                        if (item.txn_account_id.equals(currentTxn.txn_account_id)) {
                            item.txn_account_asset_balance -= currentTxn.txn_amount
                            item.txn_account_asset_balance += txnFieldAmount.text.toString().toFloat()
                            line = "${item.txn_account_id}|${item.txn_account_name}|${item.txn_account_currency_code}" +
                                "|${item.txn_account_currency_symbol}|${item.txn_account_net_balance}" +
                                "|${item.txn_account_group_id}|${item.txn_account_asset_balance}" +
                                "|${item.txn_account_liability_balance}|${item.txn_account_ext_id}" +
                                "|${item.txn_account_description}\n"
                        } else {
                            line = "${item.txn_account_id}|${item.txn_account_name}|${item.txn_account_currency_code}" +
                                "|${item.txn_account_currency_symbol}|${item.txn_account_net_balance}" +
                                "|${item.txn_account_group_id}|${item.txn_account_asset_balance}" +
                                "|${item.txn_account_liability_balance}|${item.txn_account_ext_id}" +
                                "|${item.txn_account_description}\n"
                        }
                        FileStore().write(m() as Context, w().getString(R.string.user_data_txn_account), line, true)
                    })
                }
            }
        } else {
            // New-entry path. The month is loaded fresh from storage instead of from allTxns.
            val store = FileStore()
            val context = m() as Context
            val loadedTxns = ArrayList<DataType.TxnData>()
            // Fills loadedTxns with the entries stored for monthKey.
            store.loadTxns(context, loadedTxns, monthKey)
            pendingTransactions.addAll(loadedTxns)
            // fromAccount's kind picks the branch. A kind that matches none of accountExts[0..3]
            // adds no transaction, though the budget and file rewrites still run.
            if (fromAccount.txn_account_ext_id.equals(accountExts[0].txn_account_ext_id)) {
                if (currentTxn.txn_type_id.equals(categoryTypes[0].txn_type_id)) {
                    // The id uses currentTxn.txn_amount while the saved amount comes from the
                    // field, so the two can differ.
                    pendingTransactions.add(DataType.TxnData(
                        txn_id = FileStore().encode(TextAppender.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            currentTxn.txn_amount, currentTxn.txn_type_id, fromAccount.txn_account_id)),
                        txn_date = currentTxn.txn_date, txn_time = currentTxn.txn_time,
                        txn_amount = TextAppender.amountOf(txnFieldAmount),
                        txn_account_id = fromAccount.txn_account_id, txn_account_name = fromAccount.txn_account_name,
                        txn_account_net_balance = 0F,
                        txn_type_id = currentTxn.txn_type_id, txn_type_name = currentTxn.txn_type_name,
                        txn_category_id = currentTxn.txn_category_id, txn_category_name = currentTxn.txn_category_name,
                        txn_sub_category_id = currentTxn.txn_sub_category_id,
                        txn_sub_category_name = currentTxn.txn_sub_category_name,
                        txn_description = txnFieldDescription.text.toString()))
                    // Applies an income to the account. Any liability is paid off first, and only
                    // the excess reaches assets.
                    for (item in accounts) {
                        if (item.txn_account_id.equals(fromAccount.txn_account_id)) {
                            val amount = TextAppender.amountOf(txnFieldAmount)
                            // With a liability of 30 and an amount of 100, the liability becomes 0
                            // and assets are set to 70. Any existing asset balance is replaced
                            // rather than added to.
                            if (item.txn_account_liability_balance > 0F) {
                                if (item.txn_account_liability_balance > amount) {
                                    item.txn_account_liability_balance -= amount
                                } else {
                                    // With an amount exactly equal to the liability, the result is
                                    // 0 assets and 0 liability.
                                    item.txn_account_asset_balance = amount - item.txn_account_liability_balance
                                    item.txn_account_liability_balance = 0F
                                }
                            } else {
                                item.txn_account_asset_balance += amount
                            }
                        }
                    }
                }
                if (currentTxn.txn_type_id.equals(categoryTypes[1].txn_type_id)) {
                    pendingTransactions.add(DataType.TxnData(
                        txn_id = FileStore().encode(TextAppender.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            currentTxn.txn_amount, currentTxn.txn_type_id, fromAccount.txn_account_id)),
                        txn_date = currentTxn.txn_date, txn_time = currentTxn.txn_time,
                        txn_amount = TextAppender.amountOf(txnFieldAmount),
                        txn_account_id = fromAccount.txn_account_id, txn_account_name = fromAccount.txn_account_name,
                        txn_type_id = currentTxn.txn_type_id, txn_type_name = currentTxn.txn_type_name,
                        txn_category_id = currentTxn.txn_category_id, txn_category_name = currentTxn.txn_category_name,
                        txn_sub_category_id = currentTxn.txn_sub_category_id,
                        txn_sub_category_name = currentTxn.txn_sub_category_name,
                        txn_description = txnFieldDescription.text.toString()))
                    // Applies a spend. Assets are used first, and any shortfall becomes liability.
                    for (item in accounts) {
                        if (item.txn_account_id.equals(fromAccount.txn_account_id)) {
                            val amount = TextAppender.amountOf(txnFieldAmount)
                            // With assets of 40 and an amount of 100, assets become 0 and
                            // liability becomes 60.
                            if (item.txn_account_asset_balance > 0F) {
                                if (item.txn_account_asset_balance > amount) {
                                    item.txn_account_asset_balance -= amount
                                } else {
                                    item.txn_account_liability_balance = amount - item.txn_account_asset_balance
                                    item.txn_account_asset_balance = 0F
                                }
                            } else {
                                // When assets are 0 or below, the amount is taken off liability in
                                // this branch, while the kind 1 branch adds it.
                                item.txn_account_liability_balance -= amount
                            }
                        }
                    }
                }
                // Kind 0 transfer: a debit record on fromAccount linked to a credit record on
                // toAccount.
                if (currentTxn.txn_type_id.equals(categoryTypes[3].txn_type_id)) {
                    // The next link is keyed with categoryTypes[2] and fromAccount, while the
                    // credit record below is keyed with toAccount, so the two ids match only when
                    // both accounts are the same.
                    pendingTransactions.add(DataType.TxnData(
                        txn_id = FileStore().encode(TextAppender.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            currentTxn.txn_amount, currentTxn.txn_type_id, fromAccount.txn_account_id)),
                        txn_link_next_id = FileStore().encode(TextAppender.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            currentTxn.txn_amount, categoryTypes[2].txn_type_id, fromAccount.txn_account_id)),
                        txn_date = currentTxn.txn_date, txn_time = currentTxn.txn_time,
                        txn_amount = TextAppender.amountOf(txnFieldAmount),
                        txn_account_id = fromAccount.txn_account_id, txn_account_name = fromAccount.txn_account_name,
                        txn_account_net_balance = 0F,
                        txn_type_id = currentTxn.txn_type_id, txn_type_name = currentTxn.txn_type_name,
                        txn_description = txnFieldDescription.text.toString()))
                    for (item in accounts) {
                        if (item.txn_account_id.equals(fromAccount.txn_account_id)) {
                            val amount = TextAppender.amountOf(txnFieldAmount)
                            if (item.txn_account_asset_balance > 0F) {
                                if (item.txn_account_asset_balance > amount) {
                                    item.txn_account_asset_balance -= amount
                                } else {
                                    item.txn_account_liability_balance = amount - item.txn_account_asset_balance
                                    item.txn_account_asset_balance = 0F
                                }
                            } else {
                                item.txn_account_liability_balance -= amount
                            }
                        }
                    }
                    // The counterpart record. Its previous link matches the id built for the debit
                    // record above.
                    pendingTransactions.add(DataType.TxnData(
                        txn_id = FileStore().encode(TextAppender.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            currentTxn.txn_amount, categoryTypes[2].txn_type_id, toAccount.txn_account_id)),
                        txn_link_previous_id = FileStore().encode(TextAppender.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            currentTxn.txn_amount, currentTxn.txn_type_id, fromAccount.txn_account_id)),
                        txn_date = currentTxn.txn_date, txn_time = currentTxn.txn_time,
                        txn_amount = TextAppender.amountOf(txnFieldAmount),
                        txn_account_id = toAccount.txn_account_id, txn_account_name = toAccount.txn_account_name,
                        txn_account_net_balance = 0F,
                        txn_type_id = categoryTypes[2].txn_type_id, txn_type_name = categoryTypes[2].txn_type_name,
                        txn_description = txnFieldDescription.text.toString()))
                    // The receiving account is treated as income: liability is paid down first.
                    for (item in accounts) {
                        if (item.txn_account_id.equals(toAccount.txn_account_id)) {
                            val amount = TextAppender.amountOf(txnFieldAmount)
                            if (item.txn_account_liability_balance > 0F) {
                                if (item.txn_account_liability_balance > amount) {
                                    item.txn_account_liability_balance -= amount
                                } else {
                                    item.txn_account_asset_balance = amount - item.txn_account_liability_balance
                                    item.txn_account_liability_balance = 0F
                                }
                            } else {
                                item.txn_account_asset_balance += amount
                            }
                        }
                    }
                }
            }
            // Kind 1 accounts use the same three types, with the spend shortfall added to
            // liability.
            if (fromAccount.txn_account_ext_id.equals(accountExts[1].txn_account_ext_id)) {
                if (currentTxn.txn_type_id.equals(categoryTypes[0].txn_type_id)) {
                    pendingTransactions.add(DataType.TxnData(
                        txn_id = FileStore().encode(TextAppender.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            currentTxn.txn_amount, currentTxn.txn_type_id, fromAccount.txn_account_id)),
                        txn_date = currentTxn.txn_date, txn_time = currentTxn.txn_time,
                        txn_amount = TextAppender.amountOf(txnFieldAmount),
                        txn_account_id = fromAccount.txn_account_id, txn_account_name = fromAccount.txn_account_name,
                        txn_account_net_balance = 0F,
                        txn_type_id = currentTxn.txn_type_id, txn_type_name = currentTxn.txn_type_name,
                        txn_category_id = currentTxn.txn_category_id, txn_category_name = currentTxn.txn_category_name,
                        txn_sub_category_id = currentTxn.txn_sub_category_id,
                        txn_sub_category_name = currentTxn.txn_sub_category_name,
                        txn_description = txnFieldDescription.text.toString()))
                    for (item in accounts) {
                        if (item.txn_account_id.equals(fromAccount.txn_account_id)) {
                            val amount = TextAppender.amountOf(txnFieldAmount)
                            if (item.txn_account_liability_balance > 0F) {
                                if (item.txn_account_liability_balance > amount) {
                                    item.txn_account_liability_balance -= amount
                                } else {
                                    item.txn_account_asset_balance = amount - item.txn_account_liability_balance
                                    item.txn_account_liability_balance = 0F
                                }
                            } else {
                                item.txn_account_asset_balance += amount
                            }
                        }
                    }
                }
                if (currentTxn.txn_type_id.equals(categoryTypes[1].txn_type_id)) {
                    pendingTransactions.add(DataType.TxnData(
                        txn_id = FileStore().encode(TextAppender.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            currentTxn.txn_amount, currentTxn.txn_type_id, fromAccount.txn_account_id)),
                        txn_date = currentTxn.txn_date, txn_time = currentTxn.txn_time,
                        txn_amount = TextAppender.amountOf(txnFieldAmount),
                        txn_account_id = fromAccount.txn_account_id, txn_account_name = fromAccount.txn_account_name,
                        txn_account_net_balance = 0F,
                        txn_type_id = currentTxn.txn_type_id, txn_type_name = currentTxn.txn_type_name,
                        txn_category_id = currentTxn.txn_category_id, txn_category_name = currentTxn.txn_category_name,
                        txn_sub_category_id = currentTxn.txn_sub_category_id,
                        txn_sub_category_name = currentTxn.txn_sub_category_name,
                        txn_description = txnFieldDescription.text.toString()))
                    for (item in accounts) {
                        if (item.txn_account_id.equals(fromAccount.txn_account_id)) {
                            val amount = TextAppender.amountOf(txnFieldAmount)
                            if (item.txn_account_asset_balance > 0F) {
                                if (item.txn_account_asset_balance > amount) {
                                    item.txn_account_asset_balance -= amount
                                } else {
                                    item.txn_account_liability_balance = amount - item.txn_account_asset_balance
                                    item.txn_account_asset_balance = 0F
                                }
                            } else {
                                item.txn_account_liability_balance += amount
                            }
                        }
                    }
                }
                // In this branch, the transfer's next link is keyed with toAccount, matching the
                // counterpart's id.
                if (currentTxn.txn_type_id.equals(categoryTypes[3].txn_type_id)) {
                    pendingTransactions.add(DataType.TxnData(
                        txn_id = FileStore().encode(TextAppender.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            currentTxn.txn_amount, currentTxn.txn_type_id, fromAccount.txn_account_id)),
                        txn_link_next_id = FileStore().encode(TextAppender.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            currentTxn.txn_amount, categoryTypes[2].txn_type_id, toAccount.txn_account_id)),
                        txn_date = currentTxn.txn_date, txn_time = currentTxn.txn_time,
                        txn_amount = TextAppender.amountOf(txnFieldAmount),
                        txn_account_id = fromAccount.txn_account_id, txn_account_name = fromAccount.txn_account_name,
                        txn_type_id = currentTxn.txn_type_id, txn_type_name = currentTxn.txn_type_name,
                        txn_description = txnFieldDescription.text.toString()))
                    for (item in accounts) {
                        if (item.txn_account_id.equals(fromAccount.txn_account_id)) {
                            val amount = TextAppender.amountOf(txnFieldAmount)
                            if (item.txn_account_asset_balance > 0F) {
                                if (item.txn_account_asset_balance > amount) {
                                    item.txn_account_asset_balance -= amount
                                } else {
                                    item.txn_account_liability_balance = amount - item.txn_account_asset_balance
                                    item.txn_account_asset_balance = 0F
                                }
                            } else {
                                // With assets at 0 and an amount of 100, liability grows by 100.
                                item.txn_account_liability_balance += amount
                            }
                        }
                    }
                    pendingTransactions.add(DataType.TxnData(
                        txn_id = FileStore().encode(TextAppender.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            currentTxn.txn_amount, categoryTypes[2].txn_type_id, toAccount.txn_account_id)),
                        txn_link_previous_id = FileStore().encode(TextAppender.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            currentTxn.txn_amount, currentTxn.txn_type_id, fromAccount.txn_account_id)),
                        txn_date = currentTxn.txn_date, txn_time = currentTxn.txn_time,
                        txn_amount = TextAppender.amountOf(txnFieldAmount),
                        txn_account_id = toAccount.txn_account_id, txn_account_name = toAccount.txn_account_name,
                        txn_type_id = categoryTypes[2].txn_type_id, txn_type_name = categoryTypes[2].txn_type_name,
                        txn_description = txnFieldDescription.text.toString()))
                    for (item in accounts) {
                        if (item.txn_account_id.equals(toAccount.txn_account_id)) {
                            val amount = TextAppender.amountOf(txnFieldAmount)
                            if (item.txn_account_liability_balance > 0F) {
                                if (item.txn_account_liability_balance > amount) {
                                    item.txn_account_liability_balance -= amount
                                } else {
                                    item.txn_account_asset_balance = amount - item.txn_account_liability_balance
                                    item.txn_account_liability_balance = 0F
                                }
                            } else {
                                item.txn_account_asset_balance += amount
                            }
                        }
                    }
                }
            }
            // Kind 2 accounts pay through a linked bank account from debitLinks. The last link for
            // fromAccount wins.
            if (fromAccount.txn_account_ext_id.equals(accountExts[2].txn_account_ext_id)) {
                if (currentTxn.txn_type_id.equals(categoryTypes[0].txn_type_id)) {
                    // Stays empty when no link exists, and then toAccount keeps its earlier value.
                    var linkedBankId = ""
                    for (link in debitLinks) {
                        if (link.txn_debit_account_id.equals(fromAccount.txn_account_id)) {
                            linkedBankId = link.payment_bank_account_id
                        }
                    }
                    for (item in accounts) {
                        if (item.txn_account_id.equals(linkedBankId)) {
                            toAccount = item.copy()
                        }
                    }
                    // Writes a three-record chain: this entry, a type 3 record on fromAccount, and
                    // a type 2 record on the bank account.
                    pendingTransactions.add(DataType.TxnData(
                        txn_id = FileStore().encode(TextAppender.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            currentTxn.txn_amount, currentTxn.txn_type_id, fromAccount.txn_account_id)),
                        txn_link_next_id = FileStore().encode(TextAppender.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            currentTxn.txn_amount, categoryTypes[3].txn_type_id, fromAccount.txn_account_id)),
                        txn_date = currentTxn.txn_date, txn_time = currentTxn.txn_time,
                        txn_amount = TextAppender.amountOf(txnFieldAmount),
                        txn_account_id = fromAccount.txn_account_id, txn_account_name = fromAccount.txn_account_name,
                        txn_type_id = currentTxn.txn_type_id, txn_type_name = currentTxn.txn_type_name,
                        txn_category_id = currentTxn.txn_category_id, txn_category_name = currentTxn.txn_category_name,
                        txn_sub_category_id = currentTxn.txn_sub_category_id,
                        txn_sub_category_name = currentTxn.txn_sub_category_name,
                        txn_description = txnFieldDescription.text.toString()))
                    pendingTransactions.add(DataType.TxnData(
                        txn_id = FileStore().encode(TextAppender.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            currentTxn.txn_amount, categoryTypes[3].txn_type_id, fromAccount.txn_account_id)),
                        txn_link_previous_id = FileStore().encode(TextAppender.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            currentTxn.txn_amount, currentTxn.txn_type_id, fromAccount.txn_account_id)),
                        txn_link_next_id = FileStore().encode(TextAppender.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            currentTxn.txn_amount, categoryTypes[2].txn_type_id, toAccount.txn_account_id)),
                        txn_date = currentTxn.txn_date, txn_time = currentTxn.txn_time,
                        txn_amount = TextAppender.amountOf(txnFieldAmount),
                        txn_account_id = fromAccount.txn_account_id, txn_account_name = fromAccount.txn_account_name,
                        txn_account_net_balance = 0F,
                        txn_type_id = categoryTypes[3].txn_type_id, txn_type_name = categoryTypes[3].txn_type_name,
                        txn_description = txnFieldDescription.text.toString()))
                    // Only this record gets a net balance, equal to the entered amount plus the
                    // bank account's stored net balance. For an amount of 100 and a net balance of
                    // 250, that is 350. toFloat throws on a non-numeric field.
                    pendingTransactions.add(DataType.TxnData(
                        txn_id = FileStore().encode(TextAppender.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            currentTxn.txn_amount, categoryTypes[2].txn_type_id, toAccount.txn_account_id)),
                        txn_link_previous_id = FileStore().encode(TextAppender.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            currentTxn.txn_amount, categoryTypes[3].txn_type_id, fromAccount.txn_account_id)),
                        txn_date = currentTxn.txn_date, txn_time = currentTxn.txn_time,
                        txn_amount = TextAppender.amountOf(txnFieldAmount),
                        txn_account_id = toAccount.txn_account_id, txn_account_name = toAccount.txn_account_name,
                        txn_account_net_balance = txnFieldAmount.text.toString().toFloat() + toAccount.txn_account_net_balance,
                        txn_type_id = categoryTypes[2].txn_type_id, txn_type_name = categoryTypes[2].txn_type_name,
                        txn_description = txnFieldDescription.text.toString()))
                    // Only the bank account's balances change. fromAccount's own balances stay as
                    // they were.
                    for (item in accounts) {
                        if (item.txn_account_id.equals(toAccount.txn_account_id)) {
                            val amount = TextAppender.amountOf(txnFieldAmount)
                            if (item.txn_account_liability_balance > 0F) {
                                if (item.txn_account_liability_balance > amount) {
                                    item.txn_account_liability_balance -= amount
                                } else {
                                    item.txn_account_asset_balance = amount - item.txn_account_liability_balance
                                    item.txn_account_liability_balance = 0F
                                }
                            } else {
                                item.txn_account_asset_balance += amount
                            }
                        }
                    }
                }
                // Kind 2 spend: a three-record chain running from the bank's type 3 record to this
                // entry.
                if (currentTxn.txn_type_id.equals(categoryTypes[1].txn_type_id)) {
                    var linkedBankId = ""
                    for (link in debitLinks) {
                        if (link.txn_debit_account_id.equals(fromAccount.txn_account_id)) {
                            linkedBankId = link.payment_bank_account_id
                        }
                    }
                    for (item in accounts) {
                        if (item.txn_account_id.equals(linkedBankId)) {
                            toAccount = item.copy()
                        }
                    }
                    pendingTransactions.add(DataType.TxnData(
                        txn_id = FileStore().encode(TextAppender.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            currentTxn.txn_amount, categoryTypes[3].txn_type_id, toAccount.txn_account_id)),
                        txn_link_next_id = FileStore().encode(TextAppender.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            currentTxn.txn_amount, categoryTypes[2].txn_type_id, fromAccount.txn_account_id)),
                        txn_date = currentTxn.txn_date, txn_time = currentTxn.txn_time,
                        txn_amount = TextAppender.amountOf(txnFieldAmount),
                        txn_account_id = toAccount.txn_account_id, txn_account_name = toAccount.txn_account_name,
                        txn_account_net_balance = 0F,
                        txn_type_id = categoryTypes[3].txn_type_id, txn_type_name = categoryTypes[3].txn_type_name,
                        txn_description = txnFieldDescription.text.toString()))
                    pendingTransactions.add(DataType.TxnData(
                        txn_id = FileStore().encode(TextAppender.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            currentTxn.txn_amount, categoryTypes[2].txn_type_id, fromAccount.txn_account_id)),
                        txn_link_previous_id = FileStore().encode(TextAppender.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            currentTxn.txn_amount, categoryTypes[3].txn_type_id, toAccount.txn_account_id)),
                        txn_link_next_id = FileStore().encode(TextAppender.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            currentTxn.txn_amount, currentTxn.txn_type_id, fromAccount.txn_account_id)),
                        txn_date = currentTxn.txn_date, txn_time = currentTxn.txn_time,
                        txn_amount = TextAppender.amountOf(txnFieldAmount),
                        txn_account_id = fromAccount.txn_account_id, txn_account_name = fromAccount.txn_account_name,
                        txn_account_net_balance = 0F,
                        txn_type_id = categoryTypes[2].txn_type_id, txn_type_name = categoryTypes[2].txn_type_name,
                        txn_description = txnFieldDescription.text.toString()))
                    pendingTransactions.add(DataType.TxnData(
                        txn_id = FileStore().encode(TextAppender.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            currentTxn.txn_amount, currentTxn.txn_type_id, fromAccount.txn_account_id)),
                        txn_link_previous_id = FileStore().encode(TextAppender.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            currentTxn.txn_amount, categoryTypes[2].txn_type_id, fromAccount.txn_account_id)),
                        txn_date = currentTxn.txn_date, txn_time = currentTxn.txn_time,
                        txn_amount = TextAppender.amountOf(txnFieldAmount),
                        txn_account_id = fromAccount.txn_account_id, txn_account_name = fromAccount.txn_account_name,
                        txn_account_net_balance = 0F,
                        txn_type_id = currentTxn.txn_type_id, txn_type_name = currentTxn.txn_type_name,
                        txn_category_id = currentTxn.txn_category_id, txn_category_name = currentTxn.txn_category_name,
                        txn_sub_category_id = currentTxn.txn_sub_category_id,
                        txn_sub_category_name = currentTxn.txn_sub_category_name,
                        txn_description = txnFieldDescription.text.toString()))
                    // The shortfall goes to the bank account's liability.
                    for (item in accounts) {
                        if (item.txn_account_id.equals(toAccount.txn_account_id)) {
                            val amount = TextAppender.amountOf(txnFieldAmount)
                            if (item.txn_account_asset_balance > 0F) {
                                if (item.txn_account_asset_balance > amount) {
                                    item.txn_account_asset_balance -= amount
                                } else {
                                    item.txn_account_liability_balance = amount - item.txn_account_asset_balance
                                    item.txn_account_asset_balance = 0F
                                }
                            } else {
                                item.txn_account_liability_balance += amount
                            }
                        }
                    }
                }
                // A kind 2 transfer writes four records: bank type 3, type 2 on fromAccount, this
                // entry, and type 2 on toAccount.
                if (currentTxn.txn_type_id.equals(categoryTypes[3].txn_type_id)) {
                    // Stays blank if no link or account matches, and then the records are keyed on
                    // an empty account id.
                    var bankAccount = DataType.TxnAccountData()
                    var linkedBankId = ""
                    for (link in debitLinks) {
                        if (link.txn_debit_account_id.equals(fromAccount.txn_account_id)) {
                            linkedBankId = link.payment_bank_account_id
                        }
                    }
                    for (item in accounts) {
                        if (item.txn_account_id.equals(linkedBankId)) {
                            bankAccount = item.copy()
                        }
                    }
                    pendingTransactions.add(DataType.TxnData(
                        txn_id = FileStore().encode(TextAppender.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            currentTxn.txn_amount, categoryTypes[3].txn_type_id, bankAccount.txn_account_id)),
                        txn_link_next_id = FileStore().encode(TextAppender.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            currentTxn.txn_amount, categoryTypes[2].txn_type_id, fromAccount.txn_account_id)),
                        txn_date = currentTxn.txn_date, txn_time = currentTxn.txn_time,
                        txn_amount = TextAppender.amountOf(txnFieldAmount),
                        txn_account_id = bankAccount.txn_account_id, txn_account_name = bankAccount.txn_account_name,
                        txn_type_id = categoryTypes[3].txn_type_id, txn_type_name = categoryTypes[3].txn_type_name,
                        txn_description = txnFieldDescription.text.toString()))
                    pendingTransactions.add(DataType.TxnData(
                        txn_id = FileStore().encode(TextAppender.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            currentTxn.txn_amount, categoryTypes[2].txn_type_id, fromAccount.txn_account_id)),
                        txn_link_previous_id = FileStore().encode(TextAppender.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            currentTxn.txn_amount, categoryTypes[3].txn_type_id, bankAccount.txn_account_id)),
                        txn_link_next_id = FileStore().encode(TextAppender.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            currentTxn.txn_amount, currentTxn.txn_type_id, fromAccount.txn_account_id)),
                        txn_date = currentTxn.txn_date, txn_time = currentTxn.txn_time,
                        txn_amount = TextAppender.amountOf(txnFieldAmount),
                        txn_account_id = fromAccount.txn_account_id, txn_account_name = fromAccount.txn_account_name,
                        txn_type_id = categoryTypes[2].txn_type_id, txn_type_name = categoryTypes[2].txn_type_name,
                        txn_description = txnFieldDescription.text.toString()))
                    pendingTransactions.add(DataType.TxnData(
                        txn_id = FileStore().encode(TextAppender.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            currentTxn.txn_amount, currentTxn.txn_type_id, fromAccount.txn_account_id)),
                        txn_link_previous_id = FileStore().encode(TextAppender.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            currentTxn.txn_amount, categoryTypes[2].txn_type_id, fromAccount.txn_account_id)),
                        txn_link_next_id = FileStore().encode(TextAppender.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            currentTxn.txn_amount, categoryTypes[2].txn_type_id, toAccount.txn_account_id)),
                        txn_date = currentTxn.txn_date, txn_time = currentTxn.txn_time,
                        txn_amount = TextAppender.amountOf(txnFieldAmount),
                        txn_account_id = fromAccount.txn_account_id, txn_account_name = fromAccount.txn_account_name,
                        txn_type_id = currentTxn.txn_type_id, txn_type_name = currentTxn.txn_type_name,
                        txn_description = txnFieldDescription.text.toString()))
                    pendingTransactions.add(DataType.TxnData(
                        txn_id = FileStore().encode(TextAppender.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            currentTxn.txn_amount, categoryTypes[2].txn_type_id, toAccount.txn_account_id)),
                        txn_link_previous_id = FileStore().encode(TextAppender.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            currentTxn.txn_amount, currentTxn.txn_type_id, fromAccount.txn_account_id)),
                        txn_date = currentTxn.txn_date, txn_time = currentTxn.txn_time,
                        txn_amount = TextAppender.amountOf(txnFieldAmount),
                        txn_account_id = toAccount.txn_account_id, txn_account_name = toAccount.txn_account_name,
                        txn_type_id = categoryTypes[2].txn_type_id, txn_type_name = categoryTypes[2].txn_type_name,
                        txn_description = txnFieldDescription.text.toString()))
                    // The bank account is debited and toAccount credited within the same pass, so
                    // both checks run for every account.
                    for (item in accounts) {
                        if (item.txn_account_id.equals(bankAccount.txn_account_id)) {
                            val amount = TextAppender.amountOf(txnFieldAmount)
                            if (item.txn_account_asset_balance > 0F) {
                                if (item.txn_account_asset_balance > amount) {
                                    item.txn_account_asset_balance -= amount
                                } else {
                                    item.txn_account_liability_balance = amount - item.txn_account_asset_balance
                                    item.txn_account_asset_balance = 0F
                                }
                            } else {
                                item.txn_account_liability_balance += amount
                            }
                        }
                        if (item.txn_account_id.equals(toAccount.txn_account_id)) {
                            val amount = TextAppender.amountOf(txnFieldAmount)
                            if (item.txn_account_liability_balance > 0F) {
                                if (item.txn_account_liability_balance > amount) {
                                    item.txn_account_liability_balance -= amount
                                } else {
                                    item.txn_account_asset_balance = amount - item.txn_account_liability_balance
                                    item.txn_account_liability_balance = 0F
                                }
                            } else {
                                item.txn_account_asset_balance += amount
                            }
                        }
                    }
                }
            }
            // Kind 3 accounts look up a payment and a receive account from debtLinkList. The last
            // match wins.
            if (fromAccount.txn_account_ext_id.equals(accountExts[3].txn_account_ext_id)) {
                var paymentAccount = DataType.TxnAccountData()
                var receiveAccount = DataType.TxnAccountData()
                var paymentAccountId = ""
                var receiveAccountId = ""
                for (debt in debtLinkList) {
                    if (debt.debt_x_account_id.equals(fromAccount.txn_account_id)) {
                        paymentAccountId = debt.debt_payment_account_id
                        receiveAccountId = debt.debt_receive_account_id
                    }
                }
                // Both ids are checked on every account, so one account can fill both roles.
                for (item in accounts) {
                    if (item.txn_account_id.equals(paymentAccountId)) {
                        paymentAccount = item.copy()
                    }
                    if (item.txn_account_id.equals(receiveAccountId)) {
                        receiveAccount = item.copy()
                    }
                }
                // Type 4 adds this entry and, when a receive account is set, an income record on
                // that account.
                if (currentTxn.txn_type_id.equals(categoryTypes[4].txn_type_id)) {
                    pendingTransactions.add(DataType.TxnData(
                        txn_id = FileStore().encode(TextAppender.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            currentTxn.txn_amount, currentTxn.txn_type_id, fromAccount.txn_account_id)),
                        txn_link_next_id = FileStore().encode(TextAppender.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            currentTxn.txn_amount, categoryTypes[0].txn_type_id, receiveAccount.txn_account_id)),
                        txn_date = currentTxn.txn_date, txn_time = currentTxn.txn_time,
                        txn_amount = TextAppender.amountOf(txnFieldAmount),
                        txn_account_id = fromAccount.txn_account_id, txn_account_name = fromAccount.txn_account_name,
                        txn_account_net_balance = 0F,
                        txn_type_id = currentTxn.txn_type_id, txn_type_name = currentTxn.txn_type_name,
                        txn_category_id = currentTxn.txn_category_id, txn_category_name = currentTxn.txn_category_name,
                        txn_sub_category_id = currentTxn.txn_sub_category_id,
                        txn_sub_category_name = currentTxn.txn_sub_category_name,
                        txn_description = txnFieldDescription.text.toString()))
                    // When no receive account id exists, the linked type 0 record is not added,
                    // though this entry's next link still points at its key.
                    if (receiveAccountId.length > 0) {
                        pendingTransactions.add(DataType.TxnData(
                            txn_id = FileStore().encode(TextAppender.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                                currentTxn.txn_amount, categoryTypes[0].txn_type_id, receiveAccount.txn_account_id)),
                            txn_link_previous_id = FileStore().encode(TextAppender.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                                currentTxn.txn_amount, currentTxn.txn_type_id, fromAccount.txn_account_id)),
                            txn_date = currentTxn.txn_date, txn_time = currentTxn.txn_time,
                            txn_amount = TextAppender.amountOf(txnFieldAmount),
                            txn_account_id = receiveAccount.txn_account_id, txn_account_name = receiveAccount.txn_account_name,
                            txn_account_net_balance = 0F,
                            txn_type_id = categoryTypes[0].txn_type_id, txn_type_name = categoryTypes[0].txn_type_name,
                            txn_category_id = currentTxn.txn_category_id, txn_category_name = currentTxn.txn_category_name,
                            txn_sub_category_id = currentTxn.txn_sub_category_id,
                            txn_sub_category_name = currentTxn.txn_sub_category_name,
                            txn_description = txnFieldDescription.text.toString()))
                        for (item in accounts) {
                            if (item.txn_account_id.equals(receiveAccount.txn_account_id)) {
                                val amount = TextAppender.amountOf(txnFieldAmount)
                                if (item.txn_account_liability_balance > 0F) {
                                    if (item.txn_account_liability_balance > amount) {
                                        item.txn_account_liability_balance -= amount
                                    } else {
                                        item.txn_account_asset_balance = amount - item.txn_account_liability_balance
                                        item.txn_account_liability_balance = 0F
                                    }
                                } else {
                                    item.txn_account_asset_balance += amount
                                }
                            }
                        }
                    }
                    // fromAccount is debited: assets first, with the rest going to liability.
                    for (item in accounts) {
                        if (item.txn_account_id.equals(fromAccount.txn_account_id)) {
                            val amount = TextAppender.amountOf(txnFieldAmount)
                            if (item.txn_account_asset_balance > 0F) {
                                if (item.txn_account_asset_balance > amount) {
                                    item.txn_account_asset_balance -= amount
                                } else {
                                    item.txn_account_liability_balance = amount - item.txn_account_asset_balance
                                    item.txn_account_asset_balance = 0F
                                }
                            } else {
                                item.txn_account_liability_balance += amount
                            }
                        }
                    }
                }
                // Type 5 adds a type 1 record on the payment account, when one is set, before this
                // entry.
                if (currentTxn.txn_type_id.equals(categoryTypes[5].txn_type_id)) {
                    if (paymentAccountId.length > 0) {
                        pendingTransactions.add(DataType.TxnData(
                            txn_id = FileStore().encode(TextAppender.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                                currentTxn.txn_amount, categoryTypes[1].txn_type_id, paymentAccount.txn_account_id)),
                            txn_link_next_id = FileStore().encode(TextAppender.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                                currentTxn.txn_amount, currentTxn.txn_type_id, fromAccount.txn_account_id)),
                            txn_date = currentTxn.txn_date, txn_time = currentTxn.txn_time,
                            txn_amount = TextAppender.amountOf(txnFieldAmount),
                            txn_account_id = paymentAccount.txn_account_id, txn_account_name = paymentAccount.txn_account_name,
                            txn_type_id = categoryTypes[1].txn_type_id, txn_type_name = categoryTypes[1].txn_type_name,
                            txn_category_id = currentTxn.txn_category_id, txn_category_name = currentTxn.txn_category_name,
                            txn_sub_category_id = currentTxn.txn_sub_category_id,
                            txn_sub_category_name = currentTxn.txn_sub_category_name,
                            txn_description = txnFieldDescription.text.toString()))
                        for (item in accounts) {
                            if (item.txn_account_id.equals(paymentAccount.txn_account_id)) {
                                val amount = TextAppender.amountOf(txnFieldAmount)
                                if (item.txn_account_asset_balance > 0F) {
                                    if (item.txn_account_asset_balance > amount) {
                                        item.txn_account_asset_balance -= amount
                                    } else {
                                        item.txn_account_liability_balance = amount - item.txn_account_asset_balance
                                        item.txn_account_asset_balance = 0F
                                    }
                                } else {
                                    item.txn_account_liability_balance += amount
                                }
                            }
                        }
                    }
                    pendingTransactions.add(DataType.TxnData(
                        txn_id = FileStore().encode(TextAppender.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            currentTxn.txn_amount, currentTxn.txn_type_id, fromAccount.txn_account_id)),
                        txn_link_previous_id = FileStore().encode(TextAppender.txnKey(currentTxn.txn_date, currentTxn.txn_time,
                            currentTxn.txn_amount, categoryTypes[1].txn_type_id, paymentAccount.txn_account_id)),
                        txn_date = currentTxn.txn_date, txn_time = currentTxn.txn_time,
                        txn_amount = TextAppender.amountOf(txnFieldAmount),
                        txn_account_id = fromAccount.txn_account_id, txn_account_name = fromAccount.txn_account_name,
                        txn_account_net_balance = 0F,
                        txn_type_id = currentTxn.txn_type_id, txn_type_name = currentTxn.txn_type_name,
                        txn_category_id = currentTxn.txn_category_id, txn_category_name = currentTxn.txn_category_name,
                        txn_sub_category_id = currentTxn.txn_sub_category_id,
                        txn_sub_category_name = currentTxn.txn_sub_category_name,
                        txn_description = txnFieldDescription.text.toString()))
                    // fromAccount takes the amount as income, paying down liability first.
                    for (item in accounts) {
                        if (item.txn_account_id.equals(fromAccount.txn_account_id)) {
                            val amount = TextAppender.amountOf(txnFieldAmount)
                            if (item.txn_account_liability_balance > 0F) {
                                // Stays 0 when the amount clears the liability, so the liability
                                // ends at 0. With a liability of 30 and an amount of 100, the
                                // liability becomes 0 and assets are set to 70.
                                var remaining = 0F
                                if (item.txn_account_liability_balance > amount) {
                                    remaining = item.txn_account_liability_balance - amount
                                } else {
                                    item.txn_account_asset_balance = amount - item.txn_account_liability_balance
                                }
                                item.txn_account_liability_balance = remaining
                            } else {
                                item.txn_account_asset_balance += amount
                            }
                        }
                    }
                }
            }
            // Adds the entered amount to every budget of the same type that matches. With no sub
            // category, a category match is enough. Otherwise both category and sub category must
            // match.
            for (budget in categoryBudgets) {
                if (budget.txn_type_id.equals(currentTxn.txn_type_id)) {
                    if (budget.txn_category_id.equals(currentTxn.txn_category_id) && currentTxn.txn_sub_category_id.length == 0) {
                        // toFloat throws on an empty or non-numeric field, and that happens before
                        // any file is rewritten.
                        budget.txn_used_budget += txnFieldAmount.text.toString().toFloat()
                    } else if (budget.txn_category_id.equals(currentTxn.txn_category_id)
                            && budget.txn_sub_category_id.equals(currentTxn.txn_sub_category_id)) {
                        budget.txn_used_budget += txnFieldAmount.text.toString().toFloat()
                    }
                }
            }
            // Budget files are kept per month as <name>_<year><two-digit month>.
            val budgetContext = m()
            val budgetName = w().getString(R.string.user_data_txn_category_budget)
            val calendar = Calendar.getInstance()
            // Adding 0 months leaves the calendar at the current month.
            calendar.add(Calendar.MONTH, 0)
            val year = calendar.get(Calendar.YEAR).toString()
            // Calendar.MONTH is zero-based, so 1 is added. For March, 2 + 1 = 3, which is padded
            // to "03".
            val month = (calendar.get(Calendar.MONTH) + 1).toString()
            // The budget file follows today's month, so an entry dated in another month still
            // updates the current month's budgets.
            val budgetFile = budgetName + "_" + year + (if (month.length == 1) "0" + month else month)
            // If m() returns null, the path contains "null", so the delete targets a different
            // file than the writes below.
            File("/data/data/${budgetContext?.packageName}/$budgetFile/").delete()
            for (budget in categoryBudgets) {
                val line = "${budget.txn_budget_id}|${budget.txn_budget_name}|${budget.txn_type_id}" +
                    "|${budget.txn_category_id}|${budget.txn_category_name}" +
                    "|${budget.txn_sub_category_id}|${budget.txn_sub_category_name}" +
                    "|${budget.txn_total_budget}|${budget.txn_used_budget}|${budget.txn_budget_repeat}\n"
                // The file name is rebuilt the same way on each pass and comes out equal to
                // budgetFile, except across a month change during the loop.
                val budgetStore = FileStore()
                val writeContext = m() as Context
                val writeName = w().getString(R.string.user_data_txn_category_budget)
                val now = Calendar.getInstance()
                now.add(Calendar.MONTH, 0)
                val nowYear = now.get(Calendar.YEAR).toString()
                var nowMonth = (now.get(Calendar.MONTH) + 1).toString()
                if (nowMonth.length == 1) {
                    nowMonth = "0" + nowMonth
                }
                // Appends, relying on the delete above to start from an empty file.
                budgetStore.write(writeContext, writeName + "_" + nowYear + nowMonth, line, true)
            }
            // Rewrites the month file in full, with the new records added after the loaded ones.
            File("/data/data/${(m() as Context).packageName}/$txnFile/").delete()
            for (item in pendingTransactions) {
                val txn = "${item.txn_id}|${item.txn_link_previous_id}|${item.txn_link_next_id}" +
                    "|${item.txn_date}|${item.txn_time}|${item.txn_amount}|${item.txn_account_id}" +
                    "|${item.txn_account_name}|${item.txn_account_net_balance}" +
                    "|${item.txn_type_id}|${item.txn_type_name}" +
                    "|${item.txn_category_id}|${item.txn_category_name}" +
                    "|${item.txn_sub_category_id}|${item.txn_sub_category_name}" +
                    "|${item.txn_description}|${item.txn_bill_image_id}\n"
                FileStore().write(m() as Context, txnFile, txn, true)
            }
            // Every account is written with the balances changed above. Edits to copies such as
            // fromAccount and toAccount do not reach the list.
            File("/data/data/${(m() as Context).packageName}/${w().getString(R.string.user_data_txn_account)}/").delete()
            accounts.forEach({item->
                val line = "${item.txn_account_id}|${item.txn_account_name}|${item.txn_account_currency_code}" +
                    "|${item.txn_account_currency_symbol}|${item.txn_account_net_balance}" +
                    "|${item.txn_account_group_id}|${item.txn_account_asset_balance}" +
                    "|${item.txn_account_liability_balance}|${item.txn_account_ext_id}" +
                    "|${item.txn_account_description}\n"
                FileStore().write(m() as Context, w().getString(R.string.user_data_txn_account), line, true)
            })
        }
        // Closes the screen once the files are written. If j() returns null, nothing is closed.
        j()?.finish()
    }
}
