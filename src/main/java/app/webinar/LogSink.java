/*
 * Receives each formatted log line; Logger drops messages until one is set.
 */
package app.webinar;

public interface LogSink {
    void write(String message);
}
