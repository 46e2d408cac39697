package util;

/**
 * Stands in for the media player library's listener set: the two shapes of event it sends to each
 * of its listeners.
 */
public final class Listeners {
    private Listeners() {
    }

    /** One event, sent to one listener. */
    public interface Event {
        void invoke(Object listener);
    }

    /** Runs for one listener once a round of events is sent, with the flags of those events. */
    public interface InfoEvent {
        void handle(Object listener, EventInfo info);
    }
}
