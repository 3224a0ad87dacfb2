/*
 * Finds the newest backup to restore, or asks the user to pick a backup folder when none is
 * stored. It reads the saved user settings. With a stored folder URI, it takes persistable
 * read/write access, lists the folder, picks the ledger backup whose name sorts highest, and
 * records that file's URI on the fragment before calling restoreBackup. Without a stored URI, it
 * launches the system folder picker through the fragment's restoreLauncher. Each toast and
 * fragment callback is posted to Dispatchers.Main on the given scope.
 */
package app.ledger.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.documentfile.provider.DocumentFile
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import meen.apps.ledgermanager.android.DataType
import meen.apps.ledgermanager.android.R
import java.io.File
import meen.apps.ledgermanager.android.Utils

internal class RestoreDataTask(
    private val fragment: AppConfigDataRestoreFragment
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val context = fragment.context
        val userDataJsonFile = fragment.resources.getString(R.string.user_data_account)
        // With no context, the safe call puts the text null into the path string.
        val userDataFolderPath = "/data/data/${context?.packageName}/$userDataJsonFile/"
        val userData = Utils.readJson(
            File(userDataFolderPath),
            Gson(),
            DataType.UserData::class.java,
            "Gson().fromJson(\n       \u2026:class.java\n            )"
        ) as DataType.UserData

        // An empty string means no backup folder is stored, so the else branch opens the picker
        // instead.
        if (userData.backupLocationUri.isNotEmpty()) {
            fragment.backupUri = Uri.parse(userData.backupLocationUri)
            (fragment.context as Context).contentResolver.takePersistableUriPermission(
                fragment.backupUri,
                (Intent.FLAG_GRANT_READ_URI_PERMISSION
                        or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            )

            val documentFile = DocumentFile.fromTreeUri(
                fragment.context as Context,
                fragment.backupUri
            )
            // The !! throws if the tree URI cannot be turned into a DocumentFile.
            val backupFileList = documentFile!!.listFiles()
            if (backupFileList.isEmpty()) {
                scope.launch(Dispatchers.Main) {
                    Toast.makeText(
                        fragment.context as Context,
                        "No backup file found.",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            } else {
                //Find recent
                var recent = ""
                // recent starts empty, so the first qualifying name wins. The key is the text
                // before the first dot, compared as strings, so ledger9 outranks ledger10. A name
                // starting with a dot gives an empty key and is never chosen.
                for (file in backupFileList) {
                    if (file.name?.contains("ledger") as Boolean) {
                        val splits = file.name?.split(".") as List<String>
                        if (splits[0] > recent) {
                            recent = splits[0]
                            // backupFileUri is updated together with recent, so it always points
                            // at the file whose key was kept.
                            fragment.backupFileUri = file.uri
                        }
                    }
                }

                // recent stays empty when no file name contains ledger, which gets the same toast
                // as an empty folder.
                if (recent.isNotEmpty()) {
                    scope.launch(Dispatchers.Main) {
                        Toast.makeText(
                            fragment.context as Context,
                            "Most Recent backup: $recent",
                            Toast.LENGTH_SHORT
                        ).show()
                        // restoreBackup is called only after the loop has set backupFileUri.
                        fragment.restoreBackup()
                    }
                } else {
                    scope.launch(Dispatchers.Main) {
                        Toast.makeText(
                            fragment.context as Context,
                            "No backup file found.",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
        } else {
            scope.launch(Dispatchers.Main) {
                // The flags request a prefix, persistable read/write grant on the chosen tree, so
                // access can be kept across restarts; the picked folder is delivered to
                // restoreLauncher.
                fragment.restoreLauncher.launch(
                    Intent(Intent.ACTION_OPEN_DOCUMENT_TREE).apply {
                        addFlags(
                            Intent.FLAG_GRANT_PREFIX_URI_PERMISSION
                                    or Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                                    or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                                    or Intent.FLAG_GRANT_READ_URI_PERMISSION
                        )
                    }
                )
            }
        }
    }
}
