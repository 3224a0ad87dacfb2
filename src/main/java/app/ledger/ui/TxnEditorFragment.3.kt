package app.ledger.ui

import android.content.Context
import android.widget.EditText
import data.AccountDataLoader
import java.io.File
import java.util.ArrayList
import meen.apps.ledgermanager.android.DataType.TxnAccountData
import meen.apps.ledgermanager.android.DataType.TxnAccountExtData
import meen.apps.ledgermanager.android.DataType.TxnAccountExtDebitLink
import meen.apps.ledgermanager.android.DataType.TxnAccountExtDebtX
import meen.apps.ledgermanager.android.DataType.TxnCategoryBudget
import meen.apps.ledgermanager.android.DataType.TxnCategoryTypeData
import meen.apps.ledgermanager.android.DataType.TxnData
import meen.apps.ledgermanager.android.R

class TxnEditorFragment: androidx.fragment.app.m_2() {

    // ── Views ─────────────────────────────────────────────────────────────

    lateinit var dateField:                EditText

    // ── Data ──────────────────────────────────────────────────────────────

    val accounts               = ArrayList<TxnAccountData>()
    val debitLinks             = ArrayList<TxnAccountExtDebitLink>()
    val debtLinkList           = ArrayList<TxnAccountExtDebtX>()
    val accountExts            = ArrayList<TxnAccountExtData>()
    val categoryTypes          = ArrayList<TxnCategoryTypeData>()
    val allTxns                = ArrayList<TxnData>()
    val pendingTransactions    = ArrayList<TxnData>()
    val budgets                = ArrayList<TxnCategoryBudget>()

    var currentTxn    = TxnData()
    var fromAccount   = TxnAccountData()
    var toAccount     = TxnAccountData()


