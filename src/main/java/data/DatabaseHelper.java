package data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.database.Database;
import app.database.DatabaseManager;

import common.AppConstants.DbType;
import common.StringUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import services.AppServices;

/**
 * Static access to the stored objects: rows of objectstore (object_type, object_id, object_name =
 * field, object_value) and objectrelation, each in the database DatabaseManager routes the type to,
 * and the user tables (videoviewhistory, coursestatus, notificationstatus).
 */
public class DatabaseHelper {

	private static final String CONTEST_TIMESTAMP = "contest_timestamp";
	private static final String[] SYNC_TIMESTAMP_TYPES = { CONTEST_TIMESTAMP, "videoview_timestamp", "videofeedback_timestamp" };
	/** A clock more than a day behind the last sync was turned back. */
	private static final long CLOCK_TOLERANCE_SECONDS = 24 * 3600;

	private static SQLiteDatabase db(String objectType) {
		Database.open();
		return Database.getDatabaseForType(DatabaseManager.getInstance().getObjectType(objectType));
	}

	private static SQLiteDatabase relationDb(String type1, String type2) {
		Database.open();
		return Database.getDatabaseForType(DatabaseManager.getInstance().getRelationType(type1, type2));
	}

	private static SQLiteDatabase userDb() {
		return Database.getDatabaseForType(DbType.USER_DB);
	}

	private static String currentUser() {
		return AppServices.getInstance().getSettings().getUserID();
	}

	// ---- objects

	public static void saveContent(String type, String id, String field, String value, boolean isAdaptive, String fileType) {
		saveRecord(type, id, value, StringUtils.currentTimestamp(), isAdaptive, fileType, field);
	}

	public static void saveObject(String type, String id, String field, String value, boolean isAdaptive, String fileType) {
		saveContent(type, id, field, value, isAdaptive, fileType);
	}

	/** Saves the text as the "content" of (name, key) with the given time; false when it could not be written. */
	public static boolean saveRecord(String name, String key, String text, String date, boolean isAdaptive, String fileType) {
		return saveRecord(name, key, text, date, isAdaptive, fileType, "content");
	}

	private static boolean saveRecord(String type, String id, String value, String date, boolean isAdaptive, String fileType, String field) {
		SQLiteDatabase db = db(type);
		if (db == null) {
			return false;
		}
		ContentValues values = new ContentValues();
		values.put("object_value", value);
		values.put("timestamp", date);
		values.put("uid", currentUser());
		values.put("file_type", fileType);
		values.put("isAdaptive", isAdaptive ? "1" : "0");
		String where = "object_type = ? AND object_id = ? AND object_name = ?";
		String[] args = { type, id, field };
		if (db.update("objectstore", values, where, args) > 0) {
			return true;
		}
		values.put("object_type", type);
		values.put("object_id", id);
		values.put("object_name", field);
		return db.insert("objectstore", null, values) != -1;
	}

	/** Changes the value of an object that is there; nothing when it is not. */
	public static void updateObject(String type, String id, String field, String value) {
		SQLiteDatabase db = db(type);
		if (db != null) {
			ContentValues values = new ContentValues();
			values.put("object_value", value);
			values.put("timestamp", StringUtils.currentTimestamp());
			db.update("objectstore", values, "object_type = ? AND object_id = ? AND object_name = ?", new String[] { type, id, field });
		}
	}

	/** Saves the value and clears the temporary entry it came from. */
	public static void updateContent(String type, String id, String field, String value, String tempKey) {
		saveContent(type, id, field, value, false, "");
		deleteTemp(tempKey);
	}

	/** The object saved under oldId is saved again under the id the server gave it. */
	public static void replaceContent(String type, String newId, String field, String value, String oldId) {
		deleteObject(type, oldId);
		saveContent(type, newId, field, value, false, "");
	}

	public static void deleteObject(String type, String id) {
		SQLiteDatabase db = db(type);
		if (db != null) {
			db.delete("objectstore", "object_type = ? AND object_id = ?", new String[] { type, id });
		}
	}

	/** The field of the object, or "". */
	public static String getContent(String type, String id, String field) {
		SQLiteDatabase db = db(type);
		if (db == null) {
			return "";
		}
		try (Cursor c = db.rawQuery("SELECT object_value FROM objectstore WHERE object_type = ? AND object_id = ? AND object_name = ?",
				new String[] { type, id, field })) {
			return c.moveToFirst() && c.getString(0) != null ? c.getString(0) : "";
		}
	}

	public static String getObjectById(String type, String id, String field) {
		return getContent(type, id, field);
	}

