/*
 * Takes the query of a search intent the activity was started with (the gms SEARCH_ACTION or
 * ACTION_SEARCH) and stores it in the preferences under "voicesearch" for the page.
 */
package hg;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;

import services.AppServices;

/** A voice search the app was opened with ("search for ... in the app"): its query is kept for the page. */
public class SearchVoice {

    static final String SEARCH_ACTION = "com.google.android.gms.actions.SEARCH_ACTION";

    private final Activity activity;

    public SearchVoice(Activity activity) {
        this.activity = activity;
    }

    public void start() {
        Intent intent = activity.getIntent();
        // No intent, or any other action, leaves the preferences untouched.
        if (intent == null || !(SEARCH_ACTION.equals(intent.getAction()) || Intent.ACTION_SEARCH.equals(intent.getAction()))) {
            return;
        }
        String query = intent.getStringExtra(SearchManager.QUERY);
        if (query != null) {
            AppServices.getInstance().getPreferences().putValue("voicesearch", query);
            // Removing the extra keeps the same query from being stored again when start() runs
            // once more on this intent.
            intent.removeExtra(SearchManager.QUERY);
        }
    }
}
