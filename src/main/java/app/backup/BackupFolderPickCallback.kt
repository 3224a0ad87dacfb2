package app.backup

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.ledger.ui.ScreenActionClickListener
import app.ledger.ui.AppConfigDataRestoreFragment
import com.google.gson.Gson
import java.io.File
import meen.apps.ledgermanager.android.DataType
import meen.apps.ledgermanager.android.R

/**
 * Result of the folder picker the restore page opens when no backup folder is stored: the picked
 * folder is kept (persistable grant) and saved as the backup folder, and the restore runs again in
 * it, as the restore row does.
 */
class BackupFolderPickCallback(private val fragment: AppConfigDataRestoreFragment) : ActivityResultCallback<ActivityResult> {
    /**
     * Saves the picked folder as backupLocationUri in the account file and starts the restore
     * again in that folder.
     */
    override fun onActivityResult(result: ActivityResult) {
        val folderUri = result.data?.data
        // A cancelled picker or a result without a URI leaves the stored folder unchanged.
        if (result.resultCode != Activity.RESULT_OK || folderUri == null) {
            return
        }
        val context = fragment.requireContext()
        // The grant is taken before the URI is saved, so the stored folder can still be opened
        // after a restart.
        context.contentResolver.takePersistableUriPermission(
            folderUri,
            Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
        )
        val userDataFile = File(
            "/data/data/${context.packageName}/${fragment.resources.getString(R.string.user_data_account)}/"
        )
        // The whole account file is read, changed and written back, so the other UserData fields
        // keep their values.
        val userData = Gson().fromJson(userDataFile.readText(), DataType.UserData::class.java)
        userData.backupLocationUri = folderUri.toString()
        userDataFile.writeText(Gson().toJson(userData))
        // Runs the restore as a click with code 2 would. Null is passed because no view was
        // clicked.
        ScreenActionClickListener(fragment, 2).onClick(null)
    }
}
