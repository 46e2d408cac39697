/*
 * Holds an event time, an untyped payload and a long timeUs, and forwards all three with the
 * listener to EventDispatcher.forwardObjectLong; the payload stays a plain Object, so its type is
 * left to the dispatch method.
 */
package app.callbacks;

import com.google.android.exoplayer2.util.ListenerSet;

public final class ForwarderWithObjectLong implements ListenerSet.Event<Object> {
    public final EventListener.EventTime eventTime;
    public final Object payload;
    public final long timeUs;

    public ForwarderWithObjectLong(EventListener.EventTime eventTime, Object payload, long timeUs) {
        this.eventTime = eventTime;
        this.payload = payload;
        this.timeUs = timeUs;
    }

    @Override
    public final void invoke(Object obj) {
        // The invoke argument is the listener; dispatch passes it last.
        EventDispatcher.forwardObjectLong(this.eventTime, this.payload, this.timeUs, obj);
    }
}
