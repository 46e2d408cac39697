package com.elvonia.core.activity;

import com.google.android.play.core.review.ReviewException;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.elvonia.core.CoreApplication;

import ic.i_2;

import services.AppServices;

public class InAppReviewHelper {
    public static final String TAG = "p";
    private ReviewManager reviewManager;
    private ReviewInfo reviewInfo;

    private static void clearNotificationData(final i_2 it) {
        AppServices.getInstance().getPreferences().putString("notification_data","");
    }

    private void onReviewInfoReady(i_2<ReviewInfo> task) {
        // The Task completed successfully
        if (task.p()) {
            reviewInfo = task.l();
            reviewManager.launchReviewFlow(CoreApplication.getActivity(), reviewInfo).c((i_2<Void> launchTask) -> {
                clearNotificationData(launchTask);
            });
            // Task failed with an exception
        } else {

            int errorCode = ((ReviewException) task.k()).getErrorCode();
            AppServices.getInstance().getLogger().log(TAG+" requestReviewInfo is failed with errorcode "+errorCode);
        }
    }

    public void requestReviewFlow() {
        try {
            reviewManager = ReviewManagerFactory.create(CoreApplication.getActivity());
            InAppReviewHelper app = this;
            reviewManager.requestReviewFlow().c((i_2<ReviewInfo> task) -> {
                app.onReviewInfoReady(task);
            });
        }catch (Exception e){
            AppServices.getInstance().getLogger().log(TAG+" requestReviewInfo "+e.getLocalizedMessage());
        }
    }
}
