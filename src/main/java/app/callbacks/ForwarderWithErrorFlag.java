/*
 * Bundles an event time, a request, a response, an IOException and a fatal flag so the listener
 * set can replay them to each listener through EventDispatcher.forwardErrorFlag.
 */
package app.callbacks;

import com.google.android.exoplayer2.util.ListenerSet;
import java.io.IOException;
import requests.Request;
import requests.Response;

public final class ForwarderWithErrorFlag implements ListenerSet.Event<Object> {
    public final EventListener.EventTime eventTime;
    public final Request request;
    public final Response response;
    public final IOException error;
    /**
     * Kept as given; invoke passes it right after the error, so the positional order in
     * forwardErrorFlag has to stay in step with this.
     */
    public final boolean fatal;

    public ForwarderWithErrorFlag(EventListener.EventTime eventTime, Request request, Response response, IOException error, boolean fatal) {
        this.eventTime = eventTime;
        this.request = request;
        this.response = response;
        this.error = error;
        this.fatal = fatal;
    }

    @Override
    public final void invoke(Object obj) {
        // The invoke argument is the listener; dispatch passes it last.
        EventDispatcher.forwardErrorFlag(this.eventTime, this.request, this.response, this.error, this.fatal, obj);
    }
}
