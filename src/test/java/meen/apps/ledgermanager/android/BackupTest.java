/*
 * Drives the backup and restore settings pages end to end under Robolectric. A test content
 * provider serves the picked folder: FolderProvider maps document URIs under AUTHORITY onto files
 * in the static folder, and pickFolder answers the page's ACTION_OPEN_DOCUMENT_TREE request with a
 * tree URI on that provider. Before each test, firstRun clears the app data, empties
 * target/backup-folder and registers the provider, so every test starts from a first run with no
 * backups. The tests work through AppStart's helpers, then check the zip entries, the toasts, and
 * the text of files/data_account and files/data_txn_account. The static folder field is shared by
 * the test methods and the provider instance, which reads it on each call.
 */
package meen.apps.ledgermanager.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

/**
 * Settings › backup and › restore (issue 13): "Backup now" zips the data files into ledger<ms>.bkup in
 * the folder picked through the system folder picker, restore unzips the newest one back.
 */
@RunWith(RobolectricTestRunner.class)
public class BackupTest {
    static final String AUTHORITY = "test.backup.documents";
    /**
     * Directory behind every document of the provider; static so the provider instance Robolectric
     * builds sees the directory firstRun sets.
     */
    static File folder;

    /**
     * The folder the system picker hands out: a provider answering the document calls DocumentFile
     * makes (create, list, name, streams) over a temporary directory, as the system's documents UI would.
     */
    public static class FolderProvider extends ContentProvider {
        /**
         * Returning true marks the provider as loaded; its only state is the static folder.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Answers both a listing and a single-document lookup, using each file name as the
         * document id and the display name, so a document's id is its file name.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The row builder fills only columns named in the caller's projection, so the three
            // columns added below cover whatever subset is asked for.
            MatrixCursor cursor = new MatrixCursor(projection);
            // A URI ending in children lists every file in folder; any other URI yields one row
            // named by its last segment.
            boolean children = uri.getLastPathSegment().equals("children");
            for (String name : children ? folder.list() : new String[]{uri.getLastPathSegment()}) {
                cursor.newRow().add(Document.COLUMN_DOCUMENT_ID, name).add(Document.COLUMN_DISPLAY_NAME, name)
                        .add(Document.COLUMN_MIME_TYPE, "application/octet-stream");
                // Streams are registered while listing because the client later opens a child by
                // the URI built here; an empty folder gives no rows and registers no streams.
                serve(DocumentsContract.buildDocumentUriUsingTree(uri, name), name);
            }
            return cursor;
        }

        /**
         * Creates the document named by the display name in extras, builds its URI under the
         * parent tree URI passed as EXTRA_URI, registers its streams and returns that URI in
         * EXTRA_URI, which the client then writes through.
         */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            String name = extras.getString(Document.COLUMN_DISPLAY_NAME);
            // createNewFile leaves an existing file as it is; an I/O failure is rethrown unchecked
            // because call cannot throw IOException.
            try {
                new File(folder, name).createNewFile();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            Uri document = DocumentsContract.buildDocumentUriUsingTree(extras.getParcelable(DocumentsContract.EXTRA_URI), name);
            serve(document, name);
            Bundle out = new Bundle();
            out.putParcelable(DocumentsContract.EXTRA_URI, document);
            return out;
        }

