/*
 * Supplies the SQLiteOpenHelper hooks for a handle. A newly created file gets the user or meta
 * schema according to its DbType, and every open of a meta database runs the meta schema creation
 * again. The configure and upgrade hooks are empty, so a version change leaves existing tables
 * untouched.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import common.AppConstants.DbType;
import common.ConfigStore;

import schema.MetaDbSchema;
import schema.UserDbSchema;

public class DatabaseHelper extends SQLiteOpenHelper {

	private ConfigStore config = ConfigStore.getInstance();
	private Context context;
	private DbType type;

	public DatabaseHelper(final Context context, final String name, final SQLiteDatabase.CursorFactory factory, final int version, final DbType type) {
		super(context, name, factory, version);
		this.context = context;
		this.type = type;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		if (type == DbType.USER_DB) {
			UserDbSchema.createSchema(db);
		}

		if (type == DbType.META_DB) {
			MetaDbSchema.createSchema(db);
		}

	}

	@Override
	public void onConfigure(SQLiteDatabase db) {
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
		// Runs on every open, so meta files copied from assets or downloaded also pass through
		// MetaDbSchema.createSchema. User databases get their schema only in onCreate.
		if (type == DbType.META_DB) {
			MetaDbSchema.createSchema(db);
		}		

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}	

}
