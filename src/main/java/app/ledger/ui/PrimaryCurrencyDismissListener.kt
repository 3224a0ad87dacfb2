/*
 * Acts on the currency a picker dialog filled in, once that dialog closes. The private kind comes
 * from the public constructor used: 0 for the fragment and 1 for SetupActivity. Kind 0 saves in a
 * background coroutine, but only when a currency code was set. Kind 1 reads the user data JSON
 * file, replaces its primary currency, shows the currency symbol and writes the JSON back. It then
 * rebinds the start button to the updated data.
 */
package app.ledger.ui

import android.content.DialogInterface
import com.google.gson.Gson
import java.io.File
import java.io.FileReader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import meen.apps.ledgermanager.android.DataType
import meen.apps.ledgermanager.android.R
import meen.apps.ledgermanager.android.SetupActivity
import storage.FileStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PrimaryCurrencyDismissListener private constructor(
    val kind: Int,
    val currency: DataType.TxnAccountCurrencyData,
    val owner: Any
) : DialogInterface.OnDismissListener {

    constructor(
        currency: DataType.TxnAccountCurrencyData,
        owner: AppConfigValueUnitPrimaryFragment
    ) : this(0, currency, owner)

    constructor(
        owner: SetupActivity,
        currency: DataType.TxnAccountCurrencyData
    ) : this(1, currency, owner)

    /**
     * Runs on the UI thread when the dialog closes. owner is cast by kind, so each constructor's
     * owner type matches its branch.
     */
    override fun onDismiss(dialog: DialogInterface?) {
        when (kind) {
            0 -> (owner as AppConfigValueUnitPrimaryFragment).apply {
                // an empty code means no currency was picked
                if (currency.txn_account_currency_code.isNotEmpty()) {
                    // GlobalScope is not tied to the fragment, so the save keeps running after the
                    // fragment is gone.
                    GlobalScope.launch(Dispatchers.IO, block =
                        PrimaryCurrencySaveCoroutine(
                            this,
                            currency,
                            null
                        ) as suspend CoroutineScope.() -> Unit)
                }
            }

            else -> (owner as SetupActivity).apply {
                val accountGsonHelper = Gson()
                val userDataFile =
                    File("/data/data/" + packageName + "/" + resources.getString(R.string.user_data_account) + "/")
                // The read and the write below run on the calling thread, so file I/O happens on
                // the UI thread here.
                val userData = FileReader(userDataFile).use { accountGsonHelper.fromJson(it, DataType.UserData::class.java) }
                userData.primaryCurrency = currency.copy()

                setupCurrencyValueField.text = userData.primaryCurrency.txn_account_currency_symbol

                FileStore().write(
                    this, resources.getString(R.string.user_data_account),
                    Gson().toJson(userData), false
                )

                // The listener is rebound so the start action gets the userData just written, not
                // a copy captured earlier.
                setupStartButton.setOnClickListener(
                    ItemActionClickListener(userData, this, 13)
                )
            }
        }
    }
}
