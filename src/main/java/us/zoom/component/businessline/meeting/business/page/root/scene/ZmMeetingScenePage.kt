/*
 * Shows five child scene pages in a horizontal pager and keeps the pager's position in step with
 * the scene the controller reports. The init block builds the map from scene key to page once.
 * MainPage reads the controller's page-state and refresh flows and scrolls the pager when the
 * controller's scene differs from the pager's target. Each time the pager settles, MainPage
 * reports that page back by setting activePage and calling changeScene. A dot indicator and two
 * buttons sit over the pager at the bottom.
 */
package us.zoom.component.businessline.meeting.business.page.root.scene

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlin.math.abs
import us.zoom.component.businessline.meeting.business.page.ZmBlankPage
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePage
import us.zoom.prism.compose.widgets.button.ZMPrismButton
import us.zoom.prism.compose.widgets.button.ZMBasicButtonColors
import us.zoom.prism.compose.widgets.button.ZMButtonSize
import us.zoom.proguard.ZMLog
import us.zoom.proguard.PageHost
import us.zoom.proguard.RoRegistry
import us.zoom.proguard.SceneController

/**
 * Passes its controller, host and parent to the base page; the same controller also supplies the
 * scene list and receives scene changes.
 */
class ZmMeetingScenePage(
    private val controller: SceneController,
    private val host: PageHost,
    private val parentPage: ZmAbsComposePage?,
) : ZmAbsComposePage(controller, host, parentPage) {
    companion object {
        private const val TAG = "ZmMeetingScenePage"
        /**
         * These keys index childPages, and MainPage looks children up by the entries of
         * state.scenes(), so a scene renders only if its value matches one of these keys.
         */
        val BLANK_SCENE_KEY = "meeting_mainscene_blank"
        val DRIVER_SCENE_KEY = "meeting_mainscene_driver"
        val PRIMARY_SCENE_KEY = "meeting_mainscene_primary"
        val ASL_SCENE_KEY = "meeting_mainscene_asl"
        val GALLERY_SCENE_KEY = "meeting_mainscene_gallery"
    }

    init {
        // Each child gets its own controller from the registry and this page as its parent; the
        // map is built once per instance, so the child pages outlive recompositions of MainPage.
        val pages =
            mapOf(
                BLANK_SCENE_KEY to
                    ZmBlankPage(
                        RoRegistry.instance.controllers().blankController(),
                        host,
                        this,
                    ),
                DRIVER_SCENE_KEY to ZmDriverScenePage(
                    RoRegistry.instance.controllers().driverController(),
                    host,
                    this,
                ),
                PRIMARY_SCENE_KEY to ZmPrimaryScenePage(
                    RoRegistry.instance.controllers().primaryController(),
                    host,
                    this,
                ),
                ASL_SCENE_KEY to ZmASLScenePage(
                    RoRegistry.instance.controllers().aslController(),
                    host,
                    this,
                ),
                GALLERY_SCENE_KEY to ZmGalleryScenePage(
                    RoRegistry.instance.controllers().galleryController(),
                    host,
                    this,
                ),
            )
        childPages = pages
    }

    @Composable
    @OptIn(ExperimentalFoundationApi::class)
    override fun MainPage() {
        super.MainPage()
        val refresh by controller.refreshState().collectAsStateWithLifecycle()
        val state by controller.pageState().collectAsStateWithLifecycle()
        val scenes = state.scenes()
        val currentScene = state.currentScene()
        // If the current scene is not in the list, the index falls back to 0 with a warning; for
        // example, scenes [blank, gallery] with current driver selects 0. An empty list also gives
        // 0, but then no scroll happens because target is null.
        val selectedIndex =
            scenes.indexOf(currentScene).takeIf { it >= 0 } ?: run {
                ZMLog.warn(TAG, "Warning! $currentScene doesn't exist! scenes=$scenes")
                0
            }
        // Lets the pageCount lambda, the key lambda and the settled-page collector read the newest
        // scene list without recreating the pager state or restarting the collector.
        val updatedScenes by rememberUpdatedState(scenes)
        // initialPage only applies when the state is first remembered; later selections reach the
        // pager through the effect below.
        val pagerState =
            rememberPagerState(
                initialPage = selectedIndex,
                initialPageOffsetFraction = 0f,
                pageCount = { updatedScenes.size },
            )
        // Move the pager to the scene selected by the controller.
        LaunchedEffect(state, refresh) {
            // Using targetPage rather than currentPage means a scroll already heading to the
            // selected scene is left to finish instead of being restarted.
            val current = state.scenes().getOrNull(pagerState.targetPage)
            val target = state.scenes().getOrNull(selectedIndex)
            if (target != null && current != target) {
                ZMLog.info(
                    TAG,
                    "start changing page, current=$current, target=$target",
                )
                // Jumps without animation; once the pager settles there, the collector below calls
                // changeScene with the same scene.
                pagerState.scrollToPage(selectedIndex)
            }
        }
        // Report the settled page back as the active child and the controller's scene.
        LaunchedEffect(pagerState) {
            // settledPage changes only when a drag, fling or scroll has finished, so changeScene
            // is not called for intermediate pages. snapshotFlow also emits the starting value, so
            // the initial scene is reported once when the effect starts.
            snapshotFlow { pagerState.settledPage }.collect { index ->
                updatedScenes.getOrNull(index)?.let { slug ->
                    activePage = childPages?.get(slug)
                    // getOrNull skips a settled index that is past the end of a list that has just
                    // shrunk.
                    controller.changeScene(slug)
                    ZMLog.info(TAG, "page changed: activeChild=$activePage")
                }
            }
        }
        Box(modifier = Modifier.fillMaxSize()) {
            // Scene entries act as page keys, so each scene must appear once in the list; keying
            // keeps a child's composition tied to its scene when the list is reordered.
            HorizontalPager(
                state = pagerState,
                pageSpacing = 5.dp,
                userScrollEnabled = true,
                key = { updatedScenes[it] },
            ) { page ->
                CompositionLocalProvider(ZmAbsComposePage.LocalIsPreloadPage provides (page != pagerState.settledPage)) {
                    // A scene with no entry in childPages renders as an empty page.
                    childPages?.get(updatedScenes[page])?.MainPage()
                }
            }
            HorizontalPagerIndicator(
                pageCount = updatedScenes.size,
                currentPage = pagerState.currentPage,
                targetPage = pagerState.targetPage,
                currentPageOffsetFraction = pagerState.currentPageOffsetFraction,
                modifier = Modifier.align(Alignment.BottomCenter).padding(vertical = 10.dp),
            )
            // Both buttons only forward to the controller; any resulting scene change comes back
            // through pageState and the first effect.
            ZMPrismButton(
                modifier =
                    Modifier.align(Alignment.BottomCenter).padding(bottom = 120.dp),
                text = "ASL On/Off",
                onClick = { controller.toggleAsl() },
                size = ZMButtonSize.Large,
                colors = ZMBasicButtonColors.Secondary,
            )
            ZMPrismButton(
                modifier =
                    Modifier.align(Alignment.BottomCenter).padding(bottom = 60.dp),
                text = "switch scene",
                onClick = { controller.switchScene() },
                size = ZMButtonSize.Large,
                colors = ZMBasicButtonColors.Secondary,
            )
        }
    }

    @Composable
    private fun HorizontalPagerIndicator(
        pageCount: Int,
        currentPage: Int,
        targetPage: Int,
        currentPageOffsetFraction: Float,
        modifier: Modifier = Modifier,
        indicatorColor: Color = Color.White,
        unselectedIndicatorSize: Dp = 6.dp,
        selectedIndicatorSize: Dp = 8.dp,
        indicatorPadding: Dp = 2.dp,
    ) {
        // The row height fits the largest dot plus padding on both sides: 2 × 2 + 8 = 12dp with
        // the defaults.
        val totalPadding = indicatorPadding * 2
        Row(
            modifier =
                modifier
                    .wrapContentWidth()
                    .height(totalPadding + selectedIndicatorSize)
                    .background(Color(0x7F000000), CircleShape),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            for (i in 0 until pageCount) {
                // Dots of the current and target pages grow and fade in with the scroll offset.
                val (color, size) =
                    if (currentPage != i && targetPage != i) {
                        indicatorColor.copy(alpha = 0.3f) to unselectedIndicatorSize
                    } else {
                        // With currentPage 1, offset 0.25 and targetPage 2, dot 1 gets |0.25| →
                        // fraction 0.75, alpha 0.75, size 2 × 0.75 + 6 = 7.5dp. Dot 2 gets |−0.75|
                        // → fraction 0.25, alpha 0.25, size 6.5dp.
                        val fraction = 1f - abs(currentPage - i + currentPageOffsetFraction).coerceIn(0f, 1f)
                        indicatorColor.copy(alpha = fraction) to
                            ((selectedIndicatorSize - unselectedIndicatorSize) * fraction + unselectedIndicatorSize)
                    }
                // Horizontal padding (4 + 8 − size) / 2 gives every dot the same 12dp-wide slot,
                // so the row width stays fixed as dots resize; a 6dp dot gets 3dp on each side.
                Box(
                    modifier =
                        Modifier
                            .padding(
                                horizontal = (totalPadding + selectedIndicatorSize - size) / 2,
                                vertical = size / 4,
                            )
                            .size(size)
                            .background(color, CircleShape),
                )
            }
        }
    }
}
