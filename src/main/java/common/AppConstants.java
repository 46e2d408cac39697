/*
 * Gathers the app's shared constants and the paths and URLs derived from them. Storage builds
 * every folder and URL from the private files folder of the application context. ApiUrls prefixes
 * each API path with the APIDOMAIN value from ConfigStore, read once when that class is first
 * used. AppFlags holds switches that background work reads while other threads set them.
 */
package common;

import android.content.Context;

import com.elvonia.core.CoreApplication;

import java.io.File;

/** Constants shared by the app: sync kinds, database kinds, storage folders, server API URLs and run-time flags. */
public class AppConstants {

    public enum SyncType { AUTO, MANUAL }

    public enum SyncMode { DEFAULT, ADAPTIVE }

    /** The names are the database file names (USER_DB.db, META_DB.db). */
    public enum DbType { USER_DB, META_DB }

    public static class Storage {

        /** The app's document root: its private files folder. */
        public static String getRootDir() {
            Context context = CoreApplication.getAppContext();
            // Before the application context exists the root is "", so paths built from it then do
            // not lie under the files folder.
            return context == null ? "" : context.getFilesDir().getAbsolutePath();
        }

        public static String getRootPath() {
            return getRootDir();
        }

        public static String getRootUrl() {
            return "file://" + getRootDir();
        }

        /** Where the cron requests' answers wait to be applied. */
        public static String getSyncDir() {
            // The folder is made on each call if it is missing; the path is returned whether or
            // not mkdirs succeeded.
            File dir = new File(getRootDir(), "sync");
            dir.mkdirs();
            return dir.getAbsolutePath();
        }
    }

    /** The portal's API, on the configured APIDOMAIN. */
    public static class ApiUrls {
        /**
         * These fields are filled once, when ApiUrls is first loaded, so a later change to
         * APIDOMAIN does not reach them; a missing APIDOMAIN leaves just the path.
         */
        public static String DEVICE_VALIDATION = api("/api/devicevalidation?format=json");
        public static String USER_PRODUCTS = api("/api/userproducts?format=json");
        public static String SYNC_SETTINGS = api("/api/syncsettings?format=json");
        public static String TRAIL_USER_ACCESS = api("/api/trailuseraccess");
        public static String USER_SDCARDS = api("/api/usersdcards?format=json");
        public static String GET_COACH_MARK_URL = api("/api/getcoachmark?format=json");
        public static String SET_COACH_MARK_URL = api("/api/setcoachmark?format=json");
        public static String GET_CONTEST_URL = api("/api/getcontest?format=json");
        public static String SET_CONTEST_URL = api("/api/setcontest?format=json");
        public static String GET_COURSE_STATUS_URL = api("/api/getcoursestatus?format=json");
        public static String SET_COURSE_STATUS_URL = api("/api/setcoursestatus?format=json");
        public static String UPLOAD_IMAGE = api("/api/uploadimage?format=json");
        public static String FORUM_SUBMIT_QUESTION = api("/api/forumsubmitquestion?format=json");
        public static String USER_LEARNING_PATH = api("/api/userlearningpath?format=json");
        public static String PROGRAM_LIST = api("/api/programlist?format=json");
        public static String BATCH_SCHEDULE = api("/api/batchschedule?format=json");
        public static String VIDEO_FEEDBACK_DOWNLOAD = api("/api/videofeedbackdownload?format=json");
        public static String VIDEO_FEEDBACK_UPLOAD = api("/api/videofeedbackupload?format=json");
        public static String VIDEO_VIEW_HISTORY_DOWNLOAD = api("/api/videoviewhistorydownload?format=json");
        public static String VIDEO_VIEW_HISTORY_UPLOAD = api("/api/videoviewhistoryupload?format=json");
        public static String VIDEO_VIEW_HISTORY_COMPLETE_UPLOAD = api("/api/videoviewhistorycompleteupload?format=json");
        public static String VIDEO_VIEW_SETTINGS = api("/api/videoviewsettings?format=json");
        public static String LAST_WATCHED_CONTENT_STATUS = api("/api/lastwatchedcontentstatus?format=json");
        public static String OBJECTS_MODIFIED = api("/api/objectsmodified?format=json");
        public static String ADAPTIVE_OBJECTS_MODIFIED = api("/api/adaptiveobjectsmodified?format=json");
        public static String dbUpdateUrl = api("/api/dbupdate");
        public static String groupDbUrl = api("/api/groupdb?format=json");
        public static String VIDEO_FEEDBACK_OPTIONS = api("/api/videofeedbackoptions?format=json");
        public static String USER_DATA = api("/api/userdata?format=json");
        /** + kind + "/upload", "/download" or "/delete", then "?format=json": the records the passes keep in step. */
        public static String SYNC_DATA = api("/api/syncdata/");

        /**
         * A domain value D gives D + path, for example D + "/api/userproducts?format=json"; no
         * slash is added or removed between them.
         */
        static String api(String path) {
            return ConfigStore.getInstance().getValue("APIDOMAIN") + path;
        }
    }

    /** Run-time switches; syncStopped asks every sync step to stop. */
    public static class AppFlags {
        /**
         * volatile, so a flag set on one thread is seen by background threads at their next check
         * without locking.
         */
        public static volatile boolean syncStopped;
        public static volatile boolean disabled;
        public static volatile boolean downloadsDisabled;
        public static volatile boolean layoutBackup;

        /**
         * Only syncStopped is cleared; disabled, downloadsDisabled and layoutBackup keep whatever
         * value they have.
         */
        public static void reset() {
            syncStopped = false;
        }
    }

    public static class FeedbackConstants {
        public static final String feedbackKey = "videofeedback";
        public static final String OBJECT_GROUP_TYPE = "objectgroup";
        public static final String VIDEO_FEEDBACK_TYPE = "videofeedback";
    }

    public static class Defaults {
        /**
         * Computed once, when Defaults is first used, from the root at that moment.
         */
        public static String defaultFilePath = Storage.getRootDir() + "/camera.jpg";
    }
}
