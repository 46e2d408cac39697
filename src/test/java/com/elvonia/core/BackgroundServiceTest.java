/*
 * Starts ServiceClass against a shared server that records its requests, with the pass interval
 * set to 50 ms, and watches the portal requests and uploads its repeated passes make. Setup wipes
 * and reopens the database, blocks the device on the portal, and stores one activity, one
 * activity-log and one bookmark entry to sync. The first test waits for a full run of passes, then
 * checks device validation, cron replay, the trial cutoff, the uploads and the sixth-pass activity
 * log. The second test checks that nothing happens while download_state is not completed.
 */
package com.elvonia.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import app.database.Database;

import com.elvonia.vidyamandir.ServiceClass;

import common.ConfigStore;
import common.StringUtils;

import data.DatabaseHelper;

import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import services.AppServices;
import standin.Databases;
import standin.PortalSync;
import standin.PortalUploads;
import standin.SharedStandIn;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class BackgroundServiceTest {

	private StandInServer server;
	private PortalSync portal;
	private PortalUploads uploads;
	private ServiceController<ServiceClass> service;
	private String deviceId;
	/**
	 * Marks where server.requests() stood when setup ended; requests() only looks past it, because
	 * the shared server keeps requests from earlier tests.
	 */
	private int from;

	@Before
	public void setUp() throws Exception {
		server = SharedStandIn.get();
		portal = new PortalSync(server);
		uploads = new PortalUploads(server);
		// A pass every 50 ms instead of the bundled 20 minutes.
		ConfigStore.getInstance().setValue("background_job_freq", "50");
		ConfigStore.getInstance().setValue("sync", "{\"sync_trail_configuration\":true}");
		AppServices.getInstance().getSettings().putString("uid", "u1");
		AppServices.getInstance().getPreferences().putValue("enablelog", "true");
		Databases.wipe();
		Database.open();
		deviceId = AppServices.getInstance().getDevice().getDeviceId();
		// The device is blocked so the first-time sync marks it, which the first test reads back
		// from the device table.
		portal.blockDevice(deviceId, true);
		DatabaseHelper.saveContent("temp_activity", "a1", "content", "{\"page\":\"course-c1\"}", false, "");
		DatabaseHelper.saveContent("temp_activitylog", "l1", "content", "{\"page\":\"home\"}", false, "");
		DatabaseHelper.saveContent("temp_bookmark", "b1", "content", "{\"nid\":\"c1\"}", false, "");
		from = server.requests().size();
	}

	@After
	public void tearDown() {
		service.destroy();
	}

	/** The requests of this test whose "METHOD path" starts so. */
	private List<String> requests(String start) {
		return server.requests().subList(from, server.requests().size()).stream().filter(r -> r.startsWith(start)).collect(Collectors.toList());
	}

	/**
	 * Polls every 100 ms for up to 60 s and then asserts, so a timeout fails with the condition
	 * still false.
	 */
	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 60000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
			Thread.sleep(100);
		}
		assertTrue(done.getAsBoolean());
	}

	@Test
	public void completedAppPassesSyncCheckTheTrialAndSendLogsWithTheActivityLogOnTheSixthPass() throws Exception {
		portal.setDocument("/api/trailuseraccess", null, "{\"hours\":\"0\",\"days\":\"7\"}");
		DatabaseHelper.saveContent("userproducts", "u1", "content", "[{\"title\":\"Free Trial\",\"groups\":[\"g1\"]}]", false, "");
		// Eight days ago in seconds (8 * 86400 = 691200 before now), one day past the 7-day trial
		// the portal reports.
		long created = StringUtils.getCurrentTimestamp() - 8 * 86400;
		DatabaseHelper.saveContent("user", "u1", "content", "{\"created\":\"" + created + "\",\"groups\":[\"g1\"]}", false, "");
		DatabaseHelper.saveContent("course", "c1", "content", "{\"name\":\"Algebra\"}", false, "");
		DatabaseHelper.insertRelation("course", "c1", "group", "g1", "", false);
		ContentValues job = new ContentValues();
		// The stored cron job carries ts=1200, which must reappear in the objectsmodified request;
		// the job table must be empty afterwards.
		job.put("url", "uid=u1&ts=1200");
		job.put("frequency", "0");
		Database.insert("cron", null, job);
		AppServices.getInstance().getPreferences().putValue("download_state", "completed");

		service = Robolectric.buildService(ServiceClass.class).create().startCommand(0, 1);

		// Waits until the activity log has gone up and the trial check has emptied the course.
		waitFor(() -> !requests("POST /api/activitylog").isEmpty() && DatabaseHelper.getContent("course", "c1", "content").isEmpty());
		// First-time sync on the first pass only: the blocked device is marked, the trial limits stored.
		assertEquals(deviceId, DatabaseHelper.getContent("device", deviceId, "content"));
		assertEquals(1, requests("GET /api/devicevalidation").size());
		// Localization and the stored cron job (its time restored, then one request from there).
		assertTrue(!requests("GET /api/localization").isEmpty());
		assertTrue(requests("GET /api/objectsmodified").get(0).contains("ts=1200"));
		assertEquals(0, cron.CronManager.getAllCronJobs().size());
		// Background sync, then the trial check: a trial of 7 days started 8 days ago loses its content.
		assertEquals(1, portal.find("activity", "u1", 0).size());
		assertEquals("", DatabaseHelper.getContent("course", "c1", "content"));
		assertTrue(uploads.received().contains("/api/bookmarks {\"nid\":\"c1\"}"));
		// The activity log goes up at the end of the sixth pass (each pass asks once for the view history).
		List<String> all = requests("");
		// Takes the requests before the first activity-log POST; exactly 6 view-history downloads
		// there means the log went up during the sixth pass.
		List<String> before = all.subList(0, all.indexOf(requests("POST /api/activitylog").get(0)));
		assertEquals(6, before.stream().filter(r -> r.startsWith("GET /api/videoviewhistorydownload")).count());
		// An error logged now goes up with a later pass (the first-time sync clears the log table).
		LogStore.logError("disk full");
		waitFor(() -> uploads.received().stream().anyMatch(s -> s.startsWith("/api/uploadlogs") && s.contains("disk full")));
	}

	@Test
	public void passBeforeTheAppStatusIsCompletedDoesNothing() throws Exception {
		AppServices.getInstance().getPreferences().putValue("download_state", "downloading");

		service = Robolectric.buildService(ServiceClass.class).create().startCommand(0, 1);
		// A fixed one-second wait: with 50 ms passes, about 20 would have run in that time if the
		// status did not stop them.
		Thread.sleep(1000);

		// Both counts are summed, so a single zero covers device validation and view history.
		assertEquals(0, requests("GET /api/devicevalidation").size() + requests("GET /api/videoviewhistorydownload").size());
		assertEquals("", DatabaseHelper.getContent("device", deviceId, "content"));
		assertTrue(portal.find("activity", "u1", 0).isEmpty());
		assertEquals("[]", uploads.received().toString());
	}
}
