/*
 * Hosts a single settings page, chosen by the launching intent. onCreate applies the theme and
 * settings, sets the layout and up-navigation, builds the list of page fragments, and adds the one
 * at the intent's fragmentId to the container.
 */
package meen.apps.ledgermanager.android

import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import storage.FileStore
import app.ledger.ui.AppConfigAccountGroupsFragment
import app.ledger.ui.AppConfigAccountsFragment
import app.ledger.ui.AppConfigDataRestoreFragment
import app.ledger.ui.AppConfigValueUnitPrimaryFragment
import app.ledger.ui.KeysConfigFragment
import app.ledger.ui.DataBackupFragment
import app.ledger.ui.ExchangeCategoryFragment
import app.ledger.ui.ExpenseCategoryFragment
import app.ledger.ui.IncomeCategoryFragment
import app.ledger.ui.LicensesFragment
import app.ledger.ui.RewardsConfigFragment
import app.ledger.ui.ValueUnitsCommonFragment
import app.ledger.ui.ValueUnitsCustomFragment
import com.google.gson.Gson
import meen.apps.ledgermanager.android.DataType.IntentTalk
import meen.apps.ledgermanager.android.DataType.UserData
import java.io.File

class AppConfig : AppCompatActivity()
{
    /**
     * Rebuilt with new instances on every onCreate. Its order is the index scheme that fragmentId
     * refers to.
     */
    lateinit var fragmentList: List<Fragment>
    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        val userDataAccount = resources.getString(R.string.user_data_account)
        val userData = Gson().fromJson(
            Utils().loadStringFromFile(File("/data/data/$packageName/$userDataAccount/")),
            UserData::class.java
        )
        FileStore().applyTheme(this)
        FileStore().applySettings(this)
        requestedOrientation =
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        setContentView(R.layout.activity_app_config)
        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
        // Thirteen pages: 0 is account groups, 1 accounts, 2 to 4 the income, expense and exchange
        // categories, 5 to 7 value units, 8 and 9 backup and restore, 10 keys, 11 rewards and 12
        // licenses.
        fragmentList = listOf(
            AppConfigAccountGroupsFragment(),
            AppConfigAccountsFragment(),
            IncomeCategoryFragment(),
            ExpenseCategoryFragment(),
            ExchangeCategoryFragment(),
            AppConfigValueUnitPrimaryFragment(),
            ValueUnitsCommonFragment(),
            ValueUnitsCustomFragment(),
            DataBackupFragment(),
            AppConfigDataRestoreFragment(),
            KeysConfigFragment(),
            RewardsConfigFragment(),
            LicensesFragment(),
        )

        // The extra must be present and must be an IntentTalk, or the cast throws.
        val intentTalk =
            intent.getSerializableExtra(getString(R.string.app_internal_intent_talk)) as IntentTalk
        val appConfigFragment = resources.getStringArray(R.array.settings_fragment_title)
        // fragmentId outside 0..12 throws IndexOutOfBoundsException. Adding on every onCreate
        // would put a second copy over the one a recreated activity gets back from the fragment
        // manager, so the page is added on the first create only.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.app_config_fragment_container, fragmentList[intentTalk.fragmentId])
                .commit()
        }
    }

    /**
     * Up closes this activity directly instead of navigating to a declared parent.
     */
    override fun onSupportNavigateUp(): Boolean
    {
        finish()
        return true
    }

    override fun onResume()
    {
        // Theme and settings are applied again on every resume, not only in onCreate.
        FileStore().applyTheme(this)
        FileStore().applySettings(this)
        super.onResume()
    }
}
