package state

import meen.apps.ledgermanager.android.DataType.UserData

/**
 * The user data last read by the editor and the theme it was built with.
 */
object AppState {
    var userData = UserData()
    /**
     * 0 is the index of Theme_LedgerManager_Default in FileStore.readThemes.
     */
    var appliedThemeId = 0
}
