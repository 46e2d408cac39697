/*
 * Reads the intent the activity was started with. For an ACTION_VIEW that carries data, it stores
 * the data string in the preferences under "voicedocument" for the page to pick up.
 */
package hg;

import android.app.Activity;
import android.content.Intent;

import services.AppServices;

/** A document the app was asked (by voice or another app) to open: its address is kept for the page. */
public class DocumentVoice {

    private final Activity activity;

    public DocumentVoice(Activity activity) {
        this.activity = activity;
    }

    public void start() {
        Intent intent = activity.getIntent();
        if (intent != null && Intent.ACTION_VIEW.equals(intent.getAction()) && intent.getData() != null) {
            AppServices.getInstance().getPreferences().putValue("voicedocument", intent.getDataString());
            // Clearing the data keeps a later start() on this same intent from storing the
            // document a second time.
            intent.setData(null);
        }
    }
}
