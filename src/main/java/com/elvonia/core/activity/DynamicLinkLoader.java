package com.elvonia.core.activity;

import android.net.Uri;

import com.elvonia.core.CoreApplication;
import com.elvonia.core.StringIds;
import com.elvonia.core.webshell.BrowserShell;

import org.json.JSONObject;

import ic.d_2;
import ic.i_2;

import xd.a_2;
import xd.c_2;

public class DynamicLinkLoader {
    String TAG = DynamicLinkLoader.class.getName();
    public void sendDynamicLinkToWeb(Uri uri, int appMinimumVersion, final String callback) {
        if (!isCallbackName(callback)) {
            return;
        }
        String dynamicLinksPrefix = CoreApplication.getAppContext().getString(StringIds.dynamic_links_uri_prefix);
        c_2.b()
                .a()
                .c(dynamicLinksPrefix)
                .b(new a_2.a_3().b(appMinimumVersion).a())
                .d(uri)
                .a()
                .b(CoreApplication.getActivity(),new d_2<xd.d_2>() {
                    @Override
                    public void onComplete(i_2<xd.d_2> task) {
                        String link_url = "";
                        if (task.p()){
                            Uri mShortUrl = task.l().z();
                            task.l().m();
                            link_url = mShortUrl.toString();
                            ((BrowserShell)BrowserShell.getBorwserShellActivity()).getWebview().loadUrl("javascript:"+callback+"("+JSONObject.quote(link_url)+")");
                        }else {
                            link_url = "";
                            ((BrowserShell)BrowserShell.getBorwserShellActivity()).getWebview().loadUrl("javascript:"+callback+"("+JSONObject.quote(link_url)+")");
                        }

                    }
                });
    }

    private static boolean isCallbackName(String name) {
        if (name == null || name.isEmpty()) {
            return false;
        }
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
