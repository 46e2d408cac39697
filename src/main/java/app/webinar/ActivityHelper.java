package app.webinar;

import android.app.Activity;

public abstract class ActivityHelper {

    public static void prepare(Activity activity) {
    }
    public static void reset()
    {
    }
}
