/*
 * Checks that startSync in default mode marks the open database for a pending update, closes it,
 * deletes its file, stores "DEFAULT" as the sync mode and starts the ServiceClass service. The
 * database is opened first so that the close and the deletion can be observed.
 */
package com.elvonia.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import app.database.Database;
import app.database.DatabaseManager;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import services.AppServices;

@RunWith(RobolectricTestRunner.class)
public class SyncLauncherTest {

	@Test
	public void defaultModeStartFlagsAndClosesTheDatabaseAndStartsTheService() {
		DatabaseManager manager = Database.open();

		SyncLauncher.startSync();

		assertTrue(manager.pendingUpdate);
		assertFalse(manager.isDatabaseOpen(manager.getActiveDatabaseName()));
		assertFalse(new File(DatabaseManager.dbPath).exists());
		assertEquals("DEFAULT", AppServices.getInstance().getPreferences().getValue("syncmode"));
		Application app = RuntimeEnvironment.getApplication();
		// The service's class name is built from the app's package name, and the shadow
		// application records the intent that started it.
		assertEquals(app.getPackageName() + ".ServiceClass", shadowOf(app).getNextStartedService().getComponent().getClassName());
	}
}
