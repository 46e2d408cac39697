package app.callbacks;

/**
 * Stands in for the media player library's analytics listener: it is told each event by name, with
 * the event time and the values the event carries, in the order they were captured.
 */
public interface EventListener {
    void onEvent(String event, EventTime eventTime, Object... values);

    /** Stands in for the library's event time: the playback moment an event belongs to. */
    class EventTime {
    }
}
