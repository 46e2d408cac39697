/*
 * Base activity of the web view: onCreate stores the instance statically, inflates the layout and
 * wires a load callback when the subclass implements one. Pages load through getDefaultURL. Media
 * picker results become one Uri for CustomWebView's pending file-chooser callback, and back walks
 * the page history only when enabled.
 */
package com.elvonia.core.webshell;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.elvonia.core.IdRes;
import com.elvonia.core.LayoutRes;

import java.io.File;

import app.dialogs.MediaPickerDialog;
import common.ConfigStore;
import ng.AppUrls;

/**
 * The activity that holds the app's web view: it loads the start page or an error page, goes back in the page's
 * history, answers the page's file inputs and tells a listener about rotation.
 */
public abstract class BrowserShell extends AppCompatActivity {

    /** Request codes of the media picker whose results answer the page's file input. */
    public static final int PICK_FILE = 13, RECORD_AUDIO = 16, RECORD_VIDEO = 17, CAPTURE_IMAGE = 18;
    public static final int EVENT_RELOAD = 4;

    /**
     * The most recently created instance; it is not cleared when that activity ends.
     */
    private static BrowserShell browserShellActivity;

    protected CustomWebView webview;

    private boolean customHistoryBack;

    private OnRotateListener rotateListener;

    public interface OnRotateListener {
        void onRotate(Configuration configuration);
    }

    public static BrowserShell getBrowserShellActivity() {
        return browserShellActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        browserShellActivity = this;
        setContentView(LayoutRes.activity_browser_shell);
        // Found after setContentView; a layout without this id leaves webview null, and the load
        // calls then fail.
        webview = findViewById(IdRes.webview);
        if (this instanceof WebviewLoadCallback) {
            webview.setLoadCallback((WebviewLoadCallback) this);
        }
    }

    public CustomWebView getWebview() {
        return webview;
    }

    public void setCustomHistoryBack(boolean enabled) {
        customHistoryBack = enabled;
    }

    public void setOnRotateListener(OnRotateListener listener) {
        rotateListener = listener;
    }

    /** The page's address for a path of the app's local site. */
    public String getDefaultURL(String path) {
        String local = ConfigStore.getInstance().getValue("LOCALDOMAIN");
        if (path == null) {
            path = "";
        }
        // Path "home" becomes LOCALDOMAIN + "/home", while "/home" is appended unchanged; a null
        // path is treated as an empty path, giving the domain alone.
        return local + (path.startsWith("/") || path.isEmpty() ? path : "/" + path);
    }

    /** Loads the start page. */
    public void loadUrl() {
        webview.loadUrl(getDefaultURL(AppUrls.getHomePath()));
    }

    public void loadErrorURL(String url) {
        webview.loadUrl(url);
    }

    /** Event 4 reloads the start page (after the data was reset). */
    public void handleEvents(int id, String data) {
        if (id == EVENT_RELOAD) {
            // Posted to the UI thread, where the web view must be used, since callers may be on
            // another thread; data is not read.
            runOnUiThread(this::loadUrl);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_FILE && requestCode != RECORD_AUDIO && requestCode != RECORD_VIDEO && requestCode != CAPTURE_IMAGE) {
            return;
        }
        Uri result = null;
        // A cancelled pick leaves result null, and that null is still delivered below, so the
        // page's file input is released and can be used again.
        if (resultCode == RESULT_OK) {
            if (requestCode == CAPTURE_IMAGE) {
                result = MediaPickerDialog.capturedImageUri;
            } else if (data != null && data.getStringExtra("filepath") != null) {
                // A filepath extra takes precedence over the intent's data Uri.
                result = Uri.fromFile(new File(data.getStringExtra("filepath")));
            } else if (data != null) {
                result = data.getData();
            }
        }
        if (CustomWebView.mUploadMessageArray != null) {
            CustomWebView.mUploadMessageArray.onReceiveValue(result == null ? null : new Uri[] { result });
            // Cleared after one delivery, so the callback is not answered twice and the next
            // chooser starts fresh.
            CustomWebView.mUploadMessageArray = null;
        }
        if (CustomWebView.mUploadMessage != null) {
            CustomWebView.mUploadMessage.onReceiveValue(result);
            CustomWebView.mUploadMessage = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Without customHistoryBack, or on the first page, back takes the default action.
        if (customHistoryBack && webview != null && webview.canGoBack()) {
            webview.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Called only for changes the activity declares it handles itself; otherwise the activity
        // is recreated instead and the listener is not told.
        if (rotateListener != null) {
            rotateListener.onRotate(newConfig);
        }
    }
}
