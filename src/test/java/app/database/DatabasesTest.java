/*
 * Exercises the database layer end to end. It covers the first-run install of the bundled content
 * database, the download of content from the portal when none is bundled, and swapping in a
 * downloaded update while keeping user rows. It also covers merging an older content database into
 * a new user database, wiping everything, and the object, relation, notification and log stores.
 * Every test starts from wiped databases, with uid u1 and APIDOMAIN pointing at the shared
 * StandInServer. Content databases reach the portal as zips built by contentZip.
 */
package app.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.webkit.ConsoleMessage;

import com.elvonia.core.LogStore;

import common.AppConstants.DbType;
import common.ConfigStore;

import data.DatabaseHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import schema.MetaDbSchema;
import services.AppServices;
import standin.Databases;
import standin.PortalDatabases;
import standin.SharedStandIn;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DatabasesTest {

	/** One portal for the run: the API addresses are read once from APIDOMAIN. */
	private static StandInServer server;
	private static PortalDatabases portal;

	@Before
	public void setUp() throws Exception {
		// JUnit makes a new test instance for every method, so the static fields and this null
		// check are what let the server and portal be built once and shared.
		if (server == null) {
			server = SharedStandIn.get();
			portal = new PortalDatabases(server);
		}
		// Set again before every test, because ConfigStore is shared and other code may point
		// APIDOMAIN elsewhere; the wipe then removes the database files so each test sees a first
		// run.
		ConfigStore.getInstance().setValue("APIDOMAIN", server.url());
		AppServices.getInstance().getSettings().putString("uid", "u1");
		Databases.wipe();
	}

	private static File file(String name) {
		// Every path is resolved under DatabaseManager.dbPath, so the file checks below look where
		// the manager keeps its databases.
		return new File(DatabaseManager.dbPath, name);
	}

	@Test
	public void firstRunInstallsBundledContentAndRoutesTables() {
		DatabaseManager manager = Database.open();

		// With nothing on disk, open installs the bundled content database as version 1 of the
		// default client. The checks below show user tables such as videoviewhistory going to
		// USER_DB.db and settings tables going to the content database.
		assertEquals("vidyamandir_10_1", manager.getActiveDatabaseName());
		assertTrue(file("vidyamandir_10_1.db").exists());
		assertEquals(file("USER_DB.db").getAbsolutePath(), Database.getDatabaseFor("videoviewhistory").getPath());
		assertEquals(file("vidyamandir_10_1.db").getAbsolutePath(), Database.getDatabaseFor("metasyncsettings").getPath());
		assertEquals(DbType.USER_DB, manager.getObjectType("userproducts"));
	}

	@Test
	public void firstRunWithoutBundledContentDownloadsItFromThePortal() throws Exception {
		// Switching client_name leaves no bundled database, so open must fetch the published zip;
		// finally restores the default because ConfigStore is shared with every other test.
		ConfigStore.getInstance().setValue("client_name", "northcampus");
		try {
			portal.publish("northcampus_10_4", contentZip("northcampus_10_4", "course", "c4"));

			DatabaseManager manager = Database.open();

			// The published name ends in 10_4, yet the installed file ends in 10_0; the c4 row
			// proves its contents came from the published zip.
			assertEquals("northcampus_10_0", manager.getActiveDatabaseName());
			assertTrue(file("northcampus_10_0.db").exists());
			assertEquals("{\"name\":\"c4\"}", DatabaseHelper.getContent("course", "c4", "content"));
		} finally {
			ConfigStore.getInstance().setValue("client_name", "vidyamandir");
		}
	}

	@Test
	public void updateIsDownloadedAndSwappedInKeepingAdaptiveRows() throws Exception {
		Database.open();
		DatabaseHelper.prepareIncrementalSync("1700000000");
		// Saved with the flag set to true, this note is the row the swap must carry over into the
		// new database.
		DatabaseHelper.saveContent("note", "n1", "content", "{\"text\":\"mine\"}", true, "");
		portal.publish("vidyamandir_10_2", contentZip("vidyamandir_10_2", "course", "c9"));

		// The availability check leaves the downloaded update in the update folder, beside the
		// active database.
		assertTrue(DatabaseManager.getInstance().isDatabaseUpdateAvailable());
		assertTrue(file("update/vidyamandir_10_2.db").exists());

		// After the restart, open replaces version 1 with version 2: the old file is deleted, the
		// note survives and the new c9 row appears.
		Databases.restart();
		DatabaseManager manager = Database.open();

		assertEquals("vidyamandir_10_2", manager.getActiveDatabaseName());
		assertFalse(file("vidyamandir_10_1.db").exists());
		assertEquals("{\"text\":\"mine\"}", DatabaseHelper.getContent("note", "n1", "content"));
		assertEquals("{\"name\":\"c9\"}", DatabaseHelper.getContent("course", "c9", "content"));
	}

	@Test
	public void olderContentDatabaseIsMergedIntoNewUserDatabase() throws Exception {
		Database.open();
		// Writes a user object and a videoviewhistory row into the content database, then removes
		// every USER_DB file, so the next open must rebuild the user database from these rows.
		SQLiteDatabase meta = Database.getDatabaseForType(DbType.META_DB);
		ContentValues user = new ContentValues();
		user.put("object_type", "user");
		user.put("object_id", "u1");
		user.put("object_name", "content");
		user.put("object_value", "{\"created\":\"1\",\"groups\":[\"g2\",\"g1\"]}");
		meta.insert("objectstore", null, user);
		meta.execSQL("CREATE TABLE videoviewhistory (resourceid TEXT, uid TEXT, duration TEXT)");
		meta.execSQL("INSERT INTO videoviewhistory VALUES ('r1', 'u1', '30')");
		Databases.restart();
		// new File("").list() returns null, which the for-each would throw on, so an empty dbPath
		// gives an empty array instead. Deleting by prefix also removes files beside USER_DB.db
		// that share its name.
		for (String name : DatabaseManager.dbPath.isEmpty() ? new String[0] : new File(DatabaseManager.dbPath).list()) {
			if (name.startsWith("USER_DB")) {
				file(name).delete();
			}
		}

		Database.open();

		assertTrue(file("USER_DB.db").exists());
		// The groups come back in their stored order, g2 before g1, not sorted; the duration
		// stored as the text 30 is read back formatted as 30.0.
		assertEquals("g2,g1", DatabaseHelper.getUserGroups("u1"));
		assertEquals("30.0", DatabaseHelper.getWatchDuration("u1"));
	}

	@Test
	public void closeAllWipesTheDatabases() {
		DatabaseManager manager = Database.open();
		assertTrue(file("USER_DB.db").exists());

		// closeAll deletes the whole database folder rather than only closing handles; afterwards
		// the manager reports nothing open and no database under the active name.
		manager.closeAll();

		assertFalse(new File(DatabaseManager.dbPath).exists());
		assertFalse(manager.isDatabaseOpen(DbType.USER_DB.name()));
		assertNull(manager.getDatabase(manager.getActiveDatabaseName()));
	}

	@Test
	public void contentRelationsAndNotificationStateAreStored() throws Exception {
		// This test never calls Database.open; the helpers are used straight after the wipe.
		DatabaseHelper.saveContent("contest", "c1", "content", "{\"resultid\":\"r7\"}", false, "");
		DatabaseHelper.insertRelation("quiz_result", "r7", "contest", "c1", "", false);
		DatabaseHelper.saveContent("notification", "n5", "content", "{\"title\":\"New course\"}", false, "");

		assertEquals("{\"resultid\":\"r7\"}", DatabaseHelper.getContent("contest", "c1", "content"));
		// The relation is looked up from the contest side and comes back as JSON array text of the
		// related ids.
		assertEquals("[\"r7\"]", DatabaseHelper.getRelatedIds("quiz_result", "c1", "contest"));
		// The stored notification has no status field, yet reading it gives status 0. Updating the
		// status to 1 keeps the title, so the status is stored alongside the saved content.
		assertEquals("0", DatabaseHelper.getNotification("n5").getString("status"));

		DatabaseHelper.updateNotificationStatus("u1", "n5", "1");

		assertEquals("1", DatabaseHelper.getNotification("n5").getString("status"));
		assertEquals("New course", DatabaseHelper.getNotification("n5").getString("title"));
		// deleteRelation returns the number of rows removed, here the one relation inserted above.
		assertEquals(1, DatabaseHelper.deleteRelation("r7", "c1"));
		assertEquals("[]", DatabaseHelper.getRelatedIds("quiz_result", "c1", "contest"));
	}

	@Test
	public void logStoreWritesListsDeletesByTypeAndPurgesOldLogs() throws Exception {
		ContentValues old = new ContentValues();
		old.put("log_message", "stale");
		old.put("log_type", "0");
		// The L makes the product a long. Eleven days is 950,400,000 ms, which would still fit in
		// an int, but an int product overflows past about 24.8 days.
		old.put("log_created", String.valueOf(System.currentTimeMillis() - 11L * 24 * 3600 * 1000));
		Database.insert("log", null, old);
		LogStore.logError("disk full");
		LogStore.logWebConsole(new ConsoleMessage("page says hi", "index.html", 3, ConsoleMessage.MessageLevel.LOG));

		// The first read counts the 11-day-old row together with the new error, and the second
		// read no longer has it, so reading the log changes what later reads return.
		assertEquals(2, LogStore.getLogsByType("0").size());
		assertEquals(1, LogStore.getLogsByType("0").size());
		// Entries come back as strings that end with the logged message.
		assertTrue(((String) LogStore.getLogsByType("0").get(0)).endsWith("disk full"));

		LogStore.deleteLogType("0");

		assertEquals(0, LogStore.getLogsByType("0").size());
		assertTrue(((String) LogStore.getLogsByType("1").get(0)).contains("page says hi"));

		// Rows more than the given days older than the newest go; the newest stay.
		old.put("log_type", "1");
		// Reusing old keeps its stale message; only its type and age change. At 6 days it is more
		// than 5 days older than the newest row, so deleteOldLogs(5) removes it.
		old.put("log_created", String.valueOf(System.currentTimeMillis() - 6L * 24 * 3600 * 1000));
		Database.insert("log", null, old);
		LogStore.deleteOldLogs(5);
		assertEquals(1, LogStore.getLogsByType("1").size());
		assertTrue(((String) LogStore.getLogsByType("1").get(0)).contains("page says hi"));
	}

	/** A zipped content database holding one object. */
	private static byte[] contentZip(String name, String type, String id) throws Exception {
		// The schema comes from MetaDbSchema, and db.close runs before the file is read, so every
		// written page is in the bytes that get zipped.
		File dbFile = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".db");
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
		MetaDbSchema.createSchema(db);
		ContentValues values = new ContentValues();
		values.put("object_type", type);
		values.put("object_id", id);
		values.put("object_name", "content");
		values.put("object_value", "{\"name\":\"" + id + "\"}");
		db.insert("objectstore", null, values);
		db.close();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			zip.putNextEntry(new ZipEntry(name + ".db"));
			zip.write(Files.readAllBytes(dbFile.toPath()));
			zip.closeEntry();
		}
		return bytes.toByteArray();
	}
}
