/*
 * Holds an event time and a long timeUs and hands both, plus the listener, to
 * EventDispatcher.forwardLong whenever the listener set invokes it; one instance serves every
 * listener.
 */
package app.callbacks;

import com.google.android.exoplayer2.util.ListenerSet;

public final class ForwarderWithLong implements ListenerSet.Event<Object> {
    public final EventListener.EventTime eventTime;
    public final long timeUs;

    public ForwarderWithLong(EventListener.EventTime eventTime, long timeUs) {
        this.eventTime = eventTime;
        this.timeUs = timeUs;
    }

    @Override
    public final void invoke(Object obj) {
        // The invoke argument is the listener; dispatch passes it last.
        EventDispatcher.forwardLong(this.eventTime, this.timeUs, obj);
    }
}
