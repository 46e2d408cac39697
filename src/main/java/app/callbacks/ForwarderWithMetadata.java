/*
 * Wraps an event time and a Metadata object so the listener set can deliver them to each listener
 * through EventDispatcher.forwardMetadata; the same Metadata reference goes to every listener.
 */
package app.callbacks;

import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.util.ListenerSet;

public final class ForwarderWithMetadata implements ListenerSet.Event<Object> {
    public final EventListener.EventTime eventTime;
    public final Metadata metadata;

    public ForwarderWithMetadata(EventListener.EventTime eventTime, Metadata metadata) {
        this.eventTime = eventTime;
        this.metadata = metadata;
    }

    @Override
    public final void invoke(Object obj) {
        // The invoke argument is the listener; dispatch passes it last.
        EventDispatcher.forwardMetadata(this.eventTime, this.metadata, obj);
    }
}
