/*
 * Runs a media-control notification for a video player that lives in the app's web view. On its
 * first start, the service builds a MediaSession and a MediaController. Notification buttons send
 * PendingIntents back to this service, and onStartCommand hands their action to handleIntent,
 * which calls the controller's transport controls. The session callback then updates stored
 * preferences, the shared playing flag and the notification, and calls a JavaScript PlayerManager
 * function in the BrowserShell web view. Paused state and the track title travel through the
 * preference keys is_media_paused and media_title, so other code can change what the next
 * notification shows.
 */
package com.elvonia.core.activity;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.elvonia.core.CoreApplication;
import com.elvonia.core.ColorRes;
import com.elvonia.core.webshell.BrowserShell;

import common.StringUtils;
import common.ConfigStore;

import services.AppServices;

public class MediaPlayerService extends Service {


    /**
     * Shared across all instances; it picks between the Pause and Play button and decides whether
     * the notification is ongoing. showNotification sets it back to true after each post.
     */
    public static boolean playing = true;
    NotificationManager notificationManager;
    Intent serviceIntent;
    CharSequence channelName = "Media playback";
    int importance = NotificationManager.IMPORTANCE_HIGH;
    /**
     * Set in onCreate to the service the system created; getInstance falls back to new only while
     * this is still null.
     */
    private static MediaPlayerService instance;

    /**
     * Read from CoreApplication when the object is constructed rather than taken from the service
     * itself, so it is set even on an instance made with new.
     */
    Context context = CoreApplication.getAppContext();

    /**
     * Rebuilt from scratch on every showNotification call; the static field only holds the most
     * recent builder.
     */
    private static NotificationCompat.Builder notificationBuilder;

    private MediaSession mediaSession;
    private MediaController controller;

    /**
     * Builds a notification button whose tap starts this service with the given action. All
     * buttons use request code 0, and PendingIntent tells them apart by the intent action, so each
     * button keeps its own intent. On Android 12 and later the intent is marked immutable; earlier
     * versions use FLAG_UPDATE_CURRENT.
     */
    private NotificationCompat.Action createAction(int icon, String title, String intentAction) {
        Intent intent = new Intent(context, MediaPlayerService.class);
        intent.setAction(intentAction);

        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        return new NotificationCompat.Action.Builder(icon, title, pendingIntent).build();

    }

    /**
     * Same PendingIntent as createAction, but returned bare for the addAction overload that takes
     * icon, title and intent separately.
     */
    private PendingIntent createPendingIntent(int icon, String title, String intentAction) {
        Intent intent = new Intent(context, MediaPlayerService.class);
        intent.setAction(intentAction);

        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        return pendingIntent;
    }

    /**
     * Maps a button action, compared without case, to the matching transport control; the
     * controller forwards it to the session callback set in setupSession. An intent with no
     * action, or with an unknown one, does nothing. controller must already exist, which
     * onStartCommand ensures by calling setupSession first.
     */
    private void handleIntent(Intent intent) {
        if (intent.getAction() == null) {
            return;
        }
        String action = intent.getAction();
        if (action.equalsIgnoreCase("action_play")) {
            controller.getTransportControls().play();
        } else if (action.equalsIgnoreCase("action_pause")) {
            controller.getTransportControls().pause();
        } else if (action.equalsIgnoreCase("action_previous")) {
            controller.getTransportControls().skipToPrevious();
        } else if (action.equalsIgnoreCase("action_next")) {
            controller.getTransportControls().skipToNext();
        }

    }


    /**
     * Creates the session and a controller bound to its token, installs the callback that reacts
     * to transport commands, and posts the first notification. Each callback follows the same
     * order: update preferences, set playing, rebuild the notification, then tell the web player
     * what to do.
     */
    private void setupSession() {

        notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
        mediaSession = new MediaSession(context, "simple player session");
        controller = new MediaController(context, mediaSession.getSessionToken());
        mediaSession.setCallback(new MediaSession.Callback() {
            @Override
            public void onPause() {
                super.onPause();
                // The flag is saved before showNotification, so the rebuilt notification reads it
                // and shows the Play button.
                AppServices.getInstance().getPreferences().put("is_media_paused", "true");
                playing = false;
                showNotification();
                BrowserShell.getBrowserShellActivity().getWebview().loadUrl("javascript:PlayerManager.pauseVideo()");
            }

            @Override
            public void onPlay() {
                super.onPlay();
                AppServices.getInstance().getPreferences().remove("is_media_paused");
                playing = true;
                showNotification();
                BrowserShell.getBrowserShellActivity().getWebview().loadUrl("javascript:PlayerManager.playVideo()");

            }

            @Override
            public void onSkipToNext() {
                super.onSkipToNext();

                // The title changes only when the stored next_media value is not empty; otherwise
                // the notification keeps its current title while the web player still moves to the
                // next video.
                String nextMedia = AppServices.getInstance().getPreferences().get("next_media");
                if (nextMedia.length() != 0 && !nextMedia.isEmpty()) {
                    AppServices.getInstance().getPreferences().put("media_title", nextMedia);
                    AppServices.getInstance().getPreferences().remove("is_media_paused");
                }

                playing = true;
                showNotification();
                BrowserShell.getBrowserShellActivity().getWebview().loadUrl("javascript:PlayerManager.nextVideo()");


            }

            @Override
            public void onSkipToPrevious() {
                super.onSkipToPrevious();
                // Same handling as onSkipToNext, using previous_media.
                String previousMedia = AppServices.getInstance().getPreferences().get("previous_media");
                if (previousMedia.length() != 0 && !previousMedia.isEmpty()) {
                    AppServices.getInstance().getPreferences().put("media_title", previousMedia);
                    AppServices.getInstance().getPreferences().remove("is_media_paused");
                }
                playing = true;
                showNotification();
                BrowserShell.getBrowserShellActivity().getWebview().loadUrl("javascript:PlayerManager.prevVideo()");

            }
        });
        showNotification();
    }