	public static String queryValue(String type, String id, String field) {
		return getContent(type, id, field);
	}

	public static String getValue(String type, String id) {
		return getContent(type, id, "content");
	}

	/** A value kept under one key (type and id are the key). */
	public static String readContent(String key) {
		return getContent(key, key, "content");
	}

	public static String getTempContent(String key) {
		return readContent(key);
	}

	/** The temporary objects of the type as a JSON array of {object_id, object_value}. */
	public static String getTempObjects(String tempType) {
		return objectsOfType(tempType).toString();
	}

	public static JSONArray getPendingForumQuestions() {
		return objectsOfType("forum_topic");
	}

	private static JSONArray objectsOfType(String type) {
		JSONArray result = new JSONArray();
		SQLiteDatabase db = db(type);
		if (db == null) {
			return result;
		}
		try (Cursor c = db.rawQuery("SELECT object_id, object_value FROM objectstore WHERE object_type = ? AND object_name = 'content' ORDER BY rowid",
				new String[] { type })) {
			while (c.moveToNext()) {
				JSONObject item = new JSONObject();
				item.put("object_id", c.getString(0));
				item.put("object_value", c.getString(1));
				result.put(item);
			}
		} catch (Exception e) {
			AppServices.getInstance().getLogger().error("DatabaseHelper objectsOfType " + e.getMessage());
		}
		return result;
	}

	/**
	 * The temporary entries of the table (object type) as {"<name without temp_>": [entries]}, each
	 * entry its stored JSON with "id" = its temporary id.
	 */
	public static String getTableContent(String table) {
		JSONObject result = new JSONObject();
		JSONArray entries = new JSONArray();
		try {
			JSONArray objects = objectsOfType(table);
			for (int i = 0; i < objects.length(); i++) {
				JSONObject entry = new JSONObject(objects.getJSONObject(i).getString("object_value"));
				entry.put("id", objects.getJSONObject(i).getString("object_id"));
				entries.put(entry);
			}
			result.put(table.startsWith("temp_") ? table.substring(5) : table, entries);
		} catch (Exception e) {
			AppServices.getInstance().getLogger().error("DatabaseHelper getTableContent " + e.getMessage());
		}
		return result.toString();
	}

	/** Drops the temporary entry tempId; relations to it now point at newId. */
	public static void deleteTempEntry(String newId, String tempId) {
		for (SQLiteDatabase db : openDatabases()) {
			db.delete("objectstore", "object_id = ? AND object_type LIKE 'temp\\_%' ESCAPE '\\'", new String[] { tempId });
			ContentValues values = new ContentValues();
			values.put("relation_object_id", newId);
			db.update("objectrelation", values, "relation_object_id = ?", new String[] { tempId });
			values = new ContentValues();
			values.put("object_id", newId);
			db.update("objectrelation", values, "object_id = ?", new String[] { tempId });
		}
	}

	public static void updateFeedbackId(String feedbackId, String tempId) {
		deleteTempEntry(feedbackId, tempId);
	}

	/** Removes a temporary value: the entry kept under the key, or the temporary entry with that id. */
	private static void deleteTemp(String tempKey) {
		deleteObject(tempKey, tempKey);
		for (SQLiteDatabase db : openDatabases()) {
			db.delete("objectstore", "object_id = ? AND object_type LIKE 'temp\\_%' ESCAPE '\\'", new String[] { tempKey });
		}
	}

	private static List<SQLiteDatabase> openDatabases() {
		List<SQLiteDatabase> list = new ArrayList<>();
		SQLiteDatabase user = userDb();
		SQLiteDatabase meta = Database.getDatabaseForType(DbType.META_DB);
		if (user != null) {
			list.add(user);
		}
		if (meta != null && meta != user) {
			list.add(meta);
		}
		return list;
	}

	/** The contents of the type, as a JSON array; with a group, only those related to the group. */
	public static String getAllObjects(String type, String groupId) {
		JSONArray result = new JSONArray();
		SQLiteDatabase db = db(type);
		if (db == null) {
			return result.toString();
		}
		String sql = "SELECT object_value FROM objectstore WHERE object_type = ? AND object_name = 'content'";
		String[] args = { type };
		if (!StringUtils.isEmpty(groupId)) {
			sql += " AND object_id IN (SELECT object_id FROM objectrelation WHERE object_type = ? AND relation_object_id = ?)";
			args = new String[] { type, type, groupId };
		}
		try (Cursor c = db.rawQuery(sql + " ORDER BY rowid", args)) {
			while (c.moveToNext()) {
				result.put(parse(c.getString(0)));
			}
		}
		return result.toString();
	}

