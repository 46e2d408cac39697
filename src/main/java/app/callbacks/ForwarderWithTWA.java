/*
 * Stores an event time with a request and its response and, each time the listener set invokes it,
 * passes all three and the listener to EventDispatcher.forwardTWA.
 */
package app.callbacks;

import com.google.android.exoplayer2.util.ListenerSet;
import requests.Request;
import requests.Response;

public final class ForwarderWithTWA implements ListenerSet.Event<Object> {
    public final EventListener.EventTime eventTime;
    public final Request request;
    public final Response response;

    public ForwarderWithTWA(EventListener.EventTime eventTime, Request request, Response response) {
        this.eventTime = eventTime;
        this.request = request;
        this.response = response;
    }

    @Override
    public final void invoke(Object obj) {
        // The invoke argument is the listener; the request and response go out unchanged.
        EventDispatcher.forwardTWA(this.eventTime, this.request, this.response, obj);
    }
}
