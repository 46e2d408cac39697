/*
 * Exercises the in-app browser and the tools its page reaches, calling them the way the page does:
 * through the JsBridge registered as the "WebView" JavaScript interface, or through the web view's
 * own clients. setUp gives every test fresh FileProvider roots, a DCIM folder inside external
 * storage, the media permissions and a Shell set as CoreApplication's activity, so calls aimed at
 * the main page land on shell.getWebview(). The main looper is paused, so each action is followed
 * by idling it, and work finished on other threads is awaited with idleUntil. tearDown restores
 * the ConfigStore values that tests change, because ConfigStore is shared between tests.
 */
package com.elvonia.core.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.elvonia.core.CoreApplication;
import com.elvonia.core.IdRes;
import com.elvonia.core.fragment.CustomWebViewFragment;
import com.elvonia.core.imageannotation.DrawingView;
import com.elvonia.core.imageannotation.ImageViewActivity;
import com.elvonia.core.webshell.BrowserShell;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;

import ag.ActivityProvider;
import ag.ProgressFragment;
import app.dialogs.ImagePreviewDialog;
import app.dialogs.LoadingDialogManager;
import app.dialogs.MediaPickerDialog;
import app.dialogs.ProgressDialogHelper;
import common.AppConstants;
import common.ConfigStore;
import services.AppServices;

