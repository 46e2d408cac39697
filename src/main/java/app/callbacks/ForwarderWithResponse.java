package app.callbacks;

import requests.Response;

/**
 * Forwards only the response, without a request, on every invoke.
 */
public final class ForwarderWithResponse implements util.Listeners.Event {
    public final EventListener.Consumer listener;
    public final Response response;

    public ForwarderWithResponse(EventListener.Consumer consumer, Response response) {
        this.listener = consumer;
        this.response = response;
    }

    @Override
    public final void invoke(Object obj) {
        // The invoke argument only goes to a_2.a; dispatch passes null last.
        android.support.v4.media.a_2.a(obj);
        EventDispatcher.forwardResponse(this.listener, this.response, null);
    }
}
