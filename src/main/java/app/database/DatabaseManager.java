/*
 * Keeps the process-wide registry of open database handles and sends table lookups to either the
 * user database or the active meta database. The first getInstance builds the table and object
 * type maps from both schemas, reads the active name from settings, and then swaps in downloaded
 * files waiting in the update folder. loadAllDatabases opens the client-named files and the user
 * file, and builds the user database by merging when it is missing. Update checks query the server
 * and download into the update folder. The next swap renames those files into place and moves the
 * matching group-db entry to the new name.
 */
package app.database;

import android.database.sqlite.SQLiteDatabase;

import com.elvonia.core.CoreApplication;

import cron.CronManager;

import common.ConfigStore;
import common.HttpClient;
import common.HttpResponse;
import common.StringUtils;
import common.AppConstants.ApiUrls;
import common.AppConstants.AppFlags;
import common.AppConstants.DbType;

import merge.UserDbMerger;

import data.UserDataHelper;

import schema.MetaDbSchema;
import schema.UserDbSchema;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import services.AppServices;
import services.FileUtils;

public class DatabaseManager {

	private static final String TAG = "f";
	private static DatabaseManager instance;
	public boolean pendingUpdate = false;
	public static final String dbPath = DatabaseFileUtils.databasesDir;
	/**
	 * Maps a name without .db to its DatabaseHandle. Only register adds entries, and closeAll
	 * replaces the whole map with an empty one.
	 */
	private Map openDatabases = new HashMap();
	/**
	 * The current meta database name without .db. It stays null until settings or
	 * setActiveDatabase supply a value.
	 */
	private String activeDbName;
	/**
	 * Maps a table name to the DbType that holds it. A name in both schema lists ends up as
	 * META_DB, because the meta entries are written second.
	 */
	private final Map tableTypes = new HashMap();
	private final Map objectTypes = new HashMap();
	/**
	 * Collects object type names that getObjectType could not place. The values are empty strings.
	 */
	private final Map unknownObjectTypes = new HashMap();

	private DatabaseManager() {
		for (String t : (List<String>) UserDbSchema.getUserTables()) {
			tableTypes.put(t, DbType.USER_DB);
		}
		for (String t : (List<String>) MetaDbSchema.getMetaTables()) {
			tableTypes.put(t, DbType.META_DB);
		}

		for (String t : (List<String>) UserDbSchema.getUserObjectTypes()) {
			objectTypes.put(t, DbType.USER_DB);
		}
		for (String t : (List<String>) MetaDbSchema.getMetaObjectTypes()) {
			objectTypes.put(t, DbType.META_DB);
		}

		String dbInSettings = AppServices.getInstance().getSettings().getDbName();
		if (dbInSettings != null && dbInSettings.length() > 0) {
			// For example, abc_3.db in settings becomes abc_3. A null or empty setting leaves
			// activeDbName null.
			this.activeDbName = dbInSettings.endsWith(".db")
					? dbInSettings.substring(0, dbInSettings.length() - 3) : dbInSettings;
		}

	}

	/**
	 * True for .db files that start with the base name of name. For example, abc_4.db has base
	 * abc, so abc_3.db matches.
	 */
	private boolean isSameBaseDb(final String name, final File dir, final String filename) {
		return filename.startsWith(getBaseName(name)) && filename.endsWith(".db");
	}

	/**
	 * Matches any name starting with USER_DB, including companion files such as USER_DB.db-wal.
	 */
	private static boolean isUserDbFile(final File dir, final String filename) {
		return filename.startsWith(DbType.USER_DB.name());
	}

	/**
	 * Opens a meta-typed handle for a file name such as abc_3.db. It is registered under abc_3
	 * only if the open succeeded.
	 */
	private void openDatabase(String name) {
		DatabaseHandle handle = new DatabaseHandle(name);
		handle.open();
		if (handle.isOpen()) {
			register(name, handle);
		}
	}

	private void openUserDatabase() {
		String name = DbType.USER_DB.name();
		DatabaseHandle handle = new DatabaseHandle(name, DbType.USER_DB);
		handle.open();
		if (handle.isOpen()) {
			register(name, handle);
		}
	}

