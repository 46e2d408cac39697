package ui;

import android.database.Cursor;

import app.database.Database;

/** The sync progress shown to the learner: whether an adaptive sync runs and how many sync answers wait. */
public class ProgressUi {

	private static final ProgressUi instance = new ProgressUi();
	private static volatile boolean adaptiveSyncRunning;
	private volatile int count;

	public static ProgressUi getInstance() {
		return instance;
	}

	public static void setAdaptiveSyncRunning(boolean running) {
		adaptiveSyncRunning = running;
	}

	public static boolean isAdaptiveSyncRunning() {
		return adaptiveSyncRunning;
	}

	/** Counts the queued sync answers again. */
	public void refresh() {
		try (Cursor c = Database.rawQuery("SELECT count(*) FROM downloadqueue", null)) {
			count = c != null && c.moveToFirst() ? c.getInt(0) : 0;
		}
	}

	public int getCount() {
		return count;
	}
}
