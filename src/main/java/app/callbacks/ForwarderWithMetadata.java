package app.callbacks;

import com.google.android.exoplayer2.metadata.Metadata;

/**
 * Forwards the metadata captured at construction to one listener on every invoke, unchanged.
 */
public final class ForwarderWithMetadata implements util.Listeners.Event {
    public final EventListener.Consumer listener;
    public final Metadata metadata;

    public ForwarderWithMetadata(EventListener.Consumer consumer, Metadata metadata) {
        this.listener = consumer;
        this.metadata = metadata;
    }

    @Override
    public final void invoke(Object obj) {
        // The invoke argument is the listener; dispatch passes it last.
        android.support.v4.media.a_2.a(obj);
        EventDispatcher.forwardMetadata(this.listener, this.metadata, obj);
    }
}
