/*
 * Builds a short Firebase Dynamic Link for a URI and hands it back to the page in the browser
 * shell's WebView by calling a named JavaScript function. sendDynamicLinkToWeb first checks the
 * callback name with isCallbackName. It then sets up the link with the domain prefix from string
 * resources and the given minimum Android app version, and requests the short link asynchronously.
 * When the task completes, the listener bound to the current activity passes the short link on
 * success or an empty string on failure. Either value is quoted with JSONObject.quote, so the page
 * receives a JavaScript string literal.
 */
package com.elvonia.core.activity;

import android.net.Uri;

import com.elvonia.core.CoreApplication;
import com.elvonia.core.StringIds;
import com.elvonia.core.webshell.BrowserShell;

import org.json.JSONObject;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;

public class DynamicLinkLoader {
    String TAG = DynamicLinkLoader.class.getName();
    public void sendDynamicLinkToWeb(Uri uri, int appMinimumVersion, final String callback) {
        // The callback is spliced unquoted into the javascript: URL, so only names made of dotted
        // identifiers such as app.onLink get through; any other name returns before any link is
        // requested.
        if (!isCallbackName(callback)) {
            return;
        }
        String dynamicLinksPrefix = CoreApplication.getAppContext().getString(StringIds.dynamic_links_uri_prefix);
        FirebaseDynamicLinks.getInstance()
                .createDynamicLink()
                .setDomainUriPrefix(dynamicLinksPrefix)
                .setAndroidParameters(new DynamicLink.AndroidParameters.Builder().setMinimumVersion(appMinimumVersion).build())
                .setLink(uri)
                .buildShortDynamicLink()
                .addOnCompleteListener(CoreApplication.getActivity(),new OnCompleteListener<ShortDynamicLink>() {
                    @Override
                    public void onComplete(Task<ShortDynamicLink> task) {
                        // Both branches end in the same call, so the page's function runs exactly
                        // once per request, with "" standing for failure.
                        String link_url = "";
                        if (task.isSuccessful()){
                            Uri mShortUrl = task.getResult().getShortLink();
                            task.getResult().getPreviewLink();
                            link_url = mShortUrl.toString();
                            BrowserShell.getBrowserShellActivity().getWebview().loadUrl("javascript:"+callback+"("+JSONObject.quote(link_url)+")");
                        }else {
                            link_url = "";
                            BrowserShell.getBrowserShellActivity().getWebview().loadUrl("javascript:"+callback+"("+JSONObject.quote(link_url)+")");
                        }

                    }
                });
    }

    private static boolean isCallbackName(String name) {
        if (name == null || name.isEmpty()) {
            return false;
        }
        // The -1 limit keeps trailing empty pieces, so "a." splits into "a" and "" and is
        // rejected, as are "a..b" and ".a"; without it "a." would pass as just "a".
        for (String part : name.split("\\.", -1)) {
            if (part.isEmpty() || !Character.isJavaIdentifierStart(part.charAt(0))) {
                return false;
            }
            for (int i = 1; i < part.length(); i++) {
                if (!Character.isJavaIdentifierPart(part.charAt(i))) {
                    return false;
                }
            }
        }
        return true;
    }
}
