/*
 * Wraps one SQLite file in the databases folder, named without its .db suffix, together with the
 * DbType that tells DatabaseHelper which schema to build. open copies a missing meta database from
 * bundled assets, opens it writable, and applies write-ahead logging, synchronous=OFF and a busy
 * timeout. openFromZip downloads the file instead and then opens it. getDatabase returns the
 * connection only while it is open, and close drops the connection so the handle can be reopened.
 */
package app.database;

import android.database.sqlite.SQLiteDatabase;

import com.elvonia.core.CoreApplication;

import common.AppConstants.DbType;
import common.AppConstants.Storage;

import java.io.File;

public class DatabaseHandle {

	private String name;
	private DbType type;
	private int version;
	private String lastMessage;
	private SQLiteDatabase database;

	public DatabaseHandle(String name) {
		this.lastMessage = "";		
		// Every .db occurrence is removed, so abc_3.db becomes abc_3. open appends the suffix
		// again.
		this.name = name.replace(".db", "");
		// META_DB is the default. The two-argument constructor overrides it after this constructor
		// runs.
		this.type = DbType.META_DB;
		this.version = CoreApplication.getDatabaseVersion();
	}

	public DatabaseHandle(String name, DbType type) {
		this(name);
		this.type = type;
	}

	public void close() {
		try{
			if (database != null && database.isOpen()) {
				database.close();
			}			
		} catch(Exception e) {
			e.printStackTrace();
		}

		// Cleared even when close threw, so isOpen reports false afterwards.
		database = null;
	}

	public void saveUpdate(String url) {

		String name = this.name;
		// For name abc_3 this gives <root>/database/update/abc_3.zip. The final argument true is
		// passed to the installer here, whereas openFromZip passes false.
		name = "update/" + name + ".zip";
		String zipPath = Storage.getRootPath() + File.separator + "database" + File.separator + name;

		DatabaseInstaller.download(url, zipPath, this.name, true);
	}

	public SQLiteDatabase getDatabase() {
		return isOpen() ? database : null;
	}

	public String getName() {
		return name;
	}

	public boolean isOpen() {
		return database != null && database.isOpen();
	}

	public void open() {
		try {		

			String databaseDir = DatabaseManager.dbPath;
			String dbName = name + ".db";

			if (type == DbType.META_DB) {
				String path = databaseDir + dbName;
				CoreApplication.getAppContext().getAssets().list("database");
				File file = new File(path);

				// Only meta databases are seeded from assets, and only when no file exists yet, so
				// an existing file is left as it is.
				if (!file.exists()) {
					DatabaseInstaller.copyFromAssets(name, path);
				}
			}

			File file = new File(DatabaseManager.dbPath, dbName);

			String dbPath = file.getAbsolutePath();

			DatabaseHelper dbHelper = new DatabaseHelper(CoreApplication.getAppContext(), dbPath, null, version, type);
			
			database = dbHelper.getWritableDatabase();

			database.enableWriteAheadLogging();
			
			database.execSQL("PRAGMA synchronous=OFF");
			
			android.database.DatabaseUtils.longForQuery(database, "PRAGMA busy_timeout=60000;", null);
			

		} catch(Exception e) {
			// Failures are only printed. Callers check isOpen to learn whether the open took
			// effect.
			e.printStackTrace();
		}
	}

	public void openFromZip(String url) {
		String name = this.name;
		String zipPath = Storage.getRootPath() + File.separator + "database" + File.separator + name + ".zip";

		DatabaseInstaller.download(url, zipPath, this.name, false);

		// The file the installer wrote in the databases folder. WAL is not enabled here, unlike in open.
		DatabaseHelper dbHelper = new DatabaseHelper(CoreApplication.getAppContext(), DatabaseManager.dbPath + this.name + ".db", null, version, type);
		database = dbHelper.getWritableDatabase();
	}

}