        /**
         * Streams of a document go straight to its file (Robolectric's own descriptor streams need
         * java.io opened to reflection).
         */
        private void serve(Uri document, String name) {
            // The file is bound now but opened only when a stream is asked for, so each output
            // stream truncates and rewrites it.
            File file = new File(folder, name);
            ShadowContentResolver resolver = shadowOf(getContext().getContentResolver());
            resolver.registerOutputStreamSupplier(document, () -> {
                try {
                    return new FileOutputStream(file);
                } catch (FileNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            });
            // An input open fails with IllegalStateException if the file is gone by the time the
            // stream is asked for.
            resolver.registerInputStreamSupplier(document, () -> {
                try {
                    return new FileInputStream(file);
                } catch (FileNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            });
        }

        /**
         * The remaining operations take no part in the document calls here and report nothing: no
         * type, no inserted URI, zero rows.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /**
     * Order matters: data is cleared so setup runs as a first run, the folder is emptied so counts
     * such as folder.list().length start at 0, and the provider is registered last so resolver
     * calls on the tree URI reach it.
     */
    @Before
    public void firstRun() throws Exception {
        AppStart.clearData();
        folder = new File("target/backup-folder");
        folder.mkdirs();
        // mkdirs has just made the directory, so listFiles returns an array here.
        for (File old : folder.listFiles()) {
            old.delete();
        }
        Robolectric.buildContentProvider(FolderProvider.class).create(AUTHORITY);
    }

    /** Opens Settings › backup (or › restore) from the More tab of the dashboard. */
    private static Activity openSettingsPage(Activity dashboard, int row) throws Exception {
        Activity page = AppStart.openMoreRow(dashboard, row);
        // The extra settle lets the page finish loading before the test reads its views.
        AppStart.settle();
        return page;
    }

    /** Answers the folder picker the page opened last, as the system picker would. */
    private static void pickFolder(Activity page, int resultCode) throws Exception {
        // getNextStartedActivityForResult removes the request it returns, so each call answers one
        // picker.
        ShadowActivity.IntentForResult picker = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.intent.getAction());
        // RESULT_OK hands back the provider's tree URI for document root; any other code hands
        // back no data, as a cancelled picker does.
        Intent result = resultCode == Activity.RESULT_OK ? new Intent().setData(DocumentsContract.buildTreeDocumentUri(AUTHORITY, "root")) : null;
        // receiveResult delivers the answer to the page's onActivityResult, and settle lets the
        // folder save or backup work that follows finish.
        shadowOf(page).receiveResult(picker.intent, resultCode, result);
        AppStart.settle();
    }

    /**
     * Sorted by TreeSet, so it compares equal to the sorted zip entry names; only names starting
     * with data_ count, and files/ exists after setup.
     */
    private static Set<String> dataFiles() {
        Set<String> names = new TreeSet<>();
        for (String name : new File(AppStart.DATA, "files").list()) {
            if (name.startsWith("data_")) {
                names.add(name);
            }
        }
        return names;
    }

    /**
     * An account file without the Wallet account; writing it over data_txn_account loses Wallet,
     * and its return or absence after a restore shows which backup was used.
     */
    private static final String BANK_ONLY = "bank_account|Bank Account|||0.0|bank|0.0|0.0|ext_currency_asset|Main bank account\n";

    @Test
    public void backupNowZipsEveryDataFileAndRestoreBringsThemBack() throws Exception {
        Activity dashboard = AppStart.completeSetup();
        Activity backup = openSettingsPage(dashboard, R.id.more_ledger_data_backup_layout);
        // No automatic backup time is set yet, so the row shows the placeholder.
        assertEquals("--:--", ((TextView) backup.findViewById(R.id.config_data_backup_auto_time)).getText().toString());

        // The first "Backup now" asks for a folder and keeps it; the next one writes the backup there.
        AppStart.click(backup, R.id.config_data_backup_now_layout);
        pickFolder(backup, Activity.RESULT_OK);
        // The picked tree URI is saved as backupLocationUri in files/data_account as soon as the
        // picker answers.
        assertTrue(AppStart.read("files/data_account").contains("\"backupLocationUri\":\"content://" + AUTHORITY + "/tree/root\""));
        AppStart.click(backup, R.id.config_data_backup_now_layout);
        // Exactly one file, because the first click only asked for the folder; its name is ledger
        // followed by 13 digits, the length of a millisecond timestamp.
        String[] backups = folder.list();
        assertEquals(1, backups.length);
        assertTrue(backups[0].matches("ledger\\d{13}\\.bkup"));
        assertEquals("Backup Completed at: " + backups[0], ShadowToast.getTextOfLatestToast());
        Set<String> entries = new TreeSet<>();
        try (ZipFile zip = new ZipFile(new File(folder, backups[0]))) {
            for (ZipEntry entry : Collections.list(zip.entries())) {
                entries.add(entry.getName());
                // Each entry's bytes must match the live file with the same relative name under
                // files/.
                assertEquals(AppStart.read("files/" + entry.getName()), new String(zip.getInputStream(entry).readAllBytes()));
            }
        }
        // The sets must be equal, so no data file is left out of the zip and no other name is
        // added.
        assertEquals(dataFiles(), entries);

        // The Wallet account is lost; restoring the backup brings it back onto the ledger tab.
        String accounts = AppStart.read("files/data_txn_account");
        AppStart.write("files/data_txn_account", BANK_ONLY);
        // Closing the backup page lets the More tab open the restore page next.
        backup.finish();
        Activity restore = openSettingsPage(dashboard, R.id.more_ledger_data_restore_layout);
        AppStart.click(restore, R.id.config_data_restore_now_layout);
        // Restore takes the newest backup and toasts its name without .bkup; only one exists here.
        assertEquals("Most Recent backup: " + backups[0].replace(".bkup", ""), ShadowToast.getTextOfLatestToast());
        assertEquals(accounts, AppStart.read("files/data_txn_account"));
        // A fresh launch reloads the restored files, and the ledger tab must then show Wallet in a
        // visible view.
        Activity again = AppStart.launch();
        AppStart.click(again, R.id.menu_ledger);
        assertTrue(shows(again.getWindow().getDecorView(), "Wallet"));

        // A backup holding a folder restores the folder's file and the entries after it.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(folder, "ledger9999999999999.bkup")))) {
            // The name's 13 nines exceed the first backup's timestamp and the file is written
            // later, so it is the newest backup either way; a directory entry for old/ comes
            // first, then a file inside it, then a top-level file.
            zip.putNextEntry(new ZipEntry("old/"));
            zip.putNextEntry(new ZipEntry("old/data_txn_account"));
            zip.write(accounts.getBytes());
            zip.putNextEntry(new ZipEntry("data_txn_account"));
            zip.write(BANK_ONLY.getBytes());
        }
        AppStart.click(restore, R.id.config_data_restore_now_layout);
        // Restore recreates old/ under files/ and still extracts the entry after it, so both files
        // come back with their own contents.
        assertEquals(accounts, AppStart.read("files/old/data_txn_account"));
        assertEquals(BANK_ONLY, AppStart.read("files/data_txn_account"));
    }

