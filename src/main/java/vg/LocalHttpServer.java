/*
 * Runs one embedded HTTP server for the app, serving from the storage root directory, and keeps it
 * in a static field so that callers reuse a single running instance.
 */
package vg;

import android.net.Uri;

import app.web.ContentApiHandler;
import app.web.MediaFileHandler;

import common.AppConstants;
import common.ConfigStore;

import java.io.IOException;

import server.HttpServer;

/**
 * The local content server the page reads from (LOCALDOMAIN, on its port): the content API, then
 * the .mp4 files under the app's document root. The app starts it once; the shell stops it when
 * it closes.
 */
public class LocalHttpServer extends HttpServer {

    /**
     * Shared by startServer and get; both are synchronized on the class, so a caller of get sees
     * the instance that a finished startServer stored.
     */
    private static LocalHttpServer instance;

    public LocalHttpServer(int port) {
        super(port, AppConstants.Storage.getRootDir());
        addHandler(new ContentApiHandler());
        addHandler(new MediaFileHandler());
    }

    /** Starts the server on the LOCALDOMAIN port unless it is running; the running server. */
    public static synchronized LocalHttpServer startServer() throws IOException {
        // A server that exists but is no longer alive is replaced by a fresh one rather than
        // restarted, and the port is read again from the configured address.
        if (instance == null || !instance.isAlive()) {
            instance = new LocalHttpServer(Uri.parse(ConfigStore.getInstance().getString("LOCALDOMAIN")).getPort());
            instance.start();
        }
        return instance;
    }

    /**
     * Returns null until startServer has run once.
     */
    public static synchronized LocalHttpServer get() {
        return instance;
    }
}
