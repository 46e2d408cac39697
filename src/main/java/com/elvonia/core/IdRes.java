/*
 * Names integer identifiers as non-final public static fields of an abstract class, read
 * statically without an instance. Because the fields are not final they are not constant
 * expressions, so they cannot be switch case labels. Any code may reassign one at run time,
 * changing the value every later reader sees. Many names differ only slightly, and each is its own
 * value.
 */
package com.elvonia.core;

public abstract class IdRes {

    /**
     * videoview, videoviewtext, video_view_container, video_webview, video_play and
     * video_surface_view are six distinct values.
     */
    public static int videoview = 0x7f0a1688;

    public static int framelayout = 0x7f0a06e9;

    public static int surface_view = 0x7f0a114c;

    public static int audioview = 0x7f0a011b;

    public static int audioviewtext = 0x7f0a011c;

    public static int audio_view_container = 0x7f0a011a;

    public static int id_settings_version = 0x7f0a0786;

    /**
     * camera_view and cameraview differ only by an underscore yet hold different values; the same
     * goes for close_button and closebutton.
     */
    public static int camera_view = 0x7f0a0351;

    public static int cameraview = 0x7f0a0353;

    public static int cameraviewtext = 0x7f0a0354;

    public static int cameracontainer = 0x7f0a0352;

    public static int fileexplorerview = 0x7f0a069e;

    public static int fileexplorer_view_container = 0x7f0a069d;

    public static int galleryview = 0x7f0a06f1;

    public static int gallery_view_container = 0x7f0a06f0;

    public static int detail = 0x7f0a0517;

    public static int picture = 0x7f0a0e66;

    public static int buttonsLayout = 0x7f0a0345;

    public static int video_view_container = 0x7f0a1686;

    public static int video_webview = 0x7f0a1687;

    /**
     * webview_fragment, webview_activity_webview, fragment_webview, fragment_webview_container and
     * webview are five separate values.
     */
    public static int webview_fragment = 0x7f0a16df;

    public static int webview_activity_webview = 0x7f0a16dd;

    public static int fragment_webview = 0x7f0a06e2;

    public static int fragment_webview_container = 0x7f0a06e3;

    public static int videoviewtext = 0x7f0a1689;

    public static int drawing_view = 0x7f0a056a;

    public static int webview = 0x7f0a16da;

    public static int iv_mic = 0x7f0a093e;

    public static int headerLayout = 0x7f0a0741;

    public static int header_title = 0x7f0a0744;

    public static int main_layout = 0x7f0a0a57;

    public static int linearLayout = 0x7f0a09c7;

    /**
     * setting and settings are separate fields, as are settings_items and the settingsView_*
     * fields.
     */
    public static int setting = 0x7f0a1049;

    public static int setting_icon = 0x7f0a104e;

    public static int setting_name = 0x7f0a104f;

    public static int recordingText = 0x7f0a0f0f;

    public static int getting_ready_text = 0x7f0a06f3;

    public static int right_button = 0x7f0a0f67;

    public static int shareButton = 0x7f0a1059;

    public static int settingsView_password_input = 0x7f0a1051;

    public static int sync_complete_count = 0x7f0a1158;

    public static int sync_dialog_group_sync_status = 0x7f0a1159;

    public static int sync_dialog_list_view = 0x7f0a115a;

    public static int sync_dialog_ok = 0x7f0a115b;

    public static int sync_dialog_title = 0x7f0a115c;

    public static int sync_item_view_count = 0x7f0a115d;

    public static int sync_item_view_name = 0x7f0a115e;

    public static int device_alert_dialog_message_tv = 0x7f0a051f;

    public static int device_alert_dialog_close_tv = 0x7f0a051e;

    public static int image_dialog_touch_image_view = 0x7f0a07a0;

    public static int image_dialog_close_btn = 0x7f0a079f;

    public static int image_dialog_view_holder = 0x7f0a07a1;

    public static int id_qr_code = 0x7f0a0785;

    public static int enablelog = 0x7f0a0611;

    public static int qr_code_dialog_layout = 0x7f0a0ed3;

    public static int blink_recording_text = 0x7f0a0154;

    public static int permission_dialog_accept = 0x7f0a0e57;

    public static int permission_dialog_image = 0x7f0a0e58;

