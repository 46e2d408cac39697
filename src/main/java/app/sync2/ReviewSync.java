/*
 * Uploads pending "temp_review" records and downloads reviews, incrementally unless fullSync is
 * set.
 */
package app.sync2;

/** The user's reviews of content. */
public class ReviewSync {

    public static void uploadReviews() {
        ObjectSync.upload("review");
    }

    public static void downloadReviews(boolean fullSync) {
        ObjectSync.download("review", fullSync);
    }
}
