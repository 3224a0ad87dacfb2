/*
 * Every loader goes through rows, which picks the user's file or the bundled default by mode,
 * drops empty lines and splits each line on '|'. It then maps the fields by position into DataType
 * records and appends them to a list the caller passes in; nothing clears that list first. The
 * JSON user data is read separately through userData and supplies the primary currency, theme and
 * locale. The init methods append empty text only so that a file exists.
 */
package storage

import android.app.Activity
import android.content.Context
import android.util.Base64
import com.google.gson.Gson
import org.json.JSONObject
import meen.apps.ledgermanager.android.DataType.*
import meen.apps.ledgermanager.android.R
import java.io.File
import java.io.IOException
import java.util.Locale

/**
 * Reads and writes the app's '|'-separated data files under /data/data/<package>/<fileName>.
 * A mode of 0 reads the bundled first-run defaults (assets/defaults/<last part of the name>)
 * instead of the user's file. A missing file reads as empty.
 */
open class FileStore {

    private fun file(context: Context?, fileName: String) = File("/data/data/${context?.packageName}/$fileName")

    /**
     * A null context throws here, so every method that looks up a resource name needs a real
     * context.
     */
    private fun name(context: Context?, id: Int) = context!!.getString(id)

    /**
     * Any mode other than 0 reads the user's file. Mode 0 uses only the part of the name after the
     * last '/', so "dir/name" reads defaults/name. Kotlin's split keeps empty fields, so "a||b|"
     * gives a, an empty field, b and an empty field.
     */
    private fun rows(context: Context?, fileName: String, mode: Int = 1): List<List<String>> =
        (if (mode != 0) readLines(context, fileName) else try {
            context!!.assets.open("defaults/" + fileName.substringAfterLast('/')).bufferedReader()
                .readLines().filter { it.isNotEmpty() }
        } catch (e: IOException) {
            emptyList()
        }).map { it.split("|") }

    /**
     * Returns null when the user data file does not exist; callers turn that into their defaults
     * with ?. and ?:.
     */
    private fun userData(context: Context?): UserData? =
        file(context, name(context, R.string.user_data_account)).takeIf { it.exists() }
            ?.let { Gson().fromJson(it.readText(), UserData::class.java) }

    fun write(context: Context?, fileName: String, text: CharSequence, append: Boolean) {
        val target = file(context, fileName)
        target.parentFile?.mkdirs()
        // Appending empty text creates a missing file and leaves an existing one as it was;
        // initAccounts and initAccountExts rely on this.
        if (append) target.appendText(text.toString()) else target.writeText(text.toString())
    }

    /**
     * Only fully empty lines are dropped. A line of spaces is kept and splits into a single field.
     */
    fun readLines(context: Context?, fileName: String): ArrayList<String> =
        ArrayList(file(context, fileName).takeIf { it.exists() }?.readLines()?.filter { it.isNotEmpty() } ?: emptyList())

    // The same name always gives the same id.
    fun generateId(name: String): String =
        name.trim().lowercase(Locale.ROOT).replace(Regex("[^\\p{L}\\p{N}]+"), "_")

    /**
     * The key's UTF-8 bytes become Base64 with '-' and '_' in place of '+' and '/', with no line
     * breaks and no '=' padding; for example, "ab" gives "YWI".
     */
    fun encode(key: String): String =
        Base64.encodeToString(key.toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)

    /**
     * The file read is the transaction file name plus "_" and the year-month. Each row needs 17
     * fields, and fields 5 and 8 must parse as numbers.
     */
    fun loadTxns(context: Context?, list: ArrayList<TxnData>, yearMonth: String) =
        rows(context, name(context, R.string.user_data_txn) + "_" + yearMonth).forEach { p ->
            list.add(TxnData(p[0], p[1], p[2], p[3], p[4], p[5].toFloat(), p[6], p[7], p[8].toFloat(),
                p[9], p[10], p[11], p[12], p[13], p[14], p[15], p[16]))
        }

    fun loadTxnCategoryTypes(context: Context?, list: ArrayList<TxnCategoryTypeData>) =
        rows(context, "txn_category_types", 0).forEach { list.add(TxnCategoryTypeData(it[0], it[1])) }

