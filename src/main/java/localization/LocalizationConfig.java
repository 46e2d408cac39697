package localization;

import common.ConfigStore;
import common.HttpClient;
import common.HttpResponse;
import services.AppServices;

/**
 * The portal's localization settings (localized texts by language, the asset version), fetched by init() and kept
 * in the preferences so they are there without the network.
 */
public class LocalizationConfig {

    private static final String KEY = "localization_config";

    private static LocalizationConfig instance;

    public static synchronized LocalizationConfig getInstance() {
        if (instance == null) {
            instance = new LocalizationConfig();
        }
        return instance;
    }

    public static LocalizationConfig get() {
        return getInstance();
    }

    /** Fetches the settings from the portal; the kept copy stays when that fails. */
    public void init() {
        HttpResponse response = new HttpClient().get(ConfigStore.getInstance().getValue("APIDOMAIN") + "/api/localizationconfig");
        if (response.getStatusCode() == HttpResponse.STATUS_OK && response.getBody().trim().startsWith("{")) {
            AppServices.getInstance().getPreferences().putValue(KEY, response.getBody());
        }
    }

    /** The settings as JSON text, "" before the first fetch. */
    public String getJsonString() {
        return AppServices.getInstance().getPreferences().getValue(KEY);
    }

    public String getJson() {
        return getJsonString();
    }
}
