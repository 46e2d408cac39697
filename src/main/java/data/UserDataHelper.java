package data;

import app.database.DatabaseManager;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import common.AppConstants.DbType;
import common.StringUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/** The signed-in user's record in the user database. */
public class UserDataHelper {

	/**
	 * The key of the user's groups (sorted, comma separated) from the user record, or "" when there
	 * is no record or the user database is not open yet.
	 */
	public static String getUserKey(String uid) {
		SQLiteDatabase db = DatabaseManager.getInstance().getDatabase(DbType.USER_DB.name());
		if (db == null || StringUtils.isEmpty(uid)) {
			return "";
		}
		try (Cursor c = db.rawQuery("SELECT object_value FROM objectstore WHERE object_type = 'user' AND object_id = ? AND object_name = 'content'",
				new String[] { uid })) {
			if (c.moveToFirst()) {
				Object groups = new JSONObject(c.getString(0)).get("groups");
				return StringUtils.getGroupKey(groups instanceof JSONArray ? (JSONArray) groups : new JSONArray(String.valueOf(groups)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
}
