package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

// Stand-in for the learning portal's sync calls (the portal server can't be had here). It answers from the data
// it is given and what the app sends it: uploads are kept as records (kind, id, user, time, value) and later
// downloads return the user's records of that kind newer than the ts asked for.
//   GET documents: /api/userproducts, /api/userdata (per uid), /api/syncsettings, /api/trailuseraccess,
//       /api/userlearningpath, /api/programlist, /api/batchschedule, /api/videoviewsettings,
//       /api/videofeedbackoptions, /api/lastwatchedcontentstatus, /api/learningpathsettings -> the text set for it
//   GET  /api/devicevalidation?deviceid=D       -> 403 while D is blocked, else 200
//   PUT  /api/setcoachmark?uid=U  text          -> kept; GET /api/getcoachmark?uid=U -> the text, or []
//   POST /api/setcontest  {uid,...}             -> {objectid}; GET /api/getcontest?uid&ts -> [{objectid,objectvalue}]
//   POST /api/setcoursestatus [{nid,uid,...}]   -> kept; GET /api/getcoursestatus?uid -> [{nid,uid,status,faculty_id}]
//   POST /api/uploadimage (multipart "file")    -> [{filepath:"/files/upload/N-name"}]; GET /files/upload/... -> bytes
//   POST /api/forumsubmitquestion  {uid,...}    -> kept (kind "forum")
//   POST /api/videofeedbackupload?uid  urlenc.  -> [feedback_id]; GET /api/videofeedbackdownload?uid&ts -> [{feedback_id,..}]
//   POST /api/videoviewhistoryupload {"videoviewed":[..]} -> kept per row; GET /api/videoviewhistorydownload?uid&ts
//       -> [{resourceid,uid,group,duration (the user's total),timestamp}]
//   POST /api/syncdata/<kind>/upload?uid        -> {objectid,...}; GET /api/syncdata/<kind>/download?uid&ts
//       -> [{objectid,uid,timestamp,objectvalue}]; POST /api/syncdata/<kind>/delete?uid&id
public class PortalSync {

    /** One thing the portal keeps. */
    public static class Record {
        public final String kind;
        public final String id;
        public final String uid;
        public final long timestamp;
        public final Object value;

        Record(String kind, String id, String uid, long timestamp, Object value) {
            this.kind = kind;
            this.id = id;
            this.uid = uid;
            this.timestamp = timestamp;
            this.value = value;
        }
    }

    private static final String[] DOCUMENTS = {"/api/userproducts", "/api/userdata", "/api/syncsettings", "/api/trailuseraccess",
            "/api/userlearningpath", "/api/programlist", "/api/batchschedule", "/api/videoviewsettings", "/api/videofeedbackoptions",
            "/api/lastwatchedcontentstatus", "/api/learningpathsettings"};

    private final Map<String, String> documents = new ConcurrentHashMap<>();
    private final Set<String> blockedDevices = ConcurrentHashMap.newKeySet();
    private final List<Record> records = new ArrayList<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private long lastTime;
    private int lastId;

    public PortalSync(StandInServer server) {
        for (String path : DOCUMENTS) {
            server.route(path, this::document);
        }
        server.route("/api/devicevalidation", r -> new StandInServer.Reply(
                blockedDevices.contains(r.query.getOrDefault("deviceid", "")) ? 403 : 200, "{}"));
        server.route("/api/setcoachmark", r -> keepOne("coachmark", r));
        server.route("/api/getcoachmark", r -> {
            List<Record> marks = find("coachmark", r.query.get("uid"), 0);
            return new StandInServer.Reply(200, marks.isEmpty() ? "[]" : marks.get(marks.size() - 1).value.toString());
        });
        server.route("/api/setcontest", r -> reply(add("contest", null, new JSONObject(r.body))));
        server.route("/api/getcontest", r -> new StandInServer.Reply(200, list("contest", r, true).toString()));
        server.route("/api/setcoursestatus", this::setCourseStatus);
        server.route("/api/getcoursestatus", r -> new StandInServer.Reply(200, values("coursestatus", r).toString()));
        server.route("/api/uploadimage", this::uploadImage);
        server.route("/files/upload/", r -> {
            byte[] bytes = files.get(r.path);
            return bytes == null ? new StandInServer.Reply(404, "{}") : new StandInServer.Reply(200, bytes, "application/octet-stream");
        });
        server.route("/api/forumsubmitquestion", r -> reply(add("forum", null, new JSONObject(r.body))));
        server.route("/api/videofeedbackupload", this::uploadFeedback);
        server.route("/api/videofeedbackdownload", r -> new StandInServer.Reply(200, values("videofeedback", r).toString()));
        server.route("/api/videoviewhistoryupload", this::uploadViews);
        server.route("/api/videoviewhistorydownload", this::downloadViews);
        server.route("/api/syncdata/", this::syncData);
    }

