/*
 * Holds an event time and a Response and, for each listener the set invokes it with, passes both
 * and then that listener to EventDispatcher.forwardResponse.
 */
package app.callbacks;

import com.google.android.exoplayer2.util.ListenerSet;
import requests.Response;

public final class ForwarderWithResponse implements ListenerSet.Event<Object> {
    public final EventListener.EventTime eventTime;
    public final Response response;

    public ForwarderWithResponse(EventListener.EventTime eventTime, Response response) {
        this.eventTime = eventTime;
        this.response = response;
    }

    @Override
    public final void invoke(Object obj) {
        // The invoke argument is the listener; dispatch passes it last.
        EventDispatcher.forwardResponse(this.eventTime, this.response, obj);
    }
}
