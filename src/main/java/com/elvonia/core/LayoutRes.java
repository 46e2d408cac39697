/*
 * Names integer identifiers as non-final public static fields of an abstract class, read
 * statically without an instance. They are not constant expressions, so they cannot be switch case
 * labels, and any reassignment changes what later readers see.
 */
package com.elvonia.core;

public abstract class LayoutRes {

    public static int splash_screen = 0x7f0d0103;

    /**
     * settings, fragment_settings and preference_setting are three separate values.
     */
    public static int settings = 0x7f0d00fe;

    public static int qr_code_dialog = 0x7f0d00f1;

    public static int activitylog = 0x7f0d002e;

    public static int permission_request_dialog = 0x7f0d00e9;

    public static int audiorecoder = 0x7f0d002f;

    /**
     * camera_fragment, camera_activity and camera_crop_activity each hold a different value.
     */
    public static int camera_fragment = 0x7f0d0034;

    public static int camera_activity = 0x7f0d0032;

    public static int croping_selector = 0x7f0d003a;

    public static int videorecorder = 0x7f0d010f;

    public static int image_dialog_view = 0x7f0d0085;

    public static int fileexplorerdialog = 0x7f0d005e;

    public static int preference_setting = 0x7f0d00eb;

    public static int video_view = 0x7f0d010e;

    public static int sync_dialog_view = 0x7f0d010a;

    public static int notify_dialog_layout = 0x7f0d00e7;

    public static int device_alert_dialog_view = 0x7f0d004c;

    public static int imageannotaion = 0x7f0d0086;

    public static int progress_dialog_layout = 0x7f0d00ef;

    public static int setting_item_view = 0x7f0d00fd;

    public static int dialog_text_view = 0x7f0d0050;

    /**
     * webview_fragmnet and webviewfragment are different fields with different values; use the
     * exact spelling.
     */
    public static int webview_fragmnet = 0x7f0d012f;

    public static int curve_layout = 0x7f0d003b;

    public static int skeleton_gif_layout = 0x7f0d0102;

    public static int voice_to_text = 0x7f0d012e;

    public static int group_sync_progress_layout = 0x7f0d0084;

    public static int sync_item_view = 0x7f0d010b;

    public static int google_login_activity = 0x7f0d0083;

    public static int log_table = 0x7f0d008d;

    public static int videorecorder_video_play = 0x7f0d0110;

    public static int confirmation_alert_dialog = 0x7f0d0035;

    public static int action_bar_layout = 0x7f0d001c;

    public static int webviewfragment = 0x7f0d0131;

    public static int webviewactivity = 0x7f0d0130;

    public static int activity_browser_shell = 0x7f0d001d;

    public static int bar_code_main = 0x7f0d0030;

    public static int activity_notify = 0x7f0d0026;

    public static int camera_crop_activity = 0x7f0d0033;

    public static int fragment_settings = 0x7f0d007b;
}
