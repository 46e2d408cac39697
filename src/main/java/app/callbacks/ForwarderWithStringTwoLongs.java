/*
 * Captures an event time, a String and two long values and forwards them, listener last, to
 * EventDispatcher.forwardStringTwoLongs on each invoke.
 */
package app.callbacks;

import com.google.android.exoplayer2.util.ListenerSet;

public final class ForwarderWithStringTwoLongs implements ListenerSet.Event<Object> {
    public final EventListener.EventTime eventTime;
    public final long startUs;
    public final long startOffsetUs;
    public final String text;

    /**
     * The longs arrive and leave as startUs then startOffsetUs, the opposite order to
     * ForwarderWithIntTwoLongs, and both are plain longs, so a swap would compile unnoticed.
     */
    public ForwarderWithStringTwoLongs(EventListener.EventTime eventTime, String text, long startUs, long startOffsetUs) {
        this.eventTime = eventTime;
        this.text = text;
        this.startUs = startUs;
        this.startOffsetUs = startOffsetUs;
    }

    @Override
    public final void invoke(Object obj) {
        // The invoke argument is the listener the dispatch goes to.
        EventDispatcher.forwardStringTwoLongs(this.eventTime, this.text, this.startUs, this.startOffsetUs, obj);
    }
}