/** The in-app browser and the page's tools, driven as the page drives them: through the "WebView" interface. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InAppBrowserTest {

    /** The main page's activity (the start path's CoreActivity is a BrowserShell too). */
    public static class Shell extends BrowserShell {
    }

    private Application app;
    /**
     * The main page's activity, registered in setUp; calls that close a window or otherwise report
     * to the main page are read from its web view.
     */
    private Shell shell;

    @Before
    public void setUp() throws Exception {
        // The provider keeps the roots it read per authority; each test has its own folders.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field, so reflection is the only way to clear it.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // As on a device, the public DCIM folder lies in external storage (the provider's external root).
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getParentFile().toPath());
        app = RuntimeEnvironment.getApplication();
        // Granted before any activity starts, so permission checks in the recorder, camera and
        // pickers find them already held.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO);
        shell = Robolectric.buildActivity(Shell.class).setup().get();
        CoreApplication.setActivity(shell);
    }

    @After
    public void tearDown() {
        // Resets the local server setting and removes the allowed domain. ConfigStore is a
        // singleton, so a value left by one test would otherwise reach the next.
        ConfigStore.getInstance().setValue("LOCALDOMAIN", "http://localhost:9999");
        ConfigStore.getInstance().setValue("webview_allowed_domain", null);
    }

    /**
     * Runs the full create, start and resume, then drains the main looper, so whatever the
     * activity posted while starting has run before the test looks.
     */
    private WebViewActivity open(Bundle extras) {
        Intent intent = new Intent(app, WebViewActivity.class).putExtras(extras);
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private WebViewActivity open(String url) {
        Bundle extras = new Bundle();
        extras.putString("url", url);
        return open(extras);
    }

    /**
     * The return type is inferred from findViewById, so a view of another type fails with
     * ClassCastException at the call site.
     */
    private static CustomWebViewActivity web(Activity activity) {
        return activity.findViewById(IdRes.webview_activity_webview);
    }

    private static JsBridge page(Activity activity) {
        // Fetches the object the activity registered under "WebView"; calling its methods stands
        // in for the page's JavaScript calling them.
        return (JsBridge) shadowOf(web(activity)).getJavascriptInterface("WebView");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (work handed to other threads comes back to it). */
    private static void idleUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // At most 250 rounds, each a real 20 ms sleep plus 20 ms of looper time, so about 5 s
        // before the assert fails with the condition still false.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(condition.getAsBoolean());
    }

    private static byte[] pngBytes(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Solid red makes every pixel opaque; only the image size matters to the tests.
        bitmap.eraseColor(Color.RED);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private File png(int width, int height) throws Exception {
        // Always the same file name, so a second call overwrites the first picture.
        File file = new File(app.getFilesDir(), "picture.png");
        Files.write(file.toPath(), pngBytes(width, height));
        return file;
    }

    private static void setTopActivity(Class<?> top) {
        // The shadow ActivityManager then reports one task whose top activity is the given class;
        // the image-view test uses it to place the browser or the viewer in front.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), top);
        ActivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class);
        shadowOf(manager).setTasks(Collections.singletonList(task));
    }

    @Test
    public void opensUrlWithHeaderAndOptionsBackAsksThePageCloseTellsTheMainPage() {
        Bundle extras = new Bundle();
        extras.putString("url", "http://localhost:9999/lesson.html");
        extras.putString("title", "Lesson");
        extras.putBoolean("showbackbutton", true);
        extras.putString("orientation", "landscape");
        extras.putBoolean("enablezoom", true);
        extras.putBoolean("togglescreencapture", true);
        extras.putBoolean("showheader", true);
        // Every option is set at once, and each assert below checks one of them.
        WebViewActivity activity = open(extras);
        CustomWebViewActivity web = web(activity);

        assertEquals("http://localhost:9999/lesson.html", shadowOf(web).getLastLoadedUrl());
        assertEquals("Lesson", ((TextView) activity.findViewById(IdRes.header_title)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(IdRes.headerLayout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(IdRes.backbutton).getVisibility());
        assertEquals(View.GONE, activity.findViewById(IdRes.closebutton).getVisibility());
        // The "landscape" option becomes the sensor-driven landscape orientation.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        assertTrue(web.getSettings().supportZoom());
        // togglescreencapture shows up as FLAG_SECURE on the window.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);

        // Back asks the page first; a page that leaves it ("null") with no history closes the window.
        activity.findViewById(IdRes.backbutton).performClick();
        // Back does not close the window at once: it evaluates handleBackClick() on the page and
        // waits for the answer.
        assertEquals("handleBackClick()", shadowOf(web).getLastEvaluatedJavascript());
        assertFalse(activity.isFinishing());
        // The evaluation callback is fired by hand with the JavaScript result "null".
        shadowOf(web).getLastEvaluatedJavascriptCallback().onReceiveValue("null");
        idle();

        assertTrue(activity.isFinishing());
        // The close is reported to the main page's web view, not to the browser that closed.
        assertEquals("onActivityWindowClose()", shadowOf(shell.getWebview()).getLastEvaluatedJavascript());
    }

    @Test
    public void pageNavigationKeepsToTheAllowedDomains() {
        // Only school.test is allowed: an outside host is taken over (true), while its www
        // subdomain loads in place (false).
        ConfigStore.getInstance().setValue("webview_allowed_domain", "school.test");
        CustomWebViewActivity web = web(open("http://localhost:9999/links.html"));
        WebViewClient client = shadowOf(web).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(web, "https://elsewhere.test/page"));
        assertFalse(client.shouldOverrideUrlLoading(web, "https://www.school.test/page"));
    }

    /** A browser opened from another and closed again leaves the first its own view and page calls. */
    @Test
    public void firstBrowserKeepsItsViewAfterASecondOneCloses() {
        // The first browser is paused, as when a second one covers it; the second then closes
        // through closeActivity and runs its whole teardown before the first resumes.
        ActivityController<WebViewActivity> first = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(app, WebViewActivity.class).putExtra("url", "http://localhost:9999/a.html")).setup().pause();
        ActivityController<WebViewActivity> second = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(app, WebViewActivity.class).putExtra("url", "http://localhost:9999/b.html")).setup();
        second.get().closeActivity();
        idle();
        second.pause().stop().destroy();
        first.resume();

        // Back on the first still goes to its own page, and its web view was not destroyed by the
        // second one's teardown.
        first.get().onBackPressed();
        assertEquals("handleBackClick()", shadowOf(web(first.get())).getLastEvaluatedJavascript());
        assertFalse(shadowOf(web(first.get())).wasDestroyCalled());
        // finishActivity on the first browser's own bridge finishes the first browser.
        page(first.get()).finishActivity();
        idle();
        assertTrue(first.get().isFinishing());
    }

    @Test
    public void pageApiOfTheInAppBrowser() {
        WebViewActivity activity = open("http://localhost:9999/quiz.html");
        JsBridge page = page(activity);

        // A value set by the page goes to the app-wide preference store, so it reads back both
        // through the bridge and directly.
        page.setPreference("assignmentfiletype", "image");
        assertEquals("image", page.getPreference("assignmentfiletype"));
        assertEquals("image", AppServices.getInstance().getPreferences().getString("assignmentfiletype"));

        page.setDeviceOrientation("landscape");
        page.enableZoom(true);
        // Orientation and zoom only take effect once the looper has run.
        idle();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        assertTrue(web(activity).getSettings().supportZoom());

        // Both paths are built from LOCALDOMAIN as tearDown leaves it; the app URL adds index.html
        // to the server path.
        assertEquals("http://localhost:9999/index.html", page.getAppLocalURL());
        assertEquals("http://localhost:9999", page.getLocalServerPath());
        // An empty LOCALDOMAIN, however the string was made, falls back to the default local server.
        ConfigStore.getInstance().setValue("LOCALDOMAIN", new String(""));
        assertEquals("http://localhost:9999", page.getLocalServerPath());

        // A link without a scheme takes the API domain's scheme (and opens once, not recursing).
        page.openBrowser("localhost:8090/help.html");
        // The link leaves the app as an ACTION_VIEW intent started from this activity, with the
        // scheme put in front of the bare host.
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse("http://localhost:8090/help.html"), browser.getData());

        // The picker appears as a MediaPickerDialog at once; it is dismissed so that later
        // getLatestDialog calls see newer dialogs.
        page.openFileExplorerByType("image");
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker instanceof MediaPickerDialog && picker.isShowing());
        picker.dismiss();

        page.showProgressBar("Saving");
        idle();
        // The helper is a singleton that keeps its dialog in a field, which is read here to check
        // both show and close.
        Dialog progress = ProgressDialogHelper.getInstance().dialog;
        assertTrue(progress.isShowing());
        page.closeProgressBar();
        idle();
        assertFalse(progress.isShowing());

        // The page passes a data URL; only the type of the dialog that opens is checked here.
        page.showImageDialog("data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");
        idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ImagePreviewDialog);
        ShadowDialog.getLatestDialog().dismiss();

        assertFalse(page.saveObject(AppConstants.FeedbackConstants.feedbackKey, "f1", "{}", "2026-12-15"));

        // The timed-recording overlay, which the page removes.
        activity.showProgressFragment(30);
        idle();
        Fragment overlay = activity.getSupportFragmentManager().getFragments().get(0);
        assertTrue(overlay instanceof ProgressFragment && overlay.isVisible());
        // removeCameraView hides the fragment without removing it, so the same instance then
        // reports isHidden.
        page.removeCameraView();
        idle();
        assertTrue(overlay.isHidden());

        page.finishActivity();
        idle();
        assertTrue(activity.isFinishing());
        assertEquals("onActivityWindowClose()", shadowOf(shell.getWebview()).getLastEvaluatedJavascript());
    }

    @Test
    public void imageViewerShowsDrawsClearsAndSharesCroppedScreenshot() throws Exception {
        WebViewActivity browser = open("http://localhost:9999/gallery.html");
        // A 60 by 40 PNG in the app's files folder; its absolute path goes into the JSON the page
        // sends.
        File picture = png(60, 40);
        // With the browser on top, openImageView starts ImageViewActivity and passes
        // showBackButton through.
        setTopActivity(WebViewActivity.class);
        page(browser).openImageView("{\"url\":\"" + picture.getAbsolutePath() + "\",\"title\":\"Map\",\"username\":\"asha\",\"showBackButton\":true}");
        Intent intent = shadowOf(browser).getNextStartedActivity();
        assertEquals(ImageViewActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("showBackButton", false));
        // Already in front: the page's second call opens nothing.
        setTopActivity(ImageViewActivity.class);
        page(browser).openImageView("{\"url\":\"" + picture.getAbsolutePath() + "\"}");
        assertNull(shadowOf(browser).getNextStartedActivity());

        // The viewer is built from the very intent the browser started, so its title and flags
        // arrive as the page gave them.
        ImageViewActivity viewer = Robolectric.buildActivity(ImageViewActivity.class, intent).setup().get();
        assertEquals("Map", ((TextView) viewer.findViewById(IdRes.header_title)).getText().toString());
        ImageView image = viewer.findViewById(IdRes.sampleimage);
        // The image is not in place right after setup, so idleUntil waits for the drawable.
        idleUntil(() -> image.getDrawable() != null);

        DrawingView drawing = viewer.findViewById(IdRes.drawing_view);
        // The 100 ms of looper time lets the drawing view become visible before the stroke.
        viewer.findViewById(IdRes.draw).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.VISIBLE, drawing.getVisibility());
        stroke(drawing);
        assertTrue(paintedPixels(drawing) > 0);
        // paintedPixels counts pixels that are not transparent, so the zero below means undo left
        // nothing of the stroke.
        viewer.findViewById(IdRes.undo).performClick();
        viewer.findViewById(IdRes.draw).performClick();
        assertEquals(0, paintedPixels(drawing));

        // Sharing writes a screenshot PNG to the external Pictures folder and offers it through a
        // chooser; one second of looper time lets that finish.
        viewer.findViewById(IdRes.shareButton).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
        // The stream is a content Uri under the app's own provider authority, not a file path.
        assertEquals("com.elvonia.vidyamandir", shared.getAuthority());

        File[] shots = viewer.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, shots.length);
        byte[] png = Files.readAllBytes(shots[0].toPath());
        Bitmap shot = BitmapFactory.decodeByteArray(png, 0, png.length);
        View root = viewer.getWindow().getDecorView().getRootView();
        // The status bar height is looked up by name among the android package's dimension
        // resources.
        int statusBar = viewer.getResources().getDimensionPixelSize(
                viewer.getResources().getIdentifier("status_bar_height", "dimen", "android"));
        int top = statusBar + viewer.findViewById(IdRes.headerLayout).getHeight();
        // Status bar and header cut from the top, the tool buttons from the bottom, nothing more.
        assertEquals(root.getHeight() - top - viewer.findViewById(IdRes.buttonsLayout).getHeight(), shot.getHeight());
        // Nothing is cut from the sides, so the width equals the root view's width.
        assertEquals(root.getWidth(), shot.getWidth());
    }

    private static void stroke(View view) {
        long now = SystemClock.uptimeMillis();
        // Down at (10,10), move to (80,90) and up there, 10 ms apart: a single diagonal line
        // across the view.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 80, 90, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 80, 90, 0));
    }

    private static int paintedPixels(View view) {
        // Draws the view into a new transparent ARGB bitmap, so any pixel with non-zero alpha was
        // painted by the view.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int count = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (Color.alpha(bitmap.getPixel(x, y)) != 0) {
                    count++;
                }
            }
        }
        return count;
    }

    @Test
    public void voiceRecorderRecordsToDocumentRootPlaysBackAndReturnsPathToPage() {
        // documentroot points at the app's files folder, so the recording lands under a known
        // path.
        ConfigStore.getInstance().setValue("documentroot", app.getFilesDir().getAbsolutePath());
        WebViewActivity browser = open("http://localhost:9999/roleplay.html");
        page(browser).openFileExplorerByType("audio");
        // The picker's audio entry starts VoiceRecorder for a result with request code 16.
        ShadowDialog.getLatestDialog().findViewById(IdRes.audioview).performClick();
        IntentForResult started = shadowOf(browser).getNextStartedActivityForResult();
        assertEquals(16, started.requestCode);
        assertEquals(VoiceRecorder.class.getName(), started.intent.getComponent().getClassName());

        ActivityController<VoiceRecorder> controller = Robolectric.buildActivity(VoiceRecorder.class, started.intent);
        // Set before setup, so the recorder sees WebViewActivity as its caller from creation
        // onward.
        shadowOf(controller.get()).setCallingActivity(new ComponentName(app, WebViewActivity.class));
        VoiceRecorder recorder = controller.setup().get();
        TextView status = recorder.findViewById(IdRes.recordingText);

        // One button both starts and stops recording; the file already exists while recording
        // runs.
        recorder.recordStopButton.performClick();
        assertEquals("Recording", status.getText().toString());
        String path = recorder.audioFilePath;
        assertTrue(path.startsWith(app.getFilesDir().getAbsolutePath() + "/VoiceRecorder/RECORDING_"));
        assertTrue(new File(path).exists());
        recorder.recordStopButton.performClick();
        assertEquals("Recording done", status.getText().toString());

        // The shadow media player needs media info for the path before it can play it: 1000 ms
        // long, no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
        recorder.playStopButton.performClick();
        assertEquals("Playing", status.getText().toString());
        // Recording is disabled while playback runs.
        assertFalse(recorder.recordStopButton.isEnabled());
        recorder.playStopButton.performClick();
        assertEquals("Playing done", status.getText().toString());
        assertEquals("Play", recorder.playStopButton.getText().toString());

        recorder.cancelDoneButton.performClick();
        assertTrue(recorder.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(recorder).getResultCode());
        // The recorder's result is handed to the browser by hand, and the browser loads
        // resultcallback with the path as a javascript: URL.
        shadowOf(browser).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(recorder).getResultIntent());
        assertEquals("javascript:resultcallback('" + path + "')", shadowOf(web(browser)).getLastLoadedUrl());
    }

    @Test
    public void backWhileRecordingReturnsThePathAndFreesTheMicrophone() throws Exception {
        ConfigStore.getInstance().setValue("documentroot", app.getFilesDir().getAbsolutePath());
        ActivityController<VoiceRecorder> controller = Robolectric.buildActivity(VoiceRecorder.class);
        shadowOf(controller.get()).setCallingActivity(new ComponentName(app, WebViewActivity.class));
        VoiceRecorder recorder = controller.setup().get();
        recorder.recordStopButton.performClick();
        // The private MediaRecorder is read before back, because the check after destroy needs
        // this same instance.
        Field field = VoiceRecorder.class.getDeclaredField("recorder");
        field.setAccessible(true);
        MediaRecorder microphone = (MediaRecorder) field.get(recorder);

        recorder.onBackPressed();
        assertTrue(recorder.isFinishing());
        assertEquals(recorder.audioFilePath, shadowOf(recorder).getResultIntent().getStringExtra("filepath"));
        controller.pause().stop().destroy();
        // STATE_RELEASED shows that the microphone was released during teardown.
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(microphone).getState());
    }

    /** Opens the page's file input as the page would; the picker it shows is returned. */
    private static MediaPickerDialog choose(CustomWebViewActivity web, List<Uri[]> answers) {
        // answers::add serves as the ValueCallback, so every answer the page would get lands in
        // the list, null included.
        web.getChromeClient().onShowFileChooser(web, answers::add, null);
        return (MediaPickerDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void mediaPickerLaunchesEachTypeAndTheResultAnswersThePageFileInput() throws Exception {
        WebViewActivity browser = open("http://localhost:9999/assignment.html");
        CustomWebViewActivity web = web(browser);
        List<Uri[]> answers = new ArrayList<>();

        Uri picture = Uri.parse("content://media/external/images/media/7");
        // Gallery uses request code 13, and its result Uri is passed to the page unchanged.
        choose(web, answers).findViewById(IdRes.gallery_view_container).performClick();
        IntentForResult gallery = shadowOf(browser).getNextStartedActivityForResult();
        assertEquals(13, gallery.requestCode);
        shadowOf(browser).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picture));
        assertArrayEquals(new Uri[] { picture }, answers.get(0));

        Uri document = Uri.parse("content://docs/document/3");
        // The file explorer opens with ACTION_OPEN_DOCUMENT and grants read permission on the
        // chosen document.
        choose(web, answers).findViewById(IdRes.fileexplorerview).performClick();
        IntentForResult file = shadowOf(browser).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, file.intent.getAction());
        assertTrue((file.intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        shadowOf(browser).receiveResult(file.intent, Activity.RESULT_OK, new Intent().setData(document));
        assertArrayEquals(new Uri[] { document }, answers.get(1));

        Uri clip = Uri.parse("content://media/external/video/media/9");
        choose(web, answers).findViewById(IdRes.videoview).performClick();
        IntentForResult video = shadowOf(browser).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, video.intent.getAction());
        shadowOf(browser).receiveResult(video.intent, Activity.RESULT_OK, new Intent().setData(clip));
        assertArrayEquals(new Uri[] { clip }, answers.get(2));

        // The recorder answers with a filepath extra, which reaches the page as a content Uri
        // under the app's provider; the file itself is never created.
        File recording = new File(app.getFilesDir(), "VoiceRecorder/RECORDING_1.mp3");
        choose(web, answers).findViewById(IdRes.audioview).performClick();
        IntentForResult audio = shadowOf(browser).getNextStartedActivityForResult();
        assertEquals(16, audio.requestCode);
        shadowOf(browser).receiveResult(audio.intent, Activity.RESULT_OK, new Intent().putExtra("filepath", recording.getAbsolutePath()));
        assertEquals("com.elvonia.vidyamandir", answers.get(3)[0].getAuthority());
        // An audio pick that answers with a Uri (and other extras) hands on that Uri.
        Uri tune = Uri.parse("content://media/external/audio/media/4");
        choose(web, answers).findViewById(IdRes.audioview).performClick();
        audio = shadowOf(browser).getNextStartedActivityForResult();
        shadowOf(browser).receiveResult(audio.intent, Activity.RESULT_OK, new Intent().putExtra("duration", 3).setData(tune));
        assertArrayEquals(new Uri[] { tune }, answers.get(4));

        // A camera app with a default-category ACTION_IMAGE_CAPTURE filter is registered so the
        // capture intent has an activity to resolve to.
        ComponentName camera = new ComponentName("camera.app", "camera.app.Capture");
        IntentFilter captures = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        captures.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(camera, captures);
        choose(web, answers).findViewById(IdRes.cameraview).performClick();
        IntentForResult capture = shadowOf(browser).getNextStartedActivityForResult();
        assertEquals(18, capture.requestCode);
        // The capture writes to the dialog's static capturedImageUri, and even a null result
        // intent answers the page with that Uri.
        assertEquals(MediaPickerDialog.capturedImageUri, capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri.class));
        shadowOf(browser).receiveResult(capture.intent, Activity.RESULT_OK, null);
        assertArrayEquals(new Uri[] { MediaPickerDialog.capturedImageUri }, answers.get(5));

        // Back answers the file input with nothing, once.
        choose(web, answers).onBackPressed();
        // Six answers come from the picks and the seventh is the null from back; clearing the
        // static callback keeps back from answering again.
        assertEquals(7, answers.size());
        assertNull(answers.get(6));
        assertNull(CustomWebViewActivity.filePathCallback);
    }

    @Test
    public void dashPageFileInputIsAnsweredByTheShell() {
        // The dash page lives in a fragment inside the shell, so its picker results arrive at the
        // shell, not at a WebViewActivity.
        ActivityProvider dash = ActivityProvider.newInstance();
        Bundle args = new Bundle();
        args.putString("url", "http://localhost:9999/dash.html");
        dash.setArguments(args);
        // commitNow creates the fragment's view before the next line searches it.
        shell.getSupportFragmentManager().beginTransaction().replace(IdRes.framelayout, dash).commitNow();
        CustomWebViewFragment web = dash.getView().findViewById(IdRes.fragment_webview);
        assertEquals("http://localhost:9999/dash.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(shadowOf(web).getJavascriptInterface("WebView") instanceof JsBridge);

        List<Uri[]> answers = new ArrayList<>();
        // The cast picks the ValueCallback type for the method reference.
        web.getChromeClient().onShowFileChooser(web, (ValueCallback<Uri[]>) answers::add, null);
        ShadowDialog.getLatestDialog().findViewById(IdRes.gallery_view_container).performClick();
        IntentForResult gallery = shadowOf(shell).getNextStartedActivityForResult();
        Uri picture = Uri.parse("content://media/external/images/media/8");
        shadowOf(shell).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picture));
        assertArrayEquals(new Uri[] { picture }, answers.get(0));
    }

    @Test
    public void imagePreviewOfUrlAndDataUrlAndDialogsShownAndHiddenOnTheUiThread() throws Exception {
        WebViewActivity browser = open("http://localhost:9999/notes.html");
        JsBridge page = page(browser);
        File picture = png(30, 20);

        // A file URL: the image arrives later, so idleUntil waits for the drawable before its
        // 30-pixel width is read.
        page.showImageDialog("file://" + picture.getAbsolutePath());
        idle();
        ImagePreviewDialog preview = (ImagePreviewDialog) ShadowDialog.getLatestDialog();
        ImageView fromUrl = preview.findViewById(IdRes.image_dialog_touch_image_view);
        idleUntil(() -> fromUrl.getDrawable() != null);
        assertEquals(30, fromUrl.getDrawable().getIntrinsicWidth());
        // While the preview shows, the shell's orientation follows the sensor; closing it returns
        // the orientation to unspecified.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, shell.getRequestedOrientation());
        preview.findViewById(IdRes.image_dialog_close_btn).performClick();
        assertFalse(preview.isShowing());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, shell.getRequestedOrientation());

        // A data URL of a fresh 30 by 20 PNG: the drawable is already there after one idle, 20
        // pixels high.
        page.showImageDialog("data:image/png;base64," + Base64.encodeToString(pngBytes(30, 20), Base64.NO_WRAP));
        idle();
        ImageView fromData = ShadowDialog.getLatestDialog().findViewById(IdRes.image_dialog_touch_image_view);
        assertNotNull(fromData.getDrawable());
        assertEquals(20, fromData.getDrawable().getIntrinsicHeight());
        ShadowDialog.getLatestDialog().dismiss();

        // The page and the web views call from other threads; the dialogs change on the UI thread.
        Thread show = new Thread(() -> LoadingDialogManager.getInstance().showDialogOnUiThread("Loading..."));
        show.start();
        show.join();
        idle();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof ProgressDialog && loading.isShowing());
        Thread hide = new Thread(() -> LoadingDialogManager.getInstance().hideDialogOnUiThread());
        hide.start();
        hide.join();
        idle();
        assertFalse(loading.isShowing());

        Thread progress = new Thread(() -> page.showProgressBar("Uploading"));
        progress.start();
        progress.join();
        idle();
        assertTrue(ProgressDialogHelper.getInstance().dialog.isShowing());
        Thread close = new Thread(page::closeProgressBar);
        close.start();
        close.join();
        idle();
        assertFalse(ProgressDialogHelper.getInstance().dialog.isShowing());
    }
}
