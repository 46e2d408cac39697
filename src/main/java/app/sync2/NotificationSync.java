/*
 * Downloads notifications incrementally from the last saved download time.
 */
package app.sync2;

/** The portal's notifications for the user, kept as "notification" objects keyed by nid. */
public class NotificationSync {

    public static void fetchNotifications() {
        ObjectSync.download("notification", false);
    }
}
