/*
 * Stores an event time, a PeriodInfo and a RequestQueue and replays them to each listener through
 * EventDispatcher.forwardInfoAndRequestB; it has the same shape as ForwarderWithInfoAndRequest and
 * differs only in the dispatch method it calls.
 */
package app.callbacks;

import com.google.android.exoplayer2.util.ListenerSet;
import media.PeriodInfo;
import data.RequestQueue;

public final class ForwarderWithInfoAndRequestB implements ListenerSet.Event<Object> {
    public final EventListener.EventTime eventTime;
    public final PeriodInfo info;
    public final RequestQueue request;

    public ForwarderWithInfoAndRequestB(EventListener.EventTime eventTime, PeriodInfo periodInfo, RequestQueue requestQueue) {
        this.eventTime = eventTime;
        this.info = periodInfo;
        this.request = requestQueue;
    }

    @Override
    public final void invoke(Object obj) {
        // The invoke argument is the listener the dispatch goes to.
        EventDispatcher.forwardInfoAndRequestB(this.eventTime, this.info, this.request, obj);
    }
}
