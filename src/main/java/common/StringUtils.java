/*
 * Collects static helpers used across the app for empty checks, JSON checks, group keys, path and
 * URL resolution, query parsing and time values. resolveUrl and resolvePath build on the API
 * domain from ConfigStore and the root folder from AppConstants.Storage. The methods hold no state
 * of their own.
 */
package common;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/** String, path, date and JSON helpers. */
public class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    /**
     * The literal text "null" counts as empty here as well as a null or "" value.
     */
    public static boolean isNullOrEmpty(String s) {
        return s == null || s.isEmpty() || s.equals("null");
    }

    public static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** True when no bundled file name was found (the name is empty). */
    public static boolean isBundled(String bundledName) {
        return isEmpty(bundledName);
    }

    /**
     * Whitespace-only text is rejected before parsing; an object is tried first, then an array.
     */
    public static boolean isJson(String s) {
        if (isBlank(s)) {
            return false;
        }
        try {
            new JSONObject(s);
            return true;
        } catch (JSONException e) {
            try {
                new JSONArray(s);
                return true;
            } catch (JSONException e2) {
                return false;
            }
        }
    }

    public static boolean isMissing(JSONObject object, String key) {
        // A key that is absent, holds JSON null or holds "" all count as missing.
        return object == null || !object.has(key) || object.isNull(key) || isEmpty(object.optString(key));
    }

    public static boolean hasValidField(JSONObject object, String key) {
        return !isMissing(object, key);
    }

    /** The group ids of the array, comma separated, in their order. */
    public static String joinGroups(JSONArray groups) throws JSONException {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < groups.length(); i++) {
            ids.add(groups.getString(i));
        }
        return String.join(",", ids);
    }

    /** One key for a set of groups, whatever their order. */
    public static String getGroupKey(JSONArray groups) throws JSONException {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < groups.length(); i++) {
            ids.add(groups.getString(i));
        }
        Collections.sort(ids);
        return String.join(",", ids);
    }

    public static String join(Iterable<?> items, String separator) {
        StringBuilder sb = new StringBuilder();
        for (Object item : items) {
            // A separator is added only once something has been written, so ["", "x"] with ","
            // gives "x".
            if (sb.length() > 0) {
                sb.append(separator);
            }
            sb.append(item);
        }
        return sb.toString();
    }

    /** A server-relative URL ("/path") on the API domain; absolute URLs stay. */
    public static String resolveUrl(String url) {
        if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        // For example, "img/a.png" gives the domain + "/img/a.png"; a null URL is returned as
        // null.
        return ConfigStore.getInstance().getValue("APIDOMAIN") + (url.startsWith("/") ? url : "/" + url);
    }

    /** A path relative to the app's root folder becomes absolute; "file://" is dropped. */
    public static String resolvePath(String path) {
        if (path.startsWith("file://")) {
            path = path.substring("file://".length());
        }
        if (path.startsWith("/")) {
            return path;
        }
        return AppConstants.Storage.getRootDir() + "/" + path;
    }

    /** Collapses repeated slashes and "." segments. */
    public static String normalizePath(String path) {
        // URI normalisation also resolves "..", so "/a/./b/../c" gives "/a/c"; File.toURI adds a
        // trailing "/" when the path is an existing folder.
        return new File(path).toURI().normalize().getPath();
    }

    /**
     * Unlike HttpClient.parseQuery, names and values stay undecoded. A pair such as "=x", whose
     * "=" is at position 0, becomes the name "=x" with the value "".
     */
    public static HashMap<String, String> parseQueryString(String query) {
        HashMap<String, String> params = new HashMap<>();
        if (query == null) {
            return params;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), pair.substring(eq + 1));
            } else if (!pair.isEmpty()) {
                params.put(pair, "");
            }
        }
        return params;
    }

    /** Now, in seconds since the epoch. */
    public static long getCurrentTimestamp() {
        // Integer division drops the milliseconds, so 1999 ms gives 1 s.
        return System.currentTimeMillis() / 1000;
    }

    public static String currentTimestamp() {
        return String.valueOf(getCurrentTimestamp());
    }

    public static Date toDate(long millis) {
        return new Date(millis);
    }

    public static Date addMinutes(Date date, String minutes) {
        // The minutes arrive as text; a non-number throws NumberFormatException. For example, "5"
        // adds 300000 ms.
        return new Date(date.getTime() + Long.parseLong(minutes) * 60000L);
    }

    /** The date as the log table stores it: milliseconds since the epoch. */
    public static String formatDate(Date date) {
        return String.valueOf(date.getTime());
    }

    public static String currentStackTrace() {
        StringWriter out = new StringWriter();
        // The trace begins with this method's own frame, followed by its callers.
        new Throwable().printStackTrace(new PrintWriter(out));
        return out.toString();
    }
}
