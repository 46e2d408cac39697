/*
 * Removes content that belongs to groups no longer granted to the user, in two steps.
 * deleteContent drops each group's linked objects and relation rows from the content database at
 * once. Before each object row goes, queueFile records the file path from its local_url as a
 * content_delete row. deletePendingContent later walks those rows, deletes each file or folder and
 * then its row, so files wait until the end of a background pass.
 */
package common;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.database.Database;
import common.AppConstants.DbType;
import data.DatabaseHelper;
import services.AppServices;
import services.FileUtils;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Takes away the content of groups the user may no longer see: the objects linked to each group leave the content
 * database at once, and the files they were downloaded to are queued ("content_delete") and deleted by
 * deletePendingContent at the end of a background pass.
 */
public class ContentDeleter {

    static final String PENDING_TYPE = "content_delete";

    public static void deleteContent(JSONArray groups) {
        SQLiteDatabase db = Database.getDatabaseForType(DbType.META_DB);
        // Without the database or the group list nothing is deleted or queued.
        if (db == null || groups == null) {
            return;
        }
        for (int i = 0; i < groups.length(); i++) {
            String group = groups.optString(i);
            // The join finds objects of any type linked to the group through objectrelation;
            // DISTINCT keeps an object linked more than once to one row.
            try (Cursor c = db.rawQuery("SELECT DISTINCT o.object_type, o.object_id, o.object_value FROM objectstore o JOIN objectrelation r"
                    + " ON r.object_id = o.object_id AND r.object_type = o.object_type WHERE r.relation_object_id = ?", new String[]{group})) {
                while (c.moveToNext()) {
                    // The file is queued before the row goes, since object_value is read from this
                    // same cursor row.
                    queueFile(c.getString(1), c.getString(2));
                    db.delete("objectstore", "object_type = ? AND object_id = ?", new String[]{c.getString(0), c.getString(1)});
                }
            } catch (Exception e) {
                AppServices.getInstance().getLogger().error("ContentDeleter deleteContent " + e.getMessage());
            }
            // Relation rows go last because the query above needs them to find the group's
            // objects.
            db.delete("objectrelation", "relation_object_id = ?", new String[]{group});
        }
    }

    /** The downloaded file of the object ("local_url" of its content), queued for deletion. */
    private static void queueFile(String id, String value) {
        try {
            String path = new JSONObject(value).optString("local_url");
            if (!path.isEmpty()) {
                // The queue row is keyed by the object id, with the absolute path as its value;
                // for example, a local_url of "content/x" becomes root + "/content/x".
                DatabaseHelper.saveObject(PENDING_TYPE, id, "content", StringUtils.resolvePath(path), false, "");
            }
        } catch (Exception ignored) {
            // content that is not a JSON object has no file
        }
    }

    public static void deletePendingContent() {
        try {
            // Each queued row carries object_id and object_value, the path written by queueFile.
            JSONArray pending = new JSONArray(DatabaseHelper.getTempObjects(PENDING_TYPE));
            for (int i = 0; i < pending.length(); i++) {
                JSONObject item = pending.getJSONObject(i);
                FileUtils.deleteRecursive(new File(item.getString("object_value")));
                // A row leaves the queue only after its file was deleted; an exception ends the
                // loop, and the rows not yet handled stay queued for the next pass.
                DatabaseHelper.deleteObject(PENDING_TYPE, item.getString("object_id"));
            }
        } catch (Exception e) {
            AppServices.getInstance().getLogger().error("ContentDeleter deletePendingContent " + e.getMessage());
        }
    }
}
