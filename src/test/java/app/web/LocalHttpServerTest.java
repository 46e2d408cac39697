/*
 * Starts the app's LocalHttpServer on a free port and checks over real HTTP that its /api routes
 * answer from the local databases, the download queue and files under the storage root. The
 * request helper reduces each reply to one string of status, content type and body, so every
 * assertion compares a single line. setUp writes LOCALDOMAIN before startServer, and requests go
 * to that same address. tearDown stops the server after each test.
 */
package app.web;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import app.database.Database;

import common.AppConstants;
import common.ConfigStore;

import data.DatabaseHelper;
import data.DownloadQueue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import services.AppServices;
import vg.LocalHttpServer;

@RunWith(RobolectricTestRunner.class)
public class LocalHttpServerTest {

	private String root;

	@Before
	public void setUp() throws Exception {
		// A ServerSocket on port 0 gets a free port from the system; it is closed at once so the
		// local server can bind that port.
		try (ServerSocket socket = new ServerSocket(0)) {
			ConfigStore.getInstance().setValue("LOCALDOMAIN", "http://localhost:" + socket.getLocalPort());
		}
		AppServices.getInstance().getSettings().putString("uid", "u1");
		// Kept so that expected download paths can be built from the same root the server's files
		// live under.
		root = AppConstants.Storage.getRootDir();
		LocalHttpServer.startServer();
	}

	@After
	public void tearDown() {
		LocalHttpServer.get().stop();
	}