    // Rows written before the index column was added (id|name|description) take their position.
    fun loadAccountGroups(context: Context?, list: ArrayList<TxnAccountGroupData>, mode: Int) =
        rows(context, name(context, R.string.user_data_txn_account_group), mode).forEachIndexed { i, row ->
            val p = if (row.size == 3) listOf("$i") + row else row
            // Example: the three-field row "g1|Cash|Wallet" at position 2 becomes index 2, id g1,
            // name Cash and description Wallet. The position counts every row before it, including
            // four-field rows.
            list.add(TxnAccountGroupData(p[0].toInt(), p[1], p[2], p[3]))
        }

    // A non-null extId keeps only the accounts with that extension.
    fun loadAccounts(context: Context?, list: ArrayList<TxnAccountData>, mode: Int, extId: String?) =
        rows(context, name(context, R.string.user_data_txn_account), mode).forEach { p ->
            if (extId == null || p[8] == extId) list.add(TxnAccountData(p[0], p[1], p[2], p[3], p[4].toFloat(), p[5],
                p[6].toFloat(), p[7].toFloat(), p[8], p[9]))
        }

    fun initAccounts(context: Context?) = write(context, name(context, R.string.user_data_txn_account), "", true)

    fun initAccountExts(context: Context?) = listOf(R.string.user_data_txn_account_ext_currency_asset,
        R.string.user_data_txn_account_ext_credit_billable, R.string.user_data_txn_account_ext_debit_link,
        R.string.user_data_txn_account_ext_debt_x).forEach { write(context, name(context, it), "", true) }

    // Extensions exist only as bundled data, whatever the mode.
    fun loadAccountExts(context: Context?, list: ArrayList<TxnAccountExtData>, mode: Int) =
        rows(context, "account_exts", 0).forEach { list.add(TxnAccountExtData(it[0], it[1])) }

    fun loadCurrencyAssets(context: Context?, list: ArrayList<TxnAccountExtCurrencyAsset>, mode: Int) =
        rows(context, name(context, R.string.user_data_txn_account_ext_currency_asset), mode)
            .forEach { list.add(TxnAccountExtCurrencyAsset(it[0])) }

    fun loadBillableCredits(context: Context?, list: ArrayList<TxnAccountExtBillableCredit>, mode: Int) =
        rows(context, name(context, R.string.user_data_txn_account_ext_credit_billable), mode)
            .forEach { list.add(TxnAccountExtBillableCredit(it[0], it[1].toInt(), it[2].toInt(), it[3])) }

    fun loadDebitLinks(context: Context?, list: ArrayList<TxnAccountExtDebitLink>, mode: Int) =
        rows(context, name(context, R.string.user_data_txn_account_ext_debit_link), mode)
            .forEach { list.add(TxnAccountExtDebitLink(it[0], it[1])) }

    fun loadDebtX(context: Context?, list: ArrayList<TxnAccountExtDebtX>, mode: Int) =
        rows(context, name(context, R.string.user_data_txn_account_ext_debt_x), mode)
            .forEach { list.add(TxnAccountExtDebtX(it[0], it[1], it[2])) }

    // Mode 3 gives the user's primary and secondary currencies, then the custom value units;
    // other modes the bundled list, rated against the primary currency where the rates file can.
    fun loadCurrencies(context: Context?, list: ArrayList<TxnAccountCurrencyData>, mode: Int) {
        if (mode == 3) userData(context)?.let { list.add(it.primaryCurrency); list.addAll(it.secondaryCurrencyList) }
        // rate then runs over the whole list, so entries the caller added earlier are also rated
        // when their code appears in the rates file.
        if (mode == 3) loadValueUnits(context, list) else { currencies(rows(context, "currencies", 0), list); rate(context, list) }
    }

    // A currency's rate is its units per one primary unit: rates[code] / rates[primary].
    private fun rate(context: Context?, list: ArrayList<TxnAccountCurrencyData>) {
        // With no rates file, or no "rates" object in it, the rates read from the bundled file
        // stay unchanged.
        val rates = file(context, name(context, R.string.user_data_tnx_account_value_units_currency)).takeIf { it.exists() }
            ?.let { JSONObject(it.readText()).optJSONObject("rates") } ?: return
        val primary = userData(context)?.primaryCurrency?.txn_account_currency_code
        if (primary == null || !rates.has(primary)) return
        // Example: rates of USD 1.0 and EUR 0.9 with EUR as primary give USD 1.0 / 0.9 ≈ 1.11 and
        // EUR 1.0. Codes absent from the rates keep their file rate.
        list.filter { rates.has(it.txn_account_currency_code) }.forEach {
            it.txn_account_currency_rate_of_primary = (rates.getDouble(it.txn_account_currency_code) / rates.getDouble(primary)).toFloat()
        }
    }

