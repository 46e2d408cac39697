/*
 * Lazily created shared instance that prefixes each message with its level and forwards it to a
 * single LogSink, discarding messages while no sink is installed.
 */
package app.webinar;

public class Logger {

    public static Logger instance;
    private LogSink sink;

    private Logger() {
    }

    public static Logger getInstance() {
        if (instance == null) {
            synchronized (Logger.class) {
                if (instance == null) {
                    instance = new Logger();
                }
            }
        }
        return instance;
    }

    public void logError(final String message) {
        this.log("error", message);
    }

    public void logInfo(final String message) {
        this.log("info", message);
    }

    public void log(final String logLevel, final String message) {
        if(sink == null)
            return;
        // Example: logError("x") writes "error x" to the sink.
        String classNameMessage = logLevel + " " + message;

        sink.write(classNameMessage);
    }

    /**
     * Replacing the sink affects all later log calls from every class, since the instance is
     * shared.
     */
    public void setSink(LogSink sink) {
        this.sink = sink;
    }
}
