package app.callbacks;

import requests.Request;
import requests.Response;

/**
 * Same fields as ForwarderWithTWA and ForwarderWithTWB; only the dispatcher target differs.
 */
public final class ForwarderWithTWC implements util.Listeners.Event {
    public final EventListener.Consumer listener;
    public final Request request;
    public final Response response;

    public ForwarderWithTWC(EventListener.Consumer consumer, Request request, Response response) {
        this.listener = consumer;
        this.request = request;
        this.response = response;
    }

    @Override
    public final void invoke(Object obj) {
        // The invoke argument is the listener; the request and response are forwarded
        // unchanged.
        android.support.v4.media.a_2.a(obj);
        EventDispatcher.forwardTWC(this.listener, this.request, this.response, obj);
    }
}
