/*
 * Static helpers built around the app's context: start page paths read from ConfigStore,
 * FileProvider Uris and the mapping from a Uri back to a file path, a download folder, a
 * JSON-to-Bundle conversion, and two UI actions on the current activity. The context set by init()
 * is used when present, otherwise the application context from CoreApplication. Until load() or
 * refresh() runs, getHomePath and getDefaultUrl both give "/index.html".
 */
package ng;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.elvonia.core.CoreApplication;

import org.json.JSONObject;

import java.io.File;
import java.util.Iterator;

import common.ConfigStore;
import services.AppServices;

/** The app's URLs, paths and file addresses, and the small actions built on them. */
public class AppUrls {

    private static Context context;
    /**
     * These defaults hold until refresh() reads the settings.
     */
    private static String homePath = "/index.html";
    private static String defaultUrl = "/index.html";

    public static void init(Context ctx) {
        context = ctx;
    }

    private static Context context() {
        return context != null ? context : CoreApplication.getAppContext();
    }

    /** Reads the start page paths from the settings and marks the URLs loaded. */
    public static void load() {
        refresh();
        // The flag is stored as the string "true" only after the paths are set.
        AppServices.getInstance().getPreferences().putValue("urlsloaded", "true");
    }

    public static void refresh() {
        String home = ConfigStore.getInstance().getValue("homepath");
        // An empty homepath falls back to "/index.html" and an empty defaulturl falls back to the
        // home path, so defaultUrl is never empty.
        homePath = home.isEmpty() ? "/index.html" : home;
        String start = ConfigStore.getInstance().getValue("defaulturl");
        defaultUrl = start.isEmpty() ? homePath : start;
    }

    public static String getHomePath() {
        return homePath;
    }

    public static String getDefaultUrl() {
        return defaultUrl;
    }

    public static String getAppPackage() {
        return context().getPackageName();
    }

    /** The FileProvider authority the manifest declares: the package name. */
    public static String getFileProviderAuthority() {
        // toUri and getPath both depend on this value, so it has to match the authority of the
        // provider declared in the manifest.
        return context().getPackageName();
    }

    public static String getAppVersion(Context ctx) {
        try {
            // Any failure, such as an unknown package, gives an empty string instead of an
            // exception.
            return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getDownloadDirectory() {
        File dir = context().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // getExternalFilesDir returns null when shared storage isn't available, and the Download
        // folder under the internal files dir is used instead.
        return (dir != null ? dir : new File(context().getFilesDir(), "Download")).getAbsolutePath();
    }

    /** A content Uri (through the FileProvider) for a file of the app. */
    public static Uri toUri(String path) {
        // getUriForFile throws IllegalArgumentException for a path outside the roots listed in the
        // provider's paths configuration.
        return FileProvider.getUriForFile(context(), getFileProviderAuthority(), new File(path));
    }

    /** The file path behind a Uri (file:, the app's FileProvider, or the media store). */
    public static String getPath(Uri uri) {
        if (uri == null) {
            return "";
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // For the app's own provider, the Uri's path is returned as it stands, without querying
        // the provider.
        if (getFileProviderAuthority().equals(uri.getAuthority())) {
            String path = uri.getPath();
            return path == null ? "" : path;
        }
        return getRealPath(context(), uri);
    }

    public static String getRealPath(Context ctx, Uri uri) {
        if (uri == null) {
            return "";
        }
        // Asks for the DATA column. A provider without it either throws or returns no row, and
        // both cases fall through to the Uri's own path.
        try (Cursor cursor = ctx.getContentResolver().query(uri, new String[] { MediaStore.MediaColumns.DATA }, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            // not a media store uri
        }
        // So "" comes back only when the Uri has no path at all.
        return uri.getPath() == null ? "" : uri.getPath();
    }

    /** The JSON's string and boolean values as a Bundle. */
    public static Bundle toBundle(JSONObject json) {
        Bundle bundle = new Bundle();
        // Booleans stay booleans. Every other non-null value, numbers and nested objects included,
        // is stored in its string form, so 3 becomes "3".
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = json.opt(key);
            if (value instanceof Boolean) {
                bundle.putBoolean(key, (Boolean) value);
            } else if (value != null) {
                bundle.putString(key, String.valueOf(value));
            }
        }
        return bundle;
    }

    public static void showAlertDialog(String title, String message) {
        Activity activity = CoreApplication.getActivity();
        if (activity != null) {
            // The dialog is built on the UI thread, so callers on any thread may use this method.
            // With no current activity, nothing is shown.
            activity.runOnUiThread(() -> new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                    .setPositiveButton(android.R.string.ok, null).show());
        }
    }

    /** Opens the camera screen, which writes its picture to the given path. */
    public static void openCamera(String filePath) {
        Activity activity = CoreApplication.getActivity();
        // The camera screen is named by its class, and the target path travels in the "file_path"
        // extra.
        activity.startActivity(new Intent().setClassName(activity, "com.elvonia.core.camera.CameraActivity").putExtra("file_path", filePath));
    }
}
