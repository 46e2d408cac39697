/*
 * A page with no content of its own. MainPage only defers to the base ZmAbsComposePage, and the
 * controller, host and parent go straight to the base constructor.
 */
package us.zoom.component.businessline.meeting.business.page

import androidx.compose.runtime.Composable
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePage
import us.zoom.proguard.PageController
import us.zoom.proguard.PageHost

class ZmBlankPage(
    private val controller: PageController,
    private val host: PageHost,
    private val parent: ZmAbsComposePage?
) : ZmAbsComposePage(controller, host, parent) {

    @Composable
    override fun MainPage() {
        super.MainPage()
    }

    companion object {
        private const val TAG = "ZmBlankPage"
    }
}
