package app.callbacks;

import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.util.ListenerSet;

/**
 * Forwards the metadata captured at construction to one listener on every invoke, unchanged.
 */
public final class ForwarderWithMetadata implements ListenerSet.Event<Object> {
    public final EventListener.Consumer listener;
    public final Metadata metadata;

    public ForwarderWithMetadata(EventListener.Consumer consumer, Metadata metadata) {
        this.listener = consumer;
        this.metadata = metadata;
    }

    @Override
    public final void invoke(Object obj) {
        // The invoke argument is the listener; dispatch passes it last.
        EventDispatcher.forwardMetadata(this.listener, this.metadata, obj);
    }
}
