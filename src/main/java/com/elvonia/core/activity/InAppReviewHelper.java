/*
 * Runs the Play in-app review flow in two asynchronous steps. requestReviewFlow creates a
 * ReviewManager for the current activity and asks it for ReviewInfo. onReviewInfoReady then
 * launches the review flow with that info, and once the flow completes it clears the
 * "notification_data" preference. Failures are logged: at the first step with the exception
 * message, and at the second step with the review error code.
 */
package com.elvonia.core.activity;

import com.google.android.play.core.review.ReviewException;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.elvonia.core.CoreApplication;
import com.google.android.gms.tasks.Task;

import services.AppServices;

public class InAppReviewHelper {
    public static final String TAG = "p";
    private ReviewManager reviewManager;
    private ReviewInfo reviewInfo;

    /**
     * The task is not read, so the preference is cleared whenever the launch completes, whether it
     * succeeded or not.
     */
    private static void clearNotificationData(final Task task) {
        AppServices.getInstance().getPreferences().putString("notification_data","");
    }

    private void onReviewInfoReady(Task<ReviewInfo> task) {
        // The Task completed successfully
        if (task.isSuccessful()) {
            reviewInfo = task.getResult();
            reviewManager.launchReviewFlow(CoreApplication.getActivity(), reviewInfo).addOnCompleteListener((Task<Void> launchTask) -> {
                clearNotificationData(launchTask);
            });
            // Task failed with an exception
        } else {

            int errorCode = ((ReviewException) task.getException()).getErrorCode();
            AppServices.getInstance().getLogger().log(TAG+" requestReviewInfo is failed with errorcode "+errorCode);
        }
    }

    public void requestReviewFlow() {
        try {
            // The manager is kept in a field because the completion callback, onReviewInfoReady,
            // launches the flow through the same instance.
            reviewManager = ReviewManagerFactory.create(CoreApplication.getActivity());
            reviewManager.requestReviewFlow().addOnCompleteListener((Task<ReviewInfo> task) -> {
                onReviewInfoReady(task);
            });
        }catch (Exception e){
            AppServices.getInstance().getLogger().log(TAG+" requestReviewInfo "+e.getLocalizedMessage());
        }
    }
}
