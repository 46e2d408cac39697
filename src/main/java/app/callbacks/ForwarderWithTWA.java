package app.callbacks;

import requests.Request;
import requests.Response;

/**
 * Same shape as ForwarderWithTWB and ForwarderWithTWC; only the dispatcher method called differs.
 */
public final class ForwarderWithTWA implements util.Listeners.Event {
    public final EventListener.Consumer listener;
    public final Request request;
    public final Response response;

    public ForwarderWithTWA(EventListener.Consumer consumer, Request request, Response response) {
        this.listener = consumer;
        this.request = request;
        this.response = response;
    }

    @Override
    public final void invoke(Object obj) {
        // The invoke argument is the listener; the request and response go out unchanged.
        android.support.v4.media.a_2.a(obj);
        EventDispatcher.forwardTWA(this.listener, this.request, this.response, obj);
    }
}
