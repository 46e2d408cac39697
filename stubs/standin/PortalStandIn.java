package standin;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

// Stand-in for the learning portal's webinar calls (the portal server can't be had here), answering from the data it
// is given: accounts with their meeting API key and secret, webinars with their host's meeting user id, and whether the
// app's session is signed in.
//   POST /api/getjwttoken?auth=true  {"accountid","exptime","type"} -> {"jwt_token"} signed with the account's secret
//   GET  /api/getwebinarbynid?nid=N  -> {"nid","zoom_userid"}
//   GET  /api/user/isloggedin        -> 200 while signed in, 403 after
public class PortalStandIn {

    private final Map<String, String[]> accounts = new ConcurrentHashMap<>();
    private final Map<String, String> webinars = new ConcurrentHashMap<>();
    private volatile boolean signedIn = true;

    public PortalStandIn(StandInServer server) {
        server.route("/api/getjwttoken", this::jwtToken);
        server.route("/api/getwebinarbynid", this::webinarByNid);
        server.route("/api/user/isloggedin", request -> signedIn
                ? new StandInServer.Reply(200, "{\"loggedin\":true}")
                : new StandInServer.Reply(403, "{\"loggedin\":false}"));
    }

    public void addAccount(String accountId, String apiKey, String apiSecret) {
        accounts.put(accountId, new String[] {apiKey, apiSecret});
    }

    public void addWebinar(String nid, String hostUserId) {
        webinars.put(nid, hostUserId);
    }

    public void setSignedIn(boolean signedIn) {
        this.signedIn = signedIn;
    }

    private StandInServer.Reply jwtToken(StandInServer.Request request) throws Exception {
        if (!"POST".equals(request.method)) {
            return new StandInServer.Reply(405, "{\"error\":\"POST only\"}");
        }
        if ("true".equals(request.query.get("auth")) && !signedIn) {
            return new StandInServer.Reply(403, "{\"error\":\"not signed in\"}");
        }
        JSONObject ask = new JSONObject(request.body);
        String type = ask.optString("type");
        long lifetime = ask.optLong("exptime", 0);
        String[] account = accounts.get(ask.optString("accountid"));
        if (account == null) {
            return new StandInServer.Reply(404, "{\"error\":\"unknown account\"}");
        }
        if (!("api".equals(type) || "sdk".equals(type)) || lifetime <= 0) {
            return new StandInServer.Reply(400, "{\"error\":\"type must be api or sdk, exptime positive\"}");
        }
        long now = System.currentTimeMillis() / 1000;
        JSONObject payload = new JSONObject().put("iss", account[0]).put("type", type).put("iat", now).put("exp", now + lifetime);
        return new StandInServer.Reply(200, new JSONObject().put("jwt_token", Jwt.sign(payload, account[1])).toString());
    }

    private StandInServer.Reply webinarByNid(StandInServer.Request request) throws Exception {
        String nid = request.query.get("nid");
        String host = nid == null ? null : webinars.get(nid);
        if (host == null) {
            return new StandInServer.Reply(404, "{\"error\":\"no such webinar\"}");
        }
        return new StandInServer.Reply(200, new JSONObject().put("nid", nid).put("zoom_userid", host).toString());
    }
}
