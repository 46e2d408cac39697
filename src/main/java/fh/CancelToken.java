package fh;

import common.AppConstants;

/** Tells a long download loop that a stop was asked for. */
public class CancelToken {

    public boolean isCancelled() {
        return AppConstants.AppFlags.syncStopped;
    }
}
