/*
 * Hosts a single editor fragment, picked by IntentTalk.fragmentId and titled from a string array
 * at the same index. Before inflating, onCreate loads the user JSON into the shared AppState, runs
 * FileStore's theme and settings steps, and records the user's theme id. onResume reloads the user
 * data and recreates the activity when the stored theme id no longer matches the recorded one.
 */
package meen.apps.ledgermanager.android

import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import meen.apps.ledgermanager.android.DataType.IntentTalk
import meen.apps.ledgermanager.android.DataType.UserData
import state.AppState
import storage.FileStore
import app.ledger.ui.AccountGroupFragment
import app.ledger.ui.AppLockEditorFragment
import app.ledger.ui.BudgetEditorFragment
import app.ledger.ui.CurrencyEditorFragment
import app.ledger.ui.TxnAccountEditorFragment
import app.ledger.ui.TxnEditorFragment
import java.io.File

class Editor : AppCompatActivity()
{
    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        // Single Time
        val userData = Gson().fromJson(Utils().loadStringFromFile(File("/data/data/$packageName/${resources.getString(R.string.user_data_account)}/")), UserData::class.java)
        // The loaded record is stored in the shared AppState before the FileStore calls run.
        AppState.userData = userData
        FileStore().applyTheme(this)
        FileStore().applySettings(this)

        // Screen Orientation
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        // Opening - Load Or Inflate
        AppState.appliedThemeId = AppState.userData.appTheme.themeResourceId
        setContentView(R.layout.activity_editor)
        // Action Bar Up Button
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Positions match fragmentId values; 0, 3 and 4 are separate AccountGroupFragment
        // instances. An id outside 0..7, or one beyond the title array, throws.
        val fragments = mutableListOf<Fragment>(
          AccountGroupFragment(),
          TxnAccountEditorFragment(),
          CurrencyEditorFragment(),
          AccountGroupFragment(),
          AccountGroupFragment(),
          BudgetEditorFragment(),
          TxnEditorFragment(),
          AppLockEditorFragment())
        val fragmentTitles = resources.getStringArray(R.array.editor_fragment_title)
        // Load All Passed Stuffs
        val intentTalk = intent.getSerializableExtra(resources.getString(R.string.app_internal_intent_talk)) as IntentTalk
        title = fragmentTitles[intentTalk.fragmentId]
        val viewInfo = Bundle()
        // The whole IntentTalk is passed on to the chosen fragment as its arguments.
        viewInfo.putSerializable(resources.getString(R.string.app_internal_fragment_talk), intentTalk)
        fragments[intentTalk.fragmentId].arguments = viewInfo
        // Inject
        supportFragmentManager.beginTransaction()
          .replace(R.id.editor_fragment_container, fragments[intentTalk.fragmentId])
          .commit()
    }
    override fun onResume()
    {
        val userData = Gson().fromJson(Utils().loadStringFromFile(File("/data/data/$packageName/${resources.getString(R.string.user_data_account)}/")), UserData::class.java)
        AppState.userData = userData
        // On a mismatch, recreate() reruns onCreate, which stores the new theme id. applySettings
        // and super.onResume still run first.
        if (AppState.appliedThemeId != userData.appTheme.themeResourceId) {
            FileStore().applyTheme(this)
            recreate()
        }
        FileStore().applySettings(this)
        super.onResume()
    }
    override fun onSupportNavigateUp(): Boolean {
        // The up button simply closes this activity, returning to whatever started it.
        finish()
        return true
    }
}
