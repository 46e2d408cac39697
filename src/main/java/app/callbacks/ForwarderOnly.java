package app.callbacks;

import com.google.android.exoplayer2.util.ListenerSet;

/**
 * Carries no event data, only the event time; it passes the invoked listener as the second argument.
 */
public final class ForwarderOnly implements ListenerSet.Event<Object> {
    public final EventListener.EventTime eventTime;

    public ForwarderOnly(EventListener.EventTime eventTime) {
        this.eventTime = eventTime;
    }

    @Override
    public final void invoke(Object obj) {
        // The invoke argument is the listener the dispatch goes to.
        EventDispatcher.forwardOnly(this.eventTime, obj);
    }
}
