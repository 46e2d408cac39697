/*
 * A full-screen popup page that draws the base page content, then a single bold black 20 sp
 * "Popup" label centred in a Box that fills the space.
 */
package us.zoom.component.businessline.meeting.business.page

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePage
import us.zoom.proguard.PageHost
import us.zoom.proguard.PopupController

class ZmMeetingPopupPage(
    private val controller: PopupController,
    private val host: PageHost,
    private val parent: ZmAbsComposePage?
) : ZmAbsComposePage(controller, host, parent) {

    @Composable
    override fun MainPage() {
        // This is called before the Box, so the label is drawn over whatever the base page
        // renders.
        super.MainPage()
        // Filling the page lets Alignment.Center place the label in the middle of the whole page
        // rather than within its own bounds.
        Box(modifier = Modifier.fillMaxSize()) {
            Text(
                text = "Popup",
                modifier = Modifier.align(Alignment.Center),
                color = Color.Black,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                lineHeight = 20.sp
            )
        }
    }

    companion object {
        private const val TAG = "ZmMeetingPopupPage"
    }
}
