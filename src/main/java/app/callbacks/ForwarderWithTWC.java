/*
 * Holds an event time, a request and a response like ForwarderWithTWA and ForwarderWithTWB; only
 * the target differs, as each invoke goes to EventDispatcher.forwardTWC.
 */
package app.callbacks;

import com.google.android.exoplayer2.util.ListenerSet;
import requests.Request;
import requests.Response;

public final class ForwarderWithTWC implements ListenerSet.Event<Object> {
    public final EventListener.EventTime eventTime;
    public final Request request;
    public final Response response;

    public ForwarderWithTWC(EventListener.EventTime eventTime, Request request, Response response) {
        this.eventTime = eventTime;
        this.request = request;
        this.response = response;
    }

    @Override
    public final void invoke(Object obj) {
        // The invoke argument is the listener; the request and response are forwarded
        // unchanged.
        EventDispatcher.forwardTWC(this.eventTime, this.request, this.response, obj);
    }
}
