/*
 * Exposes native operations to page JavaScript through @JavascriptInterface methods. These read
 * and write preferences, forward event codes to the current WebViewActivity, drive the shared
 * progress dialog, open the image viewer, an external browser or the media picker, and save
 * records. Most methods catch every exception and log it, then return a default such as "", false
 * or the localhost URL, so the page gets a value instead of an error. Calls arrive on the
 * WebView's bridge thread, so UI work is either posted to the main looper or handed to helpers
 * that switch to the UI thread.
 */
package com.elvonia.core.activity;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.elvonia.core.imageannotation.ImageViewActivity;
import com.elvonia.core.webshell.BrowserShell;

import common.AppConstants;
import common.ConfigStore;
import common.StringUtils;

import data.DatabaseHelper;

import app.dialogs.ImagePreviewDialog;
import app.dialogs.MediaPickerDialog;
import app.dialogs.ProgressDialogHelper;

import org.json.JSONObject;

import services.AppServices;

import ng.AppUrls;

public class JsBridge {
    private static final String TAG = "z";
    Context context;
    ProgressDialogHelper progressDialogManager = ProgressDialogHelper.getInstance();

    public JsBridge(Context context){
        this.context = context;
    }

    @JavascriptInterface
    public void recordVideo() {
        ((WebViewActivity)WebViewActivity.getCurrentActivity()).clearState();
    }

    @JavascriptInterface
    public String getPreference(String key) {
        // Stays "" when the preference lookup throws, so the page cannot tell a failed read from
        // an empty value.
        String value = "";
        try {
            value = AppServices.getInstance().getPreferences().getString(key);
        } catch (Exception e) {
            AppServices.getInstance().getLogger().log(TAG+"getPreference"+e.getLocalizedMessage());
        }
        return value;
    }

    @JavascriptInterface
    public void setPreference(String key,String value) {
        try {
            AppServices.getInstance().getPreferences().putString(key, value);
        } catch (Exception e) {
            AppServices.getInstance().getLogger().log("setPreference"+e.getLocalizedMessage());
        }
    }


    @JavascriptInterface
    public void setDeviceOrientation(String orientation) {
        // The orientation string is passed unchanged under event code 3, and WebViewActivity
        // decides what it means.
        try {
            ((WebViewActivity) WebViewActivity.getCurrentActivity()).handleEvents(3, orientation);
        }catch (Exception e){
            AppServices.getInstance().getLogger().log(TAG+"setDeviceOriendation"+e.getLocalizedMessage());
        }

    }

    @JavascriptInterface
    public void enableZoom(boolean isZoomEnabled) {
        // The flag travels as the string "true" or "false" under event code 4, and any exception
        // is dropped without logging.
        try {
            ((WebViewActivity) WebViewActivity.getCurrentActivity()).handleEvents(4,String.valueOf(isZoomEnabled));
        } catch (Exception e) {
        }
    }


    @JavascriptInterface
    public String getAppLocalURL(){
        String defaultUrl = "";
        try{
            defaultUrl = BrowserShell.getBrowserShellActivity().getDefaultURL(AppUrls.getDefaultUrl());
        }catch (Exception e) {
            AppServices.getInstance().getLogger().log("getAppLocalURL = "+e.getMessage());
        }
        // The URL is logged after the try block, so a failed lookup still logs, showing the empty
        // result.
        AppServices.getInstance().getLogger().log(TAG+" getAppLocalURL =" + defaultUrl);
        return defaultUrl;
    }

    @JavascriptInterface
    public void openImageView(String data) {
        try {

            JSONObject object = new JSONObject(data);
            // Without a "url" key nothing is opened, since the viewer has no image to show.
            if(StringUtils.isMissing(object,"url")){
                return;
            }

            ActivityManager mActivityManager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            // Looks at the top activity of the current task, so tapping twice does not stack a
            // second ImageViewActivity on one already showing.
            ComponentName componentInfo = mActivityManager.getRunningTasks(1).get(0).topActivity;
            if(componentInfo.getClassName().equals(ImageViewActivity.class.getName())) return;

            Intent intent= new Intent(WebViewActivity.getCurrentActivity(),ImageViewActivity.class);
            intent.putExtra("url",object.getString("url"));
            // optBoolean yields false when the key is absent, and the title and username extras
            // default to "", so the viewer always receives all four extras.
            intent.putExtra("showBackButton",object.optBoolean("showBackButton"));
            intent.putExtra("title",object.has("title")? object.getString("title") : "");
            intent.putExtra("username",object.has("username")? object.getString("username") : "");
            intent.putExtra("title",object.has("title")? object.getString("title") : "");
            WebViewActivity.getCurrentActivity().startActivity(intent);

        }catch (Exception e){
            AppServices.getInstance().getLogger().log("openImageView = "+e.getMessage());

        }
    }

