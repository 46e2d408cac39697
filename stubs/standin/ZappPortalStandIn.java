package standin;

import org.json.JSONObject;

import java.net.URI;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

// Stand-in for the meeting portal's mini-app calls (the portal can't be had here), answering from the apps it is given:
// each app's home URL, the HTTPS headers its pages are opened with, and the extra hosts its pages may open.
//   GET /zapp/context?appId=A        -> {"appId","homeUrl","httpsHeaders"}; 404 for an unknown app
//   GET /zapp/verify?appId=A&url=U   -> the same plus "verified": U's host is the home URL's host or one of the app's hosts
public class ZappPortalStandIn {

    private static final class App {
        final String homeUrl;
        final Map<String, String> headers;
        final Set<String> hosts;

        App(String homeUrl, Map<String, String> headers, Set<String> hosts) {
            this.homeUrl = homeUrl;
            this.headers = headers;
            this.hosts = hosts;
        }
    }

    private final Map<String, App> apps = new ConcurrentHashMap<>();

    public ZappPortalStandIn(StandInServer server) {
        server.route("/zapp/context", request -> answer(request, false));
        server.route("/zapp/verify", request -> answer(request, true));
    }

    public void addApp(String appId, String homeUrl, Map<String, String> headers, Set<String> hosts) {
        apps.put(appId, new App(homeUrl, headers, hosts));
    }

    private StandInServer.Reply answer(StandInServer.Request request, boolean verify) throws Exception {
        String appId = request.query.get("appId");
        App app = appId == null ? null : apps.get(appId);
        if (app == null) {
            return new StandInServer.Reply(404, "{\"error\":\"no such app\"}");
        }
        JSONObject reply = new JSONObject().put("appId", appId).put("homeUrl", app.homeUrl)
                .put("httpsHeaders", new JSONObject(app.headers));
        if (verify) {
            String host = hostOf(request.query.get("url"));
            reply.put("verified", host != null && (host.equals(hostOf(app.homeUrl)) || app.hosts.contains(host)));
        }
        return new StandInServer.Reply(200, reply.toString());
    }

    private static String hostOf(String url) {
        try {
            return url == null ? null : new URI(url).getHost();
        } catch (Exception e) {
            return null;
        }
    }
}
