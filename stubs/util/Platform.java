package util;

import android.os.Build;

/** Stands in for the media player library's platform facts: the API level it runs on. */
public final class Platform {
    public static final int apiLevel = Build.VERSION.SDK_INT;

    private Platform() {
    }
}