    @JavascriptInterface
    public String getLocalServerPath(){
        try{
            ConfigStore store =  ConfigStore.getInstance();
            // An empty LOCALDOMAIN falls back to the same default as a failed read, so callers
            // never get "".
            if (!store.getValue("LOCALDOMAIN").isEmpty()){
                return store.getValue("LOCALDOMAIN");
            } else{
                return "http://localhost:9999";
            }
        } catch (Exception e) {
            AppServices.getInstance().getLogger().log(TAG+"getLocalServerPath"+e.getLocalizedMessage());
            return "http://localhost:9999";
        }
    }


    @JavascriptInterface
    public void openBrowser(String url){
        try{
            // The scheme test ignores case and surrounding spaces, but the untrimmed url is what
            // gets parsed and opened.
            if(url.trim().toLowerCase().startsWith("http://") || url.trim().toLowerCase().startsWith("https://")) {
                Intent mIntent = new Intent(Intent.ACTION_VIEW);
                Uri uri = Uri.parse(url);
                mIntent.setData(uri);
                context.startActivity(mIntent);
                return;
            }
            // Links without a scheme get the scheme part of the API domain prepended
            String[] urlArray = ConfigStore.getInstance().getValue("APIDOMAIN").split("//");
            url = urlArray[0] + (url.startsWith("//") ? "" : "//") + url;
            // With an http or https APIDOMAIN, the rebuilt url passes the first check on the
            // recursive call and opens there; otherwise nothing is opened.
            if (url.startsWith("http")) openBrowser(url);

        }catch (Exception e) {
            AppServices.getInstance().getLogger().log(e.getMessage());
        }
    }


    @JavascriptInterface
    public void openFileExplorerByType(String type) {
        try{
            new MediaPickerDialog(this.context,type).show();
        }catch (Exception e) {
            AppServices.getInstance().getLogger().log("openFileExplorer = "+e.getMessage());
        }
    }

    @JavascriptInterface
    public void finishActivity() {
        ((WebViewActivity)WebViewActivity.getCurrentActivity()).closeActivity();
    }

    @JavascriptInterface
    public void removeCameraView() {
        ((WebViewActivity)WebViewActivity.getCurrentActivity()).hideProgressFragment();
    }

    @JavascriptInterface
    public void closeProgressBar() {
        progressDialogManager.hideOnUiThread();
    }

    @JavascriptInterface
    public void showProgressBar(String msg) {
        // The shared helper's dialog is cleared and rebound to the current activity before each
        // show, so it is tied to whichever activity is in front now rather than an earlier one.
        progressDialogManager.dialog = null;
        progressDialogManager.setActivity(WebViewActivity.getCurrentActivity());
        progressDialogManager.showOnUiThread(msg);
    }

    @JavascriptInterface
    public void showImageDialog(String imgName) {
        // The page calls on its bridge thread; the dialog is built and shown on the UI thread.
        new Handler(Looper.getMainLooper()).post(() -> {
        ImagePreviewDialog dialog = new ImagePreviewDialog(context);
        dialog.show();
        // The image source is set after show, inside the same posted task on the UI thread.
        dialog.setImageSource(imgName);
        });
    }


    @JavascriptInterface
    public boolean saveObject(String objectName, String objectKey, String objectText, String objectDate) {
        boolean isSaved = false;
        try {
            // Records under the feedback key are refused with false, so the page cannot write that
            // record through this bridge.
            if (objectName.equals(AppConstants.FeedbackConstants.feedbackKey)) {
                return false;
            }
            // Any exception from the save leaves isSaved false, so the page sees the same result
            // for a refusal and a failure.
            isSaved = DatabaseHelper.saveRecord(objectName, objectKey, objectText, objectDate, false, "");
        } catch (Exception e) {
            AppServices.getInstance().getLogger().log("Exception in saveObj = " + e.getMessage());
        }
        return isSaved;
    }
}
