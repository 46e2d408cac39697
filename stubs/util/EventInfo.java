package util;

/** Stands in for the media player library's set of event flags handed to an InfoEvent. */
public final class EventInfo {
}
