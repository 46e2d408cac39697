/*
 * Resets app database state between tests in one JVM by reaching into DatabaseManager's private
 * fields with reflection. restart closes every open handle and clears the singleton; wipe does
 * that and then deletes the database folder.
 */
package standin;

import app.database.DatabaseHandle;
import app.database.DatabaseManager;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

import services.FileUtils;

/** Database state between tests of one JVM. */
public class Databases {

	/** As a new process: the open files are closed and the manager is made again on next use. */
	public static void restart() throws Exception {
		// With no manager built, nothing is open and nothing needs clearing.
		if (DatabaseManager.isInitialized()) {
			// openDatabases is read as a Map of handles. Each one is closed before the singleton
			// is dropped, so no file stays open behind a manager that is gone.
			Field handles = DatabaseManager.class.getDeclaredField("openDatabases");
			handles.setAccessible(true);
			for (Object handle : ((Map) handles.get(DatabaseManager.getInstance())).values()) {
				((DatabaseHandle) handle).close();
			}
			Field instance = DatabaseManager.class.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
	}

	/** As a fresh install: restarted, with no database files. */
	public static void wipe() throws Exception {
		restart();
		// The files are deleted only after restart has closed their handles.
		FileUtils.deleteRecursive(new File(DatabaseManager.dbPath));
	}
}
