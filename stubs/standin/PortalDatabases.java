package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// Stand-in for the learning portal's content-database calls (the portal server can't be had here), answering from the
// databases it is given. A database is a zip named <base>_<revision> (e.g. vidyamandir_10_2) holding one .db file;
// the one published last for a base is the newest.
//   GET /api/dbupdate?dbname=D             -> {"status":true} when a newer database of D's base is published
//   GET /api/groupdb?version=V             -> the newest database of version V (<x>_V_<revision>): the zip, or with
//                                             redirect=false [{"database_url":"/files/database/<name>.zip"}]
//   GET /files/database/<name>.zip         -> the zip
public class PortalDatabases {

    private final List<String> names = new ArrayList<>();
    private final Map<String, byte[]> zips = new HashMap<>();

    public PortalDatabases(StandInServer server) {
        server.route("/api/dbupdate", this::dbUpdate);
        server.route("/api/groupdb", this::groupDb);
        server.route("/files/database/", this::file);
    }

    public synchronized void publish(String name, byte[] zip) {
        names.remove(name);
        names.add(name);
        zips.put(name, zip);
    }

    private static String base(String name) {
        int i = name.lastIndexOf('_');
        return i < 0 ? name : name.substring(0, i);
    }

    private synchronized String newest(String base) {
        for (int i = names.size() - 1; i >= 0; i--) {
            if (base(names.get(i)).equals(base)) {
                return names.get(i);
            }
        }
        return null;
    }

    private StandInServer.Reply dbUpdate(StandInServer.Request request) throws Exception {
        String dbName = request.query.getOrDefault("dbname", "");
        String newest = newest(base(dbName));
        return new StandInServer.Reply(200, new JSONObject().put("status", newest != null && !newest.equals(dbName)).toString());
    }

    private StandInServer.Reply groupDb(StandInServer.Request request) throws Exception {
        String name = null;
        synchronized (this) {
            for (String n : names) {
                if (base(n).endsWith("_" + request.query.getOrDefault("version", ""))) {
                    name = newest(base(n));
                }
            }
        }
        if (name == null) {
            return new StandInServer.Reply(404, "{\"error\":\"no database for this version\"}");
        }
        if ("false".equals(request.query.get("redirect"))) {
            JSONObject link = new JSONObject().put("database_url", "/files/database/" + name + ".zip");
            return new StandInServer.Reply(200, new JSONArray().put(link).toString());
        }
        return new StandInServer.Reply(200, zip(name), "application/zip");
    }

    private StandInServer.Reply file(StandInServer.Request request) {
        String name = request.path.substring(request.path.lastIndexOf('/') + 1).replaceFirst("\\.zip$", "");
        byte[] zip = zip(name);
        return zip == null ? new StandInServer.Reply(404, "{\"error\":\"no such file\"}") : new StandInServer.Reply(200, zip, "application/zip");
    }

    private synchronized byte[] zip(String name) {
        return zips.get(name);
    }
}
