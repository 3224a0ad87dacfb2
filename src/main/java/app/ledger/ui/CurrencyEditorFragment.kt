/*
 * Shows a form to add or edit a custom currency with code, symbol, name, description and a rate
 * against the primary currency. onCreate takes an IntentTalk from the arguments. When its data is
 * a TxnAccountCurrencyData, the fields are filled from it and edit mode is set; otherwise delete
 * is removed. Save checks the input and then hands off to ActionClickListener with the edit flag,
 * while back and delete go through CurrencyEditorClickListener, which finishes the activity.
 * valueUnitStore is created in onViewCreated, so it is set before any click can reach it.
 */
package app.ledger.ui

import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import meen.apps.ledgermanager.android.DataType
import meen.apps.ledgermanager.android.R

class CurrencyEditorFragment : Fragment() {
    companion object {
        /**
         * Index 0 makes CurrencyEditorClickListener act as the back button, finishing the
         * activity.
         */
        private const val defaultIndex = 0
    }

    lateinit var currencyCodeEditText: EditText
    lateinit var currencySymbolEditText: EditText
    lateinit var currencyNameEditText: EditText
    lateinit var currencyDescriptionEditText: EditText
    lateinit var currencyCustomRateEditText: EditText

    lateinit var currencySaveButton: Button
    lateinit var currencyDeleteButton: Button

    /**
     * Read by both click listeners; its data decides edit mode and is what delete removes.
     */
    var intentTalk: DataType.IntentTalk? = null
    lateinit var valueUnitStore: CustomValueUnitStore

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            intentTalk = it.getSerializable(resources.getString(R.string.app_internal_fragment_talk))
                    as DataType.IntentTalk
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_editor_currency, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        view.findViewById<FrameLayout>(R.id.fragment_title_back_button).also {
            it.setOnClickListener(CurrencyEditorClickListener(this, defaultIndex))
        }
        @Suppress("UNUSED_VARIABLE") val currencyName =
            view.findViewById<TextView>(R.id.editor_currency_primary_label)

        currencyCodeEditText = view.findViewById(R.id.editor_currency_code_field)
        currencySymbolEditText = view.findViewById(R.id.editor_currency_symbol_field)
        currencyNameEditText = view.findViewById(R.id.editor_currency_name_field)
        currencyDescriptionEditText = view.findViewById(R.id.editor_currency_description_field)
        currencyCustomRateEditText = view.findViewById(R.id.editor_currency_custom_value_field)

        currencySaveButton = view.findViewById(R.id.editor_currency_save_button)
        currencyDeleteButton = view.findViewById(R.id.editor_currency_delete_button)

        // Created per view, so each editor instance gets its own CustomValueUnitStore bound to this context.
        valueUnitStore = CustomValueUnitStore(requireContext())

        // Set only in edit mode and read when save is clicked.
        var isEditingControl = false

        // Any other data type, or no arguments, leaves the form empty in create mode.
        if (intentTalk?.data is DataType.TxnAccountCurrencyData){
            val customDataToUpdate = intentTalk?.data as DataType.TxnAccountCurrencyData

            currencyCodeEditText.setText(
                Editable.Factory.getInstance().newEditable(customDataToUpdate.txn_account_currency_code)
            )
            currencySymbolEditText.setText(
                Editable.Factory.getInstance().newEditable(customDataToUpdate.txn_account_currency_symbol)
            )
            currencyNameEditText.setText(
                Editable.Factory.getInstance().newEditable(customDataToUpdate.txn_account_currency_name)
            )
            currencyCustomRateEditText.setText(
                Editable.Factory.getInstance().newEditable(
                    customDataToUpdate.txn_account_currency_rate_of_primary.toString())
            )
            currencyDescriptionEditText.setText(
                Editable.Factory.getInstance().newEditable(customDataToUpdate.txn_account_currency_description)
            )
            isEditingControl = true
        }
        else{
            // GONE takes the button out of the layout as well as hiding it.
            currencyDeleteButton.visibility = View.GONE
        }

        currencySaveButton.setOnClickListener saveButton@{

            // require is inline, so return@saveButton in its message lambda leaves the handler
            // before require can throw; a '.' in the symbol only shows the toast.
            require('.' !in currencySymbolEditText.text.toString()) {
                Toast.makeText(
                    context, "Invalid symbol", Toast.LENGTH_SHORT
                ).show()
                return@saveButton
            }

            // or does not short-circuit, so all four fields are checked; the description may stay
            // empty.
            if (currencyCodeEditText.text.isEmpty().or(
                    currencySymbolEditText.text.isEmpty()).or(
                    currencyNameEditText.text.isEmpty()).or(
                    currencyCustomRateEditText.text.isEmpty())
                )
            {
                Toast.makeText(
                    context,
                    getString(R.string.editor_toast_fields_cannot_be_empty),
                    Toast.LENGTH_SHORT
                ).show()
                return@saveButton
            }
            // Unparsable text becomes NaN and is rejected below; isFinite also rejects values that
            // overflow, e.g. "1e400" parses to Infinity.
            val customRate = currencyCustomRateEditText.text.toString().toDoubleOrNull() ?: Double.NaN

            if (!customRate.isFinite()){
                Toast.makeText(
                    context,
                    getString(R.string.editor_toast_invalid_data),
                    Toast.LENGTH_SHORT
                ).show()
                return@saveButton
            }

            // After validation ActionClickListener 14 saves the unit and closes the screen.
            ActionClickListener(this, kotlin.jvm.internal.Ref.BooleanRef().apply { element = isEditingControl }, 14).onClick(it)
        }
        // Action 1 deletes the passed currency through valueUnitStore and finishes the activity.
        currencyDeleteButton.setOnClickListener(CurrencyEditorClickListener(this, 1))
    }
}
