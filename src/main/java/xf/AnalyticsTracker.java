/*
 * Exposes a method to the page's JavaScript through the @JavascriptInterface annotation and turns
 * each call into one info line in the app logger.
 */
package xf;

import android.content.Context;
import android.webkit.JavascriptInterface;

import services.AppServices;

/** The page's analytics ("FirebaseAnalytics"): screen and event hits go to the app's log. */
public class AnalyticsTracker {

    private final Context context;

    public AnalyticsTracker(Context context) {
        this.context = context;
    }

    @JavascriptInterface
    public void trackScreen(String data, String event, String category, String action, String label, String value) {
        // Null arguments appear as the text null through string concatenation; the context is used
        // only for the package name that starts the line.
        AppServices.getInstance().getLogger().info("analytics " + context.getPackageName() + " event=" + event + " category=" + category
                + " action=" + action + " label=" + label + " value=" + value + " data=" + data);
    }
}
