/*
 * Exercises the app's sync passes end to end under Robolectric. Each test seeds the local
 * databases and a PortalSync view of one shared server, runs one sync entry point (first-time
 * sync, background sync or a single uploader), then checks the rows stored locally and the records
 * the portal received. setUp must run before every test. It points the config at the server's URL,
 * turns every sync kind on, signs in as u1, and wipes and reopens the databases. tearDown clears
 * AppFlags so that a stop requested in one test is not still set when the next one starts.
 */
package app.sync2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import app.database.Database;

import common.AppConstants;
import common.ConfigStore;
import common.StringUtils;

import crypto.CryptoHelper;

import data.DatabaseHelper;

import java.io.File;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import services.AppServices;
import standin.Databases;
import standin.PortalSync;
import standin.SharedStandIn;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SyncPassesTest {

	/** One server for the run: the API addresses are read once from APIDOMAIN. */
	private static StandInServer server;
	/**
	 * Rebuilt in every setUp around the same server, so each test seeds and reads portal records
	 * through a fresh PortalSync while the server itself lives for the whole run.
	 */
	private PortalSync portal;
	/**
	 * Written under the sync key in setUp with every kind set to true, so no test here depends on
	 * a kind being switched off.
	 */
	private static final String SYNC_FLAGS = "{\"learning_path\":true,\"program_list\":true,\"product_sync\":true,\"video_settings\":true,"
			+ "\"video_feedback\":true,\"sync_trail_configuration\":true,\"notes_sync\":true,\"app_settings_sync\":true,\"user_session_sync\":true,"
			+ "\"notification_sync\":true,\"coachmark_sync\":true,\"course_status_sync\":true,\"search_sync\":true,\"contest_sync\":true}";

	@Before
	public void setUp() throws Exception {
		// Only the first test creates the server; later tests reuse it, so the URL written to
		// APIDOMAIN below is the same for every test in the run.
		if (server == null) {
			server = SharedStandIn.get();
		}
		portal = new PortalSync(server);
		// learning_path_url is given as a full address on the same server, ending in the path
		// under which the first-time test seeds its settings document.
		ConfigStore.getInstance().setValue("APIDOMAIN", server.url());
		ConfigStore.getInstance().setValue("learning_path_url", server.url() + "/api/learningpathsettings");
		ConfigStore.getInstance().setValue("sync", SYNC_FLAGS);
		// Every test acts as user u1; the per-user portal documents and local rows seeded below
		// are keyed by this uid.
		AppServices.getInstance().getSettings().putString("uid", "u1");
		// Wiping before opening gives each test empty local tables, so counts such as exactly one
		// sent activity cannot include rows left by earlier tests.
		Databases.wipe();
		Database.open();
	}

	@After
	public void tearDown() {
		// syncStopped is raised by the stop scenario in the background-sync test; the reset keeps
		// later tests from starting with that stop still requested.
		AppConstants.AppFlags.reset();
	}

	/**
	 * Seeds one portal document or record for every kind the first-time sync fetches, plus a
	 * pending local note, then checks where each landed. Per-user content is keyed by u1, shared
	 * settings by a fixed id, and the blocked device by its device id.
	 */
	@Test
	public void firstTimeSyncStoresWhatThePortalHoldsForTheUser() throws Exception {
		String deviceId = AppServices.getInstance().getDevice().getDeviceId();
		// With the device blocked, the sync is expected to store a device row whose content is the
		// device id; the end of the test unblocks it and expects that content emptied.
		portal.blockDevice(deviceId, true);
		portal.setDocument("/api/userlearningpath", "u1", "{\"path\":[\"c1\"]}");
		portal.setDocument("/api/learningpathsettings", null, "{\"levels\":3}");
		portal.setDocument("/api/programlist", null, "[{\"nid\":\"p1\"}]");
		// Kept in a variable because the stored content must equal it exactly, and its expiry date
		// must also come back through getProductExpiry.
		String products = "[{\"title\":\"Full course\",\"groups\":[\"g1\"],\"expiry\":\"2031-03-04\"}]";
		portal.setDocument("/api/userproducts", "u1", products);
		// show_user_name is sent as the string "true" but expected stored as the JSON boolean
		// true, so this document is converted rather than saved verbatim.
		portal.setDocument("/api/videoviewsettings", null, "{\"show_user_name\":\"true\"}");
		portal.setDocument("/api/videofeedbackoptions", null, "{\"options\":[\"Too fast\"]}");
		portal.add("videofeedback", "u1", new JSONObject().put("feedback_id", "f1").put("vid", "v1").put("created", "1700000001"));
		portal.setDocument("/api/trailuseraccess", null, "{\"hours\":\"2\",\"days\":\"7\"}");
		portal.setDocument("/api/userdata", "u1", "{\"created\":\"1700000000\",\"groups\":[\"g1\"]}");
		portal.setDocument("/api/syncsettings", null, "{\"sync_interval\":\"30\"}");
		// One note on the portal and one pending local note: after the sync the portal must hold
		// both, and the local temp_note row must be emptied.
		portal.add("note", "u1", new JSONObject().put("text", "from the web"));
		DatabaseHelper.saveContent("temp_note", "t1", "content", "{\"text\":\"mine\"}", false, "");

		SyncManager.runFirstTimeSync();

		assertEquals(deviceId, DatabaseHelper.getContent("device", deviceId, "content"));
		assertEquals("{\"path\":[\"c1\"]}", DatabaseHelper.getContent("user_learning_path", "u1", "content"));
		assertEquals("{\"levels\":3}", DatabaseHelper.getContent("learning_path_settings", "learning_path_settings", "content"));
		assertEquals("[{\"nid\":\"p1\"}]", DatabaseHelper.getContent("program_list", "program_list", "content"));
		assertEquals(products, DatabaseHelper.getContent("userproducts", "u1", "content"));
		assertEquals("2031-03-04", DatabaseHelper.getProductExpiry());
		assertEquals("{\"show_user_name\":true}", DatabaseHelper.getContent("video_settings", "video_settings", "content"));
		assertEquals("{\"options\":[\"Too fast\"]}", DatabaseHelper.getContent("videofeedbackoption", "videofeedback-123", "content"));
		// Feedback content is stored URL-encoded, so it is decoded before being parsed to read
		// back the vid.
		assertEquals("v1", new JSONObject(URLDecoder.decode(DatabaseHelper.getContent("videofeedback", "f1", "content"), "UTF-8")).getString("vid"));
		// The trial limits are stored encrypted: the raw value must not show the plain key, and
		// decrypting it with CryptoHelper's key at 256 must give the portal's document unchanged.
		String trial = DatabaseHelper.getValue("trailuserinfo", "trailuserinfo-123");
		assertFalse(trial.contains("hours"));
		assertEquals("{\"hours\":\"2\",\"days\":\"7\"}", CryptoHelper.decrypt(CryptoHelper.getKey(), 256, trial));
		assertEquals("1700000000", new JSONObject(DatabaseHelper.getContent("user", "u1", "content")).getString("created"));
		// The web note is expected first and the uploaded local note second, in the order find
		// returns them; each must be stored locally under the portal's record id.
		List<PortalSync.Record> notes = portal.find("note", "u1", 0);
		assertEquals(2, notes.size());
		assertEquals("{\"text\":\"from the web\"}", DatabaseHelper.getContent("note", notes.get(0).id, "content"));
		assertEquals("{\"text\":\"mine\"}", DatabaseHelper.getContent("note", notes.get(1).id, "content"));
		// An empty content is how these tests see that a temporary row has been consumed; the same
		// check recurs for the other temp tables.
		assertEquals("", DatabaseHelper.getContent("temp_note", "t1", "content"));
		assertEquals("{\"sync_interval\":\"30\"}",
				CryptoHelper.decrypt(CryptoHelper.getKey(), 256, DatabaseHelper.getValue("syncsettings", "syncsettings-123")));
		// The device allowed again: its blocked mark goes.
		portal.blockDevice(deviceId, false);
		// Only the device check is rerun, so this step alone must pick up the unblocking and clear
		// the blocked mark.
		ServerSync.syncDeviceValidity();
		assertEquals("", DatabaseHelper.getContent("device", deviceId, "content"));
	}

	/**
	 * Returns the first two columns of the query's first row as strings. The SQL is the assertion
	 * message, so an empty result names the query that failed, and try-with-resources closes the
	 * cursor on both paths.
	 */
	private static String[] row(String sql) {
		try (Cursor c = Database.rawQuery(sql, null)) {
			assertTrue(sql, c.moveToFirst());
			return new String[] { c.getString(0), c.getString(1) };
		}
	}

	/**
	 * Queues one pending record in each temp table the background pass uploads, plus a video view
	 * and a pending course status, and seeds a notification and a search term on the portal to
	 * come down. The second half makes the feedback upload request a stop and checks that later
	 * steps leave their records queued.
	 */
	@Test
	public void periodicPassSendsPendingRecordsAndKeepsWhatComesDown() throws Exception {
		DatabaseHelper.saveContent("temp_quiz_result", "q1", "content", "{\"quiz\":\"z1\",\"score\":\"8\"}", false, "");
		DatabaseHelper.saveContent("temp_activity", "a1", "content", "{\"page\":\"course-c1\"}", false, "");
		DatabaseHelper.saveContent("temp_usersession", "s1", "content", "{\"minutes\":\"12\"}", false, "");
		DatabaseHelper.saveContent("temp_progress", "p1", "content", "{\"course\":\"c1\",\"done\":\"40\"}", false, "");
		DatabaseHelper.saveContent("temp_coachmark", "temp_coachmarku1", "content", "[\"home\"]", false, "");
		DatabaseHelper.saveContent("temp_videofeedback", "tf1", "content", "{\"vid\":\"v1\",\"rating\":\"4\"}", false, "");
		DatabaseHelper.saveContent("temp_contest", "tc1", "content", "{\"uid\":\"u1\",\"resultid\":\"r7\"}", false, "");
		// server_time and server_duration are left out of this insert. After the pass, this row is
		// expected marked uploaded with duration 0.0, and a separate row is expected to hold the
		// portal's total.
		Database.getDatabaseFor("videoviewhistory").execSQL("INSERT INTO videoviewhistory (resourceid, uid, group_id, duration, updated_time)"
				+ " VALUES ('r1', 'u1', 'g1', '30', '1700000000')");
		// Inserted as a pending status; after the pass the pending column must read 0.
		Database.getDatabaseFor("coursestatus").execSQL("INSERT INTO coursestatus VALUES ('c1', 'u1', 'completed', 'f9', '1', '1')");
		// Saved on the portal with no uid, yet the check further down finds it for u1 and reads it
		// locally through getNotification.
		portal.add("notification", null, new JSONObject().put("title", "Exam on Monday"));
		portal.add("search", "u1", new JSONObject().put("term", "algebra"));

		SyncManager.runBackgroundSync();

		// The four plain uploads share one rule: exactly one portal record per kind for u1, the
		// local table holding that record's value under the portal id, and the temp_ table emptied
		// so that getTempObjects returns [].
		for (String kind : new String[] {"quiz_result", "activity", "usersession", "progress"}) {
			List<PortalSync.Record> sent = portal.find(kind, "u1", 0);
			assertEquals(kind, 1, sent.size());
			assertEquals(kind, sent.get(0).value.toString(), DatabaseHelper.getContent(kind, sent.get(0).id, "content"));
			assertEquals(kind, "[]", DatabaseHelper.getTempObjects("temp_" + kind));
		}
		// The pending coach mark is keyed as temp_coachmark plus the uid; once sent, it is stored
		// in coachmark under the plain uid u1.
		assertEquals("", DatabaseHelper.getContent("temp_coachmark", "temp_coachmarku1", "content"));
		assertEquals("[\"home\"]", DatabaseHelper.getContent("coachmark", "u1", "content"));
		String notification = portal.find("notification", "u1", 0).get(0).id;
		assertEquals("Exam on Monday", DatabaseHelper.getNotification(notification).getString("title"));
		assertEquals("{\"term\":\"algebra\"}", DatabaseHelper.getContent("search", portal.find("search", "u1", 0).get(0).id, "content"));
		// Views: sent, the local row marked uploaded, the portal's total kept beside it.
		assertEquals("30", ((JSONObject) portal.find("videoview", "u1", 0).get(0).value).getString("duration"));
		// ORDER BY rowid picks the row inserted above, now marked uploaded with server duration
		// 0.0. The portal's 30 comes back as 30.0 in another row, found by any server_time other
		// than empty or uploaded.
		assertArrayEquals(new String[] {"uploaded", "0.0"}, row("SELECT server_time, server_duration FROM videoviewhistory ORDER BY rowid"));
		assertEquals("30.0", row("SELECT server_duration, 0 FROM videoviewhistory WHERE server_time NOT IN ('', 'uploaded')")[0]);
		String feedback = portal.find("videofeedback", "u1", 0).get(0).id;
		assertEquals("{\"vid\":\"v1\",\"rating\":\"4\"}", URLDecoder.decode(DatabaseHelper.getContent("videofeedback", feedback, "content"), "UTF-8"));
		assertEquals("[]", DatabaseHelper.getTempObjects("temp_videofeedback"));
		String contest = portal.find("contest", "u1", 0).get(0).id;
		assertEquals("r7", new JSONObject(DatabaseHelper.getContent("contest", contest, "content")).getString("resultid"));
		// The contest upload also relates the contest to its resultid as a quiz_result, so r7 is
		// listed under the contest's portal id.
		assertEquals("[\"r7\"]", DatabaseHelper.getRelatedIds("quiz_result", contest, "contest"));
		assertEquals("[]", DatabaseHelper.getTempObjects("temp_contest"));
		assertEquals("completed", ((JSONObject) portal.find("coursestatus", "u1", 0).get(0).value).getString("status"));
		assertArrayEquals(new String[] {"completed", "0"}, row("SELECT status, pending FROM coursestatus"));

		// A stop asked for while feedback goes up: the later steps wait, their records stay here.
		server.route("/api/videofeedbackupload", r -> {
			// The handler raises the stop flag in the middle of the request and fails it with 500,
			// so the feedback stays pending and the pass must not go on to later steps.
			AppConstants.AppFlags.syncStopped = true;
			return new StandInServer.Reply(500, "{}");
		});
		// One new pending feedback and one new activity. The portal's activity count must stay at
		// 1 and temp_activity must still hold the new row, showing the activity step did not run
		// after the stop.
		DatabaseHelper.saveContent("temp_videofeedback", "tf2", "content", "{\"vid\":\"v2\"}", false, "");
		DatabaseHelper.saveContent("temp_activity", "a2", "content", "{\"page\":\"course-c2\"}", false, "");
		SyncManager.runBackgroundSync();
		assertEquals(1, portal.find("activity", "u1", 0).size());
		assertEquals(1, new JSONArray(DatabaseHelper.getTempObjects("temp_activity")).length());
	}

	/**
	 * Two users each have a pending coach mark, and uploadCoachMark must send each under its own
	 * uid. A course status uploaded twice must reach the portal once, since the first upload
	 * clears its pending mark.
	 */
	@Test
	public void eachUserSendsTheirOwnPendingCoachMarkAndStatusesGoUpOnce() throws Exception {
		// A local user row for u2 alongside the signed-in u1, so the coach mark upload covers a
		// user other than the current one.
		DatabaseHelper.saveContent("user", "u2", "content", "{\"created\":\"1\"}", false, "");
		DatabaseHelper.saveContent("temp_coachmark", "temp_coachmarku1", "content", "[\"home\"]", false, "");
		DatabaseHelper.saveContent("temp_coachmark", "temp_coachmarku2", "content", "[\"quiz\"]", false, "");
		Database.getDatabaseFor("coursestatus").execSQL("INSERT INTO coursestatus VALUES ('c1', 'u1', 'completed', 'f9', '1', '1')");

		CoachMarkSync.uploadCoachMark();
		CourseStatusSync.uploadCourseStatus();
		CourseStatusSync.uploadCourseStatus();

		assertEquals("[\"home\"]", portal.find("coachmark", "u1", 0).get(0).value);
		assertEquals("[\"quiz\"]", portal.find("coachmark", "u2", 0).get(0).value);
		assertEquals("[\"quiz\"]", DatabaseHelper.getContent("coachmark", "u2", "content"));
		assertEquals("", DatabaseHelper.getContent("temp_coachmark", "temp_coachmarku2", "content"));
		assertEquals(1, portal.find("coursestatus", "u1", 0).size());
	}

	/**
	 * Sets the feedback timestamp far ahead, then asks for a full fetch: the record created
	 * earlier must still be stored. The second half captures the complete-history request body to
	 * check its shape.
	 */
	@Test
	public void fullFeedbackSyncFetchesAllAndCompleteHistoryGoesUpAsJson() throws Exception {
		portal.add("videofeedback", "u1", new JSONObject().put("feedback_id", "f1").put("vid", "v1").put("created", "1700000001"));
		// 9999999999 is far beyond the record's created value of 1700000001, so only a fetch that
		// ignores this timestamp can bring f1 down.
		SyncTimestamps.setVideoFeedbackTimestamp("u1", "9999999999");
		VideoFeedbackSync.getVideoFeedbackFromServer(true);
		assertNotEquals("", DatabaseHelper.getContent("videofeedback", "f1", "content"));

		// A one-element array lets the route lambda hand the request body back to the test thread.
		String[] sent = new String[1];
		server.route("/api/videoviewhistorycompleteupload", r -> {
			sent[0] = r.body;
			return new StandInServer.Reply(200, "{}");
		});
		Database.getDatabaseFor("videoviewhistory").execSQL("INSERT INTO videoviewhistory (resourceid, uid, duration, updated_time) VALUES ('r1', 'u1', '30', '1')");
		VideoViewSync.uploadCompleteVideoViewHistory("u1");
		// The videoviewed field holds a JSON array serialised as a string, hence getString
		// followed by a second parse before reading the first entry's resourceid.
		assertEquals("r1", new JSONArray(new JSONObject(sent[0]).getString("videoviewed")).getJSONObject(0).getString("resourceid"));
	}

	/**
	 * The question body embeds a local image path. The image must be uploaded first, the path in
	 * the posted body replaced by a server path, and the forum_topic row emptied.
	 */
	@Test
	public void forumQuestionGoesUpWithItsImage() throws Exception {
		// Written under the storage root because the body refers to the image by its path relative
		// to that root.
		File image = new File(AppConstants.Storage.getRootDir(), "forum/q1.png");
		image.getParentFile().mkdirs();
		Files.write(image.toPath(), "picture".getBytes(StandardCharsets.UTF_8));
		// As the page writes it (JSON.stringify leaves "/" alone).
		String question = "{\"uid\":\"u1\",\"body\":\"<p>Why?</p><img src=\\\"forum/q1.png\\\">\"}";
		DatabaseHelper.saveContent("forum_topic", "fq1", "content", question, false, "");

		ForumQuestionSync.uploadPendingQuestions();

		List<PortalSync.Record> posted = portal.find("forum", "u1", 0);
		assertEquals(1, posted.size());
		String body = ((JSONObject) posted.get(0).value).getString("body");
		assertFalse(body.contains("forum/q1.png"));
		// The new src is cut between src=" and the closing "> and URL-decoded, so for example
		// %2Ffiles%2Fupload%2F becomes /files/upload/. Appended to the server URL, that path must
		// answer 200.
		String path = URLDecoder.decode(body.substring(body.indexOf("src=\"") + 5, body.indexOf("\">")), "UTF-8");
		assertEquals(200, new common.HttpClient().get(server.url() + path).getStatusCode());
		assertEquals("", DatabaseHelper.getContent("forum_topic", "fq1", "content"));

		// A source written "file:," and the path is replaced whole.
		DatabaseHelper.saveContent("forum_topic", "fq3", "content", question.replace("forum/q1", "file:,forum/q1"), false, "");
		ForumQuestionSync.uploadPendingQuestions();
		// get(1) is the second forum record; the first is the fq1 question posted above.
		body = ((JSONObject) portal.find("forum", "u1", 0).get(1).value).getString("body");
		// The whole file:, path is replaced, so src starts directly with the encoded upload
		// folder.
		assertTrue(body, body.contains("<img src=\"%2Ffiles%2Fupload%2F"));
	}

	/**
	 * When the image upload answers 500, nothing may be posted to the forum, and the local
	 * question must keep its original text, so it stays queued unchanged.
	 */
	@Test
	public void forumQuestionWaitsWhenTheImageUploadFails() throws Exception {
		server.route("/api/uploadimage", r -> new StandInServer.Reply(500, "{}"));
		File image = new File(AppConstants.Storage.getRootDir(), "forum/q2.png");
		image.getParentFile().mkdirs();
		Files.write(image.toPath(), "picture".getBytes(StandardCharsets.UTF_8));
		String question = "{\"uid\":\"u1\",\"body\":\"<img src=\\\"forum/q2.png\\\">\"}";
		DatabaseHelper.saveContent("forum_topic", "fq2", "content", question, false, "");

		ForumQuestionSync.uploadPendingQuestions();

		assertTrue(portal.find("forum", null, 0).isEmpty());
		assertEquals(question, DatabaseHelper.getContent("forum_topic", "fq2", "content"));
	}

	/** A trial user of group g1 with the portal's limits of 0 hours (off) and 7 days, created daysAgo. */
	private void trialUser(long daysAgo) throws Exception {
		portal.setDocument("/api/trailuseraccess", null, "{\"hours\":\"0\",\"days\":\"7\"}");
		// Fetched through syncTrailUserAccess so the limits are stored the same way a real sync
		// stores them.
		ServerSync.syncTrailUserAccess();
		DatabaseHelper.saveContent("userproducts", "u1", "content", "[{\"title\":\"Free Trial\",\"groups\":[\"g1\"]}]", false, "");
		// created is in seconds at 86400 per day. daysAgo 8 puts the account 691200 seconds back,
		// one day past the 7-day limit; daysAgo 1 leaves six days.
		long created = StringUtils.getCurrentTimestamp() - daysAgo * 86400;
		DatabaseHelper.saveContent("user", "u1", "content", "{\"created\":\"" + created + "\",\"groups\":[\"g1\"]}", false, "");
		DatabaseHelper.saveContent("course", "c1", "content", "{\"name\":\"Algebra\"}", false, "");
		// Relating course c1 to group g1 ties the course to the trial's product group, which the
		// expiry tests then watch.
		DatabaseHelper.insertRelation("course", "c1", "group", "g1", "", false);
	}

	/**
	 * Eight days against a seven-day limit: the checker must empty c1's content.
	 */
	@Test
	public void trialPastItsDaysLosesTheGroupContent() throws Exception {
		trialUser(8);
		new TrialExpiryChecker().checkIsTrialExpired();
		assertEquals("", DatabaseHelper.getContent("course", "c1", "content"));
	}

	/**
	 * One day in: c1's content is kept and the trial info row is still present.
	 */
	@Test
	public void trialWithinItsDaysKeepsTheGroupContent() throws Exception {
		trialUser(1);
		new TrialExpiryChecker().checkIsTrialExpired();
		assertEquals("{\"name\":\"Algebra\"}", DatabaseHelper.getContent("course", "c1", "content"));
		assertNotEquals("", DatabaseHelper.getValue("trailuserinfo", "trailuserinfo-123"));
	}
}
