package media;

/**
 * Stands in for one of the media player library's event values, handed through the analytics
 * events unchanged.
 */
public class PeriodInfo {
}
