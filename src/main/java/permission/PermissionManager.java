/*
 * Builds the runtime permission groups the app asks for and drives the request flow on the current
 * activity. requestPermissions rebuilds the list through buildRequests, then requestAll hands each
 * group to requestPermissionGroup. That method chooses between a custom dialog, one request per
 * permission, or one request for the whole array. Camera and microphone are included only when the
 * custom_permission config value names them, and the storage and media set depends on the Android
 * API level. The call and account requests build a one-permission group with a message and icon,
 * so they can take the custom dialog path.
 */
package permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.elvonia.core.CoreApplication;
import com.elvonia.core.DrawableRes;
import com.elvonia.core.StringIds;

import common.ConfigStore;
import app.dialogs.PermissionRequestDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Static state: each buildRequests call replaces the held groups with a fresh one.
 */
public abstract class PermissionManager {
    /**
     * Refilled by buildRequests, which adds exactly one group on either branch, or none if reading
     * the config throws.
     */
    private static List<PermissionRequest> requests = new ArrayList<>();
    private static final List pendingRequests = new ArrayList();

    public static void buildRequests() {
        requests.clear();
        try {
            String customPermissions = ConfigStore.getInstance().getValue("custom_permission");

            ArrayList<String> permissions = new ArrayList<>();
            // API level 33 and up asks for media read access and notifications; lower levels ask
            // for storage write and read. On API 33, with custom_permission naming both camera and
            // audio, the group holds six permissions.
            if (Build.VERSION.SDK_INT > 32) {

                permissions.add("android.permission.READ_MEDIA_VIDEO");
                permissions.add("android.permission.READ_MEDIA_IMAGES");
                permissions.add("android.permission.POST_NOTIFICATIONS");
                permissions.add("android.permission.READ_EXTERNAL_STORAGE");

                // contains is a substring test, so any config text holding the permission name,
                // such as a comma-separated list, includes it.
                if (customPermissions.contains("android.permission.CAMERA")){
                    permissions.add("android.permission.CAMERA");
                }

                if (customPermissions.contains("android.permission.RECORD_AUDIO")) {
                    permissions.add("android.permission.RECORD_AUDIO");
                }
                String[] requestStrings = permissions.toArray(new String[permissions.size()]);
                System.out.println(requestStrings);
                // This group has no message or icon, so requestPermissionGroup asks for its whole
                // array in one system call.
                requests.add(new PermissionRequest(requestStrings));
            } else {

                permissions.add("android.permission.WRITE_EXTERNAL_STORAGE");
                permissions.add("android.permission.READ_EXTERNAL_STORAGE");
                if (customPermissions.contains("android.permission.CAMERA")){
                    permissions.add("android.permission.CAMERA");
                }

                if (customPermissions.contains("android.permission.RECORD_AUDIO")) {
                    permissions.add("android.permission.RECORD_AUDIO");
                }
                String[] requestStrings = permissions.toArray(new String[permissions.size()]);
                requests.add(new PermissionRequest(requestStrings));


            }

        } catch (Exception e) {
            e.printStackTrace();
        }



    }

    /**
     * Checks against CoreApplication's current activity rather than a passed context.
     */
    public static boolean isGranted(String permission) {

        if (CoreApplication.getActivity().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    public static void requestPermissions(final Activity activity) {

        try {
            String logMessage = "requestPermission " + activity.getResources().getConfiguration().locale;
            buildRequests();
            // Every entry point in this class ends up using request code 1, so a result handler
            // cannot tell the groups apart by code.
            requestAll(activity, requests, 1);
        } catch (Exception e) {
            System.out.print(e.getMessage());
        }
    }

    /**
     * Invoked from the dialog's listener; issues one system request per permission, each with the
     * same code.
     */
    private static void requestEachPermission(PermissionRequest request, Activity activity, int permissionRequestCode) {
        String[] allPermissions = request.getPermissions();
        for (String permission : allPermissions) {
            ActivityCompat.requestPermissions(activity, new String[]{
                    permission
            }, permissionRequestCode);
        }
    }

    /**
     * Requests each permission group in turn.
     */
    private static void requestAll(Activity activity, List<PermissionRequest> requests, int permissionRequestCode) {
        for (PermissionRequest request : requests) {
            requestPermissionGroup(activity, request, permissionRequestCode);
        }
    }

    /**
     * Acts only on the first ungranted permission found with no rationale due, then returns, so at
     * most one prompt path runs per call. Groups with both a message and a non-zero icon use the
     * custom dialog unless config says "false". Other groups request the whole array at once.
     */
    private static void requestPermissionGroup(Activity activity, final PermissionRequest request, final int permissionRequestCode) {
        String[] permissions = request.getPermissions();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                // A permission whose rationale is due is passed over, and the next ungranted one
                // leads the request.
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    continue;
                }
                // Groups from buildRequests have neither a message nor an icon, so only the call
                // and account requests reach this branch.
                if (request.getMessage() != null && request.getIconRes() != 0) {
                    // Only a case-insensitive "false", such as "FALSE", skips the dialog; any
                    // other value shows it.
                    if (ConfigStore.getInstance().getValue("show_custom_permission_dailog").equalsIgnoreCase("false")) {
                        for (String permission2 : request.getPermissions()) {
                            ActivityCompat.requestPermissions(activity, new String[]{
                                    permission2
                            }, 1);
                        }
                    } else {
                        // Permissions are requested only after the dialog's listener fires; this
                        // method returns right after show without waiting.
                        PermissionRequestDialog dialog = new PermissionRequestDialog(activity, request);
                        dialog.setListener(() -> requestEachPermission(request, activity, permissionRequestCode));
                        dialog.show();
                    }
                } else {
                    ActivityCompat.requestPermissions(activity, request.getPermissions(), permissionRequestCode);
                }
                // If every permission is already granted, or every ungranted one has a rationale
                // due, the loop ends and nothing is requested.
                return;
            }
        }
    }

    public static void requestCallPermission() {
        Context activity = CoreApplication.getActivity();
        // The call request uses the phone permission title and text with the phone icon, so it
        // qualifies for the custom dialog.
        PermissionRequest callPermission = new PermissionRequest(activity.getResources().getString(StringIds.phone_permission), activity.getResources().getString(StringIds.phone_permission_request_text), DrawableRes.phone, new String[]{
                "android.permission.CALL_PHONE"
        });

        requestPermissionGroup(CoreApplication.getActivity(), callPermission, 1);
    }

    public static void requestAccountPermission() {
        Context activity = CoreApplication.getActivity();
        // Builds the same kind of titled group as the call request, so it too can take the custom
        // dialog path.
        PermissionRequest accountPermission = new PermissionRequest(activity.getResources().getString(StringIds.phone_permission), activity.getResources().getString(StringIds.phone_permission_request_text), DrawableRes.phone, new String[]{
                "android.permission.GET_ACCOUNTS"
        });

        requestPermissionGroup(CoreApplication.getActivity(), accountPermission, 1);
    }

    public static void requestSinglePermission(final String permission) {
        try {
            // Skips groups, dialogs and the granted check; any exception is dropped with nothing
            // logged.
            ActivityCompat.requestPermissions(CoreApplication.getActivity(), new String[]{permission}, 1);
        } catch (Exception e) {
            e.getMessage();
        }
    }

}
