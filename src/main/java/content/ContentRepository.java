/*
 * Answers the page's content queries from the local databases. An object type, or a pair of types
 * for a relation, is mapped by DatabaseManager to the database that holds it. childIds finds a
 * parent's children through objectrelation in offset order. The public getters fetch each child's
 * "content" value and return all of them as JSON array text built by toJson. getFilesToDownload
 * filters the pending downloads by folder.
 */
package content;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.database.Database;
import app.database.DatabaseManager;

import common.AppConstants;

import data.DatabaseHelper;
import fh.DownloadHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The content the page asks the local server for: objects of the content database, a child linked
 * to its parent by a row of objectrelation (object = child, relation_object = parent or group).
 */
public class ContentRepository {

    private SQLiteDatabase db(String type) {
        return Database.getDatabaseForType(DatabaseManager.getInstance().getObjectType(type));
    }

    private SQLiteDatabase relationDb(String type1, String type2) {
        return Database.getDatabaseForType(DatabaseManager.getInstance().getRelationType(type1, type2));
    }

    /** The objects of the type, the last modified first, as a JSON array. */
    public String getModifiedObjectsByType(String type) {
        List<String> values = new ArrayList<>();
        SQLiteDatabase db = db(type);
        if (db != null) {
            // Only rows named 'content' count; rowid DESC orders rows that share a timestamp,
            // newest insert first.
            try (Cursor c = db.rawQuery("SELECT object_value FROM objectstore WHERE object_type = ? AND object_name = 'content' ORDER BY timestamp DESC, rowid DESC",
                    new String[] { type })) {
                while (c.moveToNext()) {
                    values.add(c.getString(0));
                }
            }
        }
        // When the database is not available this gives "[]".
        return toJson(values);
    }

    /** The children of the parent that belong to one of the groups (a comma list). */
    public String getObjectsForGroups(String groups, String parentType, String id, String childType) {
        // The group list is split on "," without trimming, so "a, b" matches only the ids "a" and
        // " b".
        List<String> groupIds = Arrays.asList(groups.split(","));
        List<String> values = new ArrayList<>();
        SQLiteDatabase db = relationDb(childType, parentType);
        for (String childId : childIds(parentType, id, childType)) {
            try (Cursor c = db.rawQuery("SELECT relation_object_id FROM objectrelation WHERE object_type = ? AND object_id = ?",
                    new String[] { childType, childId })) {
                while (c.moveToNext()) {
                    if (groupIds.contains(c.getString(0))) {
                        values.add(DatabaseHelper.getObjectById(childType, childId, "content"));
                        // The break adds a child only once, however many of its groups match.
                        break;
                    }
                }
            }
        }
        return toJson(values);
    }

    /** The children of the parent, in their offset order, as a JSON array. */
    public String getChildObjects(String parentType, String id, String childType) {
        List<String> values = new ArrayList<>();
        for (String childId : childIds(parentType, id, childType)) {
            values.add(DatabaseHelper.getObjectById(childType, childId, "content"));
        }
        return toJson(values);
    }

    private List<String> childIds(String parentType, String id, String childType) {
        List<String> ids = new ArrayList<>();
        SQLiteDatabase db = relationDb(childType, parentType);
        if (db != null) {
            // The offset is cast to an integer so "10" sorts after "9"; rowid orders equal
            // offsets, and DISTINCT lists a child linked twice only once.
            try (Cursor c = db.rawQuery("SELECT DISTINCT object_id FROM objectrelation WHERE object_type = ? AND relation_object_type = ? "
                    + "AND relation_object_id = ? ORDER BY CAST(offset AS INTEGER), rowid", new String[] { childType, parentType, id })) {
                while (c.moveToNext()) {
                    ids.add(c.getString(0));
                }
            }
        }
        return ids;
    }

    /** The downloaded file of the object: <document root>/<type>/<id>. */
    public File getContentFile(String id, String type) {
        // The path is only built; whether the file exists is not checked.
        return new File(AppConstants.Storage.getRootDir(), type + "/" + id);
    }

    /** The pending file downloads whose local file lies under the path (from the document root). */
    public String getFilesToDownload(String path) {
        JSONArray files = new JSONArray();
        String dir = new File(AppConstants.Storage.getRootDir(), path).getAbsolutePath();
        JSONArray pending = DownloadHelper.getPendingDownloads();
        for (int i = 0; i < pending.length(); i++) {
            JSONObject item = pending.optJSONObject(i);
            // The match is a plain prefix test on the absolute path, so "content/a" also matches
            // files under "content/ab".
            if (item.optString("local_url").startsWith(dir)) {
                files.put(item);
            }
        }
        return files.toString();
    }

    /** The stored values as a JSON array, JSON values as JSON. */
    private String toJson(List<String> values) {
        JSONArray result = new JSONArray();
        for (String value : values) {
            try {
                // Values starting with "[" become arrays and the rest objects; text that fails to
                // parse is kept as a JSON string.
                result.put(value.trim().startsWith("[") ? new JSONArray(value) : new JSONObject(value));
            } catch (Exception e) {
                result.put(value);
            }
        }
        return result.toString();
    }
}