    /**
     * The running service once the system has created it; before that a bare instance made with new.
     */
    public static MediaPlayerService getInstance() {
        if (instance == null) {
            instance = new MediaPlayerService();

        }
        return instance;
    }

    /**
     * Compares the class name against each service the ActivityManager reports as running; returns
     * false when none matches.
     */
    private boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }


    /**
     * Rebuilds and posts the media notification under id 7, which dismissNotification cancels.
     * Returns without posting when the show_media_controller config value is false in any letter
     * case. A stored is_media_paused of true turns the middle button into Play and makes the
     * notification dismissable. Once posted, the flag is removed and playing is set back to true,
     * so each paused state shapes only one notification. Any exception is printed and swallowed.
     */
    public void showNotification() {

        try {
            String showController = ConfigStore.getInstance().get("show_media_controller");
            if (!StringUtils.isEmpty(showController) && showController.equalsIgnoreCase("false"))
                return;

            String paused = AppServices.getInstance().getPreferences().get("is_media_paused");
            if (paused.length() != 0 && paused.equalsIgnoreCase("true")) {
                playing = false;
            }
            String channelId = "channel";

            // Tapping the notification body opens the app's launch activity; request code 1 keeps
            // this intent apart from the service intents.
            PendingIntent pi = PendingIntent.getActivity(context, 1, context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            String title = AppServices.getInstance().getPreferences().get("media_title");
            notificationBuilder = new NotificationCompat.Builder(CoreApplication.getAppContext(), channelId)
                    .setSmallIcon(com.elvonia.core.DrawableRes.ic_launcher)
                    .setContentTitle(title)
                    .setContentText(" ")
                    .setContentIntent(pi)
                    .setOngoing(playing)
                    .setOnlyAlertOnce(true)
                    .setStyle(new androidx.media.app.NotificationCompat.MediaStyle());

            if(ColorRes.background != 0){
                notificationBuilder.setColor(ContextCompat.getColor(context, ColorRes.background));
            }

            notificationBuilder.addAction(createAction(com.elvonia.core.DrawableRes.skip_previous, "Previous", "action_previous"));
            // Middle button: Pause with action_pause while playing, Play with action_play when
            // paused.
            notificationBuilder.addAction(playing ? com.elvonia.core.DrawableRes.pause : com.elvonia.core.DrawableRes.play, playing ? "Pause" : "Play", createPendingIntent(playing ? com.elvonia.core.DrawableRes.pause : com.elvonia.core.DrawableRes.play, playing ? "Pause" : "Play", playing ? "action_pause" : "action_play"));
            notificationBuilder.addAction(createAction(com.elvonia.core.DrawableRes.skip_next, "Next", "action_next"));

            // The compact view shows all three buttons in the order they were added: previous (0),
            // play/pause (1), next (2). This style replaces the one set on the builder above.
            androidx.media.app.NotificationCompat.MediaStyle mediaStyle = new androidx.media.app.NotificationCompat.MediaStyle();
            mediaStyle.setShowActionsInCompactView(0, 1, 2);
            notificationBuilder.setStyle(mediaStyle);
            boolean enabled = true;
            System.out.println("Creating Notification Channel ");
            // The channel is created again with the same id on every call, and the notification is
            // then sent on it.
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);
            notificationChannel.enableLights(enabled);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(enabled);
            notificationBuilder.setChannelId(channelId);
            notificationManager.createNotificationChannel(notificationChannel);

            notificationManager.notify(7, notificationBuilder.build());
            AppServices.getInstance().getPreferences().remove("is_media_paused");
            playing = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Cancels the notification posted by showNotification, then stops the service through the
     * shared instance.
     */
    public void dismissNotification() {
        notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancel(7);
        getInstance().stopService();
    }

    /**
     * Starts the service with action_pause only when it is not already running; when it is
     * running, nothing is sent.
     */
    public void pauseService() {
        try {
            if (!isServiceRunning(MediaPlayerService.class)) {
                serviceIntent = new Intent(context, MediaPlayerService.class);
                serviceIntent.setAction("action_pause");
                context.startService(serviceIntent);
            }
        } catch (Exception ex) {
            AppServices.getInstance().getLogger().log("stopService" + ex.getLocalizedMessage());
        }
    }

    /**
     * Stops the service with an explicit intent. The context from construction is used first, and
     * the service's own application context only when that is null. Failures are logged, not
     * thrown.
     */
    public void stopService() {
        try {
            Context appContext = context;
            if (appContext == null) {
                appContext = getApplicationContext();
            }
            serviceIntent = new Intent(appContext, MediaPlayerService.class);
            serviceIntent.setPackage(appContext.getPackageName());
            appContext.stopService(serviceIntent);
        } catch (Exception ex) {
            AppServices.getInstance().getLogger().log("stopService" + ex.getLocalizedMessage());
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * The first start, when there is no controller yet, only sets up the session and posts the
     * notification; the action in that intent is not handled. Later starts, including those from
     * notification buttons, go to handleIntent.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (controller == null) {
            setupSession();
        } else {
            handleIntent(intent);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Releases the session created in setupSession.
        mediaSession.release();
        return super.onUnbind(intent);
    }
}
