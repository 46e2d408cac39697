/*
 * Gives callers one static entry point that starts the SyncManager singleton's sync.
 */
package yg;

import sync.SyncManager;

/** Starts the scheduled (background) sync: the background service and its first pass. */
public class SyncScheduler {

    public static void start() {
        SyncManager.getInstance().startSync();
    }
}
