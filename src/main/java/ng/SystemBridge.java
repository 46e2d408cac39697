/*
 * Singleton that turns page events into window changes. Only EVENT_SCREEN_CAPTURE is handled, and
 * any other id, or a null activity, is ignored.
 */
package ng;

import android.app.Activity;
import android.view.WindowManager;

/** Window-level actions the pages ask for by event id. */
public class SystemBridge {

    /** "true" keeps the screen from being captured (FLAG_SECURE), "false" allows it again. */
    public static final int EVENT_SCREEN_CAPTURE = 14;

    private static SystemBridge instance;

    public static synchronized SystemBridge getInstance() {
        if (instance == null) {
            instance = new SystemBridge();
        }
        return instance;
    }

    public void handleEvent(int id, String data, Activity activity) {
        if (id == EVENT_SCREEN_CAPTURE && activity != null) {
            // Window flags are changed on the UI thread. parseBoolean treats anything but "true"
            // in any letter case, null included, as false, so such data clears FLAG_SECURE.
            activity.runOnUiThread(() -> {
                if (Boolean.parseBoolean(data)) {
                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
                } else {
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
                }
            });
        }
    }
}
