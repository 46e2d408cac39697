/*
 * Checks DownloadHelper.updateMailDatabase against a StandInServer from which PortalSettings
 * serves a per-user SQLite file. The test builds a small mail database and expects three results.
 * Before anything is published: false and no local file. Once the file for uid 42 is published:
 * true and a readable copy. For uid 43, which has nothing published: false, with the earlier copy
 * left in place. The server is stopped in finally, so a failed assertion does not leave it
 * running.
 */
package fh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elvonia.core.CoreApplication;
import common.ConfigStore;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import standin.PortalSettings;
import standin.StandInServer;
import services.AppServices;

@RunWith(RobolectricTestRunner.class)
public class MailDatabaseDownloadTest {

    @Test
    public void mailDatabaseComesFromThePortalAndAFailedDownloadKeepsTheCopy() throws Exception {
        Context context = CoreApplication.getAppContext();
        // Built in the cache folder, apart from the database path the download writes to.
        File made = new File(context.getCacheDir(), "published.db");
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(made, null);
        db.execSQL("CREATE TABLE mail (id INTEGER, subject TEXT)");
        db.execSQL("INSERT INTO mail VALUES (1, 'Welcome')");
        // Closed so the file's bytes are complete before they are read for publishing.
        db.close();

        StandInServer server = new StandInServer(0);
        PortalSettings portal = new PortalSettings(server);
        try {
            // APIDOMAIN points the download at this test's own server.
            ConfigStore.getInstance().setValue("APIDOMAIN", server.url());
            AppServices.getInstance().getPreferences().putValue("uid", "42");
            // The file updateMailDatabase writes, under the app's database folder.
            File local = context.getDatabasePath(DownloadHelper.MAIL_DATABASE);

            assertFalse(DownloadHelper.updateMailDatabase(true));
            assertFalse(local.exists());

            // Published for uid 42 only, so the download depends on the uid stored in preferences.
            portal.publishMailDatabase("42", Files.readAllBytes(made.toPath()));
            assertTrue(DownloadHelper.updateMailDatabase(false));
            // Opened read-only: the check only needs to find the Welcome row that was published.
            try (SQLiteDatabase mail = SQLiteDatabase.openDatabase(local.getPath(), null, SQLiteDatabase.OPEN_READONLY);
                 Cursor c = mail.rawQuery("SELECT subject FROM mail", null)) {
                assertTrue(c.moveToFirst());
                assertEquals("Welcome", c.getString(0));
            }

            AppServices.getInstance().getPreferences().putValue("uid", "43");
            assertFalse(DownloadHelper.updateMailDatabase(true));
            // The failed download for uid 43 leaves the earlier file non-empty instead of removing
            // or emptying it.
            assertTrue(local.length() > 0);
        } finally {
            server.stop();
        }
    }
}
