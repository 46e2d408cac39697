/*
 * Copies learner rows from each source database into the user database by attaching the source as
 * schema "src" and running INSERT ... SELECT per table. For each source it copies the objectstore
 * and objectrelation rows of user object types, then every user table whole, and only where the
 * source has that table. A failure is logged and ends that source's copy. The DETACH in finally
 * frees the name "src" for the next source.
 */
package merge;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.database.DatabaseHandle;

import java.util.ArrayList;
import java.util.List;

import schema.UserDbSchema;

import services.AppServices;

/**
 * Builds a new user database from older content databases, which held the learner's rows too: the
 * objects and relations of user types, and the rows of the user tables.
 */
public class UserDbMerger {

	private final DatabaseHandle userDb;
	private final List<DatabaseHandle> sources;

	public UserDbMerger(DatabaseHandle userDb, List sources) {
		this.userDb = userDb;
		this.sources = sources;
	}

	public void merge() {
		// With no user database, or no open handle, there is nothing to merge into.
		SQLiteDatabase target = userDb == null ? null : userDb.getDatabase();
		if (target == null) {
			return;
		}
		List<String> types = UserDbSchema.getUserObjectTypes();
		// One placeholder per type, so three types give "?,?,?" and the IN list matches typeArgs.
		String marks = String.join(",", java.util.Collections.nCopies(types.size(), "?"));
		Object[] typeArgs = types.toArray();
		for (DatabaseHandle source : sources) {
			SQLiteDatabase db = source.getDatabase();
			if (db == null) {
				continue;
			}
			// Attaching binds the source file to the schema name src, which hasTable, columns and
			// copy all read through.
			target.execSQL("ATTACH DATABASE ? AS src", new Object[] { db.getPath() });
			try {
				if (hasTable(target, "objectstore")) {
					copy(target, "objectstore", "object_type IN (" + marks + ")", typeArgs);
				}
				if (hasTable(target, "objectrelation")) {
					// The where clause holds the marks twice, so the types are bound twice in a
					// row: first for object_type, then for relation_object_type.
					Object[] both = new Object[typeArgs.length * 2];
					System.arraycopy(typeArgs, 0, both, 0, typeArgs.length);
					System.arraycopy(typeArgs, 0, both, typeArgs.length, typeArgs.length);
					copy(target, "objectrelation", "object_type IN (" + marks + ") OR relation_object_type IN (" + marks + ")", both);
				}
				// Table names go into the SQL text rather than being bound, as SQLite can't bind
				// identifiers.
				for (String table : (List<String>) UserDbSchema.getUserTables()) {
					if (hasTable(target, table)) {
						copy(target, table, null, new Object[0]);
					}
				}
			} catch (Exception e) {
				AppServices.getInstance().getLogger().error("UserDbMerger " + source.getName() + " " + e.getMessage());
			} finally {
				target.execSQL("DETACH DATABASE src");
			}
		}
	}

	private static boolean hasTable(SQLiteDatabase db, String table) {
		// Looks in the source's sqlite_master, so a source that lacks a table is passed over for
		// it.
		try (Cursor c = db.rawQuery("SELECT 1 FROM src.sqlite_master WHERE type = 'table' AND name = ?", new String[] { table })) {
			return c.moveToFirst();
		}
	}

	/** Copies the rows over the columns both tables have. */
	private static void copy(SQLiteDatabase db, String table, String where, Object[] args) {
		List<String> columns = new ArrayList<>();
		List<String> sourceColumns = columns(db, "src", table);
		for (String column : columns(db, "main", table)) {
			// Only columns present in both tables are copied, so columns that differ between
			// versions don't break the insert. log_id is left out so the target assigns fresh ids.
			if (sourceColumns.contains(column) && !column.equals("log_id")) {
				columns.add(column);
			}
		}
		String list = String.join(",", columns);
		db.execSQL("INSERT INTO main." + table + " (" + list + ") SELECT " + list + " FROM src." + table
				+ (where == null ? "" : " WHERE " + where), args);
	}

	private static List<String> columns(SQLiteDatabase db, String schema, String table) {
		List<String> names = new ArrayList<>();
		// table_info gives one row per column, with the column's name in the "name" field.
		try (Cursor c = db.rawQuery("PRAGMA " + schema + ".table_info(" + table + ")", null)) {
			while (c.moveToNext()) {
				names.add(c.getString(c.getColumnIndexOrThrow("name")));
			}
		}
		return names;
	}
}