	private static Object parse(String text) {
		try {
			return text.trim().startsWith("[") ? new JSONArray(text) : new JSONObject(text);
		} catch (Exception e) {
			return text;
		}
	}

	// ---- relations

	public static void insertRelation(String type1, String id1, String type2, String id2, String offset, boolean isAdaptive) {
		SQLiteDatabase db = relationDb(type1, type2);
		if (db == null) {
			return;
		}
		String where = "object_type = ? AND object_id = ? AND relation_object_type = ? AND relation_object_id = ?";
		db.delete("objectrelation", where, new String[] { type1, id1, type2, id2 });
		ContentValues values = new ContentValues();
		values.put("object_type", type1);
		values.put("object_id", id1);
		values.put("relation_object_type", type2);
		values.put("relation_object_id", id2);
		values.put("offset", offset);
		values.put("uid", currentUser());
		values.put("isAdaptive", isAdaptive ? "1" : "0");
		db.insert("objectrelation", null, values);
	}

	public static void saveObjectRelation(String type1, String id1, String type2, String id2, String offset, boolean isAdaptive) {
		insertRelation(type1, id1, type2, id2, offset, isAdaptive);
	}

	public static void addContentLink(String type, String id, String relType, String relId, String offset, boolean isAdaptive) {
		insertRelation(type, id, relType, relId, offset, isAdaptive);
	}

	/** Drops the links of the object to objects of relType. */
	public static void removeContentLink(String type, String id, String relType) {
		SQLiteDatabase db = relationDb(type, relType);
		if (db != null) {
			db.delete("objectrelation", "object_type = ? AND object_id = ? AND relation_object_type = ?", new String[] { type, id, relType });
		}
	}

	/** The ids of the relType objects linked to the type object id, as a JSON array. */
	public static String getRelatedIds(String relType, String id, String type) {
		JSONArray ids = new JSONArray();
		SQLiteDatabase db = relationDb(relType, type);
		if (db != null) {
			try (Cursor c = db.rawQuery("SELECT object_id FROM objectrelation WHERE object_type = ? AND relation_object_type = ? AND relation_object_id = ?",
					new String[] { relType, type, id })) {
				while (c.moveToNext()) {
					ids.put(c.getString(0));
				}
			}
		}
		return ids.toString();
	}

	/** Deletes the links from id1 to id2; the number of links deleted. */
	public static int deleteRelation(String id1, String id2) {
		int count = 0;
		for (SQLiteDatabase db : openDatabases()) {
			count += db.delete("objectrelation", "object_id = ? AND relation_object_id = ?", new String[] { id1, id2 });
		}
		return count;
	}

	// ---- users

	/** The ids of the users with a record here, the signed-in user first. */
	public static String[] getAllUserIds() {
		Set<String> ids = new LinkedHashSet<>();
		if (!StringUtils.isEmpty(currentUser())) {
			ids.add(currentUser());
		}
		SQLiteDatabase db = db("user");
		if (db != null) {
			try (Cursor c = db.rawQuery("SELECT DISTINCT object_id FROM objectstore WHERE object_type = 'user' ORDER BY rowid", null)) {
				while (c.moveToNext()) {
					ids.add(c.getString(0));
				}
			}
		}
		return ids.toArray(new String[0]);
	}

	public static List<String> getUserIds() {
		List<String> ids = new ArrayList<>();
		for (String id : getAllUserIds()) {
			ids.add(id);
		}
		return ids;
	}

	/** The user signed in on this device. */
	public static String[] getLocalUserIds() {
		return StringUtils.isEmpty(currentUser()) ? new String[0] : new String[] { currentUser() };
	}

	/** The user's groups from the user record, comma separated. */
	public static String getUserGroups(String uid) {
		try {
			Object groups = new JSONObject(getContent("user", uid, "content")).get("groups");
			return StringUtils.joinGroups(groups instanceof JSONArray ? (JSONArray) groups : new JSONArray(String.valueOf(groups)));
		} catch (Exception e) {
			return "";
		}
	}

	public static void saveUserLearningPath(String payload, String uid) {
		saveContent("user_learning_path", uid, "content", payload, false, "");
	}

	// ---- sync times and checks

	public static String getContestTimestamp(String uid) {
		return getContent(CONTEST_TIMESTAMP, uid, "content");
	}

	public static void setContestTimestamp(String uid, String timestamp) {
		saveContent(CONTEST_TIMESTAMP, uid, "content", timestamp, false, "");
	}

	public static void saveLastSyncTime(String timestamp) {
		saveContent("lastsynctime", "lastsynctime", "content", timestamp, false, "");
	}

