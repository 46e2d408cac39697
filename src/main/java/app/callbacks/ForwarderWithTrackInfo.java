package app.callbacks;

import com.google.android.exoplayer2.util.ListenerSet;
import media.TrackInfo;

/**
 * Captures an event time and track info once; every invoke forwards the same pair.
 */
public final class ForwarderWithTrackInfo implements ListenerSet.Event<Object> {
    public final EventListener.EventTime eventTime;
    public final TrackInfo trackInfo;

    public ForwarderWithTrackInfo(EventListener.EventTime eventTime, TrackInfo trackInfo) {
        this.eventTime = eventTime;
        this.trackInfo = trackInfo;
    }

    @Override
    public final void invoke(Object obj) {
        // The invoke argument is the listener; dispatch passes it last.
        EventDispatcher.forwardTrackInfo(this.eventTime, this.trackInfo, obj);
    }
}
