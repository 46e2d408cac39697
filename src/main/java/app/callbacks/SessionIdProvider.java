package app.callbacks;

import android.media.metrics.LogSessionId;
import util.Checks;
import util.Platform;

public final class SessionIdProvider {
    // Below API level 31 there is no log session id to hold.
    public static final SessionIdProvider DEFAULT = (Platform.apiLevel < 31 ? new SessionIdProvider() : new SessionIdProvider(SessionIdHolder.NONE));
    private final SessionIdHolder holder;

    /**
     * Only valid below API 31. It leaves holder null, so getLogSessionId on this instance fails
     * the checkNotNull.
     */
    public SessionIdProvider() {
        this((SessionIdHolder) null);
        Checks.checkState(Platform.apiLevel < 31);
    }

    public SessionIdProvider(LogSessionId logSessionId) {
        this(new SessionIdHolder(logSessionId));
    }

    private SessionIdProvider(SessionIdHolder holder) {
        this.holder = holder;
    }

    public LogSessionId getLogSessionId() {
        return ((SessionIdHolder) Checks.checkNotNull(this.holder)).logSessionId;
    }

    private static final class SessionIdHolder {
        public static final SessionIdHolder NONE = new SessionIdHolder(LogSessionId.LOG_SESSION_ID_NONE);
        public final LogSessionId logSessionId;

        public SessionIdHolder(LogSessionId logSessionId) {
            this.logSessionId = logSessionId;
        }
    }
}
