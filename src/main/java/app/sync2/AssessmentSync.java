/*
 * Thin wrappers over ObjectSync for the quiz kinds; downloaded results trigger a recount of quiz
 * status in DatabaseHelper.
 */
package app.sync2;

import data.DatabaseHelper;

/** Quiz attempts, answers, settings and results between the app and the portal. */
public class AssessmentSync {

    public static void uploadPendingAttempts() {
        ObjectSync.upload("quizattempt");
    }

    public static void uploadPendingAnswers() {
        ObjectSync.upload("quizanswer");
    }

    public static void downloadAttempts(boolean fullSync) {
        ObjectSync.download("quizattempt", fullSync);
    }

    public static void downloadSettings() {
        // Always a full download: settings are requested with ts=0 every time.
        ObjectSync.download("quizsettings", true);
    }

    public static void downloadResults(boolean fullSync) {
        // Recounts only when at least one result came down; refreshQuizStatus recounts
        // unconditionally.
        if (ObjectSync.download("quiz_result", fullSync) > 0) {
            DatabaseHelper.updateQuizResults();
        }
    }

    /** Under the new quiz logic, results are queued ("temp_quizqueue") and sent here. */
    public static void processQuizQueue() {
        ObjectSync.upload("quizqueue");
    }

    public static void refreshQuizStatus() {
        DatabaseHelper.updateQuizResults();
    }
}
