package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

// Stand-in for the learning portal's content-sync calls (the portal server can't be had here), answering from the
// content objects and files it is given. An object has a type, an id, a value, the groups it belongs to, the time it
// was last changed (epoch seconds) and whether it is adaptive (served per group).
//   GET /api/objectsmodified?ts=T[&groups=G]            -> [{object_type, object_id, object_value, timestamp}] of the
//                                                         regular objects changed after T (of group G when given);
//                                                         404 when none changed
//   GET /api/adaptiveobjectsmodified?ts=T&groups=G1,G2  -> the same for adaptive objects of those groups
//   GET /files/content/<name>                           -> the file's bytes
public class PortalContent {

    private final List<JSONObject> objects = new ArrayList<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();

    public PortalContent(StandInServer server) {
        server.route("/api/objectsmodified", request -> modified(request, false));
        server.route("/api/adaptiveobjectsmodified", request -> modified(request, true));
        server.route("/files/content/", this::file);
    }

    public synchronized void publish(String type, String id, String value, long modified, boolean adaptive, String... groups)
            throws Exception {
        objects.add(new JSONObject().put("object_type", type).put("object_id", id).put("object_value", value)
                .put("timestamp", String.valueOf(modified)).put("adaptive", adaptive).put("groups", new JSONArray(Arrays.asList(groups))));
    }

    /** The file is served at /files/content/name. */
    public void putFile(String name, byte[] bytes) {
        files.put(name, bytes);
    }

    private synchronized StandInServer.Reply modified(StandInServer.Request request, boolean adaptive) throws Exception {
        long since = Long.parseLong(request.query.getOrDefault("ts", request.query.getOrDefault("timestamp", "0")));
        String groupsAsked = request.query.getOrDefault("groups", "");
        List<String> groups = groupsAsked.isEmpty() ? null : Arrays.asList(groupsAsked.split(","));
        if (adaptive && groups == null) {
            return new StandInServer.Reply(400, "{\"error\":\"groups required\"}");
        }
        JSONArray changed = new JSONArray();
        for (JSONObject object : objects) {
            if (object.getBoolean("adaptive") != adaptive || Long.parseLong(object.getString("timestamp")) <= since
                    || !inGroups(object.getJSONArray("groups"), groups)) {
                continue;
            }
            changed.put(new JSONObject().put("object_type", object.get("object_type")).put("object_id", object.get("object_id"))
                    .put("object_value", object.get("object_value")).put("timestamp", object.get("timestamp")));
        }
        return changed.length() == 0 ? new StandInServer.Reply(404, "{\"error\":\"nothing changed\"}")
                : new StandInServer.Reply(200, changed.toString());
    }

    private static boolean inGroups(JSONArray objectGroups, List<String> groups) throws Exception {
        if (groups == null) {
            return true;
        }
        for (int i = 0; i < objectGroups.length(); i++) {
            if (groups.contains(objectGroups.getString(i))) {
                return true;
            }
        }
        return false;
    }

    private StandInServer.Reply file(StandInServer.Request request) {
        byte[] bytes = files.get(request.path.substring("/files/content/".length()));
        return bytes == null ? new StandInServer.Reply(404, "{\"error\":\"no such file\"}")
                : new StandInServer.Reply(200, bytes, "application/octet-stream");
    }
}
