/*
 * Creates and lists the tables of the content database and resolves which object types belong to
 * it. createObjectTables is also called by UserDbSchema.createSchema, so both databases get the
 * same objectstore and objectrelation columns and rows can move between them.
 */
package schema;

import android.database.sqlite.SQLiteDatabase;

import common.ConfigStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Tables of the content (meta) database. createSchema runs on every open, also over a bundled or
 * downloaded file, so each statement only creates what is missing.
 */
public class MetaDbSchema {

	private static final String[] TABLES = { "objectstore", "objectrelation", "metasyncsettings", "cron" };

	/** Content types named in the settings (OBJECT_COURSE, ...); they live in the content database. */
	private static final String[] CONTENT_TYPE_KEYS = { "OBJECT_CATEGORY", "OBJECT_CATEGORIES", "OBJECT_COURSE",
			"OBJECT_CHAPTER", "OBJECT_VIDEO", "OBJECT_BOOK", "OBJECT_SUPPORT_DOCS" };

	public static void createSchema(SQLiteDatabase db) {
		createObjectTables(db);
		// Every statement is IF NOT EXISTS, so running on each open keeps existing tables and
		// rows.
		db.execSQL("CREATE TABLE IF NOT EXISTS metasyncsettings (cron_last_sync_time TEXT, adaptive_last_sync_time TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS cron (cron_id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT, frequency TEXT)");
	}

	/** objectstore and objectrelation, the same in the user and the content database. */
	public static void createObjectTables(SQLiteDatabase db) {
		// isAdaptive defaults to '0' for rows written without it. The (object_type, object_id)
		// index serves lookups by type, or by type and id together.
		db.execSQL("CREATE TABLE IF NOT EXISTS objectstore (object_id TEXT, object_value TEXT, object_type TEXT, "
				+ "object_name TEXT, timestamp TEXT, server_time TEXT, uid TEXT, file_type TEXT, type TEXT, isAdaptive TEXT DEFAULT '0')");
		db.execSQL("CREATE INDEX IF NOT EXISTS objectstore_key ON objectstore (object_type, object_id)");
		db.execSQL("CREATE TABLE IF NOT EXISTS objectrelation (object_id TEXT, object_type TEXT, relation_object_id TEXT, "
				+ "relation_object_type TEXT, offset TEXT, uid TEXT, isAdaptive TEXT DEFAULT '0')");
		db.execSQL("CREATE INDEX IF NOT EXISTS objectrelation_key ON objectrelation (object_type, object_id)");
	}

	public static List getMetaTables() {
		// Returns a fresh list on each call, so a caller may change it without touching TABLES.
		return new ArrayList(Arrays.asList(TABLES));
	}

	/**
	 * Resolves each key through ConfigStore at call time. A key whose value is empty is left out,
	 * so the list can be shorter than CONTENT_TYPE_KEYS or even empty.
	 */
	public static List getMetaObjectTypes() {
		List types = new ArrayList();
		for (String key : CONTENT_TYPE_KEYS) {
			String type = ConfigStore.getInstance().getValue(key);
			if (type.length() > 0) {
				types.add(type);
			}
		}
		return types;
	}
}
