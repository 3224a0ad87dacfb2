/*
 * Shows the user's primary currency and its rate against USD. loadValueUnitPrimary reads the user
 * data file and an exchange-rate JSON file on an IO coroutine and works out the rate. It then
 * switches to the main thread to fill the six TextViews that onViewCreated binds. It runs from
 * both onViewCreated and onResume, so those views must be bound before the first call. The back
 * and change buttons hand their clicks to ClickHandler and ScreenActionClickListener with fixed
 * mode numbers.
 */
package app.ledger.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.io.File
import java.io.FileReader
import meen.apps.ledgermanager.android.DataType
import meen.apps.ledgermanager.android.R
import org.json.JSONObject

class AppConfigValueUnitPrimaryFragment : Fragment() {
    companion object { const val NONE: Int = 0 }

    /**
     * These six views are assigned in onViewCreated; reading any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var valueUnitPrimaryVS1Text: TextView
    lateinit var valueUnitPrimaryVS2Text: TextView
    lateinit var valueUnitPrimaryCodeText: TextView
    lateinit var valueUnitPrimarySymbolText: TextView
    lateinit var valueUnitPrimaryNameText: TextView
    lateinit var valueUnitPrimaryPlaceText: TextView

    fun loadValueUnitPrimary() {
        // Taken before the work leaves the main thread, so a screen closed meanwhile is not asked.
        val context = requireContext()
        val resources = context.resources
        GlobalScope.launch(Dispatchers.IO) {
            val userDataFileLoc = "/data/data/" + context.packageName + "/" + resources.getString(R.string.user_data_account) + "/"
            val userDataFile = File(userDataFileLoc)
            // A missing or unparsable user file throws here, and no view is updated.
            val userDataObj: DataType.UserData = Gson().fromJson(FileReader(userDataFile).use { it.readText() }, DataType.UserData::class.java)
            val userPrimaryCurrencyData = userDataObj.primaryCurrency

            // stays empty when the converter file cannot be read
            var converterMap = JSONObject("{}")
            var successCurrencyConverter = true
            try {
                // Any exception in this block selects the fallback rates below. That includes
                // reading or parsing errors, and requireContext when the fragment is no longer
                // attached.
                val converterFileLoc = "/data/data/" + requireContext().packageName + "/" + resources.getString(R.string.user_data_tnx_account_value_units_currency) + "/"
                converterMap = JSONObject(FileReader(File(converterFileLoc)).use { it.readText() })
            } catch (e: Exception) {
                successCurrencyConverter = false
            }

            var converterData = hashMapOf<String, Any>()
            if (successCurrencyConverter) {
                val conversionRate: Double
                val baseCurrency = "USD"
                val primaryCurrencyCode = userPrimaryCurrencyData.txn_account_currency_code
                // There are three cases. With base USD and rates {"EUR":0.9}, a primary of EUR
                // gives 0.9. A primary of USD under any other base gives 1.0. Otherwise the
                // primary rate is divided by the USD rate, so base EUR with USD 1.1 and GBP 0.85
                // gives 0.85 / 1.1 ≈ 0.7727 GBP per USD. A missing key throws JSONException here,
                // outside the try.
                if(converterMap.get("base") as String == baseCurrency) {
                    conversionRate = (converterMap.get("rates") as JSONObject).get(primaryCurrencyCode).toString().toDouble()
                } else if(baseCurrency == primaryCurrencyCode) {
                    conversionRate = 1.0
                } else {
                    val primaryCurrencyCodeRate = (converterMap.get("rates") as JSONObject).get(primaryCurrencyCode).toString().toDouble()
                    val baseCurrencyCodeRate = (converterMap.get("rates") as JSONObject).get(baseCurrency).toString().toDouble()
                    conversionRate = primaryCurrencyCodeRate / baseCurrencyCodeRate
                }
                converterData = hashMapOf(
                    "USD" to 1.0,
                    primaryCurrencyCode to conversionRate
                )
            } else {
                // Without rates, both currencies get 1f, so the screen shows a 1 to 1 ratio.
                converterData =  hashMapOf(
                    "USD" to 1f,
                    userPrimaryCurrencyData.txn_account_currency_code to 1f
                )
            }

            // The child coroutine moves only the view updates to the main thread, because Android
            // views may be touched only there.
            launch(Dispatchers.Main) {
                // Both the Double 1.0 and the Float 1f print as "1.0 USD".
                valueUnitPrimaryVS1Text.text = "${converterData["USD"]} ${"USD"}"
                val formattedRate = String.format("%.4f", converterData[userPrimaryCurrencyData.txn_account_currency_code].toString().toDouble())
                valueUnitPrimaryVS2Text.text = "$formattedRate ${userPrimaryCurrencyData.txn_account_currency_code}"
                valueUnitPrimaryCodeText.text = userPrimaryCurrencyData.txn_account_currency_code
                valueUnitPrimarySymbolText.text = userPrimaryCurrencyData.txn_account_currency_symbol
                valueUnitPrimaryNameText.text = userPrimaryCurrencyData.txn_account_currency_name
                valueUnitPrimaryPlaceText.text = userPrimaryCurrencyData.txn_account_currency_legal_place
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_app_config_value_unit_primary, container, false)
    }

    override fun onResume() {
        // onResume runs after onViewCreated, so on first display the data loads twice. Later
        // resumes, such as returning from the change screen, reload it once.
        loadValueUnitPrimary()
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val titleBackButton = view.findViewById<FrameLayout>(R.id.fragment_title_back_button)
        titleBackButton.setOnClickListener(ClickHandler(this, 8))

        valueUnitPrimaryVS1Text = view.findViewById(R.id.config_value_unit_primary_vs_1_text)
        valueUnitPrimaryVS2Text = view.findViewById(R.id.config_value_unit_primary_vs_2_text)
        valueUnitPrimaryCodeText = view.findViewById(R.id.config_value_unit_primary_code_text)
        valueUnitPrimarySymbolText = view.findViewById(R.id.config_value_unit_primary_symbol_text)
        valueUnitPrimaryNameText = view.findViewById(R.id.config_value_unit_primary_name_text)
        valueUnitPrimaryPlaceText = view.findViewById(R.id.config_value_unit_primary_place_text)

        val valueUnitUpdateInfoView: View = view.findViewById(R.id.value_units_update_info)
        val valueUnitUpdateInfoText = view.findViewById<TextView>(R.id.box_info_text)
        valueUnitUpdateInfoText.text = getString(R.string.value_unit_rate_update_info)

        val configValueUnitPrimaryChangeButton = view.findViewById<Button>(R.id.config_value_unit_primary_change_button)
        configValueUnitPrimaryChangeButton.setOnClickListener(ScreenActionClickListener(this, 6))

        loadValueUnitPrimary()
    }
}
