/*
 * Names integer identifiers as non-final public static fields of an abstract class, read without
 * an instance. Because they are not constant expressions they cannot be switch case labels, and a
 * reassignment anywhere changes what every later reader sees.
 */
package com.elvonia.core;

public abstract class DrawableRes {

    public static int camera = 0x7f080126;

    public static int cancel_fill_default = 0x7f080128;

    /**
     * close, close_icon, close_image and ic_close_image_svg are four separate values; choose by
     * exact name.
     */
    public static int close = 0x7f08012a;

    public static int close_icon = 0x7f08012b;

    public static int default_settings_black = 0x7f080146;

    public static int dialog = 0x7f08014c;

    public static int download = 0x7f080153;

    public static int files = 0x7f0801b0;

    public static int gallery = 0x7f0801b1;

    public static int googleg_color = 0x7f0801b2;

    public static int ic_stat_notification = 0x7f080372;

    public static int mail_db_icon = 0x7f0803e6;

    public static int microphone = 0x7f0803f4;

    public static int network_bootstrap_user = 0x7f08043a;

    public static int ok_fill_btn = 0x7f080448;

    public static int pause = 0x7f08044a;

    /**
     * Each *_tap field holds its own value, distinct from the field without the suffix.
     */
    public static int pencil = 0x7f08044b;

    public static int pencil_tap = 0x7f08044c;

    public static int phone = 0x7f08044d;

    public static int pinch = 0x7f08044e;

    public static int pinch_tap = 0x7f08044f;

    public static int play = 0x7f080451;

    public static int share = 0x7f08048f;

    public static int share_tap = 0x7f080490;

    public static int skip_next = 0x7f080491;

    public static int skip_previous = 0x7f080492;

    public static int speaker = 0x7f080493;

    public static int sync_icon = 0x7f080494;

    public static int undo = 0x7f0804a9;

    public static int undo_tap = 0x7f0804aa;

    /**
     * IdRes has fields named backbutton, undo and pinch with other values, so the class a
     * reference names decides which value is used.
     */
    public static int backbutton = 0x7f0800f8;

    public static int sdcard_icon = 0x7f08048e;

    public static int red_dot = 0x7f08047a;

    public static int alert = 0x7f0800f2;

    public static int audio_recording_started = 0x7f0800f3;

    public static int audio_recording_stopped = 0x7f0800f4;

    public static int dialog_bg = 0x7f08014d;

    public static int dash_back = 0x7f080144;

    public static int dash_close = 0x7f080145;

    public static int clear_cache_icon = 0x7f080129;

    public static int logs_icon = 0x7f0803da;

    public static int camera_click = 0x7f080127;

    public static int close_image = 0x7f08012c;

    public static int ic_close_image_svg = 0x7f08020f;

    public static int icons_folder = 0x7f0803ce;

    public static int icons_microphone = 0x7f0803cf;

    public static int icons_video_message = 0x7f0803d0;

    public static int curve_layout_background = 0x7f080143;

    public static int course_skeleton = 0x7f080142;

    public static int topic_skeleton = 0x7f0804a8;

    public static int group_sync_progress = 0x7f0801ba;

    /**
     * MipmapRes also has an ic_launcher field with a different value; the class a reference names
     * decides which one is used.
     */
    public static int ic_launcher = 0x7f08029a;

    public static int user_location_image = 0x7f0804ab;

    public static int placeholder = 0x7f080450;

    public static int rate_app_title_background = 0x7f080455;
}