    /** Sets the text a document path answers, for every user (uid null) or for one. */
    public void setDocument(String path, String uid, String text) {
        documents.put(uid == null ? path : path + "|" + uid, text);
    }

    public void blockDevice(String deviceId, boolean blocked) {
        if (blocked) {
            blockedDevices.add(deviceId);
        } else {
            blockedDevices.remove(deviceId);
        }
    }

    /** Keeps a record as if another device of the user had sent it. */
    public synchronized Record add(String kind, String uid, Object value) {
        if (uid == null && value instanceof JSONObject) {
            uid = ((JSONObject) value).optString("uid", null);
        }
        lastTime = Math.max(lastTime + 1, System.currentTimeMillis() / 1000);
        Record record = new Record(kind, kind + "-" + (++lastId), uid, lastTime, value);
        records.add(record);
        return record;
    }

    /** The records of the kind (of the user, when uid is not null) newer than since. */
    public synchronized List<Record> find(String kind, String uid, long since) {
        List<Record> found = new ArrayList<>();
        for (Record record : records) {
            if (record.kind.equals(kind) && record.timestamp > since && (uid == null || record.uid == null || uid.equals(record.uid))) {
                found.add(record);
            }
        }
        return found;
    }

    private static long since(StandInServer.Request r) {
        String ts = r.query.getOrDefault("ts", "");
        return ts.isEmpty() ? 0 : Long.parseLong(ts);
    }

    private StandInServer.Reply document(StandInServer.Request r) {
        String text = documents.get(r.path + "|" + r.query.getOrDefault("uid", ""));
        if (text == null) {
            text = documents.get(r.path);
        }
        return text == null ? new StandInServer.Reply(404, "{\"error\":\"nothing set\"}") : new StandInServer.Reply(200, text);
    }

    private StandInServer.Reply keepOne(String kind, StandInServer.Request r) {
        add(kind, r.query.get("uid"), r.body);
        return new StandInServer.Reply(200, "{\"saved\":true}");
    }

    private static StandInServer.Reply reply(Record record) throws Exception {
        return new StandInServer.Reply(200, new JSONObject().put("objectid", record.id).put("timestamp", record.timestamp).toString());
    }

    private JSONArray list(String kind, StandInServer.Request r, boolean timeInValue) throws Exception {
        JSONArray out = new JSONArray();
        for (Record record : find(kind, r.query.get("uid"), since(r))) {
            Object value = record.value;
            if (timeInValue && value instanceof JSONObject) {
                value = new JSONObject(value.toString()).put("timestamp", String.valueOf(record.timestamp));
            }
            out.put(new JSONObject().put("objectid", record.id).put("uid", record.uid == null ? "" : record.uid)
                    .put("timestamp", String.valueOf(record.timestamp)).put("objectvalue", value));
        }
        return out;
    }

    private JSONArray values(String kind, StandInServer.Request r) {
        JSONArray out = new JSONArray();
        for (Record record : find(kind, r.query.get("uid"), since(r))) {
            out.put(record.value);
        }
        return out;
    }

    private StandInServer.Reply setCourseStatus(StandInServer.Request r) throws Exception {
        JSONArray statuses = new JSONArray(r.body);
        for (int i = 0; i < statuses.length(); i++) {
            add("coursestatus", null, statuses.getJSONObject(i));
        }
        return new StandInServer.Reply(200, "{\"saved\":" + statuses.length() + "}");
    }

