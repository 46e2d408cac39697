package com.google.firebase.dynamiclinks;

import android.net.Uri;

/** Stands in for Firebase Dynamic Links' ShortDynamicLink (not served). */
public interface ShortDynamicLink {
    Uri getShortLink();

    /**
     * The real interface also declares getWarnings, which this one lacks.
     */
    Uri getPreviewLink();
}
