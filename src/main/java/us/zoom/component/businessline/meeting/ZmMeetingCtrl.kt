package us.zoom.component.businessline.meeting

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import us.zoom.proguard.MeetingController
import us.zoom.proguard.MeetingSettings

/** The meeting controller of the business line. */
class ZmMeetingCtrl(
    private val context: Context,
    private val scope: CoroutineScope,
    private val paramsViewProvider: Any?,
    private val dataProvider: Any?,
    private val settings: MeetingSettings
) : MeetingController
