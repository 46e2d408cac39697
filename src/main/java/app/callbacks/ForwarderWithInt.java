/*
 * Carries an event time and an int index; each invoke forwards both, with the listener last, to
 * EventDispatcher.forwardInt.
 */
package app.callbacks;

import com.google.android.exoplayer2.util.ListenerSet;

public final class ForwarderWithInt implements ListenerSet.Event<Object> {
    public final EventListener.EventTime eventTime;
    public final int index;

    public ForwarderWithInt(EventListener.EventTime eventTime, int index) {
        this.eventTime = eventTime;
        this.index = index;
    }

    @Override
    public final void invoke(Object obj) {
        // The invoke argument is the listener the dispatch goes to.
        EventDispatcher.forwardInt(this.eventTime, this.index, obj);
    }
}
