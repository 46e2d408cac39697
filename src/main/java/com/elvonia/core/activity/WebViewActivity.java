/*
 * Hosts a web page in a CustomWebViewActivity view and configures the screen from the launching
 * Intent's extras: zoom, orientation, header, title, back button, screen capture, progress bar and
 * url. A static currentActivity follows the instance created or resumed last, so getWebView and
 * getCurrentActivity give other classes that instance's view. Results from camera, file, audio,
 * video and speech activities arrive in onActivityResult. It passes each URI to the pending
 * CustomWebViewActivity.filePathCallback when there is one, and otherwise into the page through a
 * javascript: call. Back presses go first to the page, then to web history, then to closeActivity,
 * which notifies the BrowserShell page and finishes.
 */
package com.elvonia.core.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.elvonia.core.CoreApplication;
import com.elvonia.core.IdRes;
import com.elvonia.core.LayoutRes;
import com.elvonia.core.webshell.BrowserShell;
import com.elvonia.core.webshell.CustomWebView;

import ag.ProgressFragment;

import common.StringUtils;

import java.io.File;
import java.util.ArrayList;

import app.webinar.ActivityHelper;
import ng.AppUrls;
import ng.SystemBridge;

import services.AppServices;

import app.dialogs.LoadingDialogManager;
import app.dialogs.MediaPickerDialog;
import app.dialogs.ProgressDialogHelper;

public class WebViewActivity extends AppCompatActivity {


    private static final String TAG = WebViewActivity.class.getSimpleName();
    /**
     * Each instance keeps its own view; other classes reach the current instance's view through
     * getWebView.
     */
    protected CustomWebViewActivity webView;
    /**
     * Both are taken from the view in onCreate; webSettings is later used for zoom and user agent
     * settings.
     */
    protected WebChromeClient chromeClient;
    protected WebSettings webSettings;
    /**
     * Defaults used when the extras omit the matching keys. applyBundleSettings overwrites them
     * and passes the header pair to updateHeader.
     */
    String orientation = "portrait";
    boolean showBackButton = false;
    boolean removeOrientation = false;
    String title = "";
    private CookieManager cookieManager;
    private ProgressFragment progressFragment;
    private ImageView backButton;
    private ImageView closeButton;
    private TextView headerTitle;
    private LinearLayout headerLayout;
    private FrameLayout webviewContainer;
    private static WebViewActivity instance;
    /**
     * Set in onCreate and again in onResume, so it names the instance most recently brought to the
     * front; the static getters read it.
     */
    private static Activity currentActivity;