	/**
	 * Builds a user database by merging every registered non-user database into it with
	 * UserDbMerger. The update folder is deleted first.
	 */
	private void mergeIntoUserDatabase() {
		AppServices.getInstance().getLogger().info("Database: updating database");

		Set names = openDatabases.keySet();
		List toMerge = new ArrayList();

		File updateDir = new File(dbPath + "update");

		FileUtils.deleteRecursive(updateDir);

		Iterator iterator = names.iterator();

		while(iterator.hasNext()) {
			String name = (String)iterator.next();
			if (!name.equals(DbType.USER_DB.name())) {
				DatabaseHandle masterDb = (DatabaseHandle)openDatabases.get(name);
				toMerge.add(masterDb);
			}
		}

		// With no meta databases registered there is nothing to merge, and no user database is
		// created here.
		if (toMerge.isEmpty()) {
			return;
		}

		// Opening creates the file through onCreate with the user schema, and registering it lets
		// the lookup below find it.
		openUserDatabase();

		UserDbMerger merger = new UserDbMerger((DatabaseHandle)openDatabases.get(DbType.USER_DB.name()), toMerge);
		merger.merge();
	}

	/**
	 * A null name or handle is ignored. A later handle under the same key replaces the earlier one
	 * in the map.
	 */
	private void register(String name, DatabaseHandle handle) {
		if (name != null && handle != null) {
			if (name.endsWith(".db")) {
				name = name.substring(0, name.length() - 3);
			}

			openDatabases.put(name, handle);
		}
	}

	/**
	 * Builds the companion paths by replacing .db, so /x/abc_3.db gives abc_3.db-journal,
	 * abc_3.db-shm and abc_3.db-wal. The result is true only when the main file was deleted and
	 * then either the journal was deleted or both shm and wal were. Because of short-circuiting,
	 * shm and wal are not tried once the journal delete succeeds.
	 */
	private boolean deleteDatabaseFiles(File file) {
		String filepath = file.getAbsolutePath();

		File journal = new File(filepath.replace(".db", ".db-journal"));
		File shm = new File(filepath.replace(".db", ".db-shm"));
		File wal = new File(filepath.replace(".db", ".db-wal"));
		boolean deleted = false;

		if (file.delete()) {
			deleted = journal.delete() || (shm.delete() && wal.delete());
		}

		return deleted;
	}

