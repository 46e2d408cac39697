/*
 * Both steps follow ObjectSync's rules; the download continues from the saved progress time.
 */
package app.sync2;

/** The user's course progress: local progress goes up, then what other devices sent comes down. */
public class ProgressSync {

    public static void sync() {
        ObjectSync.upload("progress");
        ObjectSync.download("progress", false);
    }
}
