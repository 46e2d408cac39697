/*
 * Captures an event time, an int index and two long values and forwards them, listener last, to
 * EventDispatcher.forwardIntTwoLongs on each invoke.
 */
package app.callbacks;

import com.google.android.exoplayer2.util.ListenerSet;

public final class ForwarderWithIntTwoLongs implements ListenerSet.Event<Object> {
    public final EventListener.EventTime eventTime;
    public final long startOffsetUs;
    public final long startUs;
    public final int index;

    /**
     * Parameter order here (index, startOffsetUs, startUs) is the order invoke passes on, not the
     * field declaration order; swapping the two longs would still compile.
     */
    public ForwarderWithIntTwoLongs(EventListener.EventTime eventTime, int index, long startOffsetUs, long startUs) {
        this.eventTime = eventTime;
        this.index = index;
        this.startOffsetUs = startOffsetUs;
        this.startUs = startUs;
    }

    @Override
    public final void invoke(Object obj) {
        // The invoke argument is the listener the dispatch goes to.
        EventDispatcher.forwardIntTwoLongs(this.eventTime, this.index, this.startOffsetUs, this.startUs, obj);
    }
}
