/*
 * Wraps a ThreadPoolExecutor for the background service, which only hands it tasks to run.
 */
package concurrent;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** The background service's worker pool: core and maximum threads, idle threads kept alive for some seconds. */
public class ThreadPool {

    private final ThreadPoolExecutor executor;

    public ThreadPool(int coreThreads, int maxThreads, int keepAliveSeconds) {
        // When the core threads are busy, tasks wait in an unbounded queue; ThreadPoolExecutor
        // starts threads beyond coreThreads only when the queue refuses a task, which this queue
        // does not.
        executor = new ThreadPoolExecutor(coreThreads, maxThreads, keepAliveSeconds, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
