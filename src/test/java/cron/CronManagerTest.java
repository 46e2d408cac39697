/*
 * Exercises CronManager's sync against a StandInServer that PortalContent fills with published
 * objects. Each test publishes or stores data, runs a sync entry point, then reads the request
 * log, the downloadqueue and metasyncsettings tables, and the sync folder. setUp gives every test
 * the same start: uid u1 in settings, no database files, an empty sync folder and a freshly opened
 * Database. lastRequest, queued and settingsRows only read; they change nothing.
 */
package cron;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;

import app.database.Database;

import common.AppConstants.Storage;
import common.AppConstants.SyncType;

import data.DatabaseHelper;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import services.AppServices;
import services.FileUtils;
import standin.Databases;
import standin.PortalContent;
import standin.SharedStandIn;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CronManagerTest {

	private StandInServer server;
	private PortalContent portal;

	@Before
	public void setUp() throws Exception {
		// SharedStandIn also writes this server's URL into APIDOMAIN, so the sync code calls it.
		server = SharedStandIn.get();
		portal = new PortalContent(server);
		AppServices.getInstance().getSettings().putString("uid", "u1");
		// Wiping comes before Database.open, so open builds new files rather than reusing the
		// previous test's tables.
		Databases.wipe();
		FileUtils.deleteRecursive(new File(Storage.getSyncDir()));
		Database.open();
	}

	/**
	 * Scans the log from newest to oldest and takes the first GET for this path that carries a
	 * query string, so a later sync's request wins over an earlier one.
	 */
	private String lastRequest(String path) {
		List<String> requests = server.requests();
		for (int i = requests.size() - 1; i >= 0; i--) {
			if (requests.get(i).startsWith("GET " + path + "?")) {
				return requests.get(i);
			}
		}
		// No match gives an empty string, which makes the callers' assertTrue fail with an empty
		// message.
		return "";
	}

	/** [url, cache_key, file_path, priority] of each FORMDOWNLOAD row. */
	private static String[] queued() {
		// Asserts exactly one FORMDOWNLOAD row, so a second queued download fails the test here
		// instead of being ignored. Priority is read as a string, hence "0" and "1" in the
		// assertions.
		try (Cursor c = Database.rawQuery("SELECT url, cache_key, file_path, priority FROM downloadqueue WHERE type = 'FORMDOWNLOAD'", null)) {
			assertEquals(1, c.getCount());
			c.moveToFirst();
			return new String[] { c.getString(0), c.getString(1), c.getString(2), c.getString(3) };
		}
	}

	private static int settingsRows() {
		// count(*) always yields one row, so moveToFirst is enough before reading column 0.
		try (Cursor c = Database.rawQuery("SELECT count(*) FROM metasyncsettings", null)) {
			c.moveToFirst();
			return c.getInt(0);
		}
	}

	@Test
	public void regularRequestIsSavedToTheSyncFolderAndQueuedAndA404RecordsItsTime() throws Exception {
		// Seconds since the epoch, the unit of ts in the request and of cron_last_sync_time.
		long now = System.currentTimeMillis() / 1000;
		portal.publish("video", "v1", "{\"title\":\"Intro\"}", now, false, "g1");
		// verifyTimestamps runs before getLastSyncTime so that since holds the value the first
		// sync sends as ts, as the request check below expects.
		CronManager.verifyTimestamps();
		String since = CronManager.getLastSyncTime("u1");

		CronManager.runSyncJob(SyncType.MANUAL);

		String request = lastRequest("/api/objectsmodified");
		// requestfrom must come last: endsWith fails if any parameter follows it.
		assertTrue(request, request.contains("uid=u1") && request.contains("ts=" + since) && request.contains("synctype=manual")
				&& request.endsWith("&requestfrom=syncservice"));
		// The response was written to a file under the sync folder and queued. Its cache_key joins
		// the endpoint name with the uid, e.g. objectsmodified-u1, and a regular sync gets
		// priority 0.
		String[] row = queued();
		assertEquals("objectsmodified-u1", row[1]);
		assertEquals("0", row[3]);
		assertTrue(row[2].startsWith(Storage.getSyncDir() + "/"));
		JSONArray saved = new JSONArray(FileUtils.readText(row[2]));
		assertEquals("v1", saved.getJSONObject(0).getString("object_id"));

		// Nothing changed after the time sent: the portal answers 404 and that time is kept as the last sync time.
		ContentValues values = new ContentValues();
		values.put("cron_last_sync_time", String.valueOf(now));
		// Stores now, v1's publish time, as the time the next request sends.
		Database.update("metasyncsettings", values, "", new String[0]);
		CronManager.runSyncJob(SyncType.AUTO);

		request = lastRequest("/api/objectsmodified");
		assertTrue(request, request.contains("ts=" + now) && request.contains("synctype=auto"));
		assertEquals(String.valueOf(now), CronManager.getLastSyncTime("u1"));
		assertEquals(1, settingsRows());
		// Still one file and one settings row: the 404 run saved nothing new and kept its time in
		// the existing row.
		assertEquals(1, new File(Storage.getSyncDir()).list().length);
	}

	@Test
	public void adaptiveRequestAsksForTheUsersGroups() throws Exception {
		long now = System.currentTimeMillis() / 1000;
		// The stored user record lists groups g1 and g2, which the adaptive request sends as
		// groups=g1,g2.
		DatabaseHelper.saveContent("user", "u1", "content", "{\"created\":\"1\",\"groups\":[\"g1\",\"g2\"]}", false, "");
		// q2 and q9 are published with true and v1 with false. Only q2, whose group is one of
		// u1's, is expected in the adaptive download.
		portal.publish("quiz", "q2", "{\"title\":\"For g2\"}", now, true, "g2");
		portal.publish("quiz", "q9", "{\"title\":\"For g9\"}", now, true, "g9");
		portal.publish("video", "v1", "{\"title\":\"Regular\"}", now, false, "g1");

		CronManager.executeCron(SyncType.MANUAL);

		String request = lastRequest("/api/adaptiveobjectsmodified");
		assertTrue(request, request.contains("adaptive=true") && request.contains("groups=g1,g2") && request.contains("synctype=manual"));
		// Only one FORMDOWNLOAD row may exist, so after executeCron the adaptive download is the
		// only one queued, with its own cache key and priority 1.
		String[] row = queued();
		assertEquals("objectsmodified-adaptive-u1", row[1]);
		assertEquals("1", row[3]);
		JSONArray saved = new JSONArray(FileUtils.readText(row[2]));
		assertEquals(1, saved.length());
		assertEquals("q2", saved.getJSONObject(0).getString("object_id"));
	}

	@Test
	public void syncTimesStayOneRowAndTheOldestStoredJobRestoresTheLastSyncTime() throws Exception {
		// Stored before the cron rows so the test can check that verifyTimestamps leaves the
		// adaptive time alone.
		CronManager.updateAdaptiveSyncTime("700", "u1", null);
		// Two cron jobs carry sync times in their urls, one under the key ts and one under
		// timestamp.
		for (String url : new String[] { "uid=u1&ts=1200", "uid=u1&timestamp=900" }) {
			ContentValues job = new ContentValues();
			job.put("url", url);
			job.put("frequency", "0");
			Database.insert("cron", null, job);
		}

		CronManager.verifyTimestamps();

		// 900 is the smaller of 1200 and 900 and comes from the timestamp key, so both keys are
		// read and the oldest time wins.
		assertEquals("900", CronManager.getLastSyncTime("u1"));
		assertEquals("700", CronManager.getAdaptiveLastSyncTime("u1"));
		assertEquals(1, settingsRows());
		// The cron rows are consumed: once their times are in metasyncsettings, none remain.
		assertEquals(0, CronManager.getAllCronJobs().size());
	}
}
