/*
 * Holds an event time, an int and a boolean and forwards them with the listener to
 * EventDispatcher.forwardIntFlag; the int comes before the boolean, the reverse of
 * ForwarderWithFlagInt.
 */
package app.callbacks;

import com.google.android.exoplayer2.util.ListenerSet;

public final class ForwarderWithIntFlag implements ListenerSet.Event<Object> {
    public final EventListener.EventTime eventTime;
    public final int count;
    public final boolean enabled;

    public ForwarderWithIntFlag(EventListener.EventTime eventTime, int count, boolean enabled) {
        this.eventTime = eventTime;
        this.count = count;
        this.enabled = enabled;
    }

    @Override
    public final void invoke(Object obj) {
        // The invoke argument is the listener the dispatch goes to.
        EventDispatcher.forwardIntFlag(this.eventTime, this.count, this.enabled, obj);
    }
}
