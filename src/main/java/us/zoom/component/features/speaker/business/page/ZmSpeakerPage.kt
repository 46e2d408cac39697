/*
 * Renders a placeholder speaker screen in Compose: after running the base page's MainPage, it
 * draws a full-size yellow box with a bold black caption centered in it.
 */
package us.zoom.component.features.speaker.business.page

import androidx.compose.foundation.background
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
import us.zoom.proguard.SpeakerPageController

internal class ZmSpeakerPage(
    controller: SpeakerPageController,
    host: PageHost,
    parent: ZmAbsComposePage?
): ZmAbsComposePage(controller, host, parent) {

    companion object {
        private const val TAG = "ZmSpeakerPage"

        /**
         * Holds the fully qualified JVM name,
         * us.zoom.component.features.speaker.business.page.ZmSpeakerPage.
         */
        val className = ZmSpeakerPage::class.java.name
    }

    /**
     * Keeps the constructor arguments in private fields in addition to passing them to the base
     * constructor.
     */
    private val controller = controller
    private val host = host
    private val parent = parent

    @Composable
    override fun MainPage() {
        // Runs the base page's MainPage first, so anything it emits is composed before this Box.
        super.MainPage()
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Yellow)
        ) {
            // align centers the caption inside the Box, and TextAlign.Center centers each line
            // within the text's own width if it wraps.
            Text(
                modifier = Modifier.align(Alignment.Center),
                text = "Speaker Page",
                fontSize = 30.sp,
                color = Color.Black,
                lineHeight = 20.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
        }
    }


}
