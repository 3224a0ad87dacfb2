/*
 * Starts a backup from the data backup screen. It reads the saved user data, and if a backup
 * folder URI is stored there, it takes read/write permission on it again and writes the zip on the
 * main dispatcher. Otherwise it opens the system folder picker, whose result folderPickerLauncher
 * handles.
 */
package app.ledger.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File
import meen.apps.ledgermanager.android.DataType
import meen.apps.ledgermanager.android.R

fun DataBackupFragment.backupDataNow(
    coroutineScope: CoroutineScope
){
    val userData: DataType.UserData = Gson().fromJson(
        File("/data/data/${context?.packageName}/${resources.getString(R.string.user_data_account)}/").readText(),
        DataType.UserData::class.java
    )

    val storedUri = userData.backupLocationUri

    // An empty string means no folder was chosen yet; the return keeps the picker from also
    // opening.
    if (storedUri.isNotEmpty()) {
        backupLocationUri = Uri.parse(storedUri)
        (context as Context).contentResolver.takePersistableUriPermission(
            backupLocationUri!!,
            Intent.FLAG_GRANT_READ_URI_PERMISSION or
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION
        )

        coroutineScope.launch(Dispatchers.Main) {
            writeBackupZip()
        }
        return
    }
    coroutineScope.launch(Dispatchers.Main) {
        folderPickerLauncher.launch(
            Intent(Intent.ACTION_OPEN_DOCUMENT_TREE)
                .apply {
                    // Persistable and prefix grants let the picked tree be used again later.
                    addFlags(
                        Intent.FLAG_GRANT_READ_URI_PERMISSION or
                                Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
                                Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION or
                                Intent.FLAG_GRANT_PREFIX_URI_PERMISSION
                    )
                }
        )
    }
}