	/**
	 * Moves each file from the update folder into the databases folder, replacing the installed
	 * file that has the same base name. It then repoints the active name and the group-db setting.
	 * It returns early when no user database file exists. applyAdaptiveUpdates runs before any
	 * file is moved, so the adaptive rows are copied into each update first.
	 */
	private void swapDatabases() {
		try {
			AppServices.getInstance().getLogger().info("Database: doDatabaseSwap");

			boolean hasUserDatabase = hasUserDatabaseFile();

			if (!hasUserDatabase) {
				AppServices.getInstance().getLogger().info("Database: user database is not present. Updating from an older version");
				return;
			}

			openUserDatabase();

			// group-db is a JSON object mapping a database name to a JSON string of groups. A
			// missing or malformed value throws here, and the outer catch then ends the whole
			// swap.
			String listStr = AppServices.getInstance().getSettings().getString("group-db");

			JSONObject groupDb = new JSONObject(listStr);

			List toSwap = getPendingUpdates();

			DatabaseFileUtils.applyAdaptiveUpdates();

			for (Iterator i = toSwap.iterator(); i.hasNext(); ) {
				File db = (File) i.next();

				String dbName = db.getName();

				String name = getActiveDatabaseName();
				// For example, "abc_3.db" becomes "abc_3".
				String newName = dbName.replace(".db", "");

				File folder = new File(dbPath);
				String currentName = "";
				// The first lookup only confirms that some .db file starting with the active name
				// exists. If none does, this update is skipped.
				String[] listOfFiles = folder.list((dir, filename) -> matchesPrefix(name, dir, filename));

				if (listOfFiles != null && listOfFiles.length > 0) {
					currentName = listOfFiles[0];
				}

				if (StringUtils.isEmpty(currentName)) {
					AppServices.getInstance().getLogger().error(TAG + " Error switching databases. Current Database not found at path: " + currentName);
					continue;
				}

				File currentFile = new File(dbPath + currentName);

				if (!currentFile.exists()) {
					AppServices.getInstance().getLogger().error(TAG + " Error switching databases. Current Database not found at path: " + currentFile.getAbsolutePath());
					continue;
				}

				folder = new File(dbPath);
				// The second lookup finds the installed file that shares the update's base name
				// and deletes it with its companions. For example, update abc_4.db finds abc_3.db.
				// If several files match, only the first one listed is removed.
				listOfFiles = folder.list((dir, filename) -> isSameBaseDb(dbName, dir, filename));

				currentName = "";

				if (listOfFiles != null && listOfFiles.length > 0) {
					currentName = listOfFiles[0];
				}

				if (!StringUtils.isEmpty(currentName)) {
					deleteDatabaseFiles(new File(dbPath + currentName));
				}

				File target = new File(dbPath, dbName);
				// renameTo reports failure by returning false, not by throwing. On failure the
				// next update file is tried.
				boolean renamed = db.renameTo(target);

				if (!renamed) {
					AppServices.getInstance().getLogger().error(TAG + " Error renaming the new database.");
					continue;
				}

				// Only an update in the active family changes the active name. For example, active
				// abc_3 and new abc_4 share base abc, so abc_4 becomes active.
				if (name.startsWith(getBaseName(newName))) {
					setActiveDatabase(newName);
				}

				// Renames the first group-db key of the same family to the new name, keeps its
				// group list, and saves the setting at once. break stops the iteration right after
				// the keys change.
				for (Iterator it = groupDb.keys(); it.hasNext(); ) {
					String groupKey = (String) it.next();
					if (groupKey.startsWith(getBaseName(newName))) {
						JSONArray groups = new JSONArray(groupDb.getString(groupKey));
						groupDb.remove(groupKey);
						groupDb.put(newName, groups.toString());
						AppServices.getInstance().getSettings().putString("group-db", groupDb.toString());
						break;
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Double-checked creation. The swap runs after instance is assigned, so getInstance calls made
	 * during the swap, including the one in applyAdaptiveUpdates, return this object.
	 */
	public static DatabaseManager getInstance() {
		if (instance == null) {
			synchronized (DatabaseManager.class) {
				if (instance == null) {
					AppServices.getInstance().getLogger().info("Database: Database Manager instance not present. Creating");
					instance = new DatabaseManager();				
					instance.swapDatabases();
				}
			}
		}

		return instance;
	}

	/**
	 * For example, abc_3 becomes abc_3.db before the group lookup. When group_sync is explicitly
	 * false, the active group id from settings is sent. Otherwise the groups stored for this
	 * database in group-db are sent.
	 */
	private String buildSyncUrl(String dbName) throws JSONException {
			if (!(dbName.endsWith(".db"))) {
				dbName = dbName + ".db";
			}
			JSONObject groupConfig = ConfigStore.getInstance().getJsonObject("sync");
			String groupsList = "";

			// group sync disabled: use the active group
			if (groupConfig.has("group_sync") && !groupConfig.getBoolean("group_sync")) {
				groupsList = AppServices.getInstance().getSettings().getValue("activegroupid");
				if (StringUtils.isEmpty(groupsList)) {
					groupsList = "";
				}
			} else {
				groupsList = GroupResolver.getGroupsFor(dbName);
			}
			String uid = AppServices.getInstance().getSettings().getUserID();
			String version = ConfigStore.getInstance().getString("database_version");

			return ApiUrls.groupDbUrl + "&groups=" + groupsList + "&uid=" + uid + "&version=" + version;
	}

	public static boolean isInitialized() {
		return (instance != null);
	}

	/**
	 * True when any file in the databases folder starts with USER_DB.
	 */
	private boolean hasUserDatabaseFile() {
		File dir = new File(dbPath);
		String[] listOfFiles = dir.list((d, f) -> DatabaseManager.isUserDbFile(d, f));
		return (listOfFiles != null && listOfFiles.length > 0);
	}

	private static boolean matchesPrefix(String prefix, File dir, String filename) {
		return filename.startsWith(prefix) && filename.endsWith(".db");
	}

	/**
	 * Opens each .db file whose name starts with the configured client name, ignoring case, and
	 * opens the user database when a USER_DB .db file is present. If client files were found but
	 * no user file was, the user database is built by merging the opened ones. An empty or
	 * unreadable folder opens nothing.
	 */
	public void loadAllDatabases() {
		try {
			AppServices.getInstance().getLogger().info("Database: loadAllDatabases");
			File folder = new File(dbPath);
			String[] listOfFiles = folder.list();
			boolean commitUpdate = false;

			if (listOfFiles != null && listOfFiles.length != 0) {
				boolean hasUserDatabase = false;

				String clientName = ConfigStore.getInstance().getString("client_name").toLowerCase();

				for (int i = 0; i < listOfFiles.length; ++i) {
					String fileName = listOfFiles[i];
					if (fileName.endsWith(".db") && fileName.toLowerCase().startsWith(clientName)) {
						openDatabase(fileName);
						// Set even when the open failed, because openDatabase returns nothing.
						commitUpdate = true;
					}
					if (fileName.endsWith(".db") && fileName.startsWith(DbType.USER_DB.name())) {
						openUserDatabase();
						hasUserDatabase = true;
					}
				}

				if (!hasUserDatabase && commitUpdate) {
					AppServices.getInstance().getLogger().info("Database: userDB is not present");
					mergeIntoUserDatabase();
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("unchecked")
	public void installFromAssets(String name, String lastMessage) throws IOException {
		List assets = null;
		try {
			assets = Arrays.asList(
					CoreApplication.getAppContext().getAssets().list("database")
			);	 
		} catch(IOException e) {
			assets = new ArrayList();
		}

		String[] dbs = CoreApplication.getAppContext().getAssets().list("database");
		// name must contain an underscore. Otherwise lastIndexOf returns -1 and substring throws.
		String baseName = name.substring(0, name.lastIndexOf("_"));
		String bundledDb = "";

		for (String db : dbs) {			
			if (db.startsWith(baseName) && db.endsWith(".zip")) {
				bundledDb = db;
			}
		}

		DatabaseHandle handle;

		// When isBundled is false for the found zip name (empty if nothing matched), that name
		// without .zip becomes the database name, and open copies it from assets if it is absent.
		// Otherwise lastMessage is used as the download URL for openFromZip.
		if (!StringUtils.isBundled(bundledDb)) {
			name = bundledDb.replace(".zip", "");
			handle = new DatabaseHandle(name);
			handle.open();
		} else {
			handle = new DatabaseHandle(name);	
			handle.openFromZip(lastMessage);
		}

		if (handle.isOpen()) {
			register(name, handle);
		}

		// Makes sure a user database is registered alongside the new meta one. Opening it creates
		// the file if it is missing.
		if (!openDatabases.containsKey(DbType.USER_DB.name())) {
			openUserDatabase();
		}

		// name may be the zip-derived one, so the active name follows the database that was
		// actually opened.
		if (!name.startsWith(DbType.USER_DB.name())) {
			setActiveDatabase(name);
		}
	}

	/**
	 * The handle is never opened. It only supplies the name that saveUpdate uses for the zip path.
	 */
	public void downloadUpdate(String dbName) throws JSONException {

		String url = buildSyncUrl(dbName);
		DatabaseHandle handle = new DatabaseHandle(dbName, DbType.META_DB);
		handle.saveUpdate(url);
	}

	/**
	 * Persisted so that the constructor restores this name after a restart.
	 */
	public void setActiveDatabase(String name) {
		activeDbName = name;
		AppServices.getInstance().getSettings().setDbName(name);
	}

	/**
	 * True when a file in the update folder shares the base name of the database saved in
	 * settings. For example, saved abc_3.db compares against base abc. Any exception gives false.
	 */
	public boolean isCurrentDatabaseRegistered() {
		try {
			String name = AppServices.getInstance().getSettings().getDbName();
			if (name.contains(".")) {
				name = name.split("\\.")[0];
			}
			return hasMatchingDatabase(name);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Closes every registered handle and then deletes the whole databases folder, user database
	 * included. The registry is then replaced with an empty map.
	 */
	public void closeAll() {
		try {
			File databasesDir = new File(dbPath);
			Set names = openDatabases.keySet();
			Iterator iterator = names.iterator();  
			while(iterator.hasNext()) {
				String name = (String)iterator.next();
				DatabaseHandle db = (DatabaseHandle) openDatabases.get(name);
				if (db != null) {
					db.close();
				}
			}
			FileUtils.deleteRecursive(databasesDir);
			openDatabases = new HashMap();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	public void forceUpdate() {
		try {
			downloadUpdate(activeDbName);
		} catch(Exception e) {
			AppServices.getInstance().getLogger().error(TAG + " forceUpdateDatabase " + e.getMessage());
		}
	}

	/**
	 * Returns the files in the update subfolder. A missing or empty folder gives an empty list.
	 * The list built by Arrays.asList has a fixed size.
	 */
	public List getPendingUpdates() {
		List files = new ArrayList();

		try {
			File folder = new File(dbPath, "update");
			File[] listOfFiles = folder.listFiles();
			if (listOfFiles != null && listOfFiles.length != 0) {
				return Arrays.asList(listOfFiles);
			}
		} catch(Exception e) {
			e.printStackTrace();
		}

		return files;
	}

	public String getActiveDatabaseName() {
		return activeDbName;
	}

	/**
	 * Strips .db and then the last _suffix, so abc_3.db gives abc. A name that starts with one
	 * fixed prefix and ends in _ plus the app database version is returned whole. A name without
	 * an underscore makes substring throw.
	 */
	public String getBaseName(String name) {
		if (name.endsWith(".db")) {
			name = name.substring(0, name.length() - 3);
		}
		String version = "_" + CoreApplication.getDatabaseVersion();
		if (name.startsWith("iTutor") && name.endsWith(version)) {
			return name;
		}

		return name.substring(0, name.lastIndexOf("_"));
	}

	/**
	 * Accepts a name with or without .db. Returns null for an empty or unregistered name, or when
	 * the handle is not open.
	 */
	public SQLiteDatabase getDatabase(String name) {
		if (name != null && name.length() != 0) {
			if (name.endsWith(".db")) {
				name = name.substring(0, name.length() - 3);
			}

			if (openDatabases.containsKey(name) && openDatabases.get(name) != null) {
				DatabaseHandle handle = (DatabaseHandle) openDatabases.get(name);
				return handle.getDatabase();
			}
		}

		return null;
	}

	/**
	 * Only tables listed as user tables go to the user database. Any other or unknown name goes to
	 * the active meta database.
	 */
	public SQLiteDatabase getDatabaseFor(String type) {
		DbType db = (DbType) tableTypes.get(type);
		return db == DbType.USER_DB ? this.getDatabase(DbType.USER_DB.name()) : this.getDatabase(activeDbName);
	}

	/**
	 * Asks for JSON instead of a redirect and takes database_url from the first array entry. It
	 * returns the last path segment without its last four characters, so .../abc_4.zip gives
	 * abc_4. A non-OK status, a JSON error or a malformed URL gives null.
	 */
	public String fetchDatabaseName(String url) {
		String name = null;

		try {
			String jsonUrl = url + "&redirect=false";
			HttpClient client = new HttpClient();
			HttpResponse response = client.get(jsonUrl);

			if (response.getStatusCode() != HttpResponse.STATUS_OK) {
				return null;
			}

			JSONArray databases;
			JSONObject obj;

			databases = new JSONArray(response.getBody());
			obj = databases.getJSONObject(0);

			String dbUrl = StringUtils.resolveUrl(obj.getString("database_url"));

			String path = new URL(dbUrl).getPath();
			String namesArr[] = path.split("/");

			name = namesArr[namesArr.length - 1];
			name = name.substring(0, name.length() - 4);
		} catch (JSONException | MalformedURLException e) {
			e.printStackTrace();
		}

		return name;
	}

	/**
	 * Unknown types default to META_DB and are recorded in unknownObjectTypes.
	 */
	public DbType getObjectType(String type) {
		DbType db = DbType.META_DB;
		if (objectTypes.containsKey(type)) {
			db = (DbType) objectTypes.get(type);
		} else {
			System.out.println("Object type " + type + " does not have a specified db");
			unknownObjectTypes.put(type, "");
		}
		return db;
	}

	/**
	 * A relation belongs to the user database if either end is a user type.
	 */
	public DbType getRelationType(String type1, String type2) {
		DbType db1 = this.getObjectType(type1);
		DbType db2 = this.getObjectType(type2);
		return (db1 == DbType.USER_DB) || (db2 == DbType.USER_DB) ? DbType.USER_DB : DbType.META_DB;
	}

	/**
	 * Uses the same client-name prefix test as loadAllDatabases and returns true on the first
	 * match.
	 */
	public boolean isDatabaseAvailable() {
		try {
			File dir = new File(dbPath);
			String[] listOfFiles = dir.list();
			String clientName = ConfigStore.getInstance().getString("client_name").toLowerCase();

			if (listOfFiles == null) {
				return false;
			}

			for (int i = 0; i < listOfFiles.length; ++i) {
				String fileName = listOfFiles[i];
				if (fileName.endsWith(".db") && fileName.toLowerCase().startsWith(clientName)) {
					return true;
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
			AppServices.getInstance().getLogger().error(TAG + " isDatabaseAvailable " + e.getMessage());
		}

		return false;
	}

	public boolean isActiveDatabaseOpen() {
		return activeDbName != null && activeDbName.length() != 0
				? isDatabaseOpen(activeDbName) : false;
	}

	/**
	 * Checks only that a handle is registered under the name without .db. It does not check the
	 * handle's isOpen.
	 */
	public boolean isDatabaseOpen(String name) {
		name = name.replace(".db", "");
		return openDatabases.containsKey(name) && openDatabases.get(name) != null;
	}

	/**
	 * Returns false early when the flag is set, when an update for the saved database is already
	 * waiting, or when the last sync time is "0". Otherwise it asks the update endpoint. A true
	 * status leads to fetching the new database name and downloading it, and only then does the
	 * method return true. synchronized serialises callers on the single instance.
	 */
	public synchronized boolean isDatabaseUpdateAvailable() {
		boolean updated = false;
		try {
			if (AppFlags.disabled)
				return false;
			String activeDbFileName = AppServices.getInstance().getSettings().getDbName();
			String[] activeDbNameParts = activeDbFileName.split("\\.");
			String activeDbName = activeDbNameParts[0];
			if (hasMatchingDatabase(activeDbName)) {
				return false;
			}
			String uid = AppServices.getInstance().getSettings().getUserID();
			// The user key is used unless group_sync is false, in which case the active group id
			// replaces it. Either value goes into the download URL below.
			String groups = UserDataHelper.getUserKey(uid);
			String timestamp = CronManager.getLastSyncTime(uid);

			if (timestamp.equalsIgnoreCase("0")) {
				return false;
			}
			String url = ApiUrls.dbUpdateUrl + "?uid=" + uid + "&timestamp=" + timestamp;
			url += "&dbname=" + activeDbName;
			url += "&requestfrom=syncservice";

			String version = ConfigStore.getInstance().getString("database_version");

			JSONObject groupConfig = ConfigStore.getInstance().getJsonObject("sync");

			// append groups into hasupdate API if group sync is disabled
			if (groupConfig.has("group_sync") && !groupConfig.getBoolean("group_sync")) {
				groups = AppServices.getInstance().getSettings().getValue("activegroupid");
				url += "&groups=" + groups;
			}

			HttpClient client = new HttpClient();
			HttpResponse response = client.get(url);

			if (response.getStatusCode() != HttpResponse.STATUS_OK) {
				return false;
			}

			if(response != null && response.getBody() != null) {
				JSONObject data = new JSONObject(response.getBody());
				boolean status = data.optBoolean("status");

				if (status == true) {
					String dbName = AppServices.getInstance().getSettings().getDbName();
					String[] dbNameParts = dbName.split("\\.");
					dbName = dbNameParts[0];
					AppServices.getInstance().getLogger().info("updateDatabase: isDatabaseUpdateAvailable containsKey Thread id: " + Thread.currentThread().getId());
					url = ApiUrls.groupDbUrl + "&uid=" + uid + "&groups=" + groups + "&version=" + version;
					String name = fetchDatabaseName(url);
					downloadUpdate(name);
					updated = true;
				}
			}
		} catch(Exception e) {
			AppServices.getInstance().getLogger().error(TAG + " isDatabaseUpdateAvailable " + e.getMessage());
		}

		return updated;
	}

	/**
	 * Compares base names, so baseName abc_3 matches a pending abc_4.db because both reduce to
	 * abc.
	 */
	public boolean hasMatchingDatabase(String baseName) {
		boolean hasMatch = false;
		Iterator iterator = this.getPendingUpdates().iterator();

		File file;
		while(iterator.hasNext()) {
			file = (File)iterator.next();
			String name = file.getName();

			if (this.getBaseName(name).equals(this.getBaseName(baseName))) {
				hasMatch = true;
				break;
			}
		}

		return hasMatch;
	}
}
