/*
 * Holds an event time, a boolean and an int, and forwards them in that order, followed by the
 * listener, to EventDispatcher.forwardFlagInt each time the listener set invokes it.
 */
package app.callbacks;

import com.google.android.exoplayer2.util.ListenerSet;

public final class ForwarderWithFlagInt implements ListenerSet.Event<Object> {
    public final EventListener.EventTime eventTime;
    public final boolean enabled;
    public final int count;

    public ForwarderWithFlagInt(EventListener.EventTime eventTime, boolean enabled, int count) {
        this.eventTime = eventTime;
        this.enabled = enabled;
        this.count = count;
    }

    @Override
    public final void invoke(Object obj) {
        // The invoke argument is the listener the dispatch goes to.
        EventDispatcher.forwardFlagInt(this.eventTime, this.enabled, this.count, obj);
    }
}