	public static void saveProductExpiry(String expiry) {
		saveContent("productexpiry", "productexpiry", "content", expiry, false, "");
	}

	/** The saved product expiry ("yyyy-MM-dd"), or "". */
	public static String getProductExpiry() {
		return getContent("productexpiry", "productexpiry", "content");
	}

	/** True when the device clock is more than a day behind the last sync with the server. */
	public static boolean isDateInvalid() {
		try {
			String last = getContent("lastsynctime", "lastsynctime", "content");
			return last.length() > 0 && StringUtils.getCurrentTimestamp() + CLOCK_TOLERANCE_SECONDS < Long.parseLong(last);
		} catch (NumberFormatException e) {
			return false;
		}
	}

	public static boolean hasErrorUrl() {
		return !StringUtils.isEmpty(AppServices.getInstance().getAppState().getErrorUrl());
	}

	/**
	 * Makes sure the content database has its sync-time row, so the next sync asks only for what
	 * changed after the content was built (its newest object time).
	 */
	public static void prepareIncrementalSync(String timestamp) {
		Cursor c = Database.rawQuery("SELECT count(*) FROM metasyncsettings", null);
		if (c == null) {
			return;
		}
		try {
			if (c.moveToFirst() && c.getInt(0) > 0) {
				return;
			}
		} finally {
			c.close();
		}
		if (StringUtils.isEmpty(timestamp)) {
			timestamp = "0";
			try (Cursor t = Database.rawQuery("SELECT max(CAST(timestamp AS INTEGER)) FROM objectstore", null)) {
				if (t != null && t.moveToFirst() && !t.isNull(0)) {
					timestamp = t.getString(0);
				}
			}
		}
		ContentValues values = new ContentValues();
		values.put("cron_last_sync_time", timestamp);
		values.put("adaptive_last_sync_time", timestamp);
		Database.insertWith(Database.getDatabaseFor("metasyncsettings"), "metasyncsettings", null, values);
	}

	/** Forgets the per-user download times of the user (of everyone for ""), so they download everything again. */
	public static void resetSync(String uid) {
		for (String type : SYNC_TIMESTAMP_TYPES) {
			SQLiteDatabase db = db(type);
			if (db == null) {
				continue;
			}
			if (StringUtils.isEmpty(uid)) {
				db.delete("objectstore", "object_type = ?", new String[] { type });
			} else {
				db.delete("objectstore", "object_type = ? AND object_id = ?", new String[] { type, uid });
			}
		}
	}

	/** resetSync, and the group-sync counts are cleared. */
	public static void reset(String uid) {
		resetSync(uid);
		deleteObject("group_sync", "group_sync");
	}

	/** Gives the quiz results saved without a user to the signed-in user, once. */
	public static void updateQuizResults() {
		SQLiteDatabase db = db("quiz_result");
		String uid = currentUser();
		if (db == null || StringUtils.isEmpty(uid)) {
			return;
		}
		ContentValues values = new ContentValues();
		values.put("uid", uid);
		db.update("objectstore", values, "object_type = 'quiz_result' AND (uid IS NULL OR uid = '')", null);
		AppServices.getInstance().getPreferences().putValue("update_quiz_result_timestamp", StringUtils.currentTimestamp());
	}

	// ---- course status

	/** A status from the server; it is not pending upload. */
	public static void saveCourseStatus(String nid, String uid, String status, String facultyId, String timestamp) {
		SQLiteDatabase db = userDb();
		if (db == null) {
			return;
		}
		db.delete("coursestatus", "nid = ? AND uid = ?", new String[] { nid, uid });
		ContentValues values = new ContentValues();
		values.put("nid", nid);
		values.put("uid", uid);
		values.put("status", status);
		values.put("faculty_id", facultyId);
		values.put("timestamp", timestamp);
		values.put("pending", "0");
		db.insert("coursestatus", null, values);
	}

	public static JSONArray getPendingCourseStatus() {
		return rows(userDb(), "SELECT nid, uid, status, faculty_id, timestamp FROM coursestatus WHERE pending = '1'", null);
	}

	// ---- notifications

	/** The notification's content, with "status" "1" once the signed-in user has read it ("0" before). */
	public static JSONObject getNotification(String nid) throws org.json.JSONException {
		JSONObject notification = new JSONObject(getContent("notification", nid, "content"));
		String status = "0";
		SQLiteDatabase db = userDb();
		if (db != null) {
			try (Cursor c = db.rawQuery("SELECT status FROM notificationstatus WHERE uid = ? AND nid = ?", new String[] { currentUser(), nid })) {
				if (c.moveToFirst()) {
					status = c.getString(0);
				}
			}
		}
		notification.put("status", status);
		return notification;
	}

