/*
 * Runs the first-launch setup screen, locked to portrait. onCreate binds the onboarding views and
 * fills the locale, theme, currency, account, account-group and category lists through FileStore.
 * It then builds a default UserData from the first locale and theme plus the current time and
 * saves it as JSON. Only after that does it wire the back and next buttons and attach the pager
 * adapter and page-change listener. updatePageIndicator redraws the dots for a given page, and
 * pageOffset gives the pager position shifted by a relative amount.
 */
package meen.apps.ledgermanager.android

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.util.Log
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager
import com.google.gson.Gson
import java.sql.Timestamp
import meen.apps.ledgermanager.android.DataType.AppLocale
import meen.apps.ledgermanager.android.DataType.AppThemeV5
import meen.apps.ledgermanager.android.DataType.TxnAccountCurrencyData
import meen.apps.ledgermanager.android.DataType.TxnAccountData
import meen.apps.ledgermanager.android.DataType.TxnAccountGroupData
import meen.apps.ledgermanager.android.DataType.TxnCategoryData
import meen.apps.ledgermanager.android.DataType.UserData
import storage.FileStore
import app.ledger.ui.ScreenActionClickListener
import app.ledger.ui.ClickHandler
import app.ledger.ui.OnBoardingPagerAdapter
import app.ledger.ui.SetupPageChangeListener

class SetupActivity : AppCompatActivity() {
    companion object {
        /**
         * Picks the first locale and theme entry for the default user data and the dot highlighted
         * when the screen opens.
         */
        const val DEFAULT_INDEX = 0
    }

    lateinit var onBoardPager: ViewPager
    lateinit var onBoardBackButton: Button
    lateinit var onBoardNextButton: Button
    lateinit var onBoardPageIndicator: LinearLayout
    /**
     * Replaced with three new TextViews on every updatePageIndicator call, so it only ever holds
     * the dots currently shown.
     */
    lateinit var onBoardIndicatorTextList: ArrayList<TextView>
    lateinit var onBoardPage: ConstraintLayout
    lateinit var onBoardSetup: ConstraintLayout
    lateinit var setupCurrencyFrame: ConstraintLayout
    lateinit var setupCurrencyValueField: TextView
    lateinit var setupStartButton: Button
    /**
     * These start empty and are filled once in onCreate; the locale and theme lists must end up
     * non-empty, or the indexing below throws.
     */
    var currencyList: ArrayList<TxnAccountCurrencyData> = ArrayList()
    var accountList: ArrayList<TxnAccountData> = ArrayList()
    var accountGroupList: ArrayList<TxnAccountGroupData> = ArrayList()
    var categoryList: ArrayList<TxnCategoryData> = ArrayList()
    var appLocaleList: ArrayList<AppLocale> = ArrayList()
    var appThemeList: ArrayList<AppThemeV5> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        setContentView(R.layout.activity_setup)

        // Class-Tag: setup mode
        Log.d("Setup Mode", "Application entered into setup mode.")

        onBoardPager = findViewById(R.id.on_board_pager)
        onBoardBackButton = findViewById(R.id.on_board_back_button)
        onBoardNextButton = findViewById(R.id.on_board_next_button)
        onBoardPageIndicator = findViewById(R.id.on_board_page_indicator)
        onBoardPage = findViewById(R.id.on_board_page)
        onBoardSetup = findViewById(R.id.on_board_setup)
        setupCurrencyFrame = findViewById(R.id.setup_screen_currency_frame)
        setupCurrencyValueField = findViewById(R.id.setup_screen_currency_value_field)
        setupStartButton = findViewById(R.id.setup_screen_start_button)

        // Each block creates its own FileStore, lets the loader fill a temporary list passed in as
        // an out-parameter, and appends that list to the matching field.
        with(FileStore()) {
            appLocaleList.addAll(ArrayList<AppLocale>().also { readLocales(this@SetupActivity, it) })
        }
        with(FileStore()) {
            appThemeList.addAll(ArrayList<AppThemeV5>().also { readThemes(this@SetupActivity, it) })
        }
        with(FileStore()) {
            currencyList.addAll(ArrayList<TxnAccountCurrencyData>().also { loadCurrencies(this@SetupActivity, it, 0) })
        }
        with(FileStore()) {
            accountList.addAll(ArrayList<TxnAccountData>().also { loadAccounts(this@SetupActivity, it, 0, null) })
        }
        with(FileStore()) {
            accountGroupList.addAll(ArrayList<TxnAccountGroupData>().also { loadAccountGroups(this@SetupActivity, it, 0) })
        }
        with(FileStore()) {
            categoryList.addAll(ArrayList<TxnCategoryData>().also { loadCategories(this@SetupActivity, it, 0) })
        }

        // The user data is written under this resource string as its storage name.
        val userAccountName: String = resources.getString(R.string.user_data_account)
        val userData = UserData()

        // Copies of the first locale and theme are stored, not the list entries themselves; an
        // empty list here throws IndexOutOfBoundsException.
        userData.appLocale = appLocaleList[DEFAULT_INDEX].copy()
        userData.appTheme = appThemeList[DEFAULT_INDEX].copy()
        // Converting through Timestamp and a string gives back the same millisecond value, for
        // example 1700000000000 stays 1700000000000.
        userData.userFrom = Timestamp(System.currentTimeMillis()).time.toString().toLong()
        // The ad opt-out time starts at the same instant as the user's start time.
        userData.adOptOutTime = userData.userFrom

        with(FileStore()) {
            // Each onCreate of this activity writes the user data, before the user has touched any
            // onboarding page.
            write(this@SetupActivity, userAccountName, Gson().toJson(userData), false)
        }

        onBoardBackButton.setOnClickListener(ScreenActionClickListener(this, 12))

        onBoardNextButton.setOnClickListener(ClickHandler(this, 15))

        val setupPageChangeListener = SetupPageChangeListener(this)

        // The dots are drawn before the adapter is attached, so page 0 shows as selected from the
        // start.
        updatePageIndicator(DEFAULT_INDEX)

        onBoardPager.adapter = OnBoardingPagerAdapter(this)
        onBoardPager.addOnPageChangeListener(setupPageChangeListener)
    }

    /**
     * The result is not clamped; with currentItem 2 and value 1 it returns 3, so callers must
     * check it against the page count.
     */
    fun pageOffset(value: Int): Int {
        return onBoardPager.currentItem + value
    }

    fun updatePageIndicator(index: Int) {
        onBoardIndicatorTextList = arrayListOf(TextView(this), TextView(this), TextView(this))

        // Clearing the old dots first stops every call from adding three more.
        onBoardPageIndicator.removeAllViews()

        onBoardIndicatorTextList.forEach { textView ->
            textView.text = "•"
            textView.textSize = 24f
            textView.setTextColor(
                resources.getColor(
                    R.color.gray_base, this.applicationContext.theme
                )
            )
            this.onBoardPageIndicator.addView(textView)
        }

        // With index 1, dots 0 and 2 stay gray and dot 1 turns blue.
        onBoardIndicatorTextList[index].setTextColor(
            resources.getColor(
                R.color.meen_blue_base, this.applicationContext.theme
            )
        )
    }


}
