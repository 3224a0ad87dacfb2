/*
 * Restores app data from a chosen zip backup into the app's files folder. The launcher hands the
 * picked result to BackupFolderPickCallback, and the view wires the back button and the restore
 * row to click handlers. restoreBackup reads backupFileUri, which as a lateinit must be set before
 * the call. It unpacks each entry under the files folder and skips entries whose resolved path
 * leaves that folder.
 */
package app.ledger.ui

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import app.backup.BackupFolderPickCallback
import java.io.File
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import meen.apps.ledgermanager.android.R

class AppConfigDataRestoreFragment : Fragment() {

    /**
     * registerForActivityResult runs during field initialization, before the fragment is created,
     * which the Activity Result API requires.
     */
    val restoreLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        BackupFolderPickCallback(this)
    )

    lateinit var backupUri : Uri

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_app_config_data_restore, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val backButton : FrameLayout = view.findViewById(R.id.fragment_title_back_button)
        backButton.setOnClickListener {
            // The title back button closes the settings screen this page was opened in.
            ClickHandler(this, 4).onClick(it)
        }
        val restoreNowLayout : ConstraintLayout = view.findViewById(R.id.config_data_restore_now_layout)
        restoreNowLayout.setOnClickListener {
            ScreenActionClickListener(this, 2).onClick(it)
        }
    }

    lateinit var backupFileUri : Uri


    fun restoreBackup() {
        // The cast throws if the fragment is not attached, since context is then null.
        val context = this.context as Context

        // The trailing slash makes the prefix test below accept only paths inside this folder, not
        // a sibling such as files2.
        val filesFolder : String = "/data/data/"+context.packageName+"/files/"
        val backupStream =
            context.contentResolver.openInputStream(backupFileUri)
        var zipEntry : ZipEntry? = null

        var hasMoreEntries = true
        var zipStream = ZipInputStream(backupStream)

        while (hasMoreEntries) {
            zipEntry = zipStream.getNextEntry()

            if (null == zipEntry) {
                // zip reading done
                hasMoreEntries = false
                // With hasMoreEntries cleared, continue ends the loop.
                continue
            }

            // The canonical path resolves ".." segments, so an entry such as ../shared_prefs/x
            // resolves outside the folder, fails the prefix test and is skipped with a log line.
            if (!File(filesFolder, zipEntry!!.getName()).canonicalPath.startsWith(filesFolder)) {
                Log.d("Zip Extraction Error:", "File has error leading name: "+File(filesFolder, zipEntry!!.getName()).canonicalPath)
                continue
            }

            // The output path is built from the raw entry name, which the check above has already
            // accepted.
            val outPath : String = filesFolder+zipEntry.name
            val outFile = File(outPath)
            // Folders named by the entry are made first; a folder entry makes only its folder.
            outFile.parentFile?.mkdirs()
            if (zipEntry.isDirectory) {
                outFile.mkdirs()
                continue
            }
            // createNewFile does nothing if the file exists, and the stream opened with append
            // false then truncates it, so restored files replace existing ones.
            outFile.createNewFile()
            val outStream : FileOutputStream = FileOutputStream(outPath, false)

            var hasMoreBytes = true
            var nextByte : Int

            // Copies the current entry byte by byte; read returns -1 at the end of this entry, not
            // at the end of the whole archive.
            while (hasMoreBytes) {
                nextByte = zipStream.read()
                if (nextByte != -1) {
                    outStream.write(nextByte)
                } else {
                    hasMoreBytes = false
                }
            }

            // Ends this entry so the next getNextEntry starts at the following one, then releases
            // the output file.
            zipStream.closeEntry()
            outStream.close()
        }

        // Closing the ZipInputStream also closes the content resolver stream it wraps.
        zipStream.close()

    }

}
