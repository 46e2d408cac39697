/*
 * Checks that a logged error reaches the portal's upload endpoint through LogUploader while the
 * enablelog preference is true, and that once it is false, logError stores nothing.
 */
package common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.database.Database;

import com.elvonia.core.LogStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import services.AppServices;
import standin.PortalUploads;
import standin.SharedStandIn;
import transfer.LogUploader;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {

	@Test
	public void errorsGoToTheUploadedLogOnlyWhileEnableLogIsOn() throws Exception {
		PortalUploads uploads = new PortalUploads(SharedStandIn.get());
		Database.open();
		AppServices.getInstance().getPreferences().put("enablelog", "true");
		AppServices.getInstance().getLogger().error("disk full");
		LogUploader.sendLogs();
		// Exactly one upload is expected; its recorded entry must start with /api/uploadlogs and
		// contain the logged text.
		assertEquals(1, uploads.received().size());
		assertTrue(uploads.received().get(0), uploads.received().get(0).startsWith("/api/uploadlogs") && uploads.received().get(0).contains("disk full"));

		AppServices.getInstance().getPreferences().put("enablelog", "false");
		AppServices.getInstance().getLogger().logError("disk full again");
		// With enablelog false, nothing is stored under log type "0".
		assertEquals(0, LogStore.getLogsByType("0").size());
	}
}
