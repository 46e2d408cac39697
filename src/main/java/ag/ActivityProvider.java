/*
 * Inflates the web view layout and loads the "url" argument when one is set. It also records
 * itself in a static field, so getCurrentActivity returns the instance whose view was created most
 * recently.
 */
package ag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.elvonia.core.IdRes;
import com.elvonia.core.LayoutRes;

/** The dash: a fragment over the shell that shows the page given in its "url" argument. */
public class ActivityProvider extends Fragment {

    /**
     * Assigned only in onCreateView, so it tracks view creation, not which instance is currently
     * on screen.
     */
    private static ActivityProvider currentActivity;

    public static ActivityProvider newInstance() {
        return new ActivityProvider();
    }

    /** The dash shown last. */
    public static ActivityProvider getCurrentActivity() {
        return currentActivity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        currentActivity = this;
        View view = inflater.inflate(LayoutRes.webviewfragment, container, false);
        Bundle args = getArguments();
        // newInstance sets no arguments, so without a later setArguments carrying "url" the web
        // view is left with no page.
        if (args != null && args.getString("url") != null) {
            ((WebView) view.findViewById(IdRes.fragment_webview)).loadUrl(args.getString("url"));
        }
        return view;
    }
}
