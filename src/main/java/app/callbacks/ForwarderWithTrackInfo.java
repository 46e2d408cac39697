package app.callbacks;

import com.google.android.exoplayer2.util.ListenerSet;
import media.TrackInfo;

/**
 * Captures a listener and track info once; every invoke forwards the same pair.
 */
public final class ForwarderWithTrackInfo implements ListenerSet.Event<Object> {
    public final EventListener.Consumer listener;
    public final TrackInfo trackInfo;

    public ForwarderWithTrackInfo(EventListener.Consumer consumer, TrackInfo trackInfo) {
        this.listener = consumer;
        this.trackInfo = trackInfo;
    }

    @Override
    public final void invoke(Object obj) {
        // The invoke argument is the listener; dispatch passes it last.
        EventDispatcher.forwardTrackInfo(this.listener, this.trackInfo, obj);
    }
}
