package app.ledger.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import meen.apps.ledgermanager.android.DataType
import meen.apps.ledgermanager.android.R

class TxnEditorFragment : androidx.fragment.app.m_2() {
    lateinit var txnFieldTxnTypeIncome: FrameLayout
    lateinit var txnFieldTxnTypeExpense: FrameLayout
    lateinit var txnFieldTxnTypeTransfer: FrameLayout
    lateinit var txnFieldTxnTypeDebtXIn: FrameLayout
    lateinit var txnFieldTxnTypeDebtXOut: FrameLayout

    val accountExts: ArrayList<DataType.TxnAccountExtData> = ArrayList()

    var fromAccount: DataType.TxnAccountData = DataType.TxnAccountData()

    override fun E(inflater: LayoutInflater, container: ViewGroup?,
                   savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_editor_txn, container, false)
    }

    // The first three account extensions show the regular types, the fourth the debt types
    fun updateTxnTypeViews() {
        // The when has no else branch, so an id matching none of the four extensions changes no
        // visibility and the previous type fields stay as they were. Each case reads accountExts
        // by index, so the list needs at least four entries or this throws
        // IndexOutOfBoundsException.
        when(fromAccount.txn_account_ext_id) {
            // Branches are checked in order, so if two extensions share an id, the first matching
            // branch wins.
            accountExts[0].txn_account_ext_id,
            accountExts[1].txn_account_ext_id,
            accountExts[2].txn_account_ext_id -> {
                txnFieldTxnTypeDebtXIn.visibility = View.GONE; txnFieldTxnTypeDebtXOut.visibility = View.GONE
                txnFieldTxnTypeIncome.visibility = View.VISIBLE; txnFieldTxnTypeExpense.visibility = View.VISIBLE
                txnFieldTxnTypeTransfer.visibility = View.VISIBLE
            }
            // Debt accounts hide income, expense and transfer entirely rather than disabling them,
            // so GONE also frees their layout space.
            accountExts[3].txn_account_ext_id -> {
                txnFieldTxnTypeIncome.visibility = View.GONE; txnFieldTxnTypeExpense.visibility = View.GONE
                txnFieldTxnTypeTransfer.visibility = View.GONE; txnFieldTxnTypeDebtXIn.visibility = View.VISIBLE
                txnFieldTxnTypeDebtXOut.visibility = View.VISIBLE
            }
        }
    }
}
