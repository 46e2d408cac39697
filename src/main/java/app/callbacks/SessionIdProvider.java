/*
 * Holds the LogSessionId to report, chosen by API level: DEFAULT has no holder below API 31 and
 * wraps LogSessionId.LOG_SESSION_ID_NONE from API 31 on. Both public constructors funnel into the
 * private one that stores the holder, and getLogSessionId reads it back.
 */
package app.callbacks;

import android.media.metrics.LogSessionId;
import android.os.Build;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Util;

public final class SessionIdProvider {
    // Below API level 31 there is no log session id to hold.
    public static final SessionIdProvider DEFAULT = (Util.SDK_INT < Build.VERSION_CODES.S ? new SessionIdProvider() : new SessionIdProvider(SessionIdHolder.NONE));
    private final SessionIdHolder holder;

    public SessionIdProvider() {
        this((SessionIdHolder) null);
        // Runs after the delegation, so on API 31 or above this no-arg constructor fails the state
        // check.
        Assertions.checkState(Util.SDK_INT < Build.VERSION_CODES.S);
    }

    public SessionIdProvider(LogSessionId logSessionId) {
        this(new SessionIdHolder(logSessionId));
    }

    private SessionIdProvider(SessionIdHolder holder) {
        this.holder = holder;
    }

    public LogSessionId getLogSessionId() {
        return Assertions.checkNotNull(this.holder).logSessionId;
    }

    private static final class SessionIdHolder {
        public static final SessionIdHolder NONE = new SessionIdHolder(LogSessionId.LOG_SESSION_ID_NONE);
        public final LogSessionId logSessionId;

        public SessionIdHolder(LogSessionId logSessionId) {
            this.logSessionId = logSessionId;
        }
    }
}
