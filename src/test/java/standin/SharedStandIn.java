/*
 * Creates one StandInServer lazily for the whole run. Every get writes its URL back into
 * APIDOMAIN, so the value holds even after a test stored another server's URL there.
 */
package standin;

import common.ConfigStore;

import java.io.IOException;

/** The one stand-in server of a test run: AppConstants.ApiUrls reads APIDOMAIN once, so every test class shares it. */
public class SharedStandIn {

	private static StandInServer server;

	public static synchronized StandInServer get() throws IOException {
		// synchronized makes the null check and creation one step, so two callers cannot start two
		// servers.
		if (server == null) {
			server = new StandInServer(0);
		}
		ConfigStore.getInstance().setValue("APIDOMAIN", server.url());
		return server;
	}
}
