/*
 * Stateless singleton that sends every "temp_pendingupload" record through ObjectSync.upload;
 * records the portal refuses wait for the next call.
 */
package app.sync2;

/** Records the page queued for the portal while offline ("temp_pendingupload"), sent once online. */
public class PendingUploadSync {

    private static final PendingUploadSync instance = new PendingUploadSync();

    public static PendingUploadSync getInstance() {
        return instance;
    }

    public void upload() {
        ObjectSync.upload("pendingupload");
    }
}
