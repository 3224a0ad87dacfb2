/*
 * Defines the plain data holders the ledger code passes around: transactions and their day groups,
 * accounts with their groups, currencies and extension links, transaction types and categories,
 * budgets, and user settings. Each nested class is a Kotlin data class with mutable properties, so
 * equals, hashCode, toString and copy are generated from the constructor fields, and copy hands
 * the same list to the new object rather than cloning it. The classes are nested, not inner, so an
 * instance holds no reference to a DataType. Most implement java.io.Serializable, and most default
 * every field to an empty string, zero or a new object, so they can be built with no arguments.
 * Records refer to each other only through string ids, with display names copied alongside;
 * nothing here keeps an id and its name in step.
 */
package meen.apps.ledgermanager.android

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class DataType {
    /**
     * A plain mutable list that callers fill in place. DataType itself is not Serializable, so
     * only the groups in this list, not this holder, can go through Java serialization.
     */
    var listOfTxnGroupData: ArrayList<TxnGroupData> = ArrayList()
    companion object {
        // Budget kind codes, 0 and 1.
        const val BUDGET_ONETIME = 0
        const val BUDGET_PERIODIC = 1

        // Repeat interval codes form a separate set that reuses 0 and 1, so BUDGET_ONETIME equals
        // BUDGET_REPEAT_MONTHLY; a stored Int means something only once it is known which set it
        // belongs to.
        const val BUDGET_REPEAT_MONTHLY = 0
        const val BUDGET_REPEAT_QUARTERLY = 1
        const val BUDGET_REPEAT_YEARLY = 2
    }

    /**
     * Account, type, category and sub-category each appear as both an id and a name. Amounts are
     * Float, so sums round: 0.1f + 0.2f is not exactly 0.3f.
     */
    @Keep
    data class TxnData(
        var txn_id: String = "",
        var txn_link_previous_id: String = "",
        var txn_link_next_id: String = "",
        var txn_date: String = "",
        var txn_time: String = "",
        var txn_amount: Float = 0.0f,
        var txn_account_id: String = "",
        var txn_account_name: String = "",
        var txn_account_net_balance: Float = 0.0f,
        var txn_type_id: String = "",
        var txn_type_name: String = "",
        var txn_category_id: String = "",
        var txn_category_name: String = "",
        var txn_sub_category_id: String = "",
        var txn_sub_category_name: String ="",
        var txn_description: String = "",
        var txn_bill_image_id: String = ""
    ): Serializable

    /**
     * The rate defaults to 0.0f, so a currency built with defaults has a zero rate, and any
     * division by it must allow for that.
     */
    @Keep
    data class TxnAccountCurrencyData(
        var txn_account_currency_code: String = "",
        var txn_account_currency_symbol: String = "",
        var txn_account_currency_name: String = "",
        var txn_account_currency_legal_place: String = "",
        var txn_account_currency_rate_of_primary: Float = 0.0f,
        var txn_account_currency_description: String = ""
    ): Serializable

    @Keep
    data class TxnAccountGroupData(
        var txn_account_group_index: Int = 0,
        var txn_account_group_id: String = "",
        var txn_account_group_name: String = "",
        var txn_account_group_description: String = ""
    ): Serializable

    @Keep
    data class TxnTypeData(
        var txn_type_id: String = "",
        var txn_type_name: String = "",
        var txn_category_id: String = "",
        var txn_category_name: String = "",
        var txn_sub_category_id: String = "",
        var txn_sub_category_name: String = "",
        var txn_description: String = ""
    ): Serializable

    /**
     * Unlike most classes here, it has no defaults and is not Serializable, so both fields must be
     * passed and it cannot travel inside a Serializable payload.
     */
    @Keep
    data class TxnCategoryTypeData(
        var txn_type_id: String,
        var txn_type_name: String
    )

    /**
     * Each default-built category gets its own empty sub-category list, but copy() passes the same
     * list object to the copy.
     */
    @Keep
    data class TxnCategoryData(
        var txn_category_index: Int = 0,
        var txn_type_id: String = "",
        var txn_category_id: String = "",
        var txn_category_name: String = "",
        var txn_sub_category_list: ArrayList<TxnSubCategoryData> = ArrayList()
    ): Serializable

    @Keep
    data class TxnSubCategoryData(
        var txn_sub_category_id: String,
        var txn_sub_category_name: String
    ): Serializable

    /**
     * Net, asset and liability balances are three separately stored Floats; nothing in this class
     * derives one from the others.
     */
    @Keep
    data class TxnAccountData(
        var txn_account_id: String = "",
        var txn_account_name: String = "",
        var txn_account_currency_code: String = "",
        var txn_account_currency_symbol: String = "",
        var txn_account_net_balance: Float = 0.0f,
        var txn_account_group_id: String = "",
        var txn_account_asset_balance: Float = 0.0f,
        var txn_account_liability_balance: Float = 0.0f,
        var txn_account_ext_id: String = "",
        var txn_account_description: String = "",
        // Marks the account a transfer from the first, second or third account extension goes to
        // by default (TxnEditorFragment.showAccountPicker). Not stored in the account file, so
        // every account is marked and the first in list order is the default.
        var txn_account_is_cwd_type_default: Boolean = true,
        var txn_account_is_cwc_type_default: Boolean = true,
        var txn_account_is_bo_type_default: Boolean = true
    ): Serializable

    @Keep
    data class TxnAccountExtData(
        var txn_account_ext_id: String = "",
        var txn_account_ext_name: String = ""
    ): Serializable

    @Keep
    data class TxnAccountExtCurrencyAsset(
        var txn_account_id: String = ""
    ): Serializable

    /**
     * Ties a credit account to its bill payment account by id; both bill dates are Ints that
     * default to 0.
     */
    @Keep
    data class TxnAccountExtBillableCredit(
        var txn_credit_account_id: String = "",
        var bill_generation_date: Int = 0,
        var bill_due_date: Int = 0,
        var bill_payment_account_id: String = ""
    ): Serializable

    @Keep
    data class TxnAccountExtDebitLink(
        var txn_debit_account_id: String = "",
        var payment_bank_account_id: String = ""
    ): Serializable

    @Keep
    data class TxnAccountExtDebtX(
        var debt_x_account_id: String = "",
        var debt_payment_account_id: String = "",
        var debt_receive_account_id: String = ""
    ): Serializable

    /**
     * txn_group_txn_count is stored apart from txn_data_list, so adding to the list does not
     * change it; whoever fills the group must set both.
     */
    @Keep
    data class TxnGroupData(
        var txn_group_date: String = "",
        var txn_group_txn_count: Int = 0,
        var txn_data_list: ArrayList<TxnData> = ArrayList()
    ): Serializable

    @Keep
    data class TxnCategoryBudget(
        var txn_budget_id: String = "",
        var txn_budget_name: String = "",
        var txn_type_id: String = "",
        var txn_category_id: String = "",
        var txn_category_name: String = "",
        var txn_sub_category_id: String = "",
        var txn_sub_category_name: String = "",
        var txn_total_budget: Float = 0.0f,
        var txn_used_budget: Float = 0.0f,
        var txn_budget_repeat: Int = 0
    ): Serializable

    /**
     * Not Serializable. accountList is a val, so the list reference stays fixed while its contents
     * and accountGroupData can change.
     */
    @Keep
    data class AccountGroupWithAccountList(
        var accountGroupData: TxnAccountGroupData = TxnAccountGroupData(),
        val accountList: ArrayList<TxnAccountData> = ArrayList()
    )

    @Keep
    data class CategoryTotalAmountData(
        var txn_type_id: String,
        var txn_type_name: String,
        var txn_category_id: String,
        var txn_category_name: String,
        var txn_total_amount: Float
    ): Serializable

    /**
     * A single flag that defaults to true; being Serializable, it can be passed wherever a
     * Serializable is taken, such as IntentTalk.data.
     */
    @Keep
    data class EmptyDataPacket(
        var isEmpty: Boolean = true
    ): Serializable

    @Keep
    data class AppLocale(
        var localeCode: String = "",
        var localeName: String = "",
        var isSelected: Boolean = false
    )

    @Keep
    data class DayOfWeek(
        var dayNumber: Int = 0,
        var dayShortName: String = "",
        var dayName: String = "",
        var isSelected: Boolean = false
    )

    @Keep
    data class AppTheme(
        var themeId: Int = 0,
        var themeCategory: String = "",
        var themeName: String = "",
        var themeResourceId: Int = 0
    )

    /**
     * Holds the same fields as AppTheme plus isSelected; UserData stores this class, not AppTheme.
     */
    @Keep
    data class AppThemeV5(
        var themeId: Int = 0,
        var themeCategory: String = "",
        var themeName: String = "",
        var themeResourceId: Int = 0,
        var isSelected: Boolean = false
    )

    /**
     * fragmentId and action have no defaults. data takes any Serializable, so a receiver must cast
     * it to the type it expects.
     */
    @Keep
    data class IntentTalk(
        var fragmentId: Int,
        var action: String,
        var data: Serializable
    ): Serializable

    /**
     * Collects the user's settings in one Serializable object. Every field defaults to an empty
     * string, zero, false or a default-built object, except adOptInAfter, which starts at
     * 1814400000L.
     */
    @Keep
    data class UserData(
        var primaryCurrency: TxnAccountCurrencyData = TxnAccountCurrencyData(),
        var secondaryCurrencyList: ArrayList<TxnAccountCurrencyData> = ArrayList(),
        var appLocale: AppLocale = AppLocale(),
        var appTheme: AppThemeV5 = AppThemeV5(),
        var firstDayOfWeek: DayOfWeek = DayOfWeek(),
        var dateFormat: DateFormat = DateFormat(),
        var timeFormat: TimeFormat = TimeFormat(),
        var appLockPin: Int = 0,
        var dataAutoBackupTime: String = "",
        var dataAutoBackupWeekDay: Int = 0,
        var backupLocationUri: String = "",
        var userFrom: Long = 0,
        var adOptInAfter: Long = 1814400000L,
        var adOpted: Boolean = false,
        var adOptOutTime: Long = 0,
        var userId: String = "",
        var userEmail: String = "",
        var userVerificationId: String = ""
    ):Serializable

    /**
     * Pairs a format id with its pattern string and a selection flag; nothing here checks the
     * pattern.
     */
    @Keep
    data class DateFormat(
        var formatId: Int = 0,
        var dateFormat: String = "",
        var isSelected: Boolean = false
    ): Serializable

    @Keep
    data class TimeFormat(
        var formatId: Int = 0,
        var timeFormat: String = "",
        var isSelected: Boolean = false
    ): Serializable

    /**
     * Wraps any Serializable payload with a version code and name. ledgerData has no default, so
     * it must always be supplied.
     */
    @Keep
    data class LedgerData(
        var ledgerVersionCode: Int = 0,
        var ledgerVersionName: String = "",
        var ledgerData: java.io.Serializable
    ): Serializable
}
