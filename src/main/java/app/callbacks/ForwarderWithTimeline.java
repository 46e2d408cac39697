/*
 * Holds an event time and a ChunkSource, kept in the field timeline, and forwards both with the
 * listener to EventDispatcher.forwardTimeline on each invoke.
 */
package app.callbacks;

import com.google.android.exoplayer2.util.ListenerSet;
import source.ChunkSource;

public final class ForwarderWithTimeline implements ListenerSet.Event<Object> {
    public final EventListener.EventTime eventTime;
    public final ChunkSource timeline;

    public ForwarderWithTimeline(EventListener.EventTime eventTime, ChunkSource chunkSource) {
        this.eventTime = eventTime;
        this.timeline = chunkSource;
    }

    @Override
    public final void invoke(Object obj) {
        // The invoke argument is the listener; dispatch passes it last.
        EventDispatcher.forwardTimeline(this.eventTime, this.timeline, obj);
    }
}
