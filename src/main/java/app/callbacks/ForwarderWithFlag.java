/*
 * Holds an event time and one boolean and, on each invoke, forwards both with the receiving
 * listener to EventDispatcher.forwardFlag; the fields are final, so every listener gets the same
 * values.
 */
package app.callbacks;

import com.google.android.exoplayer2.util.ListenerSet;

public final class ForwarderWithFlag implements ListenerSet.Event<Object> {
    public final EventListener.EventTime eventTime;
    public final boolean enabled;

    public ForwarderWithFlag(EventListener.EventTime eventTime, boolean enabled) {
        this.eventTime = eventTime;
        this.enabled = enabled;
    }

    @Override
    public final void invoke(Object obj) {
        // The invoke argument is the listener; dispatch passes it last.
        EventDispatcher.forwardFlag(this.eventTime, this.enabled, obj);
    }
}
