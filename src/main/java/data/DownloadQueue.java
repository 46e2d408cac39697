package data;

import android.content.ContentValues;

import app.database.Database;

import common.StringUtils;

import services.AppServices;

/** Downloads waiting to be handled, kept in the user database's downloadqueue table (priority "0" first). */
public class DownloadQueue {

	public static void enqueue(String url, String cacheKey, String type, String filePath, String priority) {
		ContentValues values = new ContentValues();
		values.put("url", url);
		values.put("cache_key", cacheKey);
		values.put("type", type);
		values.put("file_path", filePath);
		values.put("priority", priority);
		values.put("created", StringUtils.currentTimestamp());
		try {
			Database.insert("downloadqueue", null, values);
		} catch (Exception e) {
			AppServices.getInstance().getLogger().error("DownloadQueue enqueue " + e.getMessage());
		}
	}
}
