/*
 * Finds storage roots from the app's external files directories, one per volume, and names each
 * root by whether its volume is removable.
 */
package jg;

import android.content.Context;
import android.os.Environment;

import com.elvonia.core.CoreApplication;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/** The storage volumes: "sdCard" (the built-in one) and "externalSdCard" (a removable card, when there is one). */
public class StorageUtils {

    public static Map<String, File> getStorageLocations() {
        Map<String, File> locations = new HashMap<>();
        Context context = CoreApplication.getAppContext();
        File[] dirs = context.getExternalFilesDirs(null);
        for (File dir : dirs) {
            // The array can hold null for a volume that is not available right now.
            if (dir == null) {
                continue;
            }
            String path = dir.getAbsolutePath();
            // Cuts off the app's own folder, so /storage/emulated/0/Android/data/pkg/files becomes
            // /storage/emulated/0. A path without it, or with it at index 0, is kept whole.
            int app = path.indexOf("/Android/data/");
            File root = app > 0 ? new File(path.substring(0, app)) : dir;
            // A later removable volume overwrites an earlier one, while the first non-removable
            // volume keeps the "sdCard" key.
            if (Environment.isExternalStorageRemovable(dir)) {
                locations.put("externalSdCard", root);
            } else if (!locations.containsKey("sdCard")) {
                locations.put("sdCard", root);
            }
        }
        return locations;
    }
}
