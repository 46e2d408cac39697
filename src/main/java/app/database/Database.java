/*
 * Every access goes through open() first, which returns at once when both the user and the active
 * content database are open. Otherwise it loads the files already present or installs the content
 * database, then marks the download state completed. Calls given SQL text are routed by the first
 * table name found in it, and calls given a table name route by that name unchanged.
 */
package app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elvonia.core.CoreApplication;

import common.AppConstants.ApiUrls;
import common.AppConstants.DbType;
import common.ConfigStore;
import common.StringUtils;

import data.UserDataHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import services.AppServices;

/**
 * Static access to the local databases: each call goes to the file DatabaseManager routes its
 * table to (the user database or the active content database). The databases are opened on first
 * use: the bundled or downloaded content database on the first run, the files already there after.
 */
public class Database {

	/**
	 * Case-insensitive; it captures the identifier after the first FROM, INTO, UPDATE or JOIN, so
	 * "SELECT * FROM Notes n JOIN tags" yields "Notes".
	 */
	private static final Pattern TABLE_IN_SQL = Pattern.compile("(?i)\\b(?:from|into|update|join)\\s+([A-Za-z_]\\w*)");

	/**
	 * Opens the user and content databases unless they are open: loadAllDatabases when a content
	 * file is there, otherwise installFromAssets (the bundled zip, or the portal's content database). Once the content
	 * database is open, the app status (download_state) is "completed".
	 */
	public static synchronized DatabaseManager open() {
		// A version below 1 means none is set yet; it is seeded from the configured
		// database_version before anything opens.
		if (CoreApplication.getDatabaseVersion() < 1) {
			CoreApplication.setDatabaseVersion(Integer.parseInt(ConfigStore.getInstance().getString("database_version")));
		}
		DatabaseManager manager = DatabaseManager.getInstance();
		// Because every access calls open(), nearly all calls take this early return. Being
		// synchronized keeps two threads from installing at once.
		if (manager.isDatabaseOpen(DbType.USER_DB.name()) && manager.isActiveDatabaseOpen()) {
			return manager;
		}
		try {
			if (manager.isDatabaseAvailable()) {
				manager.loadAllDatabases();
				if (manager.getActiveDatabaseName() == null) {
					// No name kept in the settings: the content file that is there becomes the active one.
					String client = ConfigStore.getInstance().getString("client_name").toLowerCase();
					// Matching ignores case but keeps the file's own case: with client_name
					// "demo", "Demo_5_0.db" becomes "Demo_5_0". File.list gives no fixed order, so
					// with several matches any one may be picked.
					for (String file : new File(DatabaseManager.dbPath).list()) {
						if (file.endsWith(".db") && file.toLowerCase().startsWith(client)) {
							manager.setActiveDatabase(file.substring(0, file.length() - 3));
							break;
						}
					}
				}
			} else {
				String version = ConfigStore.getInstance().getString("database_version");
				String uid = AppServices.getInstance().getSettings().getUserID();
				// With client_name "demo" and version "5" the database is named "demo_5_0". The
				// URL carries the user id, the user's group key and the version, for the portal
				// copy.
				String url = ApiUrls.groupDbUrl + "&uid=" + uid + "&groups=" + UserDataHelper.getUserKey(uid) + "&version=" + version;
				manager.installFromAssets(ConfigStore.getInstance().getString("client_name") + "_" + version + "_0", url);
				// The swap of a later update re-keys this entry and needs it to parse.
				if (StringUtils.isEmpty(AppServices.getInstance().getSettings().getString("group-db")) && manager.getActiveDatabaseName() != null) {
					String key = UserDataHelper.getUserKey(uid);
					// A key "3,7" is stored as {"demo_5_0":"[\"3\",\"7\"]"}, the group array kept
					// as a string inside the object; an empty key gives "[]". An existing entry is
					// not overwritten here.
					JSONArray groups = key.isEmpty() ? new JSONArray() : new JSONArray(Arrays.asList(key.split(",")));
					AppServices.getInstance().getSettings().putString("group-db", new JSONObject().put(manager.getActiveDatabaseName(), groups.toString()).toString());
				}
			}
			// The content is in place: the app status the splash and the background passes wait for.
			if (manager.isActiveDatabaseOpen()) {
				AppServices.getInstance().getPreferences().putValue("download_state", "completed");
			}
		} catch (Exception e) {
			// Failures are only logged and the manager is still returned; the methods below treat
			// a null database as nothing done.
			AppServices.getInstance().getLogger().error("Database open " + e.getMessage());
		}
		return manager;
	}

	/** The database that holds the table. */
	public static SQLiteDatabase getDatabaseFor(String table) {
		return open().getDatabaseFor(table);
	}

	/** The database that holds objects of the type. */
	public static SQLiteDatabase getDatabaseForType(DbType type) {
		DatabaseManager manager = open();
		// Only USER_DB maps to the user database by its enum name; every other type goes to the
		// active content database.
		return manager.getDatabase(type == DbType.USER_DB ? DbType.USER_DB.name() : manager.getActiveDatabaseName());
	}

	/** The SQL's first table (after FROM, INTO, UPDATE or JOIN) picks the database. */
	private static SQLiteDatabase getDatabaseForSql(String sql) {
		Matcher m = TABLE_IN_SQL.matcher(sql);
		// The table name is lower-cased here, while the table-argument methods pass theirs
		// unchanged.
		return getDatabaseFor(m.find() ? m.group(1).toLowerCase() : "");
	}

	public static Cursor rawQuery(String sql, String[] args) {
		SQLiteDatabase db = getDatabaseForSql(sql);
		return db == null ? null : db.rawQuery(sql, args);
	}

	public static Cursor query(String sql, String[] args) {
		return rawQuery(sql, args);
	}

	public static Cursor query(String table, String[] columns, String selection, String[] args, String groupBy, String having, String orderBy) {
		SQLiteDatabase db = getDatabaseFor(table);
		return db == null ? null : db.query(table, columns, selection, args, groupBy, having, orderBy);
	}

	public static int update(String table, ContentValues values, String where, String[] args) {
		return updateWith(getDatabaseFor(table), table, values, where, args);
	}

	public static int updateWith(SQLiteDatabase db, String table, ContentValues values, String where, String[] args) {
		return db == null ? 0 : db.update(table, values, where, args);
	}

	/** -999 when no database is open for the table; FileNotFoundException when its file is gone. */
	public static long insert(String table, String nullColumnHack, ContentValues values) throws FileNotFoundException {
		SQLiteDatabase db = getDatabaseFor(table);
		if (db == null) {
			// -999 keeps "no database" apart from -1, which SQLite's insert returns on failure and
			// insertWith returns for a null database.
			return -999;
		}
		// An open handle can outlive its deleted file; this turns that case into a
		// FileNotFoundException for the caller.
		if (!new File(db.getPath()).exists()) {
			throw new FileNotFoundException(db.getPath());
		}
		return insertWith(db, table, nullColumnHack, values);
	}

	public static long insertWith(SQLiteDatabase db, String table, String nullColumnHack, ContentValues values) {
		return db == null ? -1 : db.insert(table, nullColumnHack, values);
	}

	public static int delete(String table, String where, String[] args) {
		SQLiteDatabase db = getDatabaseFor(table);
		return db == null ? 0 : db.delete(table, where, args);
	}
}
