/*
 * Drives the app's sync runs by calling the per-area sync classes in a fixed order.
 * runBackgroundSync holds a shared lock and runs core upload, content sync, the final maintenance
 * job, the upgrade step and pending-content deletion, in that order. runFirstTimeSync runs a
 * separate start-up sequence made mostly of downloads. Between most steps the code reads
 * AppConstants.AppFlags.syncStopped and returns once it is set, so a stop takes effect at the next
 * check rather than mid-step. Feature steps run only when isSyncEnabled finds their key set to
 * true in the "sync" config object.
 */
package app.sync2;

import com.elvonia.core.LogStore;
import com.elvonia.core.webshell.BrowserShell;

import common.AppConstants;
import common.ConfigStore;
import common.ContentDeleter;
import common.HttpClient;
import common.HttpResponse;
import common.StringUtils;
import content.ContentManager;
import cron.CronManager;
import data.DatabaseHelper;
import database.DatabaseMaintenance;
import app.dialogs.GroupSyncManager;
import quiz.TestBoxQuizSync;
import services.AppServices;

import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class SyncManager {

    private static String logTag = SyncManager.class.getSimpleName();
    /**
     * Guards runBackgroundSync so only one background run executes at a time; runFirstTimeSync
     * does not take this lock.
     */
    private static final Object LOCK = new Object();

    /**
     * Returns true only when the "sync" config object holds the key with a value
     * Boolean.parseBoolean accepts, that is "true" in any case. A missing object or key, or any
     * other value, gives false.
     */
    public static boolean isSyncEnabled(String syncKey) {
        try {
            return Boolean.parseBoolean(ConfigStore.getInstance().getObject("sync").getString(syncKey));
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * With currentUserOnly false, every stored user id is returned; otherwise the result is a
     * one-element array holding the session's user id.
     */
    public static String[] getSyncUserIds(boolean currentUserOnly) {
        if (!currentUserOnly) {
            return DatabaseHelper.getAllUserIds();
        }
        return new String[]{AppServices.getInstance().getSession().getUserID()};
    }

    /**
     * Refreshes content state, asks the browser shell to reload, and resets the group sync
     * manager.
     */
    private static void postSyncCleanup() {
        new ContentManager().refreshContentState();
        BrowserShell.getBrowserShellActivity().handleEvents(BrowserShell.EVENT_RELOAD, null);
        GroupSyncManager.getInstance().reset();
    }

    public static void runBackgroundSync() {
        synchronized (LOCK) {

            // Renames the calling thread, and the name stays after this method returns.
            Thread.currentThread().setName("BACKGROUND_THREAD");
            if (AppConstants.AppFlags.syncStopped)
                return;
            runCoreSync();

            if (AppConstants.AppFlags.syncStopped)
                return;
            runContentSync();

            if (AppConstants.AppFlags.syncStopped)
                return;
            runFinalSyncJob();


            if (AppConstants.AppFlags.syncStopped)
                return;
            upgradeApp();


            if (AppConstants.AppFlags.syncStopped)
                return;
            ContentDeleter.deletePendingContent();
        }
    }

    /**
     * Returns at once if a group sync is already running, and otherwise waits two seconds before
     * starting. All steps share one try, so an exception in any step skips every later one.
     */
    public static void runFirstTimeSync() {
        try {
            if (GroupSyncManager.getInstance().isSyncing()) {
                AppServices.getInstance().getLogger().error(logTag + " RunOnlyFirstTime GroupSyncAlready running so i am returning..");
                return;
            }
            Thread.sleep(2000);

            // The user's schedule is synced unless the configured client name matches one specific
            // value. Its failures are ignored so that start-up continues.
            if (!ConfigStore.getInstance().getString("client_name").equalsIgnoreCase("wizklub")) {
                try {
                    String userID = AppServices.getInstance().getSession().getUserID();
                    syncUserSchedule(userID);
                } catch (Exception ignored) {
                }
            }
            // Cleanup is handed to a new single-thread executor, so it runs alongside the rest of
            // this method rather than before it.
            Executors.newSingleThreadExecutor().execute(SyncManager::postSyncCleanup);

            new ContentManager().initializeContent();
            LogStore.deleteOldLogs(5);
            CronManager.verifyTimestamps();

            if (AppConstants.AppFlags.syncStopped)
                return;

            String doIncrementalSync = ConfigStore.getInstance().getString("incremental_sync");
            // An empty incremental_sync value counts as true, so incremental sync is prepared
            // unless the config sets the value to something else.
            if (doIncrementalSync.equalsIgnoreCase("true") || doIncrementalSync.length() == 0) {
                DatabaseHelper.prepareIncrementalSync("");
            }
            ServerSync.syncDeviceValidity();
            if (AppConstants.AppFlags.syncStopped)
                return;

            if (isSyncEnabled("learning_path")) {
                LearningPathSync.syncLearningPathSettings();
                // Learning-path settings are saved before the user's own path.
                LearningPathSync.syncUserLearningPath(false);
            }

            if (isSyncEnabled("program_list")) {
                LearningPathSync.syncProgramList();
            }

            if (AppConstants.AppFlags.syncStopped)
                return;

            if (isSyncEnabled("product_sync")) {
                ServerSync.syncUserProducts();
            }

            if (AppConstants.AppFlags.syncStopped)
                return;

            if (isSyncEnabled("video_settings")) {
                VideoViewSync.getVideoViewSettings();
            }

            if (AppConstants.AppFlags.syncStopped)
                return;

            if (isSyncEnabled("video_feedback")) {
                VideoFeedbackSync.saveVideoFeedbackSettings();
                VideoFeedbackSync.getVideoFeedbackFromServer(
                        false
                );
            }

            if (AppConstants.AppFlags.syncStopped)
                return;

            if (isSyncEnabled("sync_trail_configuration")) {
                ServerSync.syncTrailUserAccess();
            }
            // Runs regardless of any sync flag.
            UserDataSync.download(false);

            if (AppConstants.AppFlags.syncStopped)
                return;

            if (isSyncEnabled("notes_sync")) {
                // Notes are uploaded before deletions and downloads, and keys are updated last,
                // with a stop check between each step.
                NotesSync.getInstance().uploadNotes();

                if (AppConstants.AppFlags.syncStopped)
                    return;

                NotesSync.getInstance().deleteNotes();

                if (AppConstants.AppFlags.syncStopped)
                    return;

                NotesSync.getInstance().downloadNotes();

                if (AppConstants.AppFlags.syncStopped)
                    return;

                NotesSync.getInstance().updateNoteKeys();
            }

            if (AppConstants.AppFlags.syncStopped)
                return;

            if (isSyncEnabled("app_settings_sync")) {
                ServerSync.syncAppSettings();
            }

        } catch (Exception e) {
            AppServices.getInstance().getLogger().error(logTag + " RunOnlyFirstTime " + e.getMessage());
        }
    }


    public static void saveUserLanguages() {
        try {
            String activeUserId = AppServices.getInstance().getSession().getUserID();
            // The languages URL is built from the PORTALDOMAIN config value rather than from an
            // API constant.
            String languagesApiUrl = ConfigStore.getInstance().getString("PORTALDOMAIN") + "/api/getalllanguages";
            languagesApiUrl += "?uid=" + activeUserId + "&auth=true";

            HttpClient httpClient = new HttpClient();
            HttpResponse response = httpClient.get(languagesApiUrl);
            if (response.getStatusCode() == HttpResponse.STATUS_SUCCESS) {
                JSONArray languagesArr = new JSONArray(response.getBody());
                for (int i = 0; i < languagesArr.length(); i++) {
                    JSONObject langObj = languagesArr.getJSONObject(i);
                    // Each language is saved as its own record, keyed by its tid.
                    DatabaseHelper.saveObject("lang", langObj.getString("tid"), "content", langObj.toString(), false, "");
                }
            }
        } catch (Exception e) {
            AppServices.getInstance().getLogger().error(logTag + " saveUserLanguage "
                    + e.getMessage());
        }
    }

    public static void syncUserSchedule(String userId) {
        try {
            String scheduleApiUrl = AppConstants.ApiUrls.BATCH_SCHEDULE + "&uid=" + userId;

            HttpClient syncHttpClient = new HttpClient();
            HttpResponse batchResponse = syncHttpClient.get(scheduleApiUrl);

            String objectGroupGlobal = AppConstants.FeedbackConstants.OBJECT_GROUP_TYPE;
            if (batchResponse.getStatusCode() == HttpResponse.STATUS_SUCCESS) {

                JSONArray batchArray = new JSONArray(batchResponse.getBody());

                for (int count = 0; count < batchArray.length(); count++) {
                    // The stop flag is checked before each batch, so a stop leaves earlier batches
                    // saved and later ones unsaved.
                    if (AppConstants.AppFlags.syncStopped)
                        return;

                    JSONObject batch;
                    // An array element may be a JSON-encoded string or an object; getString is
                    // tried first and getJSONObject is the fallback.
                    try {
                        batch = new JSONObject(batchArray.getString(count));
                    } catch (Exception e) {
                        batch = batchArray.getJSONObject(count);
                    }
                    // The record type comes from the BATCH_SCHEDULE entry of the
                    // "client-constants" config object, and the batch nid is the record id.
                    DatabaseHelper.saveObject(ConfigStore.getInstance().getObject("client-constants")
                                    .getString("BATCH_SCHEDULE"), batch.getString("nid"), "content", batch.toString(),
                            false, "");

                    // a batch may carry a single group or an array of groups
                    if (batch.has("groups")) {
                        // If "groups" is not an array, getJSONArray throws and the catch stores
                        // the value as a single group relation instead.
                        try {
                            JSONArray groups = batch.getJSONArray("groups");
                            for (int count1 = 0; count1 < groups.length(); count1++) {
                                DatabaseHelper.saveObjectRelation(
                                        ConfigStore.getInstance().getString("OBJECT_GROUP"),
                                        groups.getString(count1), ConfigStore.getInstance().getObject
                                                ("client-constants").getString("BATCH_SCHEDULE"),
                                        batch.getString("nid"), "", false);
                            }
                        } catch (JSONException je) {
                            String group = batch.getString("groups");
                            DatabaseHelper.saveObjectRelation(ConfigStore.getInstance().getString("OBJECT_GROUP"), group,
                                    ConfigStore.getInstance().getObject
                                            ("client-constants").getString("BATCH_SCHEDULE"), batch.getString("nid"), "",
                                    false);
                        }
                    }

                    // Every batch must carry an array under OBJECT_GROUP_TYPE. If one lacks it,
                    // the exception reaches the outer catch and the remaining batches are not
                    // processed.
                    JSONArray objectGroupIds = batch.getJSONArray(objectGroupGlobal);

                    for (int count2 = 0; count2 < objectGroupIds.length(); count2++) {
                        JSONObject objectGroup = objectGroupIds.getJSONObject(count2);
                        DatabaseHelper.saveObjectRelation(objectGroupGlobal, objectGroup.getString("nid"),
                                ConfigStore.getInstance().getObject("client-constants").getString("BATCH_SCHEDULE"), batch.getString("nid"), "",
                                false);
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppServices.getInstance().getLogger().error("saveUserSchedule for uid: " + userId + " Error: " + e.getMessage());
        }
    }

    public static void runCoreSync() {
        ConfigStore.getInstance().getObject("sync");
        try {
            String quizLogic = ConfigStore.getInstance().getString("quiz_logic");

            // Attempts are uploaded before answers. The quiz upload path then follows quiz_logic,
            // where "old" or an empty value selects the old logic.
            AssessmentSync.uploadPendingAttempts();
            AssessmentSync.uploadPendingAnswers();

            if (quizLogic.equalsIgnoreCase("old") || StringUtils.isEmpty(quizLogic)) {
                QuizUploadSync.uploadWithOldLogic();
            } else {
                QuizUploadSync.uploadWithNewLogic();
            }

            if (AppConstants.AppFlags.syncStopped)
                return;

            uploadVideoViewHistory();

            if (AppConstants.AppFlags.syncStopped)
                return;

            VideoFeedbackSync.uploadVideoFeedback();

            if (AppConstants.AppFlags.syncStopped)
                return;

            PendingUploadSync.getInstance().upload();

            // Runs straight after the pending uploads, with no stop check between the two.
            ActivitySync.upload();

            if (AppConstants.AppFlags.syncStopped)
                return;

            if (isSyncEnabled("user_session_sync")) {
                UserSessionSync.sync();
            }
        } catch (Exception e) {
            AppServices.getInstance().getLogger().error(logTag + " " + e.getMessage());
        }

    }

    public static void runContentSync() {
        try {
            String quizLogic = ConfigStore.getInstance().getString("quiz_logic");

            // Within each feature pair the order is fixed: SCORM data is downloaded before it is
            // uploaded, while test box attempts are uploaded before they are downloaded.
            if (isSyncEnabled("scrom_sync")) {
                if (AppConstants.AppFlags.syncStopped)
                    return;

                ScormSync.downloadScormData(false);
                if (AppConstants.AppFlags.syncStopped)
                    return;

                ScormSync.uploadScormData();
            }
            if (isSyncEnabled("test_box_quiz_sync")) {
                if (AppConstants.AppFlags.syncStopped)
                    return;

                new TestBoxQuizSync().uploadAttempts();
                if (AppConstants.AppFlags.syncStopped)
                    return;

                new TestBoxQuizSync().downloadAttempts();
            }

            if (AppConstants.AppFlags.syncStopped)
                return;
            AssessmentSync.downloadAttempts(false);

            if (AppConstants.AppFlags.syncStopped)
                return;
            AssessmentSync.downloadSettings();


            if (isSyncEnabled("review_sync")) {
                if (AppConstants.AppFlags.syncStopped)
                    return;
                ReviewSync.uploadReviews();
                ReviewSync.downloadReviews(false);
            }

            if (AppConstants.AppFlags.syncStopped)
                return;
            AssessmentSync.downloadResults(false);

            if (AppConstants.AppFlags.syncStopped)
                return;
            if (isSyncEnabled("notification_sync")) {
                NotificationSync.fetchNotifications();
            }

            if (AppConstants.AppFlags.syncStopped)
                return;
            if (isSyncEnabled("coachmark_sync")) {
                CoachMarkSync.uploadCoachMark();

                CoachMarkSync.getCoachMarkFromServer(
                        false
                );
            }

            if (isSyncEnabled("course_status_sync")) {
                CourseStatusSync.uploadCourseStatus();

                if (AppConstants.AppFlags.syncStopped)
                    return;

                CourseStatusSync.getCourseStatus(
                        false
                );
            }

            if (isSyncEnabled("search_sync")) {
                SearchSync.sync();
            }

            if (isSyncEnabled("contest_sync")) {
                ContestSync.uploadContest();

                ContestSync.getContestFromServer(
                        false
                );
            }

            if (isSyncEnabled("forum_question")) {
                ForumQuestionSync.uploadPendingQuestions();
            }

            // For any quiz_logic other than "old" or empty, the quiz queue is processed, view
            // history is uploaded again, and quiz status is refreshed at the end of the content
            // pass.
            if (!quizLogic.equalsIgnoreCase("old") && !StringUtils.isEmpty(quizLogic)) {
                AssessmentSync.processQuizQueue();
                VideoViewSync.uploadVideoViewHistory();
                AssessmentSync.refreshQuizStatus();
            }

        } catch (Exception e) {
            AppServices.getInstance().getLogger().error(logTag + " " + e.getMessage());
        }

    }

    public static void runFinalSyncJob() {
        try {
            if (AppConstants.AppFlags.syncStopped)
                return;

            if (AppConstants.AppFlags.syncStopped)
                return;

            // Database maintenance is the only work this step performs once the stop checks pass.
            DatabaseMaintenance.runMaintenance();

        } catch (Exception e) {
            AppServices.getInstance().getLogger().error(logTag + " Syncjob 3" + e.getMessage());
        }
    }

    public static void uploadVideoViewHistory() {
        // VideoViewSync's running flag keeps this from overlapping another run; a call made while
        // the flag is set only logs and returns.
        if(VideoViewSync.isRunning()) {
            AppServices.getInstance().getLogger().debug(logTag + "\n uploadVideoViewHistory Triggered by UIThread..");
            return;
        }

        try {
            VideoViewSync.setRunning(true);
            VideoViewSync.uploadVideoViewHistory();

            if (AppConstants.AppFlags.syncStopped) {
                return;
            }

            // view history is not downloaded on windows
            if (!ConfigStore.getInstance().getString("systemtype").equalsIgnoreCase("windows")) {
                VideoViewSync.downloadVideoViewHistory(false);
            }

            if (isSyncEnabled("continue_learning")) {
                VideoViewSync.getLastWatchedContentStatus();
            }

            ProgressSync.sync();

        } finally {
            // Cleared in finally, so an early return on stop or an exception still releases the
            // running flag.
            VideoViewSync.setRunning(false);
        }
    }

    public static void upgradeApp() {
        try {
            Boolean.parseBoolean(ConfigStore.getInstance().getString("use_appstore"));
        } catch (Exception e) {
            AppServices.getInstance().getLogger().error(logTag + " upgradeApp " + e.getMessage());
        }
    }

}
