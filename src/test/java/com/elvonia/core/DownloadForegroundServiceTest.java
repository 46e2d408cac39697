/*
 * Drives the download notification through the static calls in the order the app makes them:
 * cancel with nothing shown, set title and tap data, start the service, push progress, then
 * cancel. Title and tap data are stored before the service starts, so the foreground notification
 * it posts under id 7 already carries them. Progress updates replace that same notification in the
 * NotificationManager, whose shadow then exposes the progress value, the sub-text and the JSON
 * carried by the tap intent.
 */
package com.elvonia.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadForegroundServiceTest {

	@Test
	public void notificationShowsProgressAndATapOpensTheAppWithItsUrl() throws Exception {
		NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
		// Nothing shown yet: cancelling must not fail.
		DownloadForegroundService.cancelNotification();

		DownloadForegroundService.setNotificationTitle("Physics, chapter 1");
		// buildNotificationData turns the query string into JSON; the asserts below read courseid
		// 5 back under courseid, cat_id 2 back under tid, and object_type as course.
		DownloadForegroundService.setNotificationUrl(DownloadForegroundService.buildNotificationData("courseid=5&cat_id=2"));
		DownloadForegroundService service = Robolectric.buildService(DownloadForegroundService.class).create().startCommand(0, 1).get();

		assertEquals(7, shadowOf(service).getLastForegroundNotificationId());
		Notification started = shadowOf(service).getLastForegroundNotification();
		assertEquals("Physics, chapter 1", started.extras.getCharSequence(Notification.EXTRA_TITLE).toString());

		// Progress is read from the manager's copy under id 7, not from the service's foreground
		// record, so the update must repost under that same id.
		DownloadForegroundService.updateNotificationProgress(40);

		Notification progress = shadowOf(manager).getNotification(7);
		assertEquals(40, progress.extras.getInt(Notification.EXTRA_PROGRESS));
		assertEquals("40%", progress.extras.getCharSequence(Notification.EXTRA_SUB_TEXT).toString());
		// getSavedIntent unwraps the PendingIntent so its target activity and extras can be read.
		Intent tap = shadowOf(progress.contentIntent).getSavedIntent();
		assertEquals("com.elvonia.vidyamandir.MainActivity", tap.getComponent().getClassName());
		JSONObject url = new JSONObject(tap.getStringExtra("NOTIFICATION_URL"));
		assertEquals("course", url.getString("object_type"));
		assertEquals("5", url.getJSONObject("object_id").getString("courseid"));
		assertEquals("2", url.getJSONObject("object_id").getString("tid"));

		// Cancelling removes id 7 from the manager, so nothing is left to show.
		DownloadForegroundService.cancelNotification();
		assertNull(shadowOf(manager).getNotification(7));
	}
}