    // The custom value units file.
    fun loadValueUnits(context: Context?, list: ArrayList<TxnAccountCurrencyData>) =
        currencies(rows(context, name(context, R.string.user_data_txn_account_currency)), list)

    // Both currency files hold code|symbol|name|legal_place|description|rate.
    private fun currencies(rows: List<List<String>>, list: ArrayList<TxnAccountCurrencyData>) =
        rows.forEach { list.add(TxnAccountCurrencyData(it[0], it[1], it[2], it[3], it[5].toFloat(), it[4])) }

    fun readLocales(context: Context?, list: ArrayList<AppLocale>) =
        rows(context, "locales", 0).forEach { list.add(AppLocale(it[0], it[1])) }

    // Theme ids 0, 1 and 2 map to the bundled styles.
    fun readThemes(context: Context?, list: ArrayList<AppThemeV5>) =
        rows(context, "themes", 0).forEach {
            val id = it[0].toInt()
            list.add(AppThemeV5(id, it[1], it[2], listOf(R.style.Theme_LedgerManager_Default,
                R.style.Theme_LedgerManager_Dark, R.style.Theme_LedgerManager_Teal)[id]))
        }

    // One row per sub-category (none: empty sub fields); rows of one category are joined. Rows
    // without the leading index take the category's position.
    private fun categories(rows: List<List<String>>, indexed: Boolean): ArrayList<TxnCategoryData> {
        val list = ArrayList<TxnCategoryData>()
        rows.forEach { row ->
            val p = if (indexed) row else listOf("${list.size}") + row
            // Rows are joined by type id and category id, not by index, so the first row of a
            // category fixes its index. For example, "0|in|salary|Salary|bonus|Bonus" and
            // "0|in|salary|Salary|tips|Tips" give one category with two subcategories.
            val category = list.find { it.txn_type_id == p[1] && it.txn_category_id == p[2] }
                ?: TxnCategoryData(p[0].toInt(), p[1], p[2], p[3]).also { list.add(it) }
            // An empty fifth field still adds the category, with no subcategory; the sixth field
            // is read only when the fifth is set.
            if (p[4].isNotEmpty()) category.txn_sub_category_list.add(TxnSubCategoryData(p[4], p[5]))
        }
        return list
    }

    /**
     * The inflow, outflow and exchange files carry the index column; the general file read by
     * loadCategories does not.
     */
    fun getInflowCategories(context: Context?, mode: Int) =
        categories(rows(context, name(context, R.string.user_data_txn_category_inflow), mode), true)

    fun getOutflowCategories(context: Context?, mode: Int) =
        categories(rows(context, name(context, R.string.user_data_txn_category_outflow), mode), true)

    fun getTxnCategoryList(context: Context?, mode: Int) =
        categories(rows(context, name(context, R.string.user_data_txn_category_exchange), mode), true)

    fun loadCategories(context: Context?, list: ArrayList<TxnCategoryData>, mode: Int) {
        list.addAll(categories(rows(context, name(context, R.string.user_data_txn_category), mode), false))
    }

    /**
     * Falls back to the default style when there is no user data or no theme. As with any setTheme
     * call, it must run before the activity's views are inflated.
     */
    fun applyTheme(activity: Activity) =
        activity.setTheme(userData(activity)?.appTheme?.themeResourceId ?: R.style.Theme_LedgerManager_Default)

    fun applySettings(context: Context) {
        val code = userData(context)?.appLocale?.localeCode
        // With no user data, no locale or an empty code, the language stays as it is.
        if (code.isNullOrEmpty()) return
        // For example, "fr-CA" sets French for Canada as both the process default and the
        // context's resource configuration.
        val locale = Locale.forLanguageTag(code)
        Locale.setDefault(locale)
        val config = context.resources.configuration
        config.setLocale(locale)
        context.resources.updateConfiguration(config, context.resources.displayMetrics)
    }
}
