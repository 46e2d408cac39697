/*
 * Holds the localization JSON as one string, chosen in this order: a fresh portal answer from
 * init(), then the copy init() stored last in the preferences, then the bundled asset, then "{}".
 * getJson() works whether or not init() ran, and it caches the first choice it makes in the field.
 */
package localization;

import com.elvonia.core.CoreApplication;

import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import common.ConfigStore;
import common.HttpClient;
import common.HttpResponse;
import services.AppServices;

/**
 * The localization settings (texts per language, web asset version and update URL): fetched from the portal,
 * else the copy fetched last, else the bundled assets/localization.json.
 */
public class LocalizationConfig {

    private static final String PREF_KEY = "localization_config";

    private static LocalizationConfig instance;

    /**
     * volatile, so a value that init() sets on one thread is seen by getJson() on another.
     */
    private volatile String json;

    public static synchronized LocalizationConfig getInstance() {
        if (instance == null) {
            instance = new LocalizationConfig();
        }
        return instance;
    }

    public static LocalizationConfig get() {
        return getInstance();
    }

    public void init() {
        HttpResponse response = new HttpClient().get(ConfigStore.getInstance().getValue("APIDOMAIN") + "/api/localization");
        // Only an OK answer whose body parses as a JSON object replaces the text. Any other answer
        // keeps what was loaded before and leaves the stored copy as it is.
        if (response.getStatusCode() == HttpResponse.STATUS_OK && isJson(response.getBody())) {
            json = response.getBody();
            AppServices.getInstance().getPreferences().putValue(PREF_KEY, json);
        }
    }

    public String getJson() {
        if (json == null) {
            String saved = AppServices.getInstance().getPreferences().getValue(PREF_KEY);
            // A stored value that is missing or not a JSON object falls back to the bundled file.
            json = isJson(saved) ? saved : bundled();
        }
        return json;
    }

    public String getJsonString() {
        return getJson();
    }

    private static String bundled() {
        try (InputStream in = CoreApplication.getAppContext().getAssets().open("localization.json")) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // A missing or unreadable asset gives an empty object, so getJson never returns null.
            return "{}";
        }
    }

    private static boolean isJson(String text) {
        try {
            new JSONObject(text);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
