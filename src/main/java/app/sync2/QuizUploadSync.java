/*
 * The old logic uploads "temp_quiz_result" records; the new one uploads "temp_quizqueue" through
 * AssessmentSync.
 */
package app.sync2;

/** Sends finished quizzes: the old logic sends each result, the new one the queued results. */
public class QuizUploadSync {

    public static void uploadWithOldLogic() {
        ObjectSync.upload("quiz_result");
    }

    public static void uploadWithNewLogic() {
        AssessmentSync.processQuizQueue();
    }
}
