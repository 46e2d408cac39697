/*
 * Runnable that calls captureScreenshot on the held activity when run, keeping a strong reference
 * to it until then.
 */
package com.elvonia.core.imageannotation;

/** Runs the screenshot share of the image viewer once the tapped tool icons have been redrawn. */
class ShareRunnable implements Runnable {

    private final ImageViewActivity activity;

    ShareRunnable(ImageViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.captureScreenshot();
    }
}
