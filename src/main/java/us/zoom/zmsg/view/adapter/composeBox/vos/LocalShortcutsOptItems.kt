/*
 * Defines the compose-box shortcut options. Each option is bound to an OptItemConfig made from an
 * integer id, a string resource and a drawable resource. The companion's fromId maps an id back to
 * its entry through a hand-written table, so a new entry needs its id both in its config and in
 * that table. getVideoShortcutAccording2Phone chooses between the two video configs.
 */
package us.zoom.zmsg.view.adapter.composeBox.vos

import kotlin.jvm.Transient
import us.zoom.proguard.OptItemConfig
import us.zoom.videomeetings.R

/**
 * Declaration order differs from id order, so ordinal and values() start at CAMERA (id 3), not at
 * the lowest id.
 */
enum class LocalShortcutsOptItems(@Transient val optItem: OptItemConfig) {
    CAMERA(
        OptItemConfig(
            3,
            R.string.zm_mm_opt_camera,
            R.drawable.zm_mm_opt_panel_camera_icon_big
        )
    ),

    PHOTO(
        OptItemConfig(
            2,
            R.string.zm_mm_opt_photo,
            R.drawable.zm_mm_opt_panel_pic_icon
        )
    ),

    FILE(
        OptItemConfig(
            9,
            R.string.zm_mm_opt_file,
            R.drawable.zm_mm_opt_panel_file_icon
        )
    ),

    GIF(
        OptItemConfig(
            10,
            R.string.zm_mm_opt_gif,
            R.drawable.zm_mm_opt_panel_gif_icon
        )
    ),

    VIDEO_CALL(
        OptItemConfig(
            4,
            R.string.zm_mm_opt_video_call,
            R.drawable.zm_mm_opt_panel_videocall_icon
        )
    ),

    /**
     * VIDEO_MEETING uses the same icon as VIDEO_CALL and INVITE_TO_MEETING, so only its id and
     * label set it apart.
     */
    VIDEO_MEETING(
        OptItemConfig(
            5,
            R.string.zm_btn_video_meet_272402,
            R.drawable.zm_mm_opt_panel_videocall_icon
        )
    ),

    PHONE_CALL(
        OptItemConfig(
            6,
            R.string.zm_btn_audio_call_and_pbx_call,
            R.drawable.zm_mm_opt_panel_voicecall_icon
        )
    ),

    AUDIO_CALL(
        OptItemConfig(
            7,
            R.string.zm_btn_audio_meet_272402,
            R.drawable.zm_mm_opt_panel_audio_meet_icon
        )
    ),

    VIDEO_MESSAGE(
        OptItemConfig(
            8,
            R.string.zm_mm_opt_record_video_359510,
            R.drawable.zm_mm_opt_panel_record_video_icon
        )
    ),

    INVITE_TO_MEETING(
        OptItemConfig(
            11,
            R.string.zm_mm_opt_invite_to_meeting_66217,
            R.drawable.zm_mm_opt_panel_videocall_icon
        )
    ),

    /**
     * CUSTOM's id of 65535 sits far outside the 2 to 13 range of the other entries.
     */
    CUSTOM(
        OptItemConfig(
            65535,
            R.string.zm_mm_opt_customize,
            R.drawable.zm_mm_opt_panel_custom_icon
        )
    ),

    /**
     * SCREEN_SHARE passes 0 as both its string and its drawable, so it carries no label or icon
     * resource.
     */
    SCREEN_SHARE(
        OptItemConfig(
            12,
            0,
            0
        )
    ),

    SMS_TEMPLATE(
        OptItemConfig(
            13,
            R.string.zm_mm_opt_sms_template_565871,
            R.drawable.zm_mm_opt_panel_sms_template_icon
        )
    );

    companion object {
        // Maps an option id to its shortcut item, or null if the id is unknown.
        fun fromId(id: Int): LocalShortcutsOptItems? = when (id) {
            // Each branch matches the first argument of that entry's config, for example 4 maps to
            // VIDEO_CALL; an unlisted id such as 1 falls to null.
            3 -> CAMERA
            2 -> PHOTO
            9 -> FILE
            10 -> GIF
            5 -> VIDEO_MEETING
            6 -> PHONE_CALL
            7 -> AUDIO_CALL
            4 -> VIDEO_CALL
            8 -> VIDEO_MESSAGE
            11 -> INVITE_TO_MEETING
            65535 -> CUSTOM
            13 -> SMS_TEMPLATE
            12 -> SCREEN_SHARE
            else -> null
        }

        @JvmStatic
        fun getVideoShortcutAccording2Phone(isPhone: Boolean): OptItemConfig {
            // true yields the VIDEO_CALL config (id 4) and false yields the VIDEO_MEETING config
            // (id 5).
            return if (isPhone) VIDEO_CALL.optItem else VIDEO_MEETING.optItem
        }

    }

}
