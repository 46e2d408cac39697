package app.callbacks;

import com.google.android.exoplayer2.util.ListenerSet;
import media.TimelineInfo;

/**
 * Forwards the captured timeline info and index, in that order, to one listener on every invoke.
 */
public final class ForwarderWithTimelineInfoInt implements ListenerSet.Event<Object> {
    public final int index;
    public final EventListener.EventTime eventTime;
    public final TimelineInfo timelineInfo;

    public ForwarderWithTimelineInfoInt(EventListener.EventTime eventTime, TimelineInfo timelineInfo, int index) {
        this.eventTime = eventTime;
        this.timelineInfo = timelineInfo;
        this.index = index;
    }

    @Override
    public final void invoke(Object obj) {
        // The invoke argument is the listener; dispatch uses the stored fields and passes it
        // last.
        EventDispatcher.forwardTimelineInfoInt(this.eventTime, this.timelineInfo, this.index, obj);
    }
}