    @Test
    public void backupWithoutAFolderShowsTheMessage() throws Exception {
        Activity backup = openSettingsPage(AppStart.completeSetup(), R.id.more_ledger_data_backup_layout);
        AppStart.click(backup, R.id.config_data_backup_now_layout);
        pickFolder(backup, Activity.RESULT_CANCELED);
        // A cancelled picker shows the unset-location message, writes nothing to the folder and
        // leaves backupLocationUri empty.
        assertEquals(backup.getString(R.string.backup_configured_backup_location_unset), ShadowToast.getTextOfLatestToast());
        assertEquals(0, folder.list().length);
        assertTrue(AppStart.read("files/data_account").contains("\"backupLocationUri\":\"\""));
    }

    @Test
    public void restoreOnAFreshInstallAsksForTheFolderAndTakesTheNewestBackup() throws Exception {
        Activity dashboard = AppStart.completeSetup();
        Activity backup = openSettingsPage(dashboard, R.id.more_ledger_data_backup_layout);
        AppStart.click(backup, R.id.config_data_backup_now_layout);
        pickFolder(backup, Activity.RESULT_OK);
        AppStart.click(backup, R.id.config_data_backup_now_layout);
        // Overwriting the accounts after the first backup means the automatic backup below
        // captures BANK_ONLY, which makes it the newest.
        AppStart.write("files/data_txn_account", BANK_ONLY);
        // The automatic-backup row starts the backup service and backs up at once as well.
        AppStart.click(backup, R.id.config_data_backup_auto_layout);
        // Robolectric only records the service start; the second file in the folder comes from the
        // backup the automatic row runs at once, while the time row still shows the placeholder.
        assertEquals(AppService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        assertEquals("--:--", ((TextView) backup.findViewById(R.id.config_data_backup_auto_time)).getText().toString());
        assertEquals(2, folder.list().length);

        // A new install knows no backup folder: restore asks for it, then restores the newest backup.
        AppStart.clearData();
        dashboard = AppStart.completeSetup();
        // Setup wrote a fresh Wallet account, so the check below shows the restore replaced it.
        assertTrue(AppStart.read("files/data_txn_account").contains("Wallet"));
        Activity restore = openSettingsPage(dashboard, R.id.more_ledger_data_restore_layout);
        AppStart.click(restore, R.id.config_data_restore_now_layout);
        // data_account has no location on a new install, so restore first asks for the folder,
        // then restores without another click.
        pickFolder(restore, Activity.RESULT_OK);
        // BANK_ONLY comes from the automatic backup, the newer of the two.
        assertEquals(BANK_ONLY, AppStart.read("files/data_txn_account"));
        assertTrue(AppStart.read("files/data_account").contains("content://" + AUTHORITY + "/tree/root"));
    }

    /** Whether a shown text view under VIEW reads TEXT (lists are laid out first so their rows exist). */
    private static boolean shows(View view, String text) {
        // Depth-first search: a matching TextView answers with its own isShown, so a hidden match
        // returns false for that branch and the search goes on to later siblings.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // RecyclerView rows exist only after layout, so the list is laid out at 1000 x 4000
            // before its children are read.
            if (group instanceof RecyclerView) {
                group.measure(0, 0);
                group.layout(0, 0, 1000, 4000);
            }
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
