/*
 * Singleton that, when either location permission is granted, takes the first last-known position
 * among the enabled providers and stores its latitude and longitude as strings in the preferences.
 * It asks for no fresh fix, so nothing is stored when no provider has a cached position.
 */
package lg;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.content.ContextCompat;

import services.AppServices;

/** Keeps the device's last known position (when the app may read it) for the page. */
public class LocationHelper {

    private static LocationHelper instance;

    /**
     * Created lazily and synchronized, so concurrent callers share one instance.
     */
    public static synchronized LocationHelper getInstance() {
        if (instance == null) {
            instance = new LocationHelper();
        }
        return instance;
    }

    public void init(Activity activity) {
        // Either fine or coarse permission is enough. With neither, init returns before touching
        // the LocationManager.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // getProviders(true) lists only enabled providers, and their order decides whose cached
        // fix is stored.
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null) {
                AppServices.getInstance().getPreferences().putValue("latitude", String.valueOf(location.getLatitude()));
                AppServices.getInstance().getPreferences().putValue("longitude", String.valueOf(location.getLongitude()));
                return;
            }
        }
    }
}
