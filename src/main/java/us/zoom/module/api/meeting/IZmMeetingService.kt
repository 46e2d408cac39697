package us.zoom.module.api.meeting

import androidx.fragment.app.Fragment

/** The meeting module's services that other modules look up through ServiceLocator. */
interface IZmMeetingService {
    /** True when the meeting SDK's host exports the whiteboard file itself (no storage permission asked). */
    fun exportWhiteboardFileBySDK(fragment: Fragment): Boolean
}
