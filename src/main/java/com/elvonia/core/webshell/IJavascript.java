/*
 * Methods the page calls through the JavaScript bridge. Permission-gated actions go through
 * askPermission, which uses the activity CoreApplication holds. If the permission is granted, the
 * action runs at once. If not, an "ACTION|argument" string is saved in preferences under
 * PERMISSION_CALLBACK, the permission request is made with PERMISSION_REQUEST, and the action does
 * not run on this call.
 */
package com.elvonia.core.webshell;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Base64;
import android.webkit.JavascriptInterface;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.elvonia.core.CoreApplication;
import com.elvonia.core.activity.BarCodeActivity;
import com.elvonia.core.activity.DynamicLinkLoader;
import com.elvonia.core.activity.MediaPlayerService;
import com.elvonia.core.activity.VoiceInputHelper;

import java.io.File;
import java.io.FileOutputStream;

import services.AppServices;

/**
 * The main page's native API ("Platform" and "Android"). An action that needs a permission not granted yet stores
 * itself under PREMISSIONCALLBACK ("ACTION|argument") and asks for it; CoreActivity resumes it on the answer.
 */
public class IJavascript {

    private static final int PERMISSION_REQUEST = 1;
    /**
     * Request code of the scanner activity; its result arrives in the current activity's
     * onActivityResult under this code.
     */
    public static final int BARCODE_REQUEST = 49374;
    /**
     * Stored as a preferences key, so changing its spelling orphans pending actions already saved
     * under it.
     */
    private static final String PERMISSION_CALLBACK = "PREMISSIONCALLBACK";

    private final Context context;

    public IJavascript(Context context) {
        this.context = context;
    }

    /** Signs in with the Google account, once the accounts permission is there. */
    @JavascriptInterface
    public static void getGoogleAccount() {
        // Without the permission this call only saves "GOOGLEACC|" and requests the permission,
        // starting nothing.
        if (askPermission(Manifest.permission.GET_ACCOUNTS, "GOOGLEACC|")) {
            Activity activity = CoreApplication.getActivity();
            activity.startActivity(new Intent().setClassName(activity, "com.elvonia.core.activity.GoogleLoginActivity"));
        }
    }

    /** Signs in to the named social network, once the accounts permission is there. */
    @JavascriptInterface
    public static void loginToSocialNetwork(String network) {
        if (askPermission(Manifest.permission.GET_ACCOUNTS, "SOCIAL|" + network)) {
            Activity activity = CoreApplication.getActivity();
            activity.startActivity(new Intent().setClassName(activity, "com.elvonia.core.activity.GoogleLoginActivity"));
        }
    }

    /** Calls the number, once the phone permission is there. */
    @JavascriptInterface
    public static void makeCall(String number) {
        if (askPermission(Manifest.permission.CALL_PHONE, "CALL|" + number)) {
            // ACTION_CALL places the call without the dialer confirming, which is why CALL_PHONE
            // is required; the number goes into a tel: Uri unchanged.
            CoreApplication.getActivity().startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number)));
        }
    }

    /** Scans a barcode, once the camera permission is there; the activity gets it as the "Barcode" extra. */
    @JavascriptInterface
    public static void openQRReader() {
        if (askPermission(Manifest.permission.CAMERA, "QRREADER|")) {
            Activity activity = CoreApplication.getActivity();
            // Started for a result on the current activity, so that activity receives the scan.
            activity.startActivityForResult(new Intent(activity, BarCodeActivity.class), BARCODE_REQUEST);
        }
    }

    /** Makes a short link to the given link and hands it to the page's callback. */
    @JavascriptInterface
    public void createDynamicLink(String link, int minimumVersion, String callback) {
        // Only parses the link; building the short link and answering the callback are left to
        // DynamicLinkLoader.
        new DynamicLinkLoader().sendDynamicLinkToWeb(Uri.parse(link), minimumVersion, callback);
    }

    /** Asks for speech; the recognised text comes back to the activity holding this page under request code 1. */
    @JavascriptInterface
    public void startVoiceInput() {
        // Bridge calls arrive off the UI thread, hence runOnUiThread; the interface's own context
        // is preferred when it is an activity.
        Activity activity = context instanceof Activity ? (Activity) context : CoreApplication.getActivity();
        activity.runOnUiThread(() -> new VoiceInputHelper(activity));
    }

    /** Shows the media notification (title from the media_title preference) or, with false, removes it. */
    @JavascriptInterface
    public void showMediaController(boolean show) {
        if (show) {
            context.startService(new Intent(context, MediaPlayerService.class));
        } else {
            MediaPlayerService.getInstance().dismissNotification();
        }
    }

    /**
     * The script that reads a blob: URL in the page and hands its bytes, base64-encoded, to
     * saveBase64File(data, mimeType, downloadDir) of this interface.
     */
    public static String getBase64StringFromBlobUrl(String blobUrl, String downloadDir) {
        // A URL that is not a blob URL yields a script that only logs to the console.
        if (!blobUrl.startsWith("blob:")) {
            return "javascript:console.log('not a blob url')";
        }
        // The script cuts the type between "data:" and the first ';', so
        // "data:image/png;base64,..." gives "image/png". It calls back only on a 200 response,
        // through the object registered as "Android". Single quotes in downloadDir are escaped so
        // the script string stays closed.
        return "javascript:(function(){var xhr=new XMLHttpRequest();xhr.open('GET','" + blobUrl + "',true);"
                + "xhr.responseType='blob';xhr.onload=function(){if(this.status==200){var reader=new FileReader();"
                + "reader.onloadend=function(){Android.saveBase64File(reader.result,reader.result.substring(5,reader.result.indexOf(';')),'"
                + downloadDir.replace("'", "\\'") + "');};reader.readAsDataURL(this.response);}};xhr.send();})()";
    }

    /** Writes a file that the page read from a blob (a data: URL) into the download folder; gives its path. */
    @JavascriptInterface
    public String saveBase64File(String dataUrl, String mimeType, String downloadDir) {
        try {
            // Everything up to the first comma is the data URL header, so only the Base64 payload
            // is decoded.
            byte[] bytes = Base64.decode(dataUrl.substring(dataUrl.indexOf(',') + 1), Base64.DEFAULT);
            // The extension is what follows the slash: "image/png" gives "png", "application/pdf"
            // gives "pdf", and a type without a slash gives "bin".
            String extension = mimeType.contains("/") ? mimeType.substring(mimeType.indexOf('/') + 1) : "bin";
            File dir = new File(downloadDir);
            // The result is not checked; if the folder cannot be made, opening the stream throws
            // and the catch below handles it.
            dir.mkdirs();
            File file = new File(dir, "download_" + System.currentTimeMillis() + "." + extension);
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(bytes);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            AppServices.getInstance().getLogger().error("saveBase64File " + e.getMessage());
            // On any failure this logs and returns an empty string instead of a path.
            return "";
        }
    }

    /** True when the permission is granted; otherwise stores the action and asks for the permission. */
    private static boolean askPermission(String permission, String action) {
        Activity activity = CoreApplication.getActivity();
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // Only one pending action is kept: a newer denied request overwrites an older one.
        AppServices.getInstance().getPreferences().putValue(PERMISSION_CALLBACK, action);
        // The request is asynchronous; the answer goes to the activity's permission result
        // callback, not back here.
        ActivityCompat.requestPermissions(activity, new String[] { permission }, PERMISSION_REQUEST);
        return false;
    }
}
