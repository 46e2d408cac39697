/*
 * Sets the app state's error URL to the security error page under the storage root whenever a
 * debugger is attached at call time; nothing here clears it when no debugger is found.
 */
package tasks;

import android.os.Debug;

import common.AppConstants;
import services.AppServices;

/**
 * Each background pass checks that no debugger is attached to the app; if one is, the shell shows the
 * security error page (read through DatabaseHelper.hasErrorUrl on the next resume).
 */
public class SecurityCheck {

    static final String SECURITY_ERROR_PAGE = "/html/securityerror.html";

    public static void run() {
        if (Debug.isDebuggerConnected()) {
            AppServices.getInstance().getAppState().setErrorUrl(AppConstants.Storage.getRootUrl() + SECURITY_ERROR_PAGE);
        }
    }
}
