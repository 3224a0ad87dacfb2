/*
 * Runs the data backup screen. It loads the screen through DataBackupLoader off the main thread,
 * lets the user pick a backup folder, and writes a zip of the app's data_ files into it. The
 * picker result takes persistable permission, stores the folder URI in the user data JSON file and
 * reloads the screen, and backupDataNow either reuses that stored URI or launches the picker.
 * backupLocationUri links these steps and must be set before writeBackupZip runs.
 */
package app.ledger.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.documentfile.provider.DocumentFile
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.sql.Timestamp
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import meen.apps.ledgermanager.android.DataType
import meen.apps.ledgermanager.android.R

class DataBackupFragment : Fragment() {

    companion object {
        const val defaultIndex = 0
    }

    @JvmField var backButton: FrameLayout? = null
    @JvmField var autoBackupTimeLayout: ConstraintLayout? = null
    @JvmField var autoBackupTimeText: TextView? = null
    @JvmField var backupNowLayout: ConstraintLayout? = null

    /**
     * Filled from the picker result or by backupDataNow; writeBackupZip dereferences it with !!.
     */
    @JvmField var backupLocationUri: Uri? = null

    /**
     * Registered in a property initializer, which runs during construction, as
     * registerForActivityResult requires before the fragment is created.
     */
    val folderPickerLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
                result.data?.also { resultIntent ->
                    val folderPickedUri = resultIntent.data
                    // A persistable grant keeps the folder usable after the app restarts, so later
                    // backups can reuse the stored URI.
                    requireContext().contentResolver.takePersistableUriPermission(
                        folderPickedUri!!,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION or
                                Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    )

                    val userDataFile = File(
                        "/data/data/" +
                                "${context?.packageName}/${resources.getString(R.string.user_data_account)}/"
                    )
                    // The user data is read, its backupLocationUri is set to the picked folder,
                    // and the whole object is written back as JSON.
                    Gson().fromJson(userDataFile.readText(), DataType.UserData::class.java).apply {
                        this@DataBackupFragment.backupLocationUri = Uri.parse(folderPickedUri.toString())
                        this@DataBackupFragment.backupLocationUri?.let { uri ->
                            this.backupLocationUri = uri.toString()
                        }
                    }.also { userData ->
                        val status = runCatching {
                            userDataFile.writeText(Gson().toJson(userData))
                        }.isSuccess
                        // Only a successful write reloads the screen; a failed write shows the
                        // location-unset message.
                        if (status) {
                            DataBackupLoader(
                                this,
                                requireView(), null
                            ).load()
                        } else {
                            Toast.makeText(
                                context,
                                R.string.backup_configured_backup_location_unset,
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    }
                }

            } else {
                // A cancelled picker leaves the stored location unchanged.
                Toast.makeText(
                    context,
                    resources.getString(R.string.backup_configured_backup_location_unset),
                    Toast.LENGTH_LONG
                ).show()
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Loading runs on Dispatchers.Default in GlobalScope, so it is not cancelled with the
        // fragment's lifecycle.
        GlobalScope.launch(Dispatchers.Default) {
            DataBackupLoader(
                this@DataBackupFragment,
                view, null
            ).load()
        }


    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_app_config_data_backup, container, false)
    }

    /**
     * Zips every file in the app's files directory whose name starts with "data_" into a new file
     * in the chosen folder, then toasts its name. It needs backupLocationUri set and a non-null
     * context, or the !! and the cast throw.
     */
    fun writeBackupZip() {

        val currContext = context as Context
        val destinationFolder = backupLocationUri!!

        val fileNames = mutableListOf<String>()
        val filesToBackup =
            File("/data/data/${currContext.packageName}/files/").listFiles()

        val destinationTree = DocumentFile.fromTreeUri(currContext, destinationFolder)
        val now = System.currentTimeMillis()
        // Names differ per millisecond, e.g. now = 123 gives "ledger123.bkup".
        val fileName = "ledger" + Timestamp(now).time.toString() + ".bkup"
        val backupFile = destinationTree?.createFile("*/*", fileName)

        val outputStream = currContext.contentResolver.openOutputStream(
            backupFile?.uri!!,
            "w"
        )

        for (item in filesToBackup!!) {
            if (item.name.startsWith("data_")) {
                fileNames += item.absolutePath
            }
        }

        BufferedOutputStream(outputStream).apply {
            ZipOutputStream(
                this
            ).apply {
                for (filePath in fileNames) {

                    FileInputStream(filePath).also {
                        BufferedInputStream(it).apply {
                            // Only the file name is kept as the entry name, e.g.
                            // ".../files/data_accounts" becomes "data_accounts".
                            val entryName =
                                filePath.substring(filePath.lastIndexOf("/") + 1)
                            val entry = ZipEntry(entryName)
                            putNextEntry(entry)

                            // Copies one byte at a time until read returns -1 at end of file.
                            var data = 0
                            while (data != -1) {
                                data = this.read()
                                if (data != -1) {
                                    write(data)
                                }
                            }
                            it.close()
                        }
                    }
                }
                // Closing the ZipOutputStream writes the zip directory and closes the buffered and
                // content streams under it.
                close()
            }
        }

        val backupFileName = backupFile!!.name!!
        Toast.makeText(context as Context, "Backup Completed at: $backupFileName", Toast.LENGTH_SHORT)
            .show()
    }

}
