/*
 * Funnels several activity-registration entry points into one call that hands the activity to
 * CoreApplication; prepare and reset do nothing.
 */
package app.webinar;

import android.app.Activity;

import com.elvonia.core.CoreApplication;

public abstract class ActivityHelper {

    public static void prepare(Activity activity) {
    }
    public static void reset()
    {
    }

    /** Records the activity in front (the one a dialog or screen is shown over). */
    public static void setActivity(Activity activity) {
        // A null activity is ignored, so the previously recorded activity stays in place.
        if (activity != null) {
            CoreApplication.setActivity(activity);
        }
    }

    public static void setCurrentActivity(Activity activity) {
        setActivity(activity);
    }

    public static void configureActivity(Activity activity) {
        setActivity(activity);
    }

    public static void attach(Activity activity) {
        setActivity(activity);
    }

    public static void init(Activity activity) {
        setActivity(activity);
    }
}