    /**
     * evaluateJavascript returns the JSON form of the page's return value, so the string "null"
     * means handleBackClick returned nothing or null. In that case the code falls back to web
     * history and, when none is left, closes the activity. Any other value means the page handled
     * the press itself. Exceptions are dropped, so a failure leaves the press unanswered.
     */
    private void handleBackClick() {
        try {
            webView.evaluateJavascript("handleBackClick()", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String result) {

                    handleResult(result);
                }

                public void handleResult(String result) {
                    if (result.equalsIgnoreCase("null")) {
                        if (webView.canGoBack()) {
                            // Code for if the click of phone back button is not handled inside web app
                            webView.goBack();
                        } else {
                            // Code for if the click of phone back button is not handled inside web app and
                            // web app not have any previous URL, so close the activity
                            closeActivity();
                        }
                    }
                }
            });
        } catch (Exception ex) {
        }

    }

    /**
     * Null until an instance has run onCreate.
     */
    public static Activity getCurrentActivity ()
    {
        return currentActivity;
    }

    /**
     * The cast holds because currentActivity is private and this class only ever assigns it an
     * instance of itself.
     */
    public static CustomWebViewActivity getWebView ()
    {
        return currentActivity == null ? null : ((WebViewActivity) currentActivity).webView;
    }

    private void destroyWebView() {
        if (webView != null) {
            webView.destroy();
        }
    }

    // Escapes a value placed inside a single-quoted JavaScript string literal
    static String escapeJs(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first and quotes escaped second; the reverse order would double
        // the backslash just added before each quote. Example: a'b\c becomes a\'b\\c. A null value
        // stays null, and string concatenation then sends the word null to the page.
        return value.replace("\\", "\\\\").replace("'", "\\'");
    }

    public void hideHeaderOnUi() {

        try {

            // runOnUiThread runs the work at once when already on the UI thread and posts it
            // otherwise, so this may be called from any thread.
            runOnUiThread(() -> hideHeader());

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public void showHeaderOnUi() {

        try {

            runOnUiThread(() -> showHeader());

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Hides the fragment only when it is added and visible, so repeated calls, and calls before
     * the first show, do nothing.
     */
    public void hideProgressFragment() {

        try {

            if (progressFragment.isAdded()) {

                if (!progressFragment.isHidden()) {

                    getSupportFragmentManager().beginTransaction().hide(progressFragment).commit();

                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void showProgressFragment(int duration) {
        try {


            // Arguments can be set only before the fragment is added, so the duration goes in on
            // the first show; later shows reuse the fragment with its first duration. The int is
            // stored as a long under "duration", and the fragment is added into the web view's id
            // and put on the back stack.
            if (!progressFragment.isAdded()) {

                Bundle bundle = new Bundle();
                bundle.putLong("duration", duration);
                progressFragment.setArguments(bundle);
                getSupportFragmentManager().beginTransaction().add(IdRes.webview_activity_webview, progressFragment).addToBackStack(null).commit();

            } else {
                getSupportFragmentManager().beginTransaction().show(progressFragment).commit();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri selectedUri = null;
        // The shared result handler is notified first, whatever the request code.
        AppServices.getInstance().getActivityResultHandler().onResult();

        if (requestCode == BrowserShell.CAPTURE_IMAGE) {//Capture Image
            if (resultCode == Activity.RESULT_OK) {


                // A camera app that writes to a preset output location may return no Intent or no
                // data, so the URI remembered by MediaPickerDialog is used instead.
                if (data == null) {
                    selectedUri = MediaPickerDialog.capturedImageUri;
                } else {
                    selectedUri = data.getData();
                }

                if (selectedUri == null) {
                    selectedUri = MediaPickerDialog.capturedImageUri;
                }

                // A pending chooser callback from a page file input receives the URI; without one,
                // the page receives the path through resultcallback.
                if (CustomWebViewActivity.filePathCallback != null) {

                    CustomWebViewActivity.filePathCallback.onReceiveValue(new Uri[]{selectedUri});
                    CustomWebViewActivity.filePathCallback = null;

                } else {

                    webView.loadUrl(("javascript:resultcallback('" + escapeJs(AppUrls.getPath(selectedUri))) + "')");
                }

            }

            // On success the callback has already been cleared, so this runs only on cancel or
            // failure. Answering the chooser with null ends the pending request, so the page's
            // file input can be used again.
            if (CustomWebViewActivity.filePathCallback != null) {

                CustomWebViewActivity.filePathCallback.onReceiveValue(null);
                CustomWebViewActivity.filePathCallback = null;
                CustomWebViewActivity.uploadCallback = null;
            }

        } else if (requestCode == BrowserShell.PICK_FILE) {

            if (resultCode == Activity.RESULT_OK && data.getData() != null) {

                selectedUri = data.getData();

                if (CustomWebViewActivity.filePathCallback != null) {
                    CustomWebViewActivity.filePathCallback.onReceiveValue(new Uri[]{selectedUri});
                    CustomWebViewActivity.filePathCallback = null;
                } else {
                    webView.loadUrl(("javascript:resultcallback('" + escapeJs(AppUrls.getPath(selectedUri))) + "')");
                }

            } else {

                if (CustomWebViewActivity.filePathCallback != null) {
                    CustomWebViewActivity.filePathCallback.onReceiveValue(null);
                    CustomWebViewActivity.filePathCallback = null;
                    CustomWebViewActivity.uploadCallback = null;
                }

            }

        } else if (requestCode == BrowserShell.RECORD_AUDIO) {
            // A "filepath" extra, the key VoiceRecorder returns, becomes a FileProvider content
            // URI for the chooser, while the page receives the plain path. A result that carries a
            // data URI instead is handled the usual way.
            if (resultCode == Activity.RESULT_OK && data.getExtras() != null && data.getExtras().getString("filepath") != null) {

                String filePath = data.getExtras().getString("filepath");
                File file = new File(filePath);

                selectedUri = FileProvider.getUriForFile(CoreApplication.getAppContext(), AppUrls.getFileProviderAuthority(), file);

                if (CustomWebViewActivity.filePathCallback != null) {
                    CustomWebViewActivity.filePathCallback.onReceiveValue(new Uri[]{selectedUri});
                    CustomWebViewActivity.filePathCallback = null;
                } else {
                    webView.loadUrl(("javascript:resultcallback('" + escapeJs(filePath)) + "')");
                }


            } else if (resultCode == Activity.RESULT_OK && data.getData() != null) {
                selectedUri = Uri.parse(data.getData().toString());

                if (CustomWebViewActivity.filePathCallback != null) {
                    CustomWebViewActivity.filePathCallback.onReceiveValue(new Uri[]{selectedUri});
                    CustomWebViewActivity.filePathCallback = null;
                } else {
                    webView.loadUrl(("javascript:resultcallback('" + escapeJs(AppUrls.getPath(selectedUri))) + "')");
                }

            } else {

                if (CustomWebViewActivity.filePathCallback != null) {
                    CustomWebViewActivity.filePathCallback.onReceiveValue(null);
                    CustomWebViewActivity.filePathCallback = null;
                    CustomWebViewActivity.uploadCallback = null;
                }

            }
        } else if (requestCode == BrowserShell.RECORD_VIDEO) {  //Capture Video
            if (resultCode == Activity.RESULT_OK) {

                try {
                    // From API 29 the returned content URI is used as it is; older versions
                    // resolve a real file path and wrap it in a FileProvider URI. Both branches
                    // return early on success, so the null answer below runs only on cancel or
                    // when the try block throws.
                    if (Build.VERSION.SDK_INT >= 29) {

                        selectedUri = data.getData();

                        if (CustomWebViewActivity.filePathCallback != null) {
                            CustomWebViewActivity.filePathCallback.onReceiveValue(new Uri[]{data.getData()});
                            CustomWebViewActivity.filePathCallback = null;
                        } else {
                            String videoPath = AppUrls.getPath(data.getData());
                            System.out.println("Video Path = " + videoPath);
                            webView.loadUrl(("javascript:resultcallback('" + escapeJs(videoPath)) + "')");
                        }

                        return;
                    }

                    String videoPath = AppUrls.getRealPath(CoreApplication.getAppContext(), data.getData());
                    File file = new File(videoPath);

                    selectedUri = FileProvider.getUriForFile(CoreApplication.getAppContext(), AppUrls.getFileProviderAuthority(), file);

                    if (CustomWebViewActivity.filePathCallback != null) {
                        CustomWebViewActivity.filePathCallback.onReceiveValue(new Uri[]{selectedUri});
                        CustomWebViewActivity.filePathCallback = null;
                    } else {
                        webView.loadUrl(("javascript:resultcallback('" + escapeJs(videoPath)) + "')");
                    }

                    return;


                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }


            if (CustomWebViewActivity.filePathCallback != null) {
                CustomWebViewActivity.filePathCallback.onReceiveValue(null);
                CustomWebViewActivity.filePathCallback = null;
                CustomWebViewActivity.uploadCallback = null;
            }

        } else if (requestCode == 19) {
            // Sends the picked file's path to getRolePlayRecFileFromMobile; a cancel sends an
            // empty string so the page still gets an answer.
            if (resultCode == Activity.RESULT_OK) {

                try {

                    String audioPath = AppUrls.getPath(data.getData());
                    System.out.println("Video Path = " + audioPath);
                    webView.loadUrl(("javascript:getRolePlayRecFileFromMobile('" + escapeJs(audioPath)) + "')");

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                webView.loadUrl(("javascript:getRolePlayRecFileFromMobile('')"));
            }
        }


        // Only the first recognised phrase is sent to the page. A missing or
        // empty list is caught below.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK)
            if (requestCode == 1 && data != null) {

                try {

                    ArrayList<String> text = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    webView.loadUrl(("javascript:resultcallback('" + escapeJs(text.get(0))) + "')");

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

    }

    /**
     * super is not called, so the page decides through handleBackClick whether back navigates in
     * history or closes the screen.
     */
    @Override
    public void onBackPressed() {
        handleBackClick();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set first so that static callers reach this instance from the start of setup.
        currentActivity = this;

        setContentView(LayoutRes.webviewactivity);
        ActivityHelper.configureActivity(CoreApplication.getActivity());

        progressFragment = new ProgressFragment();

        webView = findViewById(IdRes.webview_activity_webview);
        backButton = findViewById(IdRes.backbutton);
        closeButton = findViewById(IdRes.closebutton);
        headerTitle = findViewById(IdRes.header_title);
        headerLayout = findViewById(IdRes.headerLayout);
        webviewContainer = findViewById(IdRes.fragment_webview_container);

        chromeClient = webView.getChromeClient();
        webSettings = webView.getWebsettings();

        webView.setLongClickable(true);

        cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Third-party cookies are enabled for this view only; general cookie acceptance applies
        // app-wide through the shared CookieManager.
        cookieManager.setAcceptThirdPartyCookies(webView, true);

        LoadingDialogManager.getInstance().setActivity(this);
        LoadingDialogManager.getInstance().resetDialog();

        Bundle data = getIntent().getExtras();

        // The url and every setting come from the extras, so an Intent without extras closes the
        // screen at once.
        if (data != null) {

            applyBundleSettings(data);
        } else {

            closeActivity();
        }
    }

    /**
     * Multiplies by the display density and truncates: 16 dp at density 2.75 gives 44 px, and 20
     * dp gives 55 px. If resources cannot be read it returns 0, which gives no margin.
     */
    private int dpToPx(int dp) {

        float density = 0;

        try {
            density = getResources().getDisplayMetrics().density;
        } catch (Exception ex) {
            ex.getMessage();
            return 0;
        }

        return (int) (dp * density);
    }

    /**
     * With a back button, the close button is hidden. Without one, only the back button is hidden
     * and the close button keeps its layout visibility. Zero width with weight 1 makes the title
     * take the rest of the row, starting 16 dp in after the back button or 20 dp in otherwise. The
     * listeners are set again on every call.
     */
    private void updateHeader(boolean showBackButton, String title) {
        try {
            headerTitle.setText(title);

            LinearLayout.LayoutParams headerTitleParams = (LinearLayout.LayoutParams) headerTitle.getLayoutParams();

            if (showBackButton) {
                backButton.setVisibility(View.VISIBLE);
                closeButton.setVisibility(View.GONE);

                headerTitleParams.width = 0;
                headerTitleParams.weight = 1;
                headerTitleParams.setMarginStart(dpToPx(16));

            } else {
                backButton.setVisibility(View.GONE);

                headerTitleParams.width = 0;
                headerTitleParams.weight = 1;
                headerTitleParams.setMarginStart(dpToPx(20));
            }

            headerTitle.setLayoutParams(headerTitleParams);

            backButton.setOnClickListener(v -> onBackButtonClick(v));
            closeButton.setOnClickListener(v -> onCloseButtonClick(v));

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    private void onBackButtonClick(View v) {
        handleBackClick();
    }

    private void onCloseButtonClick(View v) {
        closeActivity();
    }

    private void hideHeader() {


        headerLayout.setVisibility(View.GONE);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) webviewContainer.getLayoutParams();
        // An anchor of 0 removes the BELOW rule, so the container rises into the space the header
        // left; the full height makes it fill the parent.
        params.addRule(RelativeLayout.BELOW, 0);
        params.height = FrameLayout.LayoutParams.MATCH_PARENT;
        webviewContainer.setLayoutParams(params);


    }

    private void showHeader() {
        headerLayout.setVisibility(View.VISIBLE);


        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) webviewContainer.getLayoutParams();
        // Puts the container back under the header; the height set by hideHeader is left
        // unchanged.
        params.addRule(RelativeLayout.BELOW, IdRes.headerLayout);

        webviewContainer.setLayoutParams(params);

    }

    /**
     * Each key is optional, and a missing key keeps the current field value. Orientation is
     * applied after all keys are read. "portrait" locks to sensor portrait and lets the screen
     * sleep; "landscape" and "remove" keep the screen on, with sensor landscape or full sensor
     * rotation; any other value leaves rotation alone. Example: orientation "landscape",
     * showbackbutton true and title "Help" give sensor landscape, a lit screen, the back button in
     * place of the close button, and a title 16 dp in.
     */
    public void applyBundleSettings(Bundle data) {

        try {

            if (data != null) {

                if (data.containsKey("enablezoom")) {

                    boolean enablezoom = data.getBoolean("enablezoom");

                    webSettings.setSupportZoom(enablezoom);
                    webSettings.setBuiltInZoomControls(enablezoom);
                }

                if (data.containsKey("orientation")) {

                    orientation = data.getString("orientation");
                }

                if (data.containsKey("showbackbutton")) {
                    showBackButton = data.getBoolean("showbackbutton");
                }

                if (data.containsKey("title")) {
                    title = data.getString("title");
                }


                if (data.containsKey("togglescreencapture")) {
                    boolean togglescreencapture = data.getBoolean("togglescreencapture");
                    SystemBridge.getInstance().handleEvent(SystemBridge.EVENT_SCREEN_CAPTURE, String.valueOf(togglescreencapture), this);
                }


                if (data.containsKey("showheader")) {

                    boolean showheader = data.getBoolean("showheader");

                    if (showheader) {
                        showHeaderOnUi();
                    } else {
                        hideHeaderOnUi();
                    }

                }

                if (data.containsKey("showprogressbar")) {
                    if (data.getBoolean("showprogressbar")) {
                        JsBridge jsObject = new JsBridge(this);
                        jsObject.showProgressBar("");
                    }
                }

                if (data.containsKey("removeorientation")) {
                    removeOrientation = data.getBoolean("removeorientation");
                }

                if (orientation.equalsIgnoreCase("portrait")) {

                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                } else if (orientation.equalsIgnoreCase("landscape")) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                } else if (orientation.equalsIgnoreCase("remove")) {

                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }

                updateHeader(showBackButton, title);

                // The page loads only for a non-empty url, and removeorientation then switches to
                // full sensor rotation, overriding the orientation chosen above.
                String url = data.getString("url");

                if (url != null && url.length() > 0) {
                    webView.loadUrl(url);

                    if (removeOrientation) {

                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    }
                }
            }
        } catch (Exception ex) {
            // An exception anywhere skips the remaining steps, including loading the url, and is
            // then dropped.
            ex.getMessage();
        }
    }

    public void clearState() {
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        // webView is null only if onCreate never found the view. Otherwise the dialog is reset and
        // the view destroyed after super.onDestroy.
        if (webView != null) {

            LoadingDialogManager.getInstance().resetDialog();

            webView.destroy();

        }

        instance = null;
    }

    @Override
    protected void onPause() {

        super.onPause();
    }

    @Override
    protected void onResume() {

        super.onResume();
        // Back on top after another instance closed: the page's calls reach this one again.
        currentActivity = this;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {

        String userAgent = CustomWebView.getUserAgent(webSettings);

        // An empty user agent is left alone, as is one that already contains the marker string
        // tested here. Any other user agent is passed to CustomWebView.setUserAgent on each start,
        // before super.onStart.
        if (!(StringUtils.isNullOrEmpty(userAgent) || userAgent.contains("examplehttpmobileclient"))) {
            CustomWebView.setUserAgent(webSettings);
        }

        super.onStart();
    }

    @Override
    protected void onStop() {

        super.onStop();
    }

    public void handleEvents(int eventId, String data) {

        // Posted to the UI thread because web settings must be changed on it. Any failure is
        // logged with TAG and the method name run together, and event ids other than 3 and 4 do
        // nothing.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    switch (eventId) {

                        case 3:
                            // The three words are tested one after another, so data naming both
                            // portrait and landscape ends in landscape.
                            if (data.contains("portrait")) {

                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                            }

                            if (data.contains("landscape")) {

                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                            }

                            if (data.contains("remove")) {

                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
                                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

                            }
                            break;

                        case 4:

                            // parseBoolean gives true only for the string "true", ignoring case;
                            // anything else, null included, turns zoom off.
                            webSettings.setSupportZoom(Boolean.parseBoolean(data));
                            webSettings.setBuiltInZoomControls(Boolean.parseBoolean(data));

                            break;

                    }

                } catch (Exception e) {
                    AppServices.getInstance().getLogger().error(getTag() + "handleEvents" + e.getLocalizedMessage());
                }
            }

        });

    }

    private static String getTag() {
        return TAG;
    }

    /**
     * Clears the shared dialog state and tells the BrowserShell page the window closed. The web
     * view is destroyed before finish, and onDestroy destroys it again while the field is
     * still set.
     */
    public void closeActivity() {


        try {

            LoadingDialogManager.getInstance().resetDialog();

            ProgressDialogHelper.getInstance().dialog = null;
            WebViewActivity.instance = null;

            BrowserShell.getBrowserShellActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The close notice runs on the BrowserShell activity's UI thread, because its
                    // web view belongs to that activity. A result other than "null" makes it call
                    // onActivityWindowClose again through a javascript: URL.
                    BrowserShell.getBrowserShellActivity().getWebview().evaluateJavascript("onActivityWindowClose()", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String result) {
                            handleResult(result);
                        }

                        public void handleResult(String result) {
                            if (!result.equalsIgnoreCase("null")) {

                                BrowserShell.getBrowserShellActivity().getWebview().loadUrl("javascript:onActivityWindowClose()");
                            }
                        }
                    });

                }
            });


            // Posted, so the view is destroyed on the UI thread whatever thread calls this; finish
            // follows straight after.
            runOnUiThread(() -> destroyWebView());

            finish();

        } catch (Exception ex) {
            AppServices.getInstance().getLogger().error(TAG + " " + "closeActivity" + " " + ex.getMessage());
        }
    }

}
