package app.callbacks;

import com.google.android.exoplayer2.util.ListenerSet;
import media.PeriodInfo;
import data.RequestQueue;

/**
 * Event that forwards the period info and request queue captured at construction to one listener
 * each time it is invoked.
 */
public final class ForwarderWithInfoAndRequest implements ListenerSet.Event<Object> {
    public final EventListener.EventTime eventTime;
    public final PeriodInfo info;
    public final RequestQueue request;

    public ForwarderWithInfoAndRequest(EventListener.EventTime eventTime, PeriodInfo periodInfo, RequestQueue requestQueue) {
        this.eventTime = eventTime;
        this.info = periodInfo;
        this.request = requestQueue;
    }

    @Override
    public final void invoke(Object obj) {
        // The invoke argument is the listener; dispatch uses the stored fields and always
        // passes the listener last.
        EventDispatcher.forwardInfoAndRequest(this.eventTime, this.info, this.request, obj);
    }
}
