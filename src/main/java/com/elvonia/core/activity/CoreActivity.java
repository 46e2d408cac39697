/*
 * Hosts the app's web view inside a frame layout, covers it with a splash overlay until the page
 * reports readiness, and bridges page JavaScript to native actions such as opening URLs, launching
 * apps, showing dialogs and handling permissions. onCreate registers this activity in static
 * holders, adds the splash, checks the web view version and starts sync, a local HTTP server,
 * location and an internet-state service; initializePlatform and doPostPlatformInitActions then
 * register receivers, run the upgrade refresh and either load an error page or the normal URL.
 * JavascriptBridge methods run on the web view's JavaScript thread, so view work is posted through
 * handleMessageDialog or runOnUiThread into dispatchDialogMessage, which shares splashLayout and
 * layout with the lifecycle callbacks. Child-activity and permission results flow back to the page
 * through javascript: URLs and stored preferences.
 */
package com.elvonia.core.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.database.CursorWindow;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import ag.ActivityProvider;

import com.elvonia.core.CoreApplication;
import com.elvonia.core.CoreBroadCastReciever;
import com.elvonia.core.DrawableRes;
import com.elvonia.core.IdRes;
import com.elvonia.core.LogStore;
import com.elvonia.core.StringIds;
import com.elvonia.core.StyleIds;
import com.elvonia.core.notify.FCMService;
import com.elvonia.core.services.InternetStateService;
import com.elvonia.core.webshell.BrowserShell;
import com.elvonia.core.webshell.CustomWebView;
import com.elvonia.core.webshell.IJavascript;
import com.elvonia.core.webshell.WebviewLoadCallback;

import sync.SyncManager;

import common.AppConstants;
import common.ConfigStore;
import fh.DownloadHelper;
import common.StringUtils;

import hg.DocumentVoice;
import hg.SearchVoice;

import java.io.File;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jg.StorageUtils;

import lg.LocationHelper;

import app.webinar.ActivityHelper;
import ng.AppUrls;

import org.json.JSONObject;

import data.DatabaseHelper;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import com.google.android.gms.vision.barcode.Barcode;
import com.google.firebase.FirebaseApp;

import services.AppServices;
import vg.LocalHttpServer;

import xf.AnalyticsTracker;

import app.dialogs.ContextDialog;
import app.dialogs.GroupSyncManager;
import app.dialogs.ProgressDialogHelper;

public abstract class CoreActivity extends BrowserShell implements WebviewLoadCallback {

    /**
     * Delay in milliseconds (20000 ms, 20 seconds) before initReportIssueBTN checks whether the
     * report button may be shown.
     */
    private static final int SPLASH_TIME_OUT = 20000;
    /**
     * Layout, tag and view resource ids that this class only reads; splashScreen must name a valid
     * layout before onCreate inflates it, and splash_tag is resolved as a string resource in
     * onloadComplete.
     */
    protected int splashScreen;
    protected int splash_tag;
    protected int loaderResourceDrawable;
    protected int report_btn;
    protected int ui_text;
    /**
     * Static, so every instance shares it; setSDCARDPATH and isProductValid read it, and
     * doPostPlatformInitActions reassigns it from the same singleton.
     */
    private static ConfigStore config = ConfigStore.getInstance();

    //message events
    private final int showDialog = 0;
    /**
     * Event codes for dispatchDialogMessage; they are used as switch case labels, so they must
     * stay final, constant-initialised and distinct.
     */
    private final int appendMessage = 1;
    private final int removeDialog = 2;
    private final int launchApp = 3;

    //Permission Constants
    private static final String CALL_PERMISSION = Manifest.permission.CALL_PHONE;
    /**
     * These strings are case labels in onRequestPermissionsResult, which requires them to remain
     * compile-time constants.
     */
    private static final String CAMERA_PERMISSION = Manifest.permission.CAMERA;
    private static final String ACCOUNTS_PERMISSION = Manifest.permission.GET_ACCOUNTS;

