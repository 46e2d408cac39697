package app.webinar;

import org.json.JSONObject;

/**
 * Singleton class that manages a background ping thread to periodically check session status.
 *
 * <p>Used to send ping requests at configurable intervals and detect
 * session expiration by monitoring responses (HTTP 403).
 */
public class PingManager {
    /** Callback interface for handling session expiration events. */
    public interface SessionExpiredListener {
        /** Called when the session is detected to have expired. */
        void onSessionExpired();
    }
    private static final String tag = "d0";
    private static PingManager instance;
    private HttpClient httpClient;

    private Thread pingThread;
    private SessionExpiredListener listener;
    private String endpoint;
    /**
     * start turns 0 into 1 ms so the loop always sleeps. A negative value leaves the manager
     * unstarted.
     */
    private int intervalMs = 0;
    private volatile boolean running = true;
    /** Private constructor to enforce singleton pattern. */
   private PingManager() {
    }
    /** Returns the singleton instance of {@code PingManager}. */
    public static PingManager getInstance() {
        if (instance == null) {
            synchronized (PingManager.class) {
                if (instance == null) {
                    instance = new PingManager();
                }
            }
        }
        return instance;
    }
    /** Returns true if the ping thread is currently running. */
    public boolean isRunning() {
        return pingThread != null && pingThread.isAlive();
    }
    /** Sets the session expiration listener. */
    public void setListener(SessionExpiredListener listener) {
        this.listener = listener;
    }
    /**
     * Starts the periodic ping mechanism.
     *
     * @param endpoint    The URL to ping.
     * @param intervalMs  The interval between pings in milliseconds.
     * @param httpClient  The client used to send the pings.
     */
    public void start(String endpoint, int intervalMs,HttpClient httpClient) {
           this.endpoint = endpoint;
            // A negative interval returns after storing only the endpoint, so no thread starts.
            if (intervalMs < 0) return;
            this.intervalMs = intervalMs;
            this.httpClient = httpClient;
            this.intervalMs = (intervalMs == 0) ? 1 : intervalMs;
            running = true;
            startPingThread();
    }
    /** Stops the ping thread. */
    public void stop() {
        // Only clears the flag, so the thread ends after its current sleep. A start before then
        // finds the thread alive and reuses that loop, which reads endpoint, interval and client
        // fresh on each pass.
        running = false;
    }

    private void handlePingResponse(JSONObject response) {
        // optInt gives 0 when status is missing, so only an explicit 403 stops pinging.
        if (response.optInt("status")== 403) { // Forbidden
            running = false;
            if (listener != null) listener.onSessionExpired();
            Logger.getInstance().logError(tag + " isloggedin api return 403");
        }
    }
    /** Main ping loop executed in a background thread. */
    private void pingLoop() {
        // Any exception, including an interrupt during sleep, ends the loop and is reported as an
        // expired session.
        try {
        while (running) {
            sendPing(response -> handlePingResponse(response));
            Thread.sleep(intervalMs);
        }
        } catch (Exception e) {
            Logger.getInstance().logError(tag + " startPingThread " + e.getMessage());
            if (listener != null) {
                listener.onSessionExpired(); // fallback
            }
        }
    }
    /** Sends a ping request to the configured endpoint. */
    private void sendPing(JsonCallback callback) {
        httpClient.makeGetCall(endpoint,callback);
    }
    /** Starts the background thread for pinging. Avoids starting a duplicate instance. */
    private void startPingThread() {
        if (isRunning()) return;
        pingThread = new Thread(this::pingLoop);
        pingThread.start();
    }
}
