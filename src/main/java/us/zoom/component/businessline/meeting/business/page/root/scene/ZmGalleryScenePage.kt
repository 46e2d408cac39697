/*
 * Draws the gallery scene page by driving the Composer by hand. It runs the inherited
 * ZmAbsComposePage.MainPage content first, then emits one layout node with a modifier chain built
 * from Modifier, and places a bold, centred "Gallery Page" label inside it. A restart group
 * brackets the whole method, so the Composer can re-run it on its own. The layout follows the same
 * steps as ZmASLScenePage, taking its background from colors.j() instead of colors.d().
 */
package us.zoom.component.businessline.meeting.business.page.root.scene

import androidx.compose.foundation.c_2
import androidx.compose.foundation.layout.d_2
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import f1.n1_2
import k0.q2_2
import n0.a2_2
import n0.i_2
import n0.callComposable
import n0.m2_2
import n0.m3_2
import s1.v_2
import u1.g_2
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePage
import us.zoom.proguard.BoxLayout
import us.zoom.proguard.ComposeNodeUpdater
import us.zoom.proguard.ComposeSkipCheck
import us.zoom.proguard.ContentLayout
import us.zoom.proguard.GallerySceneController
import us.zoom.proguard.PageHost

internal class ZmGalleryScenePage(
    private val controller: GallerySceneController,
    private val host: PageHost,
    private val parent: ZmAbsComposePage?
) :
    ZmAbsComposePage(controller, host, parent) {

    companion object {
        private const val TAG = "ZmGalleryScenePage"
    }

    @androidx.compose.runtime.Composable
    override fun MainPage() = MainPage(androidx.compose.runtime.currentComposer, 0)

    /**
     * This is the explicit-composer form of MainPage. changed holds the caller's change bits, and
     * it is 0 when reached through the no-argument override.
     */
    fun MainPage(composer: Composer, changed: Int) {
        val pageComposer = composer.startRestartGroup(246167298)
        if (isTraceInProgress()) {
            traceEventStart(
                246167298, changed, -1,
                "us.zoom.component.businessline.meeting.business.page.root.scene.ZmGalleryScenePage.MainPage (ZmGalleryScenePage.kt:37)"
            )
        }
        // The base page content is composed ahead of this page's node, so it comes first in this
        // group's composition order.
        pageComposer.callComposable { super.MainPage() }
        val modifier = Modifier
        val fullSizeModifier = androidx.compose.foundation.layout.o_2.f(modifier, 0.0f, 1, null)
        val colors = n1_2.b
        val backgroundModifier = c_2.d(fullSizeModifier, colors.j(), null, 2, null)
        // Box layout holding the centered page title
        pageComposer.startReplaceableGroup(733328855)
        val alignments = z0.c_2.a
        val measurePolicy = BoxLayout.rememberMeasurePolicy(alignments, false, pageComposer, 0, -1323940314)
        val compositeKeyHash = i_2.a(pageComposer, 0)
        val localMap = pageComposer.currentCompositionLocalMap
        val nodeFactory = g_2.o3
        val nodeConstructor = nodeFactory.a()
        val skippableContent = v_2.b(backgroundModifier)
        // This check runs before any node is emitted, because node creation below depends on the
        // Composer's applier.
        if (pageComposer.applier !is Applier<*>) {
            i_2.c()
        }
        pageComposer.startReusableNode()
        // A new node is built from nodeConstructor only while inserting. On recomposition the
        // existing node is reused with its state.
        if (pageComposer.inserting) {
            pageComposer.createNode(nodeConstructor)
        } else {
            pageComposer.useNode()
        }
        val updater = m3_2.a(pageComposer)
        m3_2.c(updater, measurePolicy, nodeFactory.e())
        m3_2.c(updater, localMap, nodeFactory.g())
        val setCompositeKeyHash = nodeFactory.b()
        // The key hash is written only for a new node or a changed remembered value, which skips
        // the write on a plain recomposition.
        if (updater.inserting || updater.rememberedValue() != compositeKeyHash) {
            ComposeNodeUpdater.updateCompositeKeyHash(compositeKeyHash, updater, compositeKeyHash, setCompositeKeyHash)
        }
        // Invokes the node's content with skippableContent built from backgroundModifier, so that
        // chain applies to this node and the following text belongs to it.
        ContentLayout.invokeContent(0, skippableContent, m2_2.a(m2_2.b(pageComposer)), pageComposer, 2058660585)
        val textModifier = d_2.a.c(modifier, alignments.e())
        val textColor = colors.a()
        val fontSize = m2.w_2.e(30)
        val fontWeight = FontWeight.Bold
        val lineHeight = m2.w_2.e(20)
        // The label uses FontWeight.Bold and TextAlign.Center, with size and line height built
        // from the values 30 and 20.
        q2_2.b(
            "Gallery Page", textModifier, textColor, fontSize, null, fontWeight, null, 0L, null,
            TextAlign.Center, lineHeight, 0, false, 0, 0, null,
            null, pageComposer, 200070, 6, 129488
        )
        // The trace end depends on this group-closing step returning true, which keeps it paired
        // with traceEventStart.
        if (ComposeSkipCheck.endLayoutGroups(pageComposer)) {
            traceEventEnd()
        }
        // For a scoped redraw, the Composer calls MainPage again with changed or 1: for example, 2
        // becomes 3 and 6 becomes 7. No lambda is registered when endRestartGroup returns null.
        pageComposer.endRestartGroup()?.updateScope { nextComposer: Composer, _: Int ->
            MainPage(nextComposer, a2_2.a(changed or 1))
        }
    }
}
