/*
 * Uploads the pending "temp_usersession" records through ObjectSync.
 */
package app.sync2;

/** The user's app sessions, sent to the portal. */
public class UserSessionSync {

    public static void sync() {
        ObjectSync.upload("usersession");
    }
}
