package standin;

import java.util.ArrayList;
import java.util.List;

// Stand-in for the learning portal's upload calls from the background service (the portal server can't be had
// here): it keeps what it is sent, by path, and answers 200.
//   POST /api/uploadlogs      -> the error log {uid, logs[]}
//   POST /api/bookmarks?uid=  -> one bookmark
//   POST /api/activitylog     -> {uid, activities[]}
//   POST /api/reportissue     -> an issue report
public class PortalUploads {

    private final List<String> received = new ArrayList<>();

    public PortalUploads(StandInServer server) {
        for (String path : new String[] { "/api/uploadlogs", "/api/bookmarks", "/api/activitylog", "/api/reportissue" }) {
            server.route(path, request -> {
                synchronized (received) {
                    received.add(request.path + " " + request.body);
                }
                return new StandInServer.Reply(200, "{\"status\":true}");
            });
        }
    }

    /** What was sent, as "path body", oldest first. */
    public List<String> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }
}