	/** "status content-type body" of a request to the local server; a body makes it a form POST. */
	private static String request(String path, String form) throws Exception {
		// Used for both GETs and form POSTs; with a form, output is enabled, which makes
		// HttpURLConnection send a POST carrying the body.
		HttpURLConnection c = (HttpURLConnection) new URL(ConfigStore.getInstance().getString("LOCALDOMAIN") + path).openConnection();
		if (form != null) {
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream out = c.getOutputStream()) {
				out.write(form.getBytes(StandardCharsets.UTF_8));
			}
		}
		// For a status of 400 or more the body is only on the error stream, which is how the 404
		// and 500 texts are read.
		InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		in.transferTo(body);
		return c.getResponseCode() + " " + c.getContentType() + " " + body.toString("UTF-8");
	}

	/**
	 * Saves an object whose content is {"name": id} and, when a parent id is given, relates it to
	 * that parent. The offset orders lists: co2 at 1 is listed before co1 at 2.
	 */
	private static void save(String type, String id, String parentType, String parentId, String offset) {
		DatabaseHelper.saveObject(type, id, "content", "{\"name\":\"" + id + "\"}", false, "");
		if (parentId != null) {
			DatabaseHelper.saveObjectRelation(type, id, parentType, parentId, offset, false);
		}
	}

	/**
	 * Creates the parent folders first, since the file may sit in a folder not yet present under
	 * the root.
	 */
	private static File write(String path, String text) throws Exception {
		File file = new File(AppConstants.Storage.getRootDir(), path);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return file;
	}

	/**
	 * Builds a small tree and checks each id route and list route: category k1 in group g1, two
	 * courses under it, a chapter of co1 with a video and a support doc, and a book.
	 */
	@Test
	public void contentApiAnswersFromTheLocalDatabases() throws Exception {
		Database.open();
		save("category", "cat1", null, null, "");
		save("categories", "k1", "objectgroup", "g1", "");
		save("course", "co1", "categories", "k1", "2");
		// Only co1 is also tied to group g1, so groups=g1 returns co1 alone, while an empty groups
		// value returns both courses.
		DatabaseHelper.saveObjectRelation("course", "co1", "objectgroup", "g1", "", false);
		save("course", "co2", "categories", "k1", "1");
		save("chapter", "ch1", "course", "co1", "1");
		save("book", "b1", "course", "co1", "1");
		save("video", "v1", "chapter", "ch1", "1");
		save("supportdocs", "sd1", "chapter", "ch1", "1");
		// v1 has a file, so downloadcontent streams its bytes; v9 has none and gets the 500 reply
		// further down.
		write("video/v1", "video bytes");
		// A queued download whose local path lies under video, so it is listed for path=video and
		// not for path=book.
		DownloadQueue.enqueue("http://localhost/v2.mp4", "v2", "FILEDOWNLOAD", root + "/video/v2.mp4", "0");
		String id;
		try (Cursor c = Database.rawQuery("SELECT rowid FROM downloadqueue WHERE cache_key = ?", new String[] { "v2" })) {
			c.moveToFirst();
			id = c.getString(0); // the id DownloadHelper.removePending deletes by
		}
		// The server's JSON escapes each / as \/, so every slash in the URL and local path is
		// replaced to match; root/video/v2.mp4 becomes root\/video\/v2.mp4.
		String pending = "[{\"id\":\"" + id + "\",\"server_url\":\"http:\\/\\/localhost\\/v2.mp4\",\"local_url\":\"" + (root + "/video/v2.mp4").replace("/", "\\/") + "\"}]";

		assertEquals("200 text/html {\"name\":\"cat1\"}", request("/api/getcategoryfromid?nid=cat1", null));
		assertEquals("200 text/html {\"name\":\"co1\"}", request("/api/getcoursefromid?nid=co1", null));
		assertEquals("200 text/html {\"name\":\"ch1\"}", request("/api/getchapterfromid?nid=ch1", null));
		assertEquals("200 text/html {\"name\":\"v1\"}", request("/api/getvideofromid?nid=v1", null));
		assertEquals("200 text/html [{\"name\":\"k1\"}]", request("/api/getallcategories?groupid=g1", null));
		assertEquals("200 text/html [{\"name\":\"co1\"}]", request("/api/getcoursesforcategories?nid=k1&groups=g1", null));
		assertEquals("200 text/html [{\"name\":\"co2\"},{\"name\":\"co1\"}]", request("/api/getcoursesforcategories?nid=k1&groups=", null));
		assertEquals("200 text/html [{\"name\":\"ch1\"}]", request("/api/getchaptersforcourse?nid=co1", null));
		assertEquals("200 text/html [{\"name\":\"b1\"}]", request("/api/getbooksforcourse?nid=co1", null));
		assertEquals("200 text/html [{\"name\":\"v1\"}]", request("/api/getvideosforchapter?nid=ch1", null));
		assertEquals("200 text/html [{\"name\":\"sd1\"}]", request("/api/getsupportdocs?nid=ch1", null));
		assertEquals("200 text/html [{\"name\":\"v1\"}]", request("/api/getmodifiedobjectbytype?type=video", null));
		// An unknown folder id yields 200 with an empty body, not an error status.
		assertEquals("200 text/html ", request("/api/getfolderfromid?nid=f1", null));
		assertEquals("200 text/html " + pending, request("/api/getlistofcontenttodownload?format=json", null));
		assertEquals("200 text/html " + pending, request("/api/getlistoffilestodownload?path=video", null));
		assertEquals("200 text/html []", request("/api/getlistoffilestodownload?path=book", null));
		assertEquals("200 application/octet-stream video bytes", request("/api/downloadcontent?nid=v1&type=video", null));
		// a form POST carries its parameters in the body
		assertEquals("200 text/html {\"name\":\"ch1\"}", request("/api/getchapterfromid", "nid=ch1"));

		assertEquals("500 text/plain Download of resource failed", request("/api/downloadcontent?nid=v9&type=video", null));
		assertEquals("404 text/plain Not Found", request("/api/getunknown?nid=v1", null));
		// a request that fails (here without its groups parameter) gets an error reply
		assertEquals("500 text/plain Failed to get content", request("/api/getcoursesforcategories?nid=k1", null));
	}

	/**
	 * Only an existing .mp4 under the root is served, with type video/mp4; a missing .mp4 and an
	 * existing .txt both get 404.
	 */
	@Test
	public void mp4FilesUnderTheRootAreServed() throws Exception {
		write("media/lesson.mp4", "mp4 bytes");
		write("media/lesson.txt", "text");

		assertEquals("200 video/mp4 mp4 bytes", request("/media/lesson.mp4", null));
		assertEquals("404 text/plain Not Found", request("/media/missing.mp4", null));
		// no handler serves other files
		assertEquals("404 text/plain Not Found", request("/media/lesson.txt", null));
	}
}