    // ─────────────────────────────────────────────────────────────────────
    // Removes the current transaction and its linked entries, reverts the
    // account balances and budgets, and rewrites the data files
    // ─────────────────────────────────────────────────────────────────────
    fun saveTransaction() {
        // The date is read as two characters, then two for the month (index 2 to 4), then the year
        // from index 4 on. A date shorter than four characters throws here before anything is
        // changed.
        val year          = currentTxn!!.txn_date.substring(4)
        val month         = currentTxn!!.txn_date.substring(2,4)
        // The per-month transaction file name is the resource string, an underscore, then year and
        // month, so each month's transactions live in their own file.
        val filePath      = w().getString(R.string.user_data_txn) + "_" + year + month
        val loadedTxns    = ArrayList<TxnData>()
        // The month's stored transactions are loaded into a fresh list and appended to
        // pendingTransactions. pendingTransactions is not cleared first, so anything already in it
        // is kept and written back out at the end.
        AccountDataLoader().loadTxnList(m() as Context, loadedTxns, year + month)
        pendingTransactions.addAll(loadedTxns)

        // accountExts is used by position. Index 0, 1, 2 and 3 each select a different reversal
        // rule below, so the list order must stay fixed. If the list has fewer entries, this
        // lookup throws.
        if (fromAccount.txn_account_ext_id == accountExts[0].txn_account_ext_id) {

            // categoryTypes is also used by position. This method reads indexes 0, 1, 3, 4 and 5,
            // so it needs at least six entries in a stable order.
            if (currentTxn!!.txn_type_id == categoryTypes[0].txn_type_id) {
                // remove() drops the first element equal to currentTxn. If nothing matches, the
                // list is unchanged and nothing is thrown.
                pendingTransactions.remove(currentTxn)
                // Balances are changed on the element inside accounts, found by id, not on
                // fromAccount. Those list elements are what gets saved at the end.
                for (acc in accounts) {
                    if (acc.txn_account_id == fromAccount.txn_account_id) {
                        // This reverses a type-0 entry, which takes the amount out of the account.
                        // With no asset balance, the amount goes to liability. Example: asset 30
                        // and amount 50 leaves asset 0 and liability 20. Asset 80 and amount 50
                        // leaves asset 30.
                        if( acc.txn_account_asset_balance<=0) {
                            // liability accounts
                            acc.txn_account_liability_balance+=currentTxn!!.txn_amount!!
                        } else {
                            // asset accounts
                            if(acc.txn_account_asset_balance > currentTxn!!.txn_amount!!) {
                                // The comparison is strict, so an amount equal to the asset
                                // balance takes the else branch. It zeroes the asset and sets
                                // liability to 0.
                                acc.txn_account_asset_balance -= currentTxn!!.txn_amount!!
                            } else {
                                // excess to liability
                                acc.txn_account_liability_balance = currentTxn!!.txn_amount!!-acc.txn_account_asset_balance
                                acc.txn_account_asset_balance=0.0f
                            }
                        }
                    }
                }
            }

            // Type 1 is the mirror of type 0. It pays down liability first and moves any rest to
            // asset. Example: liability 30 and amount 50 leaves liability 0 and asset 20.
            if (currentTxn!!.txn_type_id == categoryTypes[1].txn_type_id) {
                pendingTransactions.remove(currentTxn)
                for (acc in accounts) {
                    if (acc.txn_account_id == fromAccount.txn_account_id) {
                        if( acc.txn_account_liability_balance<=0) {
                            // asset accounts
                            acc.txn_account_asset_balance+=currentTxn!!.txn_amount!!
                        } else {
                            // liability accounts
                            if(acc.txn_account_liability_balance > currentTxn!!.txn_amount!!) {
                                acc.txn_account_liability_balance -= currentTxn!!.txn_amount!!
                            } else {
                                // excess to asset
                                acc.txn_account_asset_balance = currentTxn!!.txn_amount!!-acc.txn_account_liability_balance
                                acc.txn_account_liability_balance=0.0f
                            }
                        }
                    }
                }
            }

            // Type 3 touches two accounts. This account is credited the way type 1 is, and the
            // linked next entry is then reversed on toAccount the way type 0 is.
            if (currentTxn!!.txn_type_id == categoryTypes[3].txn_type_id) {
                pendingTransactions.remove(currentTxn)
                for (acc in accounts) {
                    if (acc.txn_account_id == fromAccount.txn_account_id) {
                        if( acc.txn_account_liability_balance<=0) {
                            // asset accounts
                            acc.txn_account_asset_balance+=currentTxn!!.txn_amount!!
                        } else {
                            // liability accounts
                            if(acc.txn_account_liability_balance > currentTxn!!.txn_amount!!) {
                                acc.txn_account_liability_balance -= currentTxn!!.txn_amount!!
                            } else {
                                // excess to asset
                                acc.txn_account_asset_balance = currentTxn!!.txn_amount!!-acc.txn_account_liability_balance
                                acc.txn_account_liability_balance=0.0f
                            }
                        }
                    }
                }
                // If no transaction has the linked next id, nextTxn stays a default TxnData. Then
                // the remove below matches nothing, and the amount read depends on that default.
                var nextTxn = TxnData()
                // The loop does not stop at a match, so if several transactions share the id, the
                // last one wins.
                for(txn in allTxns) {
                    if(txn.txn_id==currentTxn!!.txn_link_next_id)
                        nextTxn = txn.copy()
                }
                // The linked entry is removed by value equality with a copy, so it only matches if
                // every compared field is still equal to the stored one.
                pendingTransactions.remove(nextTxn)
                for (acc in accounts) {
                    if (acc.txn_account_id == toAccount.txn_account_id) {
                        if( acc.txn_account_asset_balance<=0) {
                            // liability accounts
                            acc.txn_account_liability_balance+=nextTxn.txn_amount!!
                        } else {
                            // asset accounts
                            if(acc.txn_account_asset_balance > nextTxn.txn_amount!!) {
                                acc.txn_account_asset_balance -= nextTxn.txn_amount!!
                            } else {
                                // excess to liability
                                acc.txn_account_liability_balance = nextTxn.txn_amount!!-acc.txn_account_asset_balance
                                acc.txn_account_asset_balance=0.0f
                            }
                        }
                    }
                }
            }

        }


        // Extension index 1 uses the same three rules as index 0 for type 0, type 1 and type 3.
        if (fromAccount.txn_account_ext_id == accountExts[1].txn_account_ext_id) {

            if (currentTxn!!.txn_type_id == categoryTypes[0].txn_type_id) {
                pendingTransactions.remove(currentTxn)
                for (acc in accounts) {
                    if (acc.txn_account_id == fromAccount.txn_account_id) {
                        if( acc.txn_account_asset_balance<=0) {
                            // liability accounts
                            acc.txn_account_liability_balance+=currentTxn!!.txn_amount!!
                        } else {
                            // asset accounts
                            if(acc.txn_account_asset_balance > currentTxn!!.txn_amount!!) {
                                acc.txn_account_asset_balance -= currentTxn!!.txn_amount!!
                            } else {
                                // excess to liability
                                acc.txn_account_liability_balance = currentTxn!!.txn_amount!!-acc.txn_account_asset_balance
                                acc.txn_account_asset_balance=0.0f
                            }
                        }
                    }
                }
            }

            if (currentTxn!!.txn_type_id == categoryTypes[1].txn_type_id) {
                pendingTransactions.remove(currentTxn)
                for (acc in accounts) {
                    if (acc.txn_account_id == fromAccount.txn_account_id) {
                        if( acc.txn_account_liability_balance<=0) {
                            // asset accounts
                            acc.txn_account_asset_balance+=currentTxn!!.txn_amount!!
                        } else {
                            // liability accounts
                            if(acc.txn_account_liability_balance > currentTxn!!.txn_amount!!) {
                                acc.txn_account_liability_balance -= currentTxn!!.txn_amount!!
                            } else {
                                // excess to asset
                                acc.txn_account_asset_balance = currentTxn!!.txn_amount!!-acc.txn_account_liability_balance
                                acc.txn_account_liability_balance=0.0f
                            }
                        }
                    }
                }
            }

            if (currentTxn!!.txn_type_id == categoryTypes[3].txn_type_id) {
                pendingTransactions.remove(currentTxn)
                for (acc in accounts) {
                    if (acc.txn_account_id == fromAccount.txn_account_id) {
                        if( acc.txn_account_liability_balance<=0) {
                            // asset accounts
                            acc.txn_account_asset_balance+=currentTxn!!.txn_amount!!
                        } else {
                            // liability accounts
                            if(acc.txn_account_liability_balance > currentTxn!!.txn_amount!!) {
                                acc.txn_account_liability_balance -= currentTxn!!.txn_amount!!
                            } else {
                                // excess to asset
                                acc.txn_account_asset_balance = currentTxn!!.txn_amount!!-acc.txn_account_liability_balance
                                acc.txn_account_liability_balance=0.0f
                            }
                        }
                    }
                }
                var nextTxn = TxnData()
                for(txn in allTxns) {
                    if(txn.txn_id==currentTxn!!.txn_link_next_id)
                        nextTxn = txn.copy()
                }
                pendingTransactions.remove(nextTxn)
                for (acc in accounts) {
                    if (acc.txn_account_id == toAccount.txn_account_id) {
                        if( acc.txn_account_asset_balance<=0) {
                            // liability accounts
                            acc.txn_account_liability_balance+=nextTxn.txn_amount!!
                        } else {
                            // asset accounts
                            if(acc.txn_account_asset_balance > nextTxn.txn_amount!!) {
                                acc.txn_account_asset_balance -= nextTxn.txn_amount!!
                            } else {
                                // excess to liability
                                acc.txn_account_liability_balance = nextTxn.txn_amount!!-acc.txn_account_asset_balance
                                acc.txn_account_asset_balance=0.0f
                            }
                        }
                    }
                }
            }
        }


        // ── Debit Card ───────────────────────────────────────────────────
        if (fromAccount.txn_account_ext_id == accountExts[2].txn_account_ext_id) {

            // For a type-0 debit-card entry, the debit account's balance is not touched. The
            // linked bank account, taken from debitLinks, is reversed instead.
            if (currentTxn!!.txn_type_id == categoryTypes[0].txn_type_id) {
                // If no debit link matches, bankAccountId stays empty. toAccount then keeps its
                // earlier value, unless some account has an empty id.
                var bankAccountId = ""
                for (dl in debitLinks) {
                    if (dl.txn_debit_account_id == fromAccount.txn_account_id)
                        bankAccountId = dl.payment_bank_account_id
                }
                for (acc in accounts) {
                    if (acc.txn_account_id == bankAccountId)
                        // toAccount is replaced with a copy for the rest of this method. Later
                        // matching uses only its id.
                        toAccount = acc.copy()
                }
                pendingTransactions.remove(currentTxn)
                var txnNext = TxnData()
                var txnNext2 = TxnData()
                // This walks two links back, to the previous entry and then its previous entry,
                // and removes all three entries of the chain.
                for(txn in allTxns) {
                    if(txn.txn_id==currentTxn!!.txn_link_previous_id)
                        txnNext = txn.copy()
                }
                for(txn in allTxns) {
                    if(txn.txn_id==txnNext.txn_link_previous_id)
                        txnNext2 = txn.copy()
                }
                pendingTransactions.remove(txnNext)
                pendingTransactions.remove(txnNext2)
                for (acc in accounts) {
                    if (acc.txn_account_id == toAccount.txn_account_id) {
                        if( acc.txn_account_asset_balance<=0) {
                            // liability accounts
                            acc.txn_account_liability_balance+=currentTxn!!.txn_amount!!
                        } else {
                            // asset accounts
                            if(acc.txn_account_asset_balance > currentTxn!!.txn_amount!!) {
                                acc.txn_account_asset_balance -= currentTxn!!.txn_amount!!
                            } else {
                                // excess to liability
                                acc.txn_account_liability_balance = currentTxn!!.txn_amount!!-acc.txn_account_asset_balance
                                acc.txn_account_asset_balance=0.0f
                            }
                        }
                    }
                }
            }

            if (currentTxn!!.txn_type_id == categoryTypes[1].txn_type_id) {
                var bankAccountId = ""
                for (dl in debitLinks) {
                    if (dl.txn_debit_account_id == fromAccount.txn_account_id)
                        bankAccountId = dl.payment_bank_account_id
                }
                for (acc in accounts) {
                    if (acc.txn_account_id == bankAccountId)
                        toAccount = acc.copy()
                }
                pendingTransactions.remove(currentTxn)
                var txnNext = TxnData()
                var txnNext2 = TxnData()
                // Type 1 follows the chain forward through txn_link_next_id instead, again two
                // steps deep.
                for(txn in allTxns) {
                    if(txn.txn_id==currentTxn!!.txn_link_next_id)
                        txnNext = txn.copy()
                }
                for(txn in allTxns) {
                    if(txn.txn_id==txnNext.txn_link_next_id)
                        txnNext2 = txn.copy()
                }
                pendingTransactions.remove(txnNext)
                pendingTransactions.remove(txnNext2)
                for (acc in accounts) {
                    if (acc.txn_account_id == toAccount.txn_account_id) {
                        // The bank account is credited, liability first, then asset, by
                        // currentTxn's amount. The linked entries' own amounts are not used.
                        if( acc.txn_account_liability_balance<=0) {
                            // asset accounts
                            acc.txn_account_asset_balance+=currentTxn!!.txn_amount!!
                        } else {
                            // liability accounts
                            if(acc.txn_account_liability_balance > currentTxn!!.txn_amount!!) {
                                acc.txn_account_liability_balance -= currentTxn!!.txn_amount!!
                            } else {
                                // excess to asset
                                acc.txn_account_asset_balance = currentTxn!!.txn_amount!!-acc.txn_account_liability_balance
                                acc.txn_account_liability_balance=0.0f
                            }
                        }
                    }
                }
            }


            // Type 3 on a debit card removes four entries: two back, the current one and one
            // forward.
            if (currentTxn!!.txn_type_id == categoryTypes[3].txn_type_id) {
                var bankAccountId = ""
                var bankAccount = TxnAccountData()
                for (dl in debitLinks) {
                    if (dl.txn_debit_account_id==fromAccount.txn_account_id)
                        bankAccountId = dl.payment_bank_account_id
                }
                for (acc in accounts) {
                    if (acc.txn_account_id == bankAccountId)
                        bankAccount = acc.copy()
                }
                var txnNext = TxnData()
                var txnPrevious = TxnData()
                var txnPrevious2 = TxnData()
                // One transaction can fill only one of txnNext or txnPrevious, because of the
                // else-if. An id equal to both links lands in txnNext.
                for(txn in allTxns) {
                    if(txn.txn_id==currentTxn!!.txn_link_next_id)
                        txnNext = txn.copy()
                    else if(txn.txn_id==currentTxn!!.txn_link_previous_id)
                        txnPrevious = txn.copy()
                }
                for(txn in allTxns) {
                    if(txn.txn_id==txnPrevious.txn_link_previous_id)
                        txnPrevious2 = txn.copy()
                }
                pendingTransactions.remove(txnPrevious2)
                pendingTransactions.remove(txnPrevious)
                pendingTransactions.remove(currentTxn)
                pendingTransactions.remove(txnNext)
                // The bank account is credited and toAccount is debited, both by currentTxn's
                // amount. If the bank account and toAccount have the same id, only the first
                // branch runs.
                for (acc in accounts) {
                    if (acc.txn_account_id == bankAccount.txn_account_id) {
                        if( acc.txn_account_liability_balance<=0) {
                            // asset accounts
                            acc.txn_account_asset_balance+=currentTxn!!.txn_amount!!
                        } else {
                            // liability accounts
                            if(acc.txn_account_liability_balance > currentTxn!!.txn_amount!!) {
                                acc.txn_account_liability_balance -= currentTxn!!.txn_amount!!
                            } else {
                                // excess to asset
                                acc.txn_account_asset_balance = currentTxn!!.txn_amount!!-acc.txn_account_liability_balance
                                acc.txn_account_liability_balance=0.0f
                            }
                        }
                    } else if (acc.txn_account_id == toAccount.txn_account_id) {
                        if( acc.txn_account_asset_balance<=0) {
                            // liability accounts
                            acc.txn_account_liability_balance+=currentTxn!!.txn_amount!!
                        } else {
                            // asset accounts
                            if(acc.txn_account_asset_balance > currentTxn!!.txn_amount!!) {
                                acc.txn_account_asset_balance -= currentTxn!!.txn_amount!!
                            } else {
                                // excess to liability
                                acc.txn_account_liability_balance = currentTxn!!.txn_amount!!-acc.txn_account_asset_balance
                                acc.txn_account_asset_balance=0.0f
                            }
                        }
                    }
                }
            }
        }




        // ── Debt ──────────────────────────────────────────────────────────
        if (fromAccount.txn_account_ext_id == accountExts[3].txn_account_ext_id) {
            // paymentAccountId and receiveAccountId stay empty when no debt link matches
            // fromAccount. The isNotEmpty checks below then skip the linked entry.
            var paymentAccountId        = ""
            var paymentAccount          = TxnAccountData()
            var receiveAccountId        = ""
            var receiveAccount          = TxnAccountData()
            for (dl in debtLinkList) {
                if (dl.debt_x_account_id==fromAccount.txn_account_id) {
                    paymentAccountId = dl.debt_payment_account_id
                    receiveAccountId = dl.debt_receive_account_id
                }
            }
            // Both ids are checked against every account, so one account can fill both roles.
            for (acc in accounts) {
                if (acc.txn_account_id == paymentAccountId)
                    paymentAccount = acc.copy()
                if (acc.txn_account_id == receiveAccountId)
                    receiveAccount = acc.copy()
            }

            // Type 4 on a debt account reverses the linked next entry on the receive account as a
            // debit, then credits the debt account itself.
            if (currentTxn!!.txn_type_id == categoryTypes[4].txn_type_id) {
                // tnext is looked up even when there is no receive account, but it is only used
                // inside the check below.
                var tnext = TxnData()
                for(txn in allTxns) {
                    if(txn.txn_id==currentTxn!!.txn_link_next_id)
                        tnext = txn.copy()
                }
                pendingTransactions.remove(currentTxn)

                if (receiveAccountId.isNotEmpty()) {
                    pendingTransactions.remove(tnext)
                    for (acc in accounts) {
                        if (acc.txn_account_id == receiveAccount.txn_account_id) {
                            if( acc.txn_account_asset_balance<=0) {
                                // liability accounts
                                acc.txn_account_liability_balance+=tnext.txn_amount!!
                            } else {
                                // asset accounts
                                if(acc.txn_account_asset_balance > tnext.txn_amount!!) {
                                    acc.txn_account_asset_balance -= tnext.txn_amount!!
                                } else {
                                    // excess to liability
                                    acc.txn_account_liability_balance = tnext.txn_amount!!-acc.txn_account_asset_balance
                                    acc.txn_account_asset_balance=0.0f
                                }
                            }
                        }
                    }
                }
                for (acc in accounts) {
                    if (acc.txn_account_id == fromAccount.txn_account_id) {
                        if( acc.txn_account_liability_balance<=0) {
                            // asset accounts
                            acc.txn_account_asset_balance+=currentTxn!!.txn_amount!!
                        } else {
                            // liability accounts
                            if(acc.txn_account_liability_balance > currentTxn!!.txn_amount!!) {
                                acc.txn_account_liability_balance -= currentTxn!!.txn_amount!!
                            } else {
                                // excess to asset
                                acc.txn_account_asset_balance = currentTxn!!.txn_amount!!-acc.txn_account_liability_balance
                                acc.txn_account_liability_balance=0.0f
                            }
                        }
                    }
                }
            }

            // Type 5 is the reverse pattern. The linked previous entry is credited back to the
            // payment account, and the debt account itself is debited.
            if (currentTxn!!.txn_type_id == categoryTypes[5].txn_type_id) {
                var txnNext = TxnData()
                for(txn in allTxns) {
                    if(txn.txn_id==currentTxn!!.txn_link_previous_id)
                        txnNext = txn.copy()
                }
                if (paymentAccountId.isNotEmpty()) {
                    pendingTransactions.remove(txnNext)
                    for (acc in accounts) {
                        if (acc.txn_account_id == paymentAccount.txn_account_id) {
                            if( acc.txn_account_liability_balance<=0) {
                                // asset accounts
                                acc.txn_account_asset_balance+=txnNext.txn_amount!!
                            } else {
                                // liability accounts
                                if(acc.txn_account_liability_balance > txnNext.txn_amount!!) {
                                    acc.txn_account_liability_balance -= txnNext.txn_amount!!
                                } else {
                                    // excess to asset
                                    acc.txn_account_asset_balance = txnNext.txn_amount!!-acc.txn_account_liability_balance
                                    acc.txn_account_liability_balance=0.0f
                                }
                            }
                        }
                    }
                }
                // currentTxn is removed whether or not a payment account exists. The linked entry
                // is removed only when one does.
                pendingTransactions.remove(currentTxn)
                for (acc in accounts) {
                    if (acc.txn_account_id == fromAccount.txn_account_id) {
                        if( acc.txn_account_asset_balance<=0) {
                            // liability accounts
                            acc.txn_account_liability_balance+=currentTxn!!.txn_amount!!
                        } else {
                            // asset accounts
                            if(acc.txn_account_asset_balance > currentTxn!!.txn_amount!!) {
                                acc.txn_account_asset_balance -= currentTxn!!.txn_amount!!
                            } else {
                                // excess to liability
                                acc.txn_account_liability_balance = currentTxn!!.txn_amount!!-acc.txn_account_asset_balance
                                acc.txn_account_asset_balance=0.0f
                            }
                        }
                    }
                }
            }

        }


        // ── No account extension ─────────────────────────────────────────
        if (fromAccount.txn_account_ext_id.isEmpty()) {
            // An account with an empty extension id only loses the transaction from the list. No
            // balance is changed.
            pendingTransactions.remove(currentTxn)
        }



        // category budget update

        for(budget in budgets) {
            // A budget matches when its type and category equal the transaction's. It also needs
            // either no subcategory on the transaction or an equal subcategory. So a budget with
            // any subcategory matches a transaction that has none.
            if(budget.txn_type_id==currentTxn!!.txn_type_id &&
                ( (budget.txn_category_id==currentTxn!!.txn_category_id && currentTxn!!.txn_sub_category_id.isEmpty()) ||
                    (budget.txn_category_id==currentTxn!!.txn_category_id  && budget.txn_sub_category_id==currentTxn!!.txn_sub_category_id) ))
            {
                // The amount is subtracted from every matching budget, so one transaction can
                // lower several budgets.
                budget.txn_used_budget -= currentTxn!!.txn_amount
            }
        }

        // save budgets
        var txnCte = this
        // The budget file is deleted and rebuilt line by line in append mode. If budgets is empty,
        // no file is left.
        val file = File("/data/data/" + m()?.packageName + "/" +
                txnCte!!.w().getString(R.string.user_data_txn_category_budget)+"/")
        file.delete()
        for (cb in budgets) {
            // Fields are joined with '|', so a value that contains '|' or a newline changes the
            // field count when read back.
            val saveString  = (cb.txn_budget_id + "|"
                    +cb.txn_budget_name+"|"
                    +cb.txn_type_id+"|"
                    +cb.txn_category_id+"|"
                    +cb.txn_category_name+"|"
                    +cb.txn_sub_category_id+"|"
                    +cb.txn_sub_category_name+"|"
                    +cb.txn_total_budget+"|"
                    +cb.txn_used_budget+"|"
                    +cb.txn_budget_repeat+"\n")
            // A new AccountDataLoader is made for each line, and each call appends one record.
            AccountDataLoader().saveToFile(
                m() as Context,
                txnCte.w().getString(R.string.user_data_txn_category_budget),
                saveString,
                true)
        }


        var txnCtx = this
        // The month file is rewritten from pendingTransactions. Entries removed above are gone
        // from it, and all other loaded entries are written back in list order.
        val file2 = File("/data/data/" + (m() as Context).packageName + "/" + filePath + "/")
        file2.delete()
        for (t in pendingTransactions) {
            // There are 17 pipe-separated fields in this order. The loader must read the same
            // order.
            val saveString  = (t.txn_id + "|"
                    +t.txn_link_previous_id+"|"
                    +t.txn_link_next_id+"|"
                    +t.txn_date+"|"
                    +t.txn_time+"|"
                    +t.txn_amount+"|"
                    +t.txn_account_id+"|"
                    +t.txn_account_name+"|"
                    +t.txn_account_net_balance+"|"
                    +t.txn_type_id+"|"
                    +t.txn_type_name+"|"
                    +t.txn_category_id+"|"
                    +t.txn_category_name+"|"
                    +t.txn_sub_category_id+"|"
                    +t.txn_sub_category_name+"|"
                    +t.txn_description+"|"
                    +t.txn_bill_image_id
                        +"\n")
            AccountDataLoader().saveToFile(
                            txnCtx.m() as Context,
                            filePath,
                            saveString,
                            true)
                }

        // The account file is rewritten last, from the balances changed above, with 10
        // pipe-separated fields per line.
        val file1 = File("/data/data/" + (m() as Context).packageName + "/" +
                        txnCtx.w().getString(R.string.user_data_txn_account)+"/")
        // The three files are written one after another with no rollback. A failure partway can
        // leave budgets saved but not transactions or accounts.
        file1.delete()
                for (a in accounts) {
                    val saveString  = (a.txn_account_id + "|"
                            +a.txn_account_name+"|"
                            +a.txn_account_currency_code+"|"
                            +a.txn_account_currency_symbol+"|"
                            +a.txn_account_net_balance+"|"
                            +a.txn_account_group_id+"|"
                            +a.txn_account_asset_balance+"|"
                            +a.txn_account_liability_balance+"|"
                            +a.txn_account_ext_id+"|"
                            +a.txn_account_description+"\n")
            AccountDataLoader().saveToFile(
                m() as Context,
                txnCtx.w().getString(R.string.user_data_txn_account),
                saveString,
                true)
        }


        j()?.finish()
    }

}
