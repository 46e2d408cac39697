/*
 * Holds the configuration as a thread-safe map of text values, filled once from the bundled
 * settings file and changed at run time through setValue. getInstance makes the single store and
 * loads it on first use. Every reader goes through getValue, so a missing key reads as "".
 * getObject parses a stored value back into a JSON object. The other getters and put lead to these
 * same methods.
 */
package common;

import android.content.Context;

import com.elvonia.core.CoreApplication;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's configuration: the bundled settings file (assets/config.json) plus values set at run time.
 * A missing key reads as "".
 */
public class ConfigStore {

    public static final String CONFIG_FILE = "config.json";

    /**
     * Made lazily under the class lock in getInstance.
     */
    private static ConfigStore instance;

    private final ConcurrentHashMap<String, String> values = new ConcurrentHashMap<>();

    public static synchronized ConfigStore getInstance() {
        if (instance == null) {
            instance = new ConfigStore();
            // If the application context is still null here, load returns at once; the instance is
            // already set, so the bundled file is not read on later calls either.
            instance.load(CoreApplication.getAppContext());
        }
        return instance;
    }

    /** Reads the bundled settings; each top-level value is kept as text (objects as JSON text). */
    public void load(Context context) {
        if (context == null) {
            return;
        }
        try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
            // The whole file is read and decoded as UTF-8 before parsing.
            JSONObject json = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // String.valueOf keeps nested objects and arrays as JSON text and numbers and
                // booleans as their text, so getObject can parse objects back later.
                values.put(key, String.valueOf(json.get(key)));
            }
        } catch (Exception e) {
            // A missing or malformed file is only logged; keys stored before the failure stay, and
            // the store works with what it has.
            android.util.Log.e("ConfigStore", "bundled settings not read: " + e);
        }
    }

    public String getValue(String key) {
        // ConcurrentHashMap rejects a null key, so a null key is answered as missing without a
        // lookup.
        String value = key == null ? null : values.get(key);
        return value == null ? "" : value;
    }

    public String getString(String key) {
        return getValue(key);
    }

    public String get(String key) {
        return getValue(key);
    }

    public void setValue(String key, String value) {
        // The map cannot hold null values, so a null value removes the key, and the key then reads
        // as "".
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }

    public void put(String key, String value) {
        setValue(key, value);
    }

    /** The value as a JSON object, or an empty object when it is missing or not an object. */
    public JSONObject getObject(String key) {
        try {
            // A missing key reads as "", which fails to parse, so that case also gives the empty
            // object.
            return new JSONObject(getValue(key));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    public JSONObject getJsonObject(String key) {
        return getObject(key);
    }

    public JSONObject getJSONObject(String key) {
        return getJsonObject(key);
    }
}
