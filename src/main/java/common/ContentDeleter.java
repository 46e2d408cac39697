package common;

import android.database.Cursor;

import app.database.Database;

import org.json.JSONArray;
import org.json.JSONObject;

import services.AppServices;

/**
 * Downloaded content (written here for the local content server; the members the sync code calls
 * belong to the server-sync work).
 */
public class ContentDeleter {

    /** The file downloads still waiting in the download queue, each {id, server_url, local_url}. */
    public static JSONArray getPendingDownloads() {
        JSONArray pending = new JSONArray();
        try (Cursor c = Database.rawQuery("SELECT cache_key, url, file_path FROM downloadqueue WHERE type = ? ORDER BY priority, rowid",
                new String[] { "FILEDOWNLOAD" })) {
            while (c.moveToNext()) {
                JSONObject item = new JSONObject();
                item.put("id", c.getString(0));
                item.put("server_url", c.getString(1));
                item.put("local_url", c.getString(2));
                pending.put(item);
            }
        } catch (Exception e) {
            AppServices.getInstance().getLogger().error("ContentDeleter getPendingDownloads " + e.getMessage());
        }
        return pending;
    }
}
