/*
 * Runs a foreground service that shows a download-progress notification with id 7, and holds
 * static notification state that other code sets from outside. The foreground notification reads
 * the title and PendingIntent when it is built, so values set later appear only through
 * updateNotificationProgress. That method re-posts id 7 on the "DownloadService" channel,
 * replacing the foreground notification, and cancelNotification removes it. buildNotificationData
 * separately turns a query-style push payload into a JSON course download request.
 */
package com.elvonia.core;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import common.HttpClient;

import java.util.Map;

import org.json.JSONObject;

import services.AppServices;

public class DownloadForegroundService extends Service {

    Thread serviceThread = null;

    /**
     * Static fields are shared by the service instance and the static helpers, so the last value
     * set wins.
     */
    public static String notificationTitle = "";
    public static String notificationUrl = "";
    static NotificationManager notificationManager;
    public static PendingIntent notificationIntent;

    /**
     * Uses id 7, the same id as the foreground and progress notifications, so it removes whichever
     * one is shown.
     */
    public static void cancelNotification() {
        ((NotificationManager) CoreApplication.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE)).cancel(7);
    }

    public static void setNotificationTitle(String title) {
        notificationTitle = title;
    }

    /**
     * Returns a JSON object only when the parsed map holds both courseid and cat_id; otherwise, or
     * when parsing fails, it returns an empty string. With courseid 5 and cat_id 3 the result has
     * object_type "course" and an object_id holding tid "3", courseid "5" and download "true".
     */
    public static String buildNotificationData( String pushData ){
        try {
            Map<String,String> queryToParse = HttpClient.parseQuery(pushData);
            if(queryToParse.containsKey("courseid") && queryToParse.containsKey("cat_id") ) {

                JSONObject downloadCourse = new JSONObject();

                downloadCourse.put("object_type", "course");

                JSONObject object_id = new JSONObject();

                if(queryToParse.containsKey("cat_id") ){
                    object_id.put("tid", queryToParse.get("cat_id"));
                }
                if(queryToParse.containsKey("courseid")){
                    object_id.put("courseid", queryToParse.get("courseid"));
                }
                // nid is the one optional key; it is copied only if present.
                if(queryToParse.containsKey("nid")) {
                    object_id.put("nid", queryToParse.get("nid"));
                }

                object_id.put("download", "true");
                downloadCourse.put("object_id", object_id);
                return String.valueOf(downloadCourse);
            }
        } catch (Exception e) {
            AppServices.getInstance().getLogger().error(" getNotificationData "+e.getMessage());
        }

        return "";
    }
    public static void setNotificationUrl(String url) {

        notificationUrl = url;
        // The PendingIntent is rebuilt at once so it carries the new URL.
        createNotificationIntent();
    }

    /**
     * Wraps the package's launch intent with the URL extra; CLEAR_TOP with SINGLE_TOP reuses a
     * running activity. Request code 0 with FLAG_UPDATE_CURRENT replaces the extras of the
     * existing PendingIntent, and Android 12 and later also require a mutability flag. If any step
     * throws, the previous notificationIntent stays.
     */
    private  static void createNotificationIntent() {
        try {
            Context context = CoreApplication.getAppContext();
            String packageName = context.getPackageName();
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            intent.putExtra("NOTIFICATION_URL", notificationUrl);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                notificationIntent = PendingIntent.getActivity(context, 0, intent,PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            else
                notificationIntent = PendingIntent.getActivity(context, 0, intent,PendingIntent.FLAG_UPDATE_CURRENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showForegroundNotification() {

        try {

            String channelId = "DownloadService";

            NotificationChannel chan = new NotificationChannel(
                    channelId,
                    "Download Service",
                    NotificationManager.IMPORTANCE_DEFAULT);

            NotificationManager service = getSystemService(NotificationManager.class);
            // Creating a channel that already exists leaves it unchanged, so this is safe to
            // repeat on every start.
            service.createNotificationChannel(chan);

            Notification notification = new NotificationCompat.Builder(this, channelId)
                    .setContentTitle(notificationTitle)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), DrawableRes.ic_launcher))
                    .setSmallIcon(DrawableRes.ic_stat_notification)
                    .setContentIntent(notificationIntent)
                    .setOnlyAlertOnce(true)
                    .setProgress(100, 0, true)
                    .setColor(getResources().getColor(ColorRes.colorBlue))
                    .build();

            // From Android 10 on, the foreground service type is passed as data sync.
            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                startForeground(7, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
            }
            else {
                startForeground(7, notification);
            }
        } catch (Exception e) {
            AppServices.getInstance().getLogger().error(" showForegroundNotification "+e.getMessage());
        }

    }

    /**
     * A progress of 0 shows an indeterminate bar, and 100 switches the title to "checking for
     * other downloads" with an indeterminate bar and no subtext. Any other value, such as 42,
     * shows a 42/100 bar with subtext "42%".
     */
    public static void updateNotificationProgress(int progress) {

            Context context = CoreApplication.getAppContext();
            NotificationCompat.Builder notiBuilder = new NotificationCompat.Builder(context, "DownloadService");

            notiBuilder.setContentTitle(notificationTitle).setSubText(progress + "%").setLargeIcon(BitmapFactory.decodeResource(context.getResources(), DrawableRes.ic_launcher))
                    .setSmallIcon(DrawableRes.ic_stat_notification)
                    .setOnlyAlertOnce(true)
                    .setColor(context.getResources().getColor(ColorRes.colorBlue))
                    .setPriority(NotificationCompat.PRIORITY_MAX).
                    setContentIntent(notificationIntent)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(""));


            if (progress == 0) {
                notiBuilder.setProgress(100, 0, true);
            } else if (progress == 100) {

                notiBuilder.setContentTitle("checking for other downloads");
                notiBuilder.setProgress(100, 0, true);
                notiBuilder.setSubText("");

            } else {
                notiBuilder.setProgress(100, progress, false);
            }
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            // Posting with id 7 replaces the foreground notification rather than adding a second
            // one.
            notificationManager.notify(7, notiBuilder.build());

    }


    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (serviceThread == null || !serviceThread.isAlive()) {

            serviceThread = new Thread();
            serviceThread.start();
            serviceThread.setName("DownloadServiceThread");

            // Promotes the service to foreground with notification 7.
            showForegroundNotification();
        }

        // START_NOT_STICKY means the system does not recreate the service after killing it.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Passing true also removes the foreground notification when the service is destroyed.
        stopForeground(true);
        stopSelf();
        super.onDestroy();
    }

}
