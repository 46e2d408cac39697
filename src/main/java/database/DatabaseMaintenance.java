package database;

import android.database.sqlite.SQLiteDatabase;

import app.database.Database;
import common.AppConstants.DbType;
import data.DatabaseHelper;
import services.AppServices;

/** End of a background pass: drops video-history rows that are done with and compacts the user database. */
public class DatabaseMaintenance {

    public static void runMaintenance() {
        try {
            DatabaseHelper.cleanVideoViewHistory();
            SQLiteDatabase db = Database.getDatabaseForType(DbType.USER_DB);
            if (db != null && !db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        } catch (Exception e) {
            AppServices.getInstance().getLogger().error("DatabaseMaintenance " + e.getMessage());
        }
    }
}
