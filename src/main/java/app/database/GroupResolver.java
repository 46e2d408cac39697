/*
 * Finds the groups stored for a database in the group-db setting, comparing names with everything
 * after the version marker cut off. Only three configured client names get groups. Any other
 * client, an empty setting, a JSON error or no matching key gives an empty string.
 */
package app.database;

import common.ConfigStore;
import common.StringUtils;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import common.StringUtils;

import services.AppServices;

public abstract class GroupResolver {

    /**
     * Cuts everything after the first _<database_version>. With version 3, abc_3_x.db gives abc_3,
     * and abc_3.db gives abc_3. A name without the marker comes back with only .db removed.
     * Integer.parseInt throws if database_version is not a number.
     */
    private static String stripVersion(String dbName) {
        if(dbName.endsWith(".db")) dbName = dbName.substring(0, (dbName.length() - 3));
        String appVersion = "_" + Integer.parseInt( ConfigStore.getInstance().getString("database_version"));
        
		if (dbName.endsWith(appVersion))
			return dbName;
		int index = dbName.indexOf(appVersion);
		int start = index + appVersion.length();
		if (index > -1) {
			return dbName.substring(0, start);
		} else {
			return dbName;
		}
    }

    public static String getGroupsFor(String dbName) {

        String db = stripVersion(dbName);
        String groupDbSetting = AppServices.getInstance().getSettings().getString("group-db");

        if (!(ConfigStore.getInstance().getString("client_name").equalsIgnoreCase("iTutor") 
            || ConfigStore.getInstance().getString("client_name").equalsIgnoreCase("diginerve") 
            || ConfigStore.getInstance().getString("client_name").equalsIgnoreCase("expert"))) {
            return "";
        }

        if (StringUtils.isNullOrEmpty(groupDbSetting)) {
            return "";
        }
        try {
            JSONObject groupDb = new JSONObject(groupDbSetting);
            for (Iterator it = groupDb.keys(); it.hasNext();) {
                String name = (String)it.next();
                if (db.equals(stripVersion(name))) {
                    // The stored value is a JSON array string, which is parsed and joined by
                    // StringUtils.joinGroups. The first matching key in iteration order wins.
                    return StringUtils.joinGroups(new JSONArray(String.valueOf(groupDb.get(name))));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return "";
    }

}
