/*
 * A full-screen control page that draws the base page content. It then overlays two bold black 20
 * sp labels inside a Box that fills the space, one centred at the top and one at the bottom.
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
import us.zoom.proguard.ControlController
import us.zoom.proguard.PageHost

class ZmMeetingControlPage(
    private val controller: ControlController,
    private val host: PageHost,
    private val parent: ZmAbsComposePage?
) : ZmAbsComposePage(controller, host, parent) {

    @Composable
    override fun MainPage() {
        // The base content is drawn first, so the Box below paints over it.
        super.MainPage()
        // fillMaxSize makes the Box span the page, so TopCenter and BottomCenter align to the page
        // edges rather than to the labels' own size.
        Box(modifier = Modifier.fillMaxSize()) {
            // lineHeight matches fontSize, so each label occupies one tight line.
            Text(
                text = "Control Top",
                modifier = Modifier.align(Alignment.TopCenter),
                color = Color.Black,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                lineHeight = 20.sp
            )
            Text(
                text = "Control Bottom",
                modifier = Modifier.align(Alignment.BottomCenter),
                color = Color.Black,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                lineHeight = 20.sp
            )
        }
    }

    companion object {
        private const val TAG = "ZmMeetingControlPage"
    }
}
