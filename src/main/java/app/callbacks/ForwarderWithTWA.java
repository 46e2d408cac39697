package app.callbacks;

import com.google.android.exoplayer2.util.ListenerSet;
import requests.Request;
import requests.Response;

/**
 * Same shape as ForwarderWithTWB and ForwarderWithTWC; only the dispatcher method called differs.
 */
public final class ForwarderWithTWA implements ListenerSet.Event<Object> {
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
        EventDispatcher.forwardTWA(this.listener, this.request, this.response, obj);
    }
}
