/*
 * Carries an event time and a String and forwards both, with the listener it is invoked for, to
 * EventDispatcher.forwardString.
 */
package app.callbacks;

import com.google.android.exoplayer2.util.ListenerSet;

public final class ForwarderWithString implements ListenerSet.Event<Object> {
    public final EventListener.EventTime eventTime;
    public final String text;

    public ForwarderWithString(EventListener.EventTime eventTime, String text) {
        this.eventTime = eventTime;
        this.text = text;
    }

    @Override
    public final void invoke(Object obj) {
        // The invoke argument is the listener the dispatch goes to.
        EventDispatcher.forwardString(this.eventTime, this.text, obj);
    }
}
