package app.callbacks;

import com.google.android.exoplayer2.util.ListenerSet;
import requests.Response;

/**
 * Forwards only the response, without a request, on every invoke.
 */
public final class ForwarderWithResponse implements ListenerSet.Event<Object> {
    public final EventListener.Consumer listener;
    public final Response response;

    public ForwarderWithResponse(EventListener.Consumer consumer, Response response) {
        this.listener = consumer;
        this.response = response;
    }

    @Override
    public final void invoke(Object obj) {
        // The invoke argument is the listener; dispatch passes it last.
        EventDispatcher.forwardResponse(this.listener, this.response, obj);
    }
}
