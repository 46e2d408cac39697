/*
 * Same shape as ForwarderWithInt, an event time plus an int index, but each invoke routes them
 * with the listener to EventDispatcher.forwardIntB instead.
 */
package app.callbacks;

import com.google.android.exoplayer2.util.ListenerSet;

public final class ForwarderWithIntB implements ListenerSet.Event<Object> {
    public final EventListener.EventTime eventTime;
    public final int index;

    public ForwarderWithIntB(EventListener.EventTime eventTime, int index) {
        this.eventTime = eventTime;
        this.index = index;
    }

    @Override
    public final void invoke(Object obj) {
        // The invoke argument is the listener the dispatch goes to.
        EventDispatcher.forwardIntB(this.eventTime, this.index, obj);
    }
}