    public static int permission_dialog_notnow = 0x7f0a0e59;

    public static int permission_dialog_text = 0x7f0a0e5a;

    public static int permission_dialog_title = 0x7f0a0e5b;

    public static int setting_dialog_accept = 0x7f0a104c;

    public static int setting_dialog_cancel = 0x7f0a104d;

    public static int action_del_web_log = 0x7f0a0079;

    public static int id_usersettings_text = 0x7f0a0787;

    public static int settingsView_systemsettings_recyclerview = 0x7f0a1053;

    public static int activityArea = 0x7f0a008e;

    public static int settingsView_usersettings_recyclerview = 0x7f0a1054;

    public static int sign_in_button = 0x7f0a10a0;

    public static int notification_title_image = 0x7f0a0b80;

    public static int notification_title_text = 0x7f0a0b81;

    public static int notification_context_text = 0x7f0a0b79;

    public static int actionbar_textview = 0x7f0a0089;

    public static int action_settings = 0x7f0a0084;

    public static int action_del_all = 0x7f0a0077;

    public static int action_del_log = 0x7f0a0078;

    public static int progress_dialog_layout_gifview = 0x7f0a0ec4;

    public static int settingsView_systemsettings_layout = 0x7f0a1052;

    public static int play_stop = 0x7f0a0e70;

    public static int record_stop = 0x7f0a0f09;

    public static int cancel_done = 0x7f0a035c;

    public static int closebutton = 0x7f0a0457;

    public static int run_in_background = 0x7f0a0f7f;

    public static int close_button = 0x7f0a0455;

    public static int alert_title = 0x7f0a00cf;

    public static int alert_message = 0x7f0a00ce;

    public static int set_max_threads = 0x7f0a1048;

    public static int title_text = 0x7f0a1210;

    public static int sampleimage = 0x7f0a0f93;

    /**
     * pinch, undo and backbutton here hold values different from the same-named fields in
     * DrawableRes.
     */
    public static int pinch = 0x7f0a0e69;

    public static int undo = 0x7f0a1635;

    public static int ui_text = 0x7f0a1632;

    public static int draw = 0x7f0a0568;

    public static int backbutton = 0x7f0a0137;

    public static int tv_speech_to_text = 0x7f0a131a;

    public static int txt_name = 0x7f0a161e;

    public static int text_layout = 0x7f0a11c1;

    public static int text_enable_log = 0x7f0a11bc;

    public static int text_clear_cache = 0x7f0a11ba;

    public static int text_force_sync = 0x7f0a11bd;

    public static int img_icon = 0x7f0a0879;

    public static int img_sdcard = 0x7f0a0884;

    public static int img_text = 0x7f0a0886;

    public static int img_mail_db = 0x7f0a087c;

    public static int text_mail_database = 0x7f0a11c2;

    public static int img_clear_cache = 0x7f0a0873;

    public static int img_force_sync = 0x7f0a0878;

    public static int text_set_sdcard_path = 0x7f0a11c3;

    public static int settings = 0x7f0a1050;

    public static int settings_items = 0x7f0a1055;

    public static int audio_ll = 0x7f0a0119;

    /**
     * btn_negative and btn_positive form one pair and dialog_negative and dialog_positive another;
     * the two pairs hold different values.
     */
    public static int btn_negative = 0x7f0a0321;

    public static int btn_positive = 0x7f0a0324;

    public static int camera_surface = 0x7f0a0350;

    public static int continue_btn = 0x7f0a04d9;

    public static int dialog_hint = 0x7f0a0524;

    public static int dialog_message = 0x7f0a0525;

    public static int dialog_negative = 0x7f0a0526;

    public static int dialog_positive = 0x7f0a0527;

    public static int dialog_title = 0x7f0a0529;

    public static int google_icon = 0x7f0a070a;

    public static int group_sync_dialog_image_view = 0x7f0a072d;

    public static int mic_image = 0x7f0a0aae;

    public static int skeleton_dialog_layout_gifview = 0x7f0a10ad;

    /**
     * surface, surface_view, camera_surface and video_surface_view are four distinct values.
     */
    public static int surface = 0x7f0a114a;

    public static int video_play = 0x7f0a1682;

    public static int video_surface_view = 0x7f0a1684;
}