    private StandInServer.Reply uploadImage(StandInServer.Request r) throws Exception {
        String type = r.header("Content-Type");
        int b = type.indexOf("boundary=");
        if (!"POST".equals(r.method) || b < 0) {
            return new StandInServer.Reply(400, "{\"error\":\"multipart POST only\"}");
        }
        // StandInServer hands the body on as UTF-8 text, so a file comes through byte for byte only when it is text.
        String body = r.body;
        int nameAt = body.indexOf("filename=\"");
        int start = body.indexOf("\r\n\r\n");
        int end = body.lastIndexOf("\r\n--" + type.substring(b + 9));
        if (nameAt < 0 || start < 0 || end < start) {
            return new StandInServer.Reply(400, "{\"error\":\"no file part\"}");
        }
        String name = body.substring(nameAt + 10, body.indexOf('"', nameAt + 10));
        String path;
        synchronized (this) {
            path = "/files/upload/" + (++lastId) + "-" + name;
        }
        files.put(path, body.substring(start + 4, end).getBytes(StandardCharsets.UTF_8));
        return new StandInServer.Reply(200, new JSONArray().put(new JSONObject().put("filepath", path)).toString());
    }

    private StandInServer.Reply uploadFeedback(StandInServer.Request r) throws Exception {
        JSONObject feedback = new JSONObject(URLDecoder.decode(r.body, "UTF-8"));
        Record record = add("videofeedback", r.query.get("uid"), feedback);
        feedback.put("feedback_id", record.id).put("created", String.valueOf(record.timestamp));
        return new StandInServer.Reply(200, new JSONArray().put(record.id).toString());
    }

    private StandInServer.Reply uploadViews(StandInServer.Request r) throws Exception {
        JSONArray rows = new JSONObject(r.body).getJSONArray("videoviewed");
        for (int i = 0; i < rows.length(); i++) {
            add("videoview", null, rows.getJSONObject(i));
        }
        return new StandInServer.Reply(200, "{\"saved\":" + rows.length() + "}");
    }

    /** Each resource the user watched, with the time summed over every upload of it. */
    private StandInServer.Reply downloadViews(StandInServer.Request r) throws Exception {
        String uid = r.query.get("uid");
        Map<String, JSONObject> byResource = new java.util.LinkedHashMap<>();
        long since = since(r);
        for (Record record : find("videoview", uid, 0)) {
            JSONObject row = (JSONObject) record.value;
            JSONObject total = byResource.get(row.optString("resourceid"));
            double before = total == null ? 0 : total.getDouble("duration");
            total = new JSONObject().put("resourceid", row.optString("resourceid")).put("uid", record.uid)
                    .put("group", row.optString("group")).put("duration", String.valueOf(before + row.optDouble("duration", 0)))
                    .put("timestamp", String.valueOf(record.timestamp));
            byResource.put(row.optString("resourceid"), total);
        }
        JSONArray out = new JSONArray();
        for (JSONObject total : byResource.values()) {
            if (total.getLong("timestamp") > since) {
                out.put(total);
            }
        }
        return new StandInServer.Reply(200, out.toString());
    }

    private StandInServer.Reply syncData(StandInServer.Request r) throws Exception {
        String[] parts = r.path.substring("/api/syncdata/".length()).split("/");
        if (parts.length != 2) {
            return new StandInServer.Reply(404, "{\"error\":\"no such path\"}");
        }
        String kind = parts[0];
        switch (parts[1]) {
            case "upload":
                Object value = r.body.trim().startsWith("{") ? new JSONObject(r.body) : r.body;
                return reply(add(kind, r.query.get("uid"), value));
            case "download":
                return new StandInServer.Reply(200, list(kind, r, false).toString());
            case "delete":
                synchronized (this) {
                    boolean removed = records.removeIf(x -> x.kind.equals(kind) && x.id.equals(r.query.get("id")));
                    return new StandInServer.Reply(removed ? 200 : 404, "{}");
                }
            default:
                return new StandInServer.Reply(404, "{\"error\":\"no such path\"}");
        }
    }
}