    LayoutInflater inflater;
    FrameLayout layout;
    SyncManager syncManager;
    CoreBroadCastReciever mCoreBroadCastReciever;
    String TAG = CoreActivity.class.getSimpleName();
    private ProgressDialogHelper loadingIndicator;
    /**
     * splashLayout being non-null means an overlay was added by onCreate or showDialog;
     * removeDialog resets it to null so a later showDialog can add a fresh one. loaderView is
     * replaced on every onloadStart.
     */
    View splashLayout, loaderView;
    private AlertDialog locationServiceDialog;
    /**
     * Stays null when LocalHttpServer.startServer throws in onCreate, which is why onDestroy
     * checks it before stopping.
     */
    LocalHttpServer httpd;
    /**
     * Builds a non-cancelable alert whose buttons decide the outcome: the positive button opens
     * url with ACTION_VIEW, or ends the process when url is empty; the negative button ends the
     * process only when isexit is true. url must not be null because it is tested inside the click
     * handler. Any failure while building is printed and no dialog appears.
     */
    public void showalert(final String header, final String body, final String url, final Boolean isexit,boolean showIgnore, final String positive, final String negative) {
        try {

            final AlertDialog.Builder builder = new AlertDialog.Builder(this, StyleIds.AlertAppTheme);
            builder.setTitle(header).setMessage(body).setCancelable(false).setPositiveButton(positive, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    // An empty url turns the positive button into an exit: showDexModeAlert passes
                    // "" so pressing its OK closes the app, while checkWebviewVersion passes a
                    // store link so Update opens it.
                    if (url.isEmpty() && url.length() == 0) {
                        finish();
                        System.exit(0);
                    } else {
                        final Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    }
                }
            });
            builder.setNegativeButton(negative, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    if (isexit) {
                        finish();
                        System.exit(0);
                    } else {
                        dialog.cancel();
                    }
                }
            }).setIcon(DrawableRes.alert);
            if(showIgnore)
            {
                // Storing "true" under ignore_webview_update makes shouldPromptWebviewUpdate
                // return false, so checkWebviewVersion stays silent on later launches.
                builder.setNeutralButton(StringIds.ignore_button,new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                FCMService.getInstance().savePreference(CoreActivity.this, "ignore_webview_update", "true");
                                dialog.cancel();
                            }
                        });
            }
            builder.show();

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Material-styled single-button alert; with isClose true (the emulator check in onCreate) Ok
     * finishes and exits the process, with false (the invalid-URL alerts) it only dismisses.
     */
    public void showalert(String title, String message, final boolean isClose) {
        try {

            ContextThemeWrapper builder = new ContextThemeWrapper(this, StyleIds.AlertDialogTheme);

            MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(builder);
            dialogBuilder.setTitle(title).setMessage(message).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    if (isClose) {
                        finish();
                        System.exit(0);
                    } else {
                        dialog.cancel();
                    }
                }

            }).setIcon(DrawableRes.alert).setCancelable(false).show();

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Static entry used by JavascriptBridge.installApplication to reach the private
     * openMarketPage.
     */
    static void openMarketPageFromActivity(CoreActivity activity, String appId) {
        activity.openMarketPage(appId);
    }

    private static void onSelectionTextReceived(String selectionText) {
    }

    /**
     * Needs syncManager, which is assigned only in initializePlatform; without it the
     * NullPointerException lands in onUpgrade's catch and its result stays false. When it
     * completes it always returns true, so onUpgrade reports true whenever a refresh ran.
     */
    private boolean refreshPlatform() {
        DatabaseHelper.resetSync("");
        syncManager.clear();
        handleEvents(EVENT_RELOAD, null);
        getWebview().invalidate();
        return true;
    }

    /**
     * NO_HISTORY keeps the store page out of the back stack once the user leaves it; this is the
     * fallback when launchApp cannot start a package.
     */
    private void openMarketPage(final String appId) {
        final Intent i = new Intent(Intent.ACTION_VIEW)
                .setData(Uri.parse("market://details?id=" + appId)).setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(i);
    }

    /**
     * Reads two desktop-mode fields by reflection, the static constant and the configuration's
     * instance value, and alerts when they are equal. On devices without these fields
     * NoSuchFieldException is caught and nothing is shown. It runs on every onResume, so the alert
     * returns on each resume while the mode stays on.
     */
    private void showDexModeAlert()
    {
        try {
            Configuration config = getResources().getConfiguration();// check here for dex mode
            Class configClass = config.getClass();
            int desktopModeEnabled = configClass.getField("SEM_DESKTOP_MODE_ENABLED").getInt(configClass);
            if(desktopModeEnabled == configClass.getField("semDesktopModeEnabled").getInt(config)) {
              // Empty url means OK exits the app; isexit FALSE means the continue button only
              // dismisses.
              showalert(getString(StringIds.alert),getString(StringIds.dex_mode),"",Boolean.FALSE,false,getString(StringIds.ok),getString(StringIds.continue_btn));
            }
        } catch (NoSuchFieldException | IllegalAccessException | IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the value "RATEAPP" (any case) opens the rate dialog; this method never clears
     * notification_data, so the check repeats on every onResume.
     */
    private void handleRateAppNotification() {
        String notificationData = AppServices.getInstance().getPreferences().getValue("notification_data");
        boolean isNotificationRedirect = notificationData != null & !StringUtils.isNullOrEmpty(notificationData);
        if (isNotificationRedirect && notificationData.equalsIgnoreCase("RATEAPP")) {
            SyncManager.getInstance().showRateAppDialog();
        }
    }

    /**
     * Without a web view it falls back to the stored "appLoaded" flag, where missing or empty
     * means false and onDestroy writes "false"; with a web view it uses isShown, which is true
     * only while the view and all its ancestors are visible and attached.
     */
    private boolean isAppLoaded() {
        boolean isAppLoaded = false;
        if (getWebview() == null) {
            String appLoadedFlag = AppServices.getInstance().getPreferences().getValue("appLoaded");
            if (appLoadedFlag != null && appLoadedFlag.length() > 0) {
                isAppLoaded = Boolean.parseBoolean(appLoadedFlag);
            }
        } else {
            isAppLoaded = getWebview().isShown();
        }
        return isAppLoaded;
    }

    /**
     * Touches views, so it must run on the UI thread; handleMessageDialog posts every call here.
     */
    private void dispatchDialogMessage(int type, String msg) {
        switch (type) {
            case showDialog: {
                // added restriction to show message only if no message exists

                if ((layout.findViewById(IdRes.ui_text) == null) && (splashLayout == null)) {
                    // The ui_text and splashLayout checks stop repeated showDialog calls from
                    // stacking overlays; each add also schedules another delayed report-button
                    // check.
                    splashLayout = inflater.inflate(splashScreen, null);
                    layout.addView(splashLayout);
                    initReportIssueBTN();
                }
                break;
            }
            case appendMessage: {
                // Text is applied only when an overlay containing ui_text is attached; otherwise
                // the message is dropped.
                if (layout != null) {
                    if (layout.findViewById(IdRes.ui_text) != null) {
                        ((TextView) layout.findViewById(IdRes.ui_text)).setText(msg);
                        layout.findViewById(IdRes.ui_text).invalidate();
                    }
                }
                break;
            }
            case removeDialog: {
                // splashLayout is reset even when nothing was removed, so the next showDialog
                // always inflates a new overlay.
                if (layout != null && splashLayout != null) {
                    layout.removeView(splashLayout);
                    layout.invalidate();
                }
                splashLayout = null;
                break;
            }

            case launchApp: {

                // Expects "app:<package>", e.g. "app:com.example.reader" splits on ":" to
                // "com.example.reader"; messages with any other prefix are ignored. Any exception
                // while resolving or starting the launch intent opens the store page for the same
                // id instead.
                if (msg.startsWith("app:")) {
                    String appId = msg.split(":")[1];
                    try {
                        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(appId);
                        startActivity(launchIntent);
                    }
                    catch (Exception ex){
                        openMarketPage(appId);
                    }
                }
                break;
            }

        }
    }

    /**
     * Failures are logged by message only, so a failed report leaves no visible sign on screen.
     */
    private static void onReportIssueClicked(View v) {
        try {
            DownloadHelper.sendIssueReport(false);
        } catch (Exception e) {
            AppServices.getInstance().getLogger().log(e.getMessage());
        }
    }

    /**
     * Shows the button only once the stored download state equals "completed" (any case); the
     * state must be non-null. If the current layout has no report_btn view, nothing happens.
     */
    private void showReportIssueButton() {
        String state = AppServices.getInstance().getPreferences().getDownloadState();
        if (state.equalsIgnoreCase("completed")) {

            Button reportBTN = findViewById(report_btn);
            if (reportBTN != null) {
                reportBTN.setText(getResources().getString(StringIds.report_issue));

                reportBTN.setVisibility(View.VISIBLE);
                reportBTN.setOnClickListener(view -> onReportIssueClicked(view));
            }
        }
    }

    /**
     * Second step of loader removal, run 1000 ms after onloadComplete detaches the loader from the
     * web view.
     */
    private void removeLoaderView() {
        layout.removeView(loaderView);
    }

    /**
     * Returns false only when the stored flag is non-null and equals "true" ignoring case, e.g.
     * "TRUE" suppresses the prompt, while null or "yes" still prompts; any exception also answers
     * true.
     */
    private boolean shouldPromptWebviewUpdate() {
        try {
            String ignoreFlag = FCMService.getInstance().getPreference(this,"ignore_webview_update", null);
            boolean ignoreFlagSet = ignoreFlag != null ;
                  boolean userIgnored= "true".equalsIgnoreCase(ignoreFlag);
                   return  !(ignoreFlagSet & userIgnored);
        }catch (Exception e)
        {
            e.printStackTrace();
            return  true;
        }
    }

    /**
     * When enable_sdcard is "true" and an "externalSdCard" location exists, stores
     * <card>/Android/data/<package>/files as sdcarddocumentroot, e.g.
     * /storage/ABCD-1234/Android/data/<package>/files. A null file under that key stores "", a
     * missing key leaves the old value, and a disabled flag clears it to "".
     */
    public static void setSDCARDPATH() {
        try {
            String enable_sdcard = AppServices.getInstance().getPreferences().getValue("enable_sdcard");
            if(!StringUtils.isNullOrEmpty(enable_sdcard) && (enable_sdcard.equalsIgnoreCase("true"))) {
                String sdcardPath = "";
                Map<String, File> externalLocations=StorageUtils.getStorageLocations();
                CoreApplication.setActivity(CoreApplication.getActivity());
                if (externalLocations.containsKey("externalSdCard"))
                {
                    File file = externalLocations.get("externalSdCard");
                    if (file != null)
                        sdcardPath = file.getAbsolutePath()+File.separator+"Android/data/"+CoreApplication.getAppContext().getPackageName()+File.separator+"files";
                    config.setValue("sdcarddocumentroot", sdcardPath);
                }
            }else
            {
                config.setValue("sdcarddocumentroot", "");
            }
        } catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Theme and window feature are set before super.onCreate because window features must be
     * requested before content is installed. findViewById(IdRes.framelayout) works only after
     * super.onCreate has set the content view; otherwise layout is null and addView throws.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        CoreApplication.setActivity(this);
        ActivityHelper.setActivity(this);
        setTheme(StyleIds.AppTheme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        CoreApplication.setActivity(this);
        ActivityHelper.setActivity(this);
        super.onCreate(savedInstanceState);
        inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layout = findViewById(IdRes.framelayout);
        // On a new instance splashLayout is always null, so the overlay is added at creation and
        // the report-button timer starts.
        if (splashLayout == null) {

            splashLayout = inflater.inflate(splashScreen, null);

            layout.addView(splashLayout);
            initReportIssueBTN();
        }

        checkWebviewVersion();
        loadingIndicator = ProgressDialogHelper.getInstance();
        loadingIndicator.setActivity(this);
        // Pages loaded after this call can reach AnalyticsTracker under the JavaScript name
        // "FirebaseAnalytics".
        getWebview().addJavascriptInterface(new AnalyticsTracker(this), "FirebaseAnalytics");

        // The alert is asynchronous, so startup continues below; the process ends only when the
        // user presses Ok.
        if(isEmulator())
            showalert("Alert!", "Your device version is not supported, please contact system administrator with device details.", true);

       SyncManager.getInstance().start();
        try { httpd = LocalHttpServer.startServer(); } catch (Exception e) { e.printStackTrace(); }
        ContextDialog.setContext(this);
        // client_name must be non-null here; location services are set up for every client except
        // "expert".
        if(!ConfigStore.getInstance().getValue("client_name").equalsIgnoreCase("expert")) {
            LocationHelper locationServices = LocationHelper.getInstance();
            locationServices.init(this);
        }


        // Force cursor window size to 10MB
        try {
            // Writes the private static field by reflection; 10*1024*1024 is 10,485,760 bytes. If
            // the field is absent or inaccessible the exception is printed and the default stays.
            Field field = android.database.CursorWindow.class.getDeclaredField("sCursorWindowSize");
            field.setAccessible(true);
            field.set(null, 10*1024*1024); // 10MB
        } catch(Exception e) {
            e.printStackTrace();
        }
        try {
            // The receiver is only created here; initializePlatform registers it and onDestroy
            // unregisters it.
            mCoreBroadCastReciever = new CoreBroadCastReciever();
            startService(new Intent(this, InternetStateService.class));
        }catch (Exception e){
            e.getMessage();
        }
    }

    /**
     * Compares only the major part before the first dot, with equality also prompting because of
     * <=. Example: installed "94.0.4606.61" gives 94 <= 95 and prompts; "96.0.1" gives 96 > 95 and
     * stays silent.
     */
    public void checkWebviewVersion() {
        PackageInfo info = WebView.getCurrentWebViewPackage();
        String usedVersion = info.versionName;


            String requiredVersion = "95.0.4638.50";

            String[] usedVersionParts = usedVersion.split("\\.");
            String[] requiredVersionParts = requiredVersion.split("\\.");
            int usedMajorVersion = Integer.parseInt(usedVersionParts[0]);
            int requiredMajorVersion = Integer.parseInt(requiredVersionParts[0]);

            if (usedMajorVersion <= requiredMajorVersion) { //alert for major version
                final String alert = getString(StringIds.alert);
                final String message = getString(StringIds.webview_update);
                final Boolean isexit = false;
                final String market = "https://play.google.com/store/apps/details?id=com.google.android.webview";
                // The second shouldPromptWebviewUpdate call is the showIgnore argument; it is
                // already known to be true here, so the Ignore button is always offered.
                if(shouldPromptWebviewUpdate())
                    showalert(alert, message, market, isexit,shouldPromptWebviewUpdate(), getString(StringIds.update), getString(StringIds.cancel));
            }
    }

    /**
     * Order matters: onNewIntent replays the launch intent, onUpgrade may reload via
     * refreshPlatform, and loadUrl runs only when isProductValid returned false, which means no
     * error page was loaded. setSDCARDPATH follows so the document root reflects the current
     * preference.
     */
    public void doPostPlatformInitActions() {
        loadingIndicator.setThemeResId(loaderResourceDrawable);
        this.config = ConfigStore.getInstance();
        setCustomHistoryBack(true);
        onNewIntent(getIntent());
        onUpgrade();
        if (! isProductValid()) {
            loadUrl();
        }
        setSDCARDPATH();
        webview.evaluateJavascript("(function(){return window.getSelection().toString()})()", selection -> onSelectionTextReceived(selection));
    }

    /**
     * Firebase is initialised with the application context before FCMService.getInstance, which
     * may depend on it; initializePlatform calls this first.
     */
    protected void fcmInitialize(){
        FirebaseApp.initializeApp(CoreApplication.getAppContext());
        FCMService.getInstance();
    }

    /**
     * Reads signatures of the package named in the call, not of the context argument, and throws
     * NameNotFoundException if that package is not installed. It returns the Base64 (no line wrap)
     * "SHA" digest of the first signature that can be hashed, or null when none can.
     */
    public String getKeyHash(final Context context)throws PackageManager.NameNotFoundException{
        final PackageInfo packageInfo = getPackageManager()
                .getPackageInfo("com.elvonia.learning1", PackageManager.GET_SIGNATURES);
        if (packageInfo == null)
            return null;

        for (Signature signature : packageInfo.signatures) {
            try {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                return Base64.encodeToString(md.digest(), Base64.NO_WRAP);
            } catch (NoSuchAlgorithmException e) {
                // try the next signature
            }
        }
        return null;
    }

    public class JavascriptBridge {

        @JavascriptInterface
        public void launchApplication(String appLink) {
            LogStore.logError("launch application uri " + appLink);
            handleMessageDialog(launchApp, appLink);
        }

        @JavascriptInterface
        public void openUrlInActivity(final String url) {
            if(url!=null&&url.length()!=0) {
                try {
                    Intent mBrowserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    mBrowserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mBrowserIntent.setPackage("com.android.chrome");
                    final String alert = getString(StringIds.alert);
                    final String message = getString(StringIds.chrome_update);
                    final Boolean isexit = false;
                    try {
                        context.startActivity(mBrowserIntent);
                    } catch (ActivityNotFoundException ex) {
                        showalert(alert, message, "market://details?id=com.android.chrome", isexit, false, getString(StringIds.update), getString(StringIds.cancel));
                    }
                } catch (Exception ex) {
                    AppServices.getInstance().getLogger().log(TAG + " openUrlInActivity " + ex.getMessage());
                }
            }
        }

        @JavascriptInterface
        public void openDash(String dashConfig) {
            try {
                JSONObject jobj = new JSONObject(dashConfig);
                Bundle bundle = AppUrls.toBundle(jobj);
                String url=jobj.getString("url");

                if(!CustomWebView.isDomainWhitelisted(url))
                    {
                        runOnUiThread(()-> showInvalidUrlForDash());
                        return;
                    }

                ActivityProvider fragment = ActivityProvider.newInstance();
                // First open replaces the frame content, pushes one back-stack entry and records
                // the URL under "webviewurl", which showDashFragment later compares against.
                // Arguments are set before commit, which is what attaches the fragment.
                if (!fragment.isAdded()) {
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.replace(IdRes.framelayout, fragment);
                    fragment.setArguments(bundle);
                    transaction.addToBackStack(null);
                    transaction.commit();
                    AppServices.getInstance().getPreferences().putValue("webviewurl", url);
                } else {
                    runOnUiThread(()-> showDashFragment(url,fragment,bundle));
                }
            } catch (Exception ex) {
                ex.getMessage();
            }
        }

        /**
         * Besides the empty and whitelist checks, it returns early when the top task's activity is
         * already WebViewActivity, so repeated calls don't stack viewers. Request code 200 is
         * shared with showSystemSettings.
         */
        protected void openWebViewWithParams(String url, boolean enableZoom, String orientation, boolean showBackButton, String title, boolean toggleScreenCapture, boolean showProgress) {
            if(url!=null&&url.length()!=0) {

                if(!CustomWebView.isDomainWhitelisted(url))
                {
                    runOnUiThread(()-> showInvalidUrlForOpen());
                    return;
                }

                ActivityManager am = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
                List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
                if (taskInfo.get(0).topActivity.getClassName().endsWith("WebViewActivity")) {
                    return;
                }
                Intent intent = new Intent(CoreActivity.this, WebViewActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("enablezoom", enableZoom);
                intent.putExtra("orientation", orientation);
                intent.putExtra("showbackbutton", showBackButton);
                intent.putExtra("title", title);
                intent.putExtra("togglescreencapture", toggleScreenCapture);
                intent.putExtra("showprogressbar",showProgress);
                startActivityForResult(intent, 200);

            }
        }

        @JavascriptInterface
        public void openUrlInWebview(String url){
            // A JSON string is routed to openWebViewFromJson, where every String or Boolean key
            // becomes an extra; a plain URL opens with defaults: no zoom, portrait, no back
            // button, empty title, capture toggle off, no progress bar.
            if(StringUtils.isJson(url))
            {
                openWebViewFromJson(url);
            }else
            {
                openWebViewWithParams(url, false, "portrait", false, "", false,false);
            }
        }

        /**
         * These overloads only differ in how many trailing flags the page supplies; missing ones
         * are filled with false.
         */
        @JavascriptInterface
        public void openUrlInWebview(final String url, final boolean enableZoom, final String orientation, final boolean showbackbutton, final String title) {
            openWebViewWithParams(url,enableZoom,orientation,showbackbutton,title,false,false);
        }

        @JavascriptInterface
        public void openUrlInWebview(String url, boolean enableZoom, String orientation, boolean showBackButton, String title, boolean toggleScreenCapture) {
            openWebViewWithParams(url, enableZoom, orientation, showBackButton, title, toggleScreenCapture,false);
        }

        @JavascriptInterface
        public void openUrlInWebview(String url, boolean enableZoom, String orientation, boolean showBackButton, String title, boolean toggleScreenCapture, boolean showProgress) {
            openWebViewWithParams(url, enableZoom, orientation, showBackButton, title, toggleScreenCapture,showProgress);
        }

        @JavascriptInterface
        public void showProgressBar(final String message) {
            ProgressDialogHelper loadingIndicator = ProgressDialogHelper.getInstance();
            loadingIndicator.setActivity(CoreActivity.this);
            loadingIndicator.showOnUiThread(message);
        }

        @JavascriptInterface
        public void closeProgressBar() {
            ProgressDialogHelper loadingIndicator = ProgressDialogHelper.getInstance();
            loadingIndicator.hideOnUiThread();
        }

        @JavascriptInterface
        public void installApplication() {
            // Boolean.parseBoolean yields true only for "true" in any case, so a missing or other
            // use_appstore value does nothing.
            if (Boolean.parseBoolean(ConfigStore.getInstance().getValue("use_appstore"))) {
                CoreActivity.openMarketPageFromActivity(CoreActivity.this, AppUrls.getAppPackage());
            }
        }

        @JavascriptInterface
        public void showSystemSettings() {
            try {
                Intent intent = new Intent(CoreActivity.this, SettingsActivity.class);
                startActivityForResult(intent, 200);
            } catch (Exception ex) {
                AppServices.getInstance().getLogger().log(ex.getMessage());
            }
        }

        /**
         * Used for system-service lookups and starting activities; the no-arg constructor points
         * it at the enclosing CoreActivity.
         */
        Context context;
        ProgressDialog progressDialog;
        Activity activity;

        public JavascriptBridge() {
            this(CoreActivity.this);
        }

        /**
         * Casts the context to CoreActivity, so passing any other Context throws
         * ClassCastException.
         */
        JavascriptBridge(Context context) {
            this.context = context;
            activity = (CoreActivity) context;
            progressDialog = new ProgressDialog(activity, StyleIds.MyTheme);

        }
        @JavascriptInterface
        public void removeDialog() {
            handleMessageDialog(removeDialog, null);
        }

        @JavascriptInterface
        public void showDialog() {
            handleMessageDialog(showDialog, null);
        }

        @JavascriptInterface
        public void showMessage(String msg) {
            // Visible only while an overlay with ui_text is attached; see dispatchDialogMessage.
            handleMessageDialog(appendMessage, msg);
        }

        @JavascriptInterface
        public void trackScreen(String data, String event, String category, String action, String label, String value) {
            // A new AnalyticsTracker is built per call, so no tracker state carries between calls.
            new AnalyticsTracker(context).trackScreen(data, event, category, action, label, value);
        }


        /**
         * Returns early when WebViewActivity is already on top, then whitelists the "url" value; a
         * missing key throws JSONException, which is swallowed. Only String and Boolean values are
         * copied under their own keys, e.g. {"url":"...","enablezoom":true,"width":300} yields url
         * and enablezoom extras and drops width.
         */
        protected void openWebViewFromJson(String  url) {
            try {

                JSONObject jobj=new JSONObject(url);
                ActivityManager am = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
                List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
                if (taskInfo.get(0).topActivity.getClassName().endsWith("WebViewActivity")) {
                    return;
                }
                if(!CustomWebView.isDomainWhitelisted(jobj.getString("url")))
                    {
                        runOnUiThread(()-> showInvalidUrlForInternal());
                        return;
                    }

                    Intent intent = new Intent(CoreActivity.this, WebViewActivity.class);
                    Iterator<String> keys = jobj.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        Object value = jobj.get(key);
                        if (value instanceof String) {
                            intent.putExtra(key, jobj.getString(key));
                        } else if (value instanceof Boolean) {
                            intent.putExtra(key, jobj.getBoolean(key));
                        }
                    }

                    startActivityForResult(intent, 200);

            } catch (Exception ex) {
                ex.getMessage();
            }


        }


        /**
         * Same URL as the stored "webviewurl" just shows the existing fragment. A different URL
         * pops one back-stack entry, if any, replaces it with a new fragment and stores the new
         * URL, e.g. stored "a" with request "b" pops, replaces, then stores "b".
         */
        private void showDashFragment(String url, ActivityProvider fragment, Bundle bundle) {

                if (AppServices.getInstance().getPreferences().getValue("webviewurl").equalsIgnoreCase(url)) {
                    getSupportFragmentManager().beginTransaction().show(fragment).commit();
                } else {
                    FragmentManager fm = getSupportFragmentManager();
                    if (fm.getBackStackEntryCount() > 0) {
                        fm.popBackStack();
                    }
                    Fragment newFragment = ActivityProvider.newInstance();
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.replace(IdRes.framelayout, newFragment);
                    newFragment.setArguments(bundle);
                    transaction.addToBackStack(null);
                    transaction.commit();
                    AppServices.getInstance().getPreferences().putValue("webviewurl", url);
                }
        }

        private void showInvalidUrlForOpen()
        {
            String message="Provided URL is not valid.";
            // Runs via runOnUiThread from the bridge; isClose false means Ok only dismisses.
            showalert("Alert!",message,false);
        }

        private void showInvalidUrlForInternal()
        {
            String message="Provided URL is not valid.";
            showalert("Alert!",message,false);
        }

        private void showInvalidUrlForDash()
        {
            String message="Provided URL is not valid.";
            showalert("Alert!",message,false);
        }
    }

    /**
     * new Handler() binds to the calling thread's looper, so callers must be on a looper thread
     * such as the UI thread. Every call queues another independent callback; none is cancelled.
     */
    public void initReportIssueBTN()
    {
        Handler handler = new Handler();
        handler.postDelayed(() -> showReportIssueButton(),SPLASH_TIME_OUT);

    }

    /**
     * While the download is not completed, the splash is re-added if no ui_text view is present.
     * Firebase starts, then the receiver is registered for connectivity, Wi-Fi state and screen
     * events, then syncManager is assigned, which refreshPlatform relies on. Returns
     * syncManager.initialize's result, or false after logging any exception.
     */
    public boolean initializePlatform() {
        try {
            if (!AppServices.getInstance().getPreferences().getDownloadState().equalsIgnoreCase("completed")) {
                //if splash screen isnt present then add it
                if (layout.findViewById(IdRes.ui_text) == null) {
                    layout.addView(splashLayout);
                }
            }

            fcmInitialize();


            IntentFilter filters = new IntentFilter();
            filters.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            filters.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            filters.addAction(Intent.ACTION_SCREEN_ON);
            filters.addAction(Intent.ACTION_SCREEN_OFF);
            filters.addAction(Intent.ACTION_USER_PRESENT);
            registerReceiver(mCoreBroadCastReciever, filters);


            syncManager = SyncManager.getInstance();

            return syncManager.initialize(this);

        } catch (Exception ex) {
            AppServices.getInstance().getLogger().log(TAG + " initializePlatform " + ex.getMessage());
        }

        return false;

    }

    /**
     * Any single Build-field match returns true; checks run from brand/device through fingerprint,
     * hardware, model, manufacturer, product, primary ABI and host.
     */
    public boolean isEmulator() {
        if(Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
        {
            return true;
        }
        if(Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown"))
        {
            return true;
        }
        if(Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu"))
        {
            return true;
        }
        if(Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for x86"))
        {
            return true;
        }
        if(Build.MANUFACTURER.contains("Genymotion"))
        {
            return true;
        }
        if(Build.PRODUCT.contains("sdk_google") || Build.PRODUCT.contains("google_sdk")
                || Build.PRODUCT.contains("sdk") || Build.PRODUCT.contains("sdk_x86")
                || Build.PRODUCT.contains("vbox86p") || Build.PRODUCT.contains("emulator")
                || Build.PRODUCT.contains("simulator"))
        {
            return true;
        }

        if(Build.CPU_ABI.startsWith("x86")||Build.SUPPORTED_ABIS[0].startsWith("x86"))
        {
            return true;
        }

        if(Build.HOST.equalsIgnoreCase("Build2"))
            return true;

        return false;
    }

    /**
     * Returns true when it has loaded an error page and false otherwise, which is why callers load
     * the normal URL only on false. Checks run in order: invalid date, expired product (also
     * notifying DownloadHelper), a stored error URL, then a device mismatch. With
     * ui_unified_platform "true" the pages become index.html queries, e.g. an expired product
     * loads root + "/index.html?error=productexpired".
     */
    public boolean isProductValid() {
            String invalidDeviceURL =  config.getValue("ERROR_DEVICE");
            String strValue  = config.getValue("ui_unified_platform");
            String invalidDateURL = "/html/invaliddate.html";
            String productExpiryURL = "/html/productexpiry.html";
            if(!StringUtils.isEmpty(strValue) && strValue.equalsIgnoreCase("true")){
                invalidDeviceURL = "/index.html?error=invaliddevice";
                invalidDateURL =  "/index.html?error=invaliddate";
                productExpiryURL = "/index.html?error=productexpired";
            }

        if (DatabaseHelper.isDateInvalid()) {
            loadErrorURL(AppConstants.Storage.getRootUrl() + invalidDateURL);
            return true;
        }

        if (SyncManager.getInstance().isProductExpired()) {
            loadErrorURL(AppConstants.Storage.getRootUrl() + productExpiryURL);
            DownloadHelper.onProductExpired();
            return true;
        }
            if(DatabaseHelper.hasErrorUrl()){
                String url = AppServices.getInstance().getAppState().getErrorUrl();
                // The stored error URL is blanked before loading, so it is shown only once.
                AppServices.getInstance().getAppState().setErrorUrl("");
                loadErrorURL(url);
                return true;
            }

        String contentUrl = AppServices.getInstance().getAppState().getContentUrl();
        // Without a content URL the device check is skipped and the product counts as valid.
        if (contentUrl == null)
            return false;

        String deviceCheck = "device";
        String deviceNumber = DatabaseHelper.queryValue(deviceCheck, contentUrl, "content");
        // Any non-empty result from the device query is treated as a device mismatch and loads the
        // invalid-device page.
        if (deviceNumber.length() > 0) {
            loadErrorURL(AppConstants.Storage.getRootUrl() + invalidDeviceURL);
            return true;
        }

        return false;
    }

    /**
     * Entry point for the bridge thread; the posted runnable runs dispatchDialogMessage on the UI
     * thread in posting order.
     */
    public void handleMessageDialog(int type, String message) {
        runOnUiThread(() -> dispatchDialogMessage(type, message));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The stored activity result is cleared for every returning request, including those
        // handled below.
        AppServices.getInstance().getPreferences().clearActivityResult();
        AppServices.getInstance().getPreferences().setActivityResult("");

        if (requestCode == 100 && resultCode == RESULT_OK) {
            if (data != null) {
                ArrayList<String> voiceRequest = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                Toast.makeText(this, "" + voiceRequest.toString(), Toast.LENGTH_SHORT).show();
            }
        }
        // Request 1 passes the first recognised phrase and the barcode request passes rawValue to
        // the page's resultcallback, each escaped with escapeJs because it is embedded in a
        // single-quoted JavaScript string.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null)
            getWebview().loadUrl("javascript:resultcallback('" + WebViewActivity.escapeJs(data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS).get(0)) + "')");
        if (requestCode == IJavascript.BARCODE_REQUEST && data != null && data.getParcelableExtra("Barcode") != null)
            getWebview().loadUrl("javascript:resultcallback('" + WebViewActivity.escapeJs(((Barcode) data.getParcelableExtra("Barcode")).rawValue) + "')");
    }

    protected void handleShareIntent(String data) {
        // The text is stored before the page hook is invoked so it is already in place when
        // onLaunchAppByURL runs.
        AppServices.getInstance().getPreferences().putValue("shareddata", data);
        getWebview().loadUrl("javascript:onLaunchAppByURL()");
    }

    @Override
    public void onloadStart() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh loader is inflated from the splash layout on each load start and sized to fill
        // the web view; another delayed report-button check is queued.
        loaderView = inflater.inflate(splashScreen, null);
        initReportIssueBTN();
        getWebview().addView(loaderView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onloadComplete() {

        if (layout != null) {
            // Removal happens only while a view tagged with the splash_tag string exists in the
            // frame layout; the loader is detached from the web view now and removed from the
            // frame layout 1000 ms later.
            if (layout.findViewWithTag(getString(splash_tag)) != null) {
                getWebview().removeView(loaderView);
                layout.postDelayed(() -> removeLoaderView(), 1000);
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setTheme(android.R.style.Theme_NoTitleBar);
        try {
            //if user open nofication then react according to notification parameters
            if (!isProductValid() && !AppServices.getInstance().getAppState().isIntentHandlingBlocked()) {
                if (intent.getExtras() != null) {
                    Bundle extras = intent.getExtras();

                    boolean hasNotification = extras.containsKey("NOTIFICATION_URL");
                    boolean hasSDCardPath = extras.containsKey("SDCARDPATH");
                    if (hasNotification) {
                        String data = extras.getString("NOTIFICATION_URL");
                        if (data == null || data.length() == 0) {
                            // An empty payload still calls the page handler, with '', then stops.
                            String url = "javascript:handleAndroidNotificationClick('')";
                            getWebview().loadUrl(url);
                            return;
                        } else {
                            // Save the nid
                            JSONObject jobj = new JSONObject(data);
                            if (jobj.has("nid")) {
                                String nid = jobj.getString("nid");
                                AppServices.getInstance().getPreferences().putValue("notification", nid);

                                try {
                                    // Non-popup notifications are marked "1" for the current user;
                                    // if the lookup throws, the notification is marked "1" anyway
                                    // so it is not left unmarked.
                                    JSONObject resultObj = DatabaseHelper.getNotification(nid);
                                    boolean isPopup = false;
                                    if (resultObj.has("c_type")
                                            && resultObj.getString("c_type")
                                            .equalsIgnoreCase("popup"))
                                        isPopup = true;
                                    if (!isPopup) {
                                        String user = AppServices.getInstance().getPreferences().getUserID();
                                        DatabaseHelper.updateNotificationStatus(user, nid, "1");
                                    }
                                } catch (Exception exp) {
                                    String user = AppServices.getInstance().getPreferences().getUserID();
                                    DatabaseHelper.updateNotificationStatus(user, nid, "1");

                                }
                            }

                            // Before the web view shows, the payload is also kept as
                            // "pendingNotification"; the handler call below is still issued either
                            // way. A payload that is not JSON throws earlier and is only logged.
                            if (!isAppLoaded()) {
                                AppServices.getInstance().getLogger().log("WebView not loaded");
                                AppServices.getInstance().getPreferences().putValue("pendingNotification", data);
                            }

                            // pass the parsed object so only well-formed JSON reaches the script
                            String url = "javascript:handleAndroidNotificationClick(" + jobj.toString() + ")";

                            getWebview().loadUrl(url);

                        }
                    } else if (hasSDCardPath) {
                        setSDCARDPATH();
                    } else if (Intent.ACTION_SEND.equals(intent.getAction())) {
                        handleShareIntent(extras.getString(Intent.EXTRA_TEXT));
                    }

                }

            }
        } catch (Exception ex) {
            AppServices.getInstance().getLogger().log(ex.getMessage());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reapplied on each start so custom back handling stays on after the activity returns to
        // the foreground.
        setCustomHistoryBack(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismisses the group-sync dialog so it is not left attached to a stopped activity.
        GroupSyncManager.getInstance().dismissDialog();
    }

    @Override
    protected void onResume() {

        // Runs first on every resume and may load an error page; its return value is ignored here.
        isProductValid();
        // Paired with onPause, which writes "true"; the page's onAppResume hook and flag reset
        // follow.
        AppServices.getInstance().getPreferences().putValue("isAppMinimized", "false");
        getWebview().invalidate();
        getWebview().loadUrl("javascript:onAppResume()");
        AppConstants.AppFlags.reset();
        handleRateAppNotification();
        // New voice starters are created on every resume.
        SearchVoice searchVoice = new SearchVoice(this);
        searchVoice.start();

        DocumentVoice documentVoice = new DocumentVoice(this);
        documentVoice.start();
       showDexModeAlert();
        super.onResume();
        try {
            // Started again on each resume in case the service has stopped; failures are ignored.
            startService(new Intent(this, InternetStateService.class));
        }catch (Exception e){
            e.getMessage();
        }
    }

    @Override
    protected void onPause() {
        AppServices.getInstance().getPreferences().putValue("isAppMinimized", "true");
        getWebview().invalidate();
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1 is handled. PREMISSIONCALLBACK holds "ACTION|argument", e.g.
        // "CAMERA|<arg>" splits into action "CAMERA" and the argument passed to openCamera;
        // QRREADER needs nothing further. The callback is cleared after a grant, and a missing
        // segment throws and is printed.
        if (requestCode == 1) {
            try {
                String clientName = ConfigStore.getInstance().getValue("client_name");
                for (int index = 0; index < permissions.length; index++) {
                    switch (permissions[index]) {
                        case CAMERA_PERMISSION:
                            if (grantResults[index] == PackageManager.PERMISSION_GRANTED) {
                                String callback = AppServices.getInstance().getPreferences().getValue("PREMISSIONCALLBACK");
                                String action = callback.split("\\|")[0];
                                if (action.equalsIgnoreCase("CAMERA")) {
                                    AppUrls.openCamera(callback.split("\\|")[1]);
                                } else if (action.equalsIgnoreCase("QRREADER")) {
                                    // the QR reader needs no further action here
                                }
                                AppServices.getInstance().getPreferences().putValue("PREMISSIONCALLBACK", "");
                            } else {
                                // Denied camera access tells the user where to enable it, naming
                                // the configured client.
                                AppServices.getInstance().getAppState().showMessage("Camera permission is required to use this feature. Please enable it in Settings > Apps > ["
                                        + clientName + "] > Permissions.");
                            }
                            break;
                        case ACCOUNTS_PERMISSION:
                            if (grantResults[index] == PackageManager.PERMISSION_GRANTED) {
                                String callback = AppServices.getInstance().getPreferences().getValue("PREMISSIONCALLBACK");
                                // An action containing "GOOGLEACC" fetches the account; any other
                                // action passes the second segment to the social login.
                                if (callback.split("\\|")[0].contains("GOOGLEACC")) {
                                    IJavascript.getGoogleAccount();
                                } else {
                                    IJavascript.loginToSocialNetwork(callback.split("\\|")[1]);
                                }
                                AppServices.getInstance().getPreferences().putValue("PREMISSIONCALLBACK", "");
                            }
                            break;
                        case CALL_PERMISSION:
                            if (grantResults[index] == PackageManager.PERMISSION_GRANTED) {
                                IJavascript.makeCall(AppServices.getInstance().getPreferences().getValue("PREMISSIONCALLBACK").split("\\|")[1]);
                                AppServices.getInstance().getPreferences().putValue("PREMISSIONCALLBACK", "");
                            }
                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);

    }


    @Override
    public void onBackPressed() {
       super.onBackPressed();
    }

    /**
     * First run stores the current version code under doclearcache, refreshes and sets appupdate.
     * Later runs refresh when the version grew, or when incremental_sync is "true" or empty.
     * Example: stored 40, current 41 updates to 41 and refreshes regardless; stored 41, current 41
     * with "false" returns false. Non-numeric codes throw and yield false.
     */
    public boolean onUpgrade() {
        boolean result = false;
        try {

            String clear_cache_version = AppServices.getInstance().getPreferences().getValue("doclearcache");
            if (StringUtils.isNullOrEmpty(clear_cache_version)) {
                int current_version = Integer.parseInt(AppServices.getInstance().getAppState().getVersionCode());
                AppServices.getInstance().getPreferences().putValue("doclearcache", String.valueOf(current_version));
                result = refreshPlatform();

                AppServices.getInstance().getPreferences().putValue("appupdate", "true");
            } else {

                int current_version = Integer.parseInt(AppServices.getInstance().getAppState().getVersionCode());
                int old_version = Integer.parseInt(AppServices.getInstance().getPreferences().getValue("doclearcache"));

                if (current_version > old_version) {
                    AppServices.getInstance().getPreferences().putValue("doclearcache", String.valueOf(current_version));
                    // Blanking this forces the refresh check below to pass when the version
                    // increased.
                    clear_cache_version = "";
                    AppServices.getInstance().getPreferences().putValue("appupdate", "true");
                }

                //refresh when sync is incremental or unset, or the app version changed
                String incrementalSync = ConfigStore.getInstance().getValue("incremental_sync");


                if (incrementalSync.equalsIgnoreCase("true") || incrementalSync.length() == 0 || StringUtils.isNullOrEmpty(clear_cache_version)) {

                    result = refreshPlatform();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return result;
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

        switch (level) {

            // Only the background level is handled; clearCache(true) also removes the web view's
            // disk cache.
            case TRIM_MEMORY_BACKGROUND:
                getWebview().destroyDrawingCache();
                getWebview().clearCache(true);
                break;
        }

    }

    @Override
    protected void onDestroy() {
        // Calls resultcallback with '' so a page waiting on a result is released before teardown.
        getWebview().loadUrl("javascript:resultcallback('')");
        try {
            // isAppLoaded falls back to this flag when no web view exists.
            AppServices.getInstance().getPreferences().putValue("appLoaded", "false");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (httpd != null) {
            httpd.stop();
        }
        super.onDestroy();
        // The receiver is nulled after unregistering so this block runs at most once.
        if(mCoreBroadCastReciever!=null) {
            unregisterReceiver(mCoreBroadCastReciever);
            mCoreBroadCastReciever=null;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

}
