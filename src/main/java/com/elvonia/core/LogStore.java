/*
 * Stores log messages as rows of the log table with a type and a creation time in milliseconds.
 * When the insert returns -999 or throws FileNotFoundException, it appends them to a text file
 * instead. logError writes type 0 and logWebConsole type 1. Pruning is measured from the newest
 * row, not the clock. logError is the only method that assigns logger and logFilePath, so the file
 * fallback and getLogsByType's error logging use whatever it last set.
 */
package com.elvonia.core;

import android.content.ContentValues;
import android.database.Cursor;
import android.webkit.ConsoleMessage;

import common.AppConstants;
import common.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Calendar;

import services.AppServices;
import services.FileUtils;

import app.database.Database;

public abstract class LogStore {
	private static Logger logger;
	private static String logFilePath;

	/**
	 * A null type deletes every row; otherwise only rows of that type are deleted.
	 */
	public static void deleteLogType(String type) {
		if (type == null) {
			Database.delete("log", null, null);
		} else {
			Database.delete("log", "log_type = ?", new String[] { type });
		}
	}

	/**
	 * Deletes rows older than the newest row minus the given days; 24L keeps the product in long.
	 * Example: days 7 removes rows more than 604,800,000 ms older than the newest. An empty table
	 * deletes nothing.
	 */
	public static void deleteOldLogs(int days) {
		Cursor cursor = null;
		try {
			cursor = Database.query("select log_created from log order by log_created DESC limit 1", null);
			if (cursor != null && cursor.moveToFirst()) {
				long logCreated = cursor.getLong(0);
				if (!cursor.isClosed()) {
					cursor.close();
				}

				Database.delete("log", "log_created < ?", new String[] { String.valueOf(logCreated - days * 24L * 3600 * 1000) });
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
	}

	/**
	 * Returns up to 100 newest entries of the type, each as the local time, a newline and the
	 * message. The list is empty when none match and is never null. Column 0 is in seconds, so the
	 * cutoff (latest - 864000) * 1000 then removes rows of every type that are over ten days older
	 * than the newest.
	 */
	public static ArrayList getLogsByType(String logType) {
		Cursor cursor = null;
		ArrayList log = null;

		try {
			log = new ArrayList();
			cursor = Database.query("select log_created/1000, strftime('%Y-%m-%d %H:%M:%S',log_created/1000,'unixepoch','localtime') , log_message from log  where log_type = ?  order by log_created DESC limit 100", new String[] { logType });
			if (cursor != null && cursor.moveToFirst()) {
				long latestLog = cursor.getLong(0);

				do {
					try {
						log.add("created : " + cursor.getString(1) + " \n " + cursor.getString(2));
					} catch (Exception e) {
						logger.log("Log activity Log error" + e.getMessage());
					}
				} while (cursor.moveToNext());


				if (!cursor.isClosed()) {
					cursor.close();
				}

				Database.delete("log", "log_created < ?", new String[] { String.valueOf((latestLog - 10 * (24 * 3600)) * 1000) });
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return log;
	}

	public static void logWebConsole(ConsoleMessage consoleMessage) {
		String message = "";

		if (consoleMessage.messageLevel().toString().contains("LOG")) {
			message += " error_source : " + consoleMessage.sourceId();
			message += "\n line_no : " + consoleMessage.lineNumber();
			message += "\n message_level : " + consoleMessage.messageLevel();
			message += "\n message : " + consoleMessage.message();
		} else {
			message += " error_source : " + consoleMessage.sourceId();
			message += "\n line_no : " + consoleMessage.lineNumber();
			message += "\n message_level : " + consoleMessage.messageLevel();
			message += "\n message : " + consoleMessage.message();
		}

		// Both message levels give the source, line number, level and message on separate lines,
		// stored as type 1 with the current time.
		ContentValues values = new ContentValues();
		values.put("log_message", message);
		values.put("log_type", String.valueOf(1));
		values.put("log_created", String.valueOf(Calendar.getInstance().getTimeInMillis()));
		try {
			long id = Database.insert("log", null, values);
			if (id == -999) {
				writeLogToFile(values);
			}
		} catch (FileNotFoundException e) {
			writeLogToFile(values);
		}
	}

	public static void logError(String message) {
		logger = AppServices.get().logger();
		logFilePath = AppConstants.Storage.getRootDir() + File.separator + "log.txt";

		ContentValues values = new ContentValues();
		values.put("log_message", message);
		values.put("log_type", String.valueOf(0));
		values.put("log_created", String.valueOf(Calendar.getInstance().getTimeInMillis()));

		try {
			long id = Database.insert("log", null, values);
			if (id == -999) {
				writeLogToFile(values);
			}
		} catch (FileNotFoundException e) {
			writeLogToFile(values);
		} catch (Exception e) {

		}
	}

	/**
	 * Appends the values' text only to a file that already exists and is writable; it never
	 * creates the file, and errors are dropped.
	 */
	public static void writeLogToFile(ContentValues values) {
		try {
			if (FileUtils.exists(logFilePath) && FileUtils.isWritable(logFilePath)) {
				FileUtils.writeText(logFilePath, values.toString(), true);
			}
		} catch (Exception e) {

		}
	}
}
