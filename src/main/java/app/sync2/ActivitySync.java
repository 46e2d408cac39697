/*
 * Uploads the pending "temp_activity" records through ObjectSync.
 */
package app.sync2;

/** The user's activity records, sent to the portal. */
public class ActivitySync {

    public static void upload() {
        ObjectSync.upload("activity");
    }
}
