package app.callbacks;

import source.ChunkSource;

/**
 * The field named timeline holds a ChunkSource; it is forwarded as given on every invoke.
 */
public final class ForwarderWithTimeline implements util.Listeners.Event {
    public final EventListener.Consumer listener;
    public final ChunkSource timeline;

    public ForwarderWithTimeline(EventListener.Consumer consumer, ChunkSource chunkSource) {
        this.listener = consumer;
        this.timeline = chunkSource;
    }

    @Override
    public final void invoke(Object obj) {
        // The invoke argument is the listener; dispatch passes it last.
        android.support.v4.media.a_2.a(obj);
        EventDispatcher.forwardTimeline(this.listener, this.timeline, obj);
    }
}
