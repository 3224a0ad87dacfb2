/*
 * Shows a list of currencies in a RecyclerView and narrows it by a search string. The adapter
 * keeps the caller's full list as the search source and a separate copy as the rows on screen.
 * getItemCount and onBindViewHolder read only that copy. CurrencyFilter scans the full list, and
 * publishResults replaces the copy and redraws every row. Each row shows the symbol and the name
 * with its legal place, and a tap on the row frame is handed to ActionClickListener with the row's
 * item and the code 5.
 */
package app.ledger.ui

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import java.util.Locale
import meen.apps.ledgermanager.android.DataType.TxnAccountCurrencyData
import meen.apps.ledgermanager.android.R

class CurrencyPickerAdapter(
    context: Context?,
    valueUnitsList: ArrayList<TxnAccountCurrencyData>,
    @JvmField val dialog: Dialog?,
    @JvmField val selected: TxnAccountCurrencyData?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * This holds the same list object the caller passed, not a copy, so each filter pass searches
     * whatever that list holds at the time.
     */
    private val valueUnits = valueUnitsList
    /**
     * These are the rows on screen. The list starts as every currency and is replaced whole by
     * each published filter result.
     */
    private val localValueUnitsList = ArrayList<TxnAccountCurrencyData>()
    init {
        localValueUnitsList.addAll(valueUnitsList)
    }
    @JvmField val filter = CurrencyFilter()

    /** Number of currencies currently shown. */
    override fun getItemCount(): Int {
        return localValueUnitsList.size
    }

    /** Bind view item with data to show. */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolder as CurrencyViewHolder

        val item = localValueUnitsList[position]
        holder.symbolText.text = item.txn_account_currency_symbol
        // A name Euro with legal place Europe is shown as Euro (Europe).
        holder.nameText.text = "${item.txn_account_currency_name} (${item.txn_account_currency_legal_place})"
        holder.frame.setOnClickListener(
            ActionClickListener(
                this,
                item,
                5
            )
        )
    }

    /** Inflate the currency row layout. */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.list_item_popup_currency, parent, false)
        return CurrencyViewHolder(itemView)
    }

    /** ViewHolder for currency view. */
    class CurrencyViewHolder(view: View): RecyclerView.ViewHolder(view) {
        internal val frame = view.findViewById<ConstraintLayout>(R.id.list_item_txn_account_currency_frame)
        internal val symbolText = view.findViewById<TextView>(R.id.list_item_txn_account_currency_symbol)
        internal val nameText =  view.findViewById<TextView>(R.id.list_item_txn_account_currency_name)
    }

    /** Inner class for filtering currency.  */
    inner class CurrencyFilter: Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            val filtered = ArrayList<TxnAccountCurrencyData>()
            if (constraint.isNullOrEmpty()) {
                filtered.addAll(valueUnits)
            } else {
                for (unit in valueUnits) {
                    // This is a case-insensitive substring test on the code or the name, with the
                    // query trimmed, so a query of " eu " matches a code EUR. A query of only
                    // spaces is not empty, trims to nothing and so matches every currency.
                    if (unit.txn_account_currency_code.toString().lowercase(Locale.getDefault()).contains(constraint.toString().lowercase(Locale.getDefault()).trim()) ||
                        unit.txn_account_currency_name.toString().lowercase(Locale.getDefault()).contains(constraint.toString().lowercase(Locale.getDefault()).trim())
                    ) {
                        filtered.add(unit)
                    }
                }
            }
            return FilterResults().apply {
                values = filtered
            }
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            // The copy is cleared before refilling so the shown rows equal the latest result
            // instead of piling up across searches.
            localValueUnitsList.clear()
            localValueUnitsList.addAll(results?.values as List<TxnAccountCurrencyData>)
            notifyDataSetChanged()
        }
    }
}
