/*
 * Downloads search entries changed since the saved search time.
 */
package app.sync2;

/** The search index entries the portal changed for the user. */
public class SearchSync {

    public static void sync() {
        ObjectSync.download("search", false);
    }
}
