/*
 * Holds the app's databases folder path and two file helpers. One deletes SQLite rollback-journal
 * files from a folder. The other copies rows flagged adaptive from the active database into each
 * file waiting in the update folder, before swapDatabases moves those files into place. That copy
 * attaches the update file to the active connection, runs two INSERT ... SELECT statements,
 * detaches, and clears journals in the update folder. It reads the pending list and the active
 * name from DatabaseManager.
 */
package app.database;

import android.database.sqlite.SQLiteClosable;
import android.database.sqlite.SQLiteDatabase;

import com.elvonia.core.CoreApplication;

import java.io.File;
import java.util.Iterator;
import java.util.List;

public abstract class DatabaseFileUtils {

    /**
     * Resolved once, when the class loads, from the application context, so that context must
     * exist before this class is first used. The value ends in a slash, and callers append file or
     * folder names straight onto it.
     */
    public static final String databasesDir = CoreApplication.getAppContext().getApplicationInfo().dataDir + "/databases/";
    public static String currentPath = "";

    /**
     * Deletes each file directly inside path whose name ends in .journal or -journal. A missing
     * folder makes listFiles return null, and then nothing happens. Delete results are ignored,
     * and any exception is only printed.
     */
    public static void clearJournals(String path) {
        try {
            File dir = new File(path);
            File[] files = dir.listFiles((dir1, name) -> isJournalFile(dir1, name));

            if (files != null) {
                for (File file : files) {
                    file.delete();
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    private static boolean isJournalFile(File dir, String name) {
        return name.endsWith(".journal") || name.endsWith("-journal");
    }

    /**
     * For each pending file, opens the active database and the update file, attaches the update as
     * sourcedb, and appends main's rows with isAdaptive = '1' from objectstore and objectrelation
     * into it. If either insert throws, the same detach, journal-clearing and close steps run, and
     * the loop moves on to the next file.
     */
    public static void applyAdaptiveUpdates() {
        try {
            List toSwap = DatabaseManager.getInstance().getPendingUpdates();

            for (Iterator i = toSwap.iterator(); i.hasNext(); ) {
                File db = (File)i.next();
                String name = DatabaseManager.getInstance().getActiveDatabaseName();

                // The source is always the active database, whatever the update is called. For
                // example, active name abc_3 gives databasesDir + abc_3.db.
                String mainPath = databasesDir + name + ".db";
                String updateName = db.getName();
                String updatePath = databasesDir + "update/" + updateName;

                SQLiteDatabase main = SQLiteDatabase.openDatabase(mainPath, null, 0);
                SQLiteClosable update = SQLiteDatabase.openDatabase(databasesDir + "update/" + updateName, null, 0);

                // The bound argument passes the update path without quoting it. From here on,
                // sourcedb.* names the update file and main.* names the active database.
                main.execSQL("ATTACH DATABASE ? AS sourcedb", new Object[] {updatePath});

                try {
                    main.execSQL("INSERT INTO  sourcedb.objectstore (object_id,object_value,object_type,object_name,timestamp,server_time,uid,file_type,type,isAdaptive) SELECT object_id ,object_value,object_type,object_name,timestamp,server_time,uid,file_type,type,isAdaptive FROM main.objectstore where main.objectstore.isAdaptive ='1'");
                    main.execSQL("INSERT INTO sourcedb.objectrelation (object_id,object_type,relation_object_id,relation_object_type,offset,uid,isAdaptive) SELECT object_id,object_type,relation_object_id,relation_object_type,offset,uid,isAdaptive FROM main.objectrelation where isAdaptive ='1'");
                } catch (Exception e) {
                    e.printStackTrace();
                    main.execSQL("DETACH DATABASE sourcedb");
                    DatabaseFileUtils.clearJournals(DatabaseFileUtils.databasesDir + "update");
                    update.close();
                    main.close();
                    continue;
                }

                // Detaching before close releases the attached update file from main's connection.
                main.execSQL("DETACH DATABASE sourcedb");
                DatabaseFileUtils.clearJournals(DatabaseFileUtils.databasesDir + "update/");
                main.close();
                update.close();
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }


}