	public static void updateNotificationStatus(String uid, String nid, String status) {
		SQLiteDatabase db = userDb();
		if (db == null) {
			return;
		}
		ContentValues values = new ContentValues();
		values.put("status", status);
		values.put("timestamp", StringUtils.currentTimestamp());
		if (db.update("notificationstatus", values, "uid = ? AND nid = ?", new String[] { uid, nid }) == 0) {
			values.put("uid", uid);
			values.put("nid", nid);
			db.insert("notificationstatus", null, values);
		}
	}

	// ---- video view history

	/** Time watched by the user, in seconds: local and server durations of every row. */
	public static String getWatchDuration(String uid) {
		SQLiteDatabase db = userDb();
		if (db != null) {
			try (Cursor c = db.rawQuery("SELECT total(duration) + total(server_duration) FROM videoviewhistory WHERE uid = ?", new String[] { uid })) {
				if (c.moveToFirst()) {
					return String.valueOf(c.getDouble(0));
				}
			}
		}
		return "0";
	}

	/** A record from the server (resourceid, uid, serverduration, lastseentime, timestamp, group_id): it replaces the earlier one. */
	public static void saveVideoViewHistory(JSONObject record) {
		SQLiteDatabase db = userDb();
		if (db == null) {
			return;
		}
		String resourceId = record.optString("resourceid");
		String uid = record.optString("uid");
		db.delete("videoviewhistory", "resourceid = ? AND uid = ? AND server_time != '' AND server_time != 'uploaded'", new String[] { resourceId, uid });
		ContentValues values = new ContentValues();
		values.put("resourceid", resourceId);
		values.put("uid", uid);
		values.put("group_id", record.optString("group_id", record.optString("group")));
		values.put("duration", record.optString("duration", "0.0"));
		values.put("server_duration", record.optString("serverduration", "0.0"));
		values.put("lastseentime", record.optString("lastseentime"));
		values.put("timestamp", record.optString("timestamp"));
		values.put("updated_time", record.optString("updatedtime", record.optString("timestamp")));
		values.put("server_time", record.optString("timestamp"));
		db.insert("videoviewhistory", null, values);
	}

	public static void deleteVideoViewHistory(String resourceId, String uid) {
		SQLiteDatabase db = userDb();
		if (db != null) {
			db.delete("videoviewhistory", "resourceid = ? AND uid = ?", new String[] { resourceId, uid });
		}
	}

	/** Drops rows that name no resource. */
	public static void cleanVideoViewHistory() {
		SQLiteDatabase db = userDb();
		if (db != null) {
			db.delete("videoviewhistory", "resourceid IS NULL OR resourceid = ''", null);
		}
	}

	public static JSONArray getCompleteVideoViewHistory(String uid) {
		return rows(userDb(), HISTORY_COLUMNS + " WHERE uid = ? ORDER BY CAST(updated_time AS INTEGER)", new String[] { uid });
	}

	/** {"videoviewed":[...]}: the user's rows not sent yet, oldest first. */
	public static String getPendingVideoViewHistory(String uid) {
		JSONArray pending = rows(userDb(), HISTORY_COLUMNS + " WHERE uid = ? AND server_time = '' AND duration != '0.0' ORDER BY CAST(updated_time AS INTEGER)",
				new String[] { uid });
		return "{\"videoviewed\":" + pending + "}";
	}

	private static final String HISTORY_COLUMNS = "SELECT resourceid, uid, group_id AS \"group\", duration, lastseentime, timestamp, updated_time AS updatedtime FROM videoviewhistory";

	/** Each key of the status object is saved with its value. */
	public static void saveLastWatchedContentStatus(JSONObject status) {
		for (java.util.Iterator<String> keys = status.keys(); keys.hasNext(); ) {
			String key = keys.next();
			saveContent("last_watched_content_status", key, "content", String.valueOf(status.opt(key)), false, "");
		}
	}

	private static JSONArray rows(SQLiteDatabase db, String sql, String[] args) {
		JSONArray result = new JSONArray();
		if (db == null) {
			return result;
		}
		try (Cursor c = db.rawQuery(sql, args)) {
			while (c.moveToNext()) {
				JSONObject row = new JSONObject();
				for (int i = 0; i < c.getColumnCount(); i++) {
					row.put(c.getColumnName(i), c.isNull(i) ? "" : c.getString(i));
				}
				result.put(row);
			}
		} catch (Exception e) {
			AppServices.getInstance().getLogger().error("DatabaseHelper rows " + e.getMessage());
		}
		return result;
	}
}
