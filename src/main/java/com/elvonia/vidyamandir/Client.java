/*
 * Gives the page the shell's own JavaScript bridge under the Client name, bound to the activity
 * that is current when an instance is made.
 */
package com.elvonia.vidyamandir;

import com.elvonia.core.CoreApplication;
import com.elvonia.core.activity.CoreActivity;

/** The page's "Client" API: the shell's own bridge (splash, messages, progress, in-app browser, settings, apps). */
public class Client extends CoreActivity.JavascriptBridge {

    /**
     * JavascriptBridge is an inner class of CoreActivity, so this qualified super call makes the
     * current activity its enclosing instance; the cast fails if that activity is not a
     * CoreActivity.
     */
    public Client() {
        ((CoreActivity) CoreApplication.getActivity()).super();
    }
}
