package us.zoom.component.features.speaker.business.page

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.sp

import f1.n1_2
import f2.*

import k0.q2_2
import k0.b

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
         * Fully qualified name, e.g.
         * us.zoom.component.features.speaker.business.page.ZmSpeakerPage.
         */
        val className = ZmSpeakerPage::class.java.name
    }

    private val controller = controller
    private val host = host
    private val parent = parent

    @Composable
    override fun MainPage() {
        // Base page content is composed first; the box below is emitted after it.
        super.MainPage()
        // The box fills the page, so the label is aligned within the full page area.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(n1_2.b.c())
        ) {
            q2_2.b(
                modifier = Modifier.align(z0.c_2.a.e()),
                text = "Speaker Page",
                fontSize = 30.sp,
                color = n1_2.b.a(),
                lineHeight = 20.sp,
                fontWeight = f2.p_2.A.d(),
                textAlign = l2.i_2.b.a()
            )
        }
    }


}
