/*
 * Same shape as ForwarderWithString, an event time plus a String, but each invoke sends them with
 * the listener to EventDispatcher.forwardString2.
 */
package app.callbacks;

import com.google.android.exoplayer2.util.ListenerSet;

public final class ForwarderWithString2 implements ListenerSet.Event<Object> {
    public final EventListener.EventTime eventTime;
    public final String text;

    public ForwarderWithString2(EventListener.EventTime eventTime, String text) {
        this.eventTime = eventTime;
        this.text = text;
    }

    @Override
    public final void invoke(Object obj) {
        // The invoke argument is the listener the dispatch goes to.
        EventDispatcher.forwardString2(this.eventTime, this.text, obj);
    }
}
