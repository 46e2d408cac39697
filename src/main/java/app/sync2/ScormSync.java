/*
 * Downloads SCORM data, from scratch when fullSync is set, and uploads pending "temp_scorm"
 * records.
 */
package app.sync2;

/** SCORM package tracking data. */
public class ScormSync {

    public static void downloadScormData(boolean fullSync) {
        ObjectSync.download("scorm", fullSync);
    }

    public static void uploadScormData() {
        ObjectSync.upload("scorm");
    }
}
