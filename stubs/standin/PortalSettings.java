package standin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the learning portal's server (the API on the APIDOMAIN setting): the parts the settings screen and
 * the sync dialogs use, as routes on the stand-in server. It serves what it is given.
 *
 * GET /api/maildatabase?uid=..   the mail database file published for that user, 404 when there is none
 * GET /api/localization          the localization settings JSON, 404 before any is set
 */
public class PortalSettings {

	private final Map<String, byte[]> mailDatabases = new ConcurrentHashMap<>();
	private volatile String localizationConfig;

	public PortalSettings(StandInServer server) {
		server.route("/api/maildatabase", request -> {
			byte[] database = mailDatabases.get(request.query.getOrDefault("uid", ""));
			return database == null ? new StandInServer.Reply(404, "{\"error\":\"no mail database\"}")
					: new StandInServer.Reply(200, database, "application/octet-stream");
		});
		server.route("/api/localization", request -> localizationConfig == null
				? new StandInServer.Reply(404, "{\"error\":\"not set\"}")
				: new StandInServer.Reply(200, localizationConfig));
	}

	public void publishMailDatabase(String uid, byte[] database) {
		mailDatabases.put(uid, database);
	}

	public void setLocalizationConfig(String json) {
		localizationConfig = json;
	}
}
