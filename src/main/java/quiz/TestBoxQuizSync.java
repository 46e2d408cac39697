/*
 * Passes the "testboxattempt" type to ObjectSync, to upload it or to download it with false.
 */
package quiz;

import app.sync2.ObjectSync;

/** Attempts of the test-box quizzes, up and down. */
public class TestBoxQuizSync {

    public void uploadAttempts() {
        ObjectSync.upload("testboxattempt");
    }

    public void downloadAttempts() {
        ObjectSync.download("testboxattempt", false);
    }
}
