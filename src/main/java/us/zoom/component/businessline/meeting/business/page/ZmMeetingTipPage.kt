/*
 * Shows a meeting status tip pinned to the top of a full-screen box, driven by the controller's
 * state. MainPage collects the controller's stateView in a lifecycle-aware way. It draws the tip
 * only while the state holds a non-null string resource id. MeetingStatusTip turns that id into
 * text and passes it to BaseTips with the current Prism theme's text and border colors.
 */
package us.zoom.component.businessline.meeting.business.page

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import us.zoom.component.businessline.meeting.business.controller.ZmMeetingTipPageController
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePage
import us.zoom.prism.compose.theme.LocalZMPrismColors
import us.zoom.proguard.PageHost
import us.zoom.uinova.compose.BaseTips

class ZmMeetingTipPage(
    private val controller: ZmMeetingTipPageController,
    private val host: PageHost,
    private val parentPage: ZmAbsComposePage?,
) : ZmAbsComposePage(controller, host, parentPage) {

    companion object {
        private const val TAG = "ZmMeetingTipPage"
    }

    @Composable
    override fun MainPage() {
        super.MainPage()

        Box(modifier = Modifier.fillMaxSize()) {
            // Collection pauses when the lifecycle drops below the active state, and each new
            // value recomposes this box.
            val tipUiState by controller.stateView.collectAsStateWithLifecycle()
            val meetingStatusStrRes = tipUiState.meetingStatusStrRes
            // When the id becomes null, the tip is removed from the layout instead of showing
            // empty text.
            if (null != meetingStatusStrRes) {
                MeetingStatusTip(modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.TopCenter),
                    messageRes = meetingStatusStrRes)
            }
        }
    }

    @Composable
    private fun MeetingStatusTip(modifier: Modifier = Modifier, messageRes: Int) {
        // The tip has no extra content, so it shows only the resolved message.
        BaseTips(
            modifier = modifier,
            text = stringResource(id = messageRes),
            textColor = LocalZMPrismColors.current.textColor,
            borderColor = LocalZMPrismColors.current.borderColor,
            tipPageContent = {},
        )
    }

}
