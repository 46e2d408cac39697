/*
 * Creates the user database tables and lists the table names and object types that mark the
 * learner's data. UserDbMerger copies the tables from getUserTables whole, and uses
 * getUserObjectTypes to pick objectstore and objectrelation rows out of older content databases.
 */
package schema;

import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Tables of the user database (USER_DB.db): what the learner makes or the server keeps for the
 * learner, so that it outlives a swap of the content database.
 */
public class UserDbSchema {

	private static final String[] TABLES = { "videoviewhistory", "log", "coursestatus", "notificationstatus", "downloadqueue" };

	/**
	 * These values are matched against object_type exactly, as literal strings.
	 */
	private static final String[] OBJECT_TYPES = { "user", "userproducts", "productexpiry", "lastsynctime",
			"trailuserinfo", "syncsettings", "device", "sdcard", "lang", "coachmark", "temp_coachmark", "contest",
			"temp_contest", "contest_timestamp", "quiz_result", "videofeedback", "videofeedbackoption",
			"temp_videofeedback", "video_settings", "last_watched_content_status", "forum_topic", "group_sync",
			"user_learning_path", "learning_path_settings", "program_list", "notification" };

	public static void createSchema(SQLiteDatabase db) {
		// The object tables come from MetaDbSchema, so their columns match the content database
		// ones that the merge copies between.
		MetaDbSchema.createObjectTables(db);
		db.execSQL("CREATE TABLE IF NOT EXISTS videoviewhistory (resourceid TEXT, uid TEXT, group_id TEXT, duration TEXT DEFAULT '0.0', "
				+ "server_duration TEXT DEFAULT '0.0', lastseentime TEXT, timestamp TEXT, updated_time TEXT, server_time TEXT DEFAULT '')");
		// log_id is AUTOINCREMENT, so the merge leaves it out and each copied row gets a new id.
		db.execSQL("CREATE TABLE IF NOT EXISTS log (log_id INTEGER PRIMARY KEY AUTOINCREMENT, log_message TEXT, log_type TEXT, log_created INTEGER)");
		db.execSQL("CREATE TABLE IF NOT EXISTS coursestatus (nid TEXT, uid TEXT, status TEXT, faculty_id TEXT, timestamp TEXT, pending TEXT DEFAULT '0')");
		db.execSQL("CREATE TABLE IF NOT EXISTS notificationstatus (uid TEXT, nid TEXT, status TEXT, timestamp TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS downloadqueue (url TEXT, cache_key TEXT, type TEXT, file_path TEXT, priority TEXT, created TEXT)");
	}

	public static List getUserTables() {
		// Returns a fresh raw list on each call, so callers may change it.
		return new ArrayList(Arrays.asList(TABLES));
	}

	public static List getUserObjectTypes() {
		// Returns a fresh raw list on each call; the merge binds these values into its IN lists.
		return new ArrayList(Arrays.asList(OBJECT_TYPES));
	}
}
