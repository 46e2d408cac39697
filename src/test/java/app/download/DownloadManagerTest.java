/*
 * Runs DownloadManager against a StandInServer that serves two files of fixed random bytes, with
 * three downloads queued. It checks that the pool is sized from the downloadminthread setting and
 * that both files arrive byte for byte. It also checks that the pending list empties, that the
 * download state ends as completed, and that the foreground service was started and then stopped.
 */
package app.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;

import app.database.Database;

import com.elvonia.core.DownloadForegroundService;

import common.AppConstants.Storage;
import common.ConfigStore;

import data.DownloadQueue;

import fh.DownloadHelper;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import services.AppServices;
import standin.Databases;
import standin.PortalContent;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

	private StandInServer server;

	/**
	 * ConfigStore outlives the test, so the server is stopped and downloadminthread cleared after
	 * each test, keeping the pool size from carrying over.
	 */
	@After
	public void tearDown() {
		server.stop();
		ConfigStore.getInstance().setValue("downloadminthread", "");
	}

	@Test
	public void pendingFilesDownloadOnThePoolAndTheCoordinatorHearsAllFinished() throws Exception {
		server = new StandInServer(0);
		PortalContent portal = new PortalContent(server);
		byte[] pdf = new byte[200000];
		byte[] video = new byte[90000];
		// Fixed seeds give the same bytes on every run, and the sizes 200000 and 90000 differ, so
		// a swapped file would not match.
		new Random(5).nextBytes(pdf);
		new Random(6).nextBytes(video);
		portal.putFile("lesson1.pdf", pdf);
		portal.putFile("lesson2.mp4", video);
		// Set before the DownloadManager is built, because the pool already has this core size
		// right after construction.
		ConfigStore.getInstance().setValue("downloadminthread", "2");
		AppServices.getInstance().getSettings().putString("uid", "u1");
		// Wiped before open, so the download queue holds only the three rows enqueued here.
		Databases.wipe();
		Database.open();
		String root = Storage.getRootDir() + "/content/";
		DownloadQueue.enqueue(server.url() + "/files/content/lesson1.pdf", "c1", "FILEDOWNLOAD", root + "lesson1.pdf", "0");
		DownloadQueue.enqueue(server.url() + "/files/content/lesson2.mp4", "c1", "FILEDOWNLOAD", root + "lesson2.mp4", "0");
		DownloadQueue.enqueue(server.url() + "/api/objectsmodified", "objectsmodified-u1", "FORMDOWNLOAD", root + "1.txt", "0");

		DownloadManager manager = new DownloadManager();
		// The pool is a private field named executor, read by reflection, so renaming that field
		// breaks this test.
		Field pool = DownloadManager.class.getDeclaredField("executor");
		pool.setAccessible(true);
		assertEquals(2, ((ThreadPoolExecutor) pool.get(manager)).getCorePoolSize());

		assertTrue(manager.downloadPending());
		// awaitTermination then waits up to 20 seconds for the pool to end, so the file checks see
		// finished downloads.
		manager.shutdown();
		((ThreadPoolExecutor) pool.get(manager)).awaitTermination(20, java.util.concurrent.TimeUnit.SECONDS);

		assertArrayEquals(pdf, Files.readAllBytes(new File(root + "lesson1.pdf").toPath()));
		assertArrayEquals(video, Files.readAllBytes(new File(root + "lesson2.mp4").toPath()));
		// No pending downloads remain, yet exactly one of the three queued rows stays in
		// downloadqueue.
		assertEquals(0, DownloadHelper.getPendingDownloads().length());
		try (Cursor c = Database.rawQuery("SELECT type FROM downloadqueue", null)) {
			assertEquals(1, c.getCount());
		}
		assertEquals("completed", AppServices.getInstance().getPreferences().getValue("download_state"));
		Application app = RuntimeEnvironment.getApplication();
		// The shadow keeps started and stopped services in queues, so these two checks show that
		// the run both started and stopped the service.
		assertEquals(DownloadForegroundService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertEquals(DownloadForegroundService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}
}
