/*
 * Reads the user data JSON file from the app's private data directory, parses it with Gson into
 * fragment.userData, then fills the five appearance labels in a coroutine on the main thread. The
 * read and parse run on whatever thread calls load. userData is assigned before the coroutine is
 * launched, so the labels read the record that was just loaded.
 */
package app.ledger.ui

import android.content.Context
import com.google.gson.Gson
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import meen.apps.ledgermanager.android.DataType
import meen.apps.ledgermanager.android.R

/** Loads the saved user data and shows it in the appearance rows of [MoreFragment]. */
class MoreFragmentDataLoader(
    private val fragment: MoreFragment
) {
    fun load(fragmentCoroutineScope: CoroutineScope) {
        val context = fragment.context as Context
        fragment.userData = Gson().fromJson(
            File("/data/data/" + "${context.packageName}/${fragment.resources.getString(R.string.user_data_account)}/").readBytes().decodeToString(),
            DataType.UserData::class.java
        )
        fragmentCoroutineScope.launch(Dispatchers.Main) {
            fragment.appearanceLanguageValue.text = fragment.userData.appLocale.localeName
            fragment.appearanceThemeValue.text = fragment.userData.appTheme.themeCategory
            fragment.appearanceFirstDayValue.text = fragment.userData.firstDayOfWeek.dayName
            fragment.appearanceDateFormatValue.text = fragment.userData.dateFormat.dateFormat
            fragment.appearanceTimeFormatValue.text = fragment.userData.timeFormat.timeFormat
        }
    }
}
