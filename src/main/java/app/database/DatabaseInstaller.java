/*
 * download fetches a zip over HTTP, unpacks it and then deletes it; copyFromAssets reads the
 * bundled zip or plain .db from the assets. Both paths end in write, which creates the parent
 * folder before streaming the bytes out.
 */
package app.database;

import com.elvonia.core.CoreApplication;

import common.HttpClient;
import common.HttpResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import services.AppServices;
import services.FileUtils;

/**
 * Puts a content database file in place: from the app's assets (assets/database/<name>.zip or
 * <name>.db) or from a zip downloaded from the portal. The zip's .db entry becomes <name>.db.
 */
public class DatabaseInstaller {

	/**
	 * Downloads the zip to destZipPath and unpacks its database into the databases folder, or into
	 * its update/ folder when isUpdate (installed by the swap at the next start).
	 */
	public static void download(String url, String destZipPath, String dbName, boolean isUpdate) {
		HttpResponse response = new HttpClient().download(url, destZipPath, true, null);
		if (response.getStatusCode() != HttpResponse.STATUS_OK) {
			AppServices.getInstance().getLogger().error("DatabaseInstaller download " + response.getStatusCode() + " " + url);
			return;
		}
		// With dbName "demo_6_0" and isUpdate set, the file lands at dbPath +
		// "update/demo_6_0.db".
		String dir = DatabaseManager.dbPath + (isUpdate ? "update/" : "");
		try (InputStream in = new java.io.FileInputStream(destZipPath)) {
			if (!unzipDatabase(in, dir + dbName + ".db")) {
				AppServices.getInstance().getLogger().error("DatabaseInstaller no database in " + url);
			}
		} catch (Exception e) {
			AppServices.getInstance().getLogger().error("DatabaseInstaller download " + e.getMessage());
		} finally {
			// Runs after a successful download whether unpacking worked or not, so the zip is
			// removed even when it held no database.
			new File(destZipPath).delete();
		}
	}

	public static void copyFromAssets(String dbName, String destDbPath) {
		try {
			String[] assets = CoreApplication.getAppContext().getAssets().list("database");
			if (assets == null) {
				return;
			}
			// A zip is preferred when both forms are bundled; with neither, nothing is written and
			// nothing is logged.
			if (Arrays.asList(assets).contains(dbName + ".zip")) {
				try (InputStream in = CoreApplication.getAppContext().getAssets().open("database/" + dbName + ".zip")) {
					unzipDatabase(in, destDbPath);
				}
			} else if (Arrays.asList(assets).contains(dbName + ".db")) {
				try (InputStream in = CoreApplication.getAppContext().getAssets().open("database/" + dbName + ".db")) {
					write(in, new File(destDbPath));
				}
			}
		} catch (Exception e) {
			AppServices.getInstance().getLogger().error("DatabaseInstaller copyFromAssets " + e.getMessage());
		}
	}

	/** Writes the first .db entry of the zip to destDbPath, through a temporary file. */
	private static boolean unzipDatabase(InputStream zipStream, String destDbPath) throws Exception {
		try (ZipInputStream zip = new ZipInputStream(zipStream)) {
			for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
				// Only the first file entry ending in .db counts, whatever folder it sits in; its
				// own name is dropped in favour of destDbPath.
				if (!entry.isDirectory() && entry.getName().endsWith(".db")) {
					File dest = new File(destDbPath);
					File part = new File(destDbPath + ".part");
					// Writing to a .part file and renaming means destDbPath only appears once
					// complete. The result is false when the rename fails or the zip has no .db
					// entry.
					write(zip, part);
					return part.renameTo(dest);
				}
			}
		}
		return false;
	}

	private static void write(InputStream in, File dest) throws Exception {
		FileUtils.ensureParentDir(dest.getAbsolutePath());
		try (OutputStream out = new FileOutputStream(dest)) {
			in.transferTo(out);
		}
	}
}
