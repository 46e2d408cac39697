/*
 * Hosts a two-destination navigation graph whose child pages, blank and scene, are built in init
 * and keyed by route string. The controller's stateView emits the route to show. The first value
 * read becomes the start destination, and later emissions drive navigate calls. Before each
 * switch, the page being left is cleared and the incoming page is prepared. A destination listener
 * reports the route back to the controller and updates activePage, and the route is reset to null
 * when the composition leaves.
 */
package us.zoom.component.businessline.meeting.business.page.root

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.navigation.NavController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import us.zoom.component.businessline.meeting.business.controller.root.ZmMeetingRootPageController
import us.zoom.component.businessline.meeting.business.page.ZmBlankPage
import us.zoom.component.businessline.meeting.business.page.root.scene.ZmMeetingScenePage
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePage
import us.zoom.proguard.MeetingControllerHub
import us.zoom.proguard.PageHost
import us.zoom.proguard.ZMLog

/**
 * ZmMeetingRootPage
 *
 * Root meeting page that switches between its blank and scene child pages by route.
 */
class ZmMeetingRootPage(
    private val controller: ZmMeetingRootPageController,
    private val host: PageHost,
    private val parentPage: ZmAbsComposePage?,
) : ZmAbsComposePage(
    controller = controller,
    host = host,
    parentPage = parentPage,
) {

    companion object {
        private const val TAG = "ZmMeetingRootPage"

        /**
         * These strings are both the NavHost destinations and the keys into childPages, so a route
         * emitted by the controller must equal one of them.
         */
        val BLANK_ROUTE = "meeting_root_blank"
        val SCENE_ROUTE = "meeting_root_scene"
    }

    init {
        val childPages: MutableMap<String, ZmAbsComposePage> = mutableMapOf()
        childPages[BLANK_ROUTE] = ZmBlankPage(
            controller = MeetingControllerHub.controllers().blankPageController(),
            host = host,
            parent = this,
        )
        childPages[SCENE_ROUTE] = ZmMeetingScenePage(
            controller = MeetingControllerHub.controllers().scenePageController(),
            host = host,
            parentPage = this,
        )
        // Child pages are created once per root page and reused across navigations rather than
        // rebuilt on each composition.
        this.childPages = childPages
    }

    @Composable
    override fun MainPage() {
        super.MainPage()

        val navController = rememberNavController()

        // The start route is read once and kept across recompositions, so later state changes
        // reach navigation only through the collector below.
        val initialRoute = remember {
            controller.stateView.value
        }

        NavHost(navController = navController, startDestination = initialRoute) {
            composable(BLANK_ROUTE) {
                val childPage = childPages?.get(BLANK_ROUTE)
                childPage?.MainPage()
            }
            composable(SCENE_ROUTE) {
                val childPage = childPages?.get(SCENE_ROUTE)
                childPage?.MainPage()
            }
        }

        // The constant key starts a single collector for the lifetime of this composition.
        LaunchedEffect(true) {
            controller.stateView.collect { newRoute ->
                val currentRoute: String? = navController.currentDestination?.route
                // An emission equal to the current destination is skipped, so the initial value,
                // which matches the start route, pushes nothing extra.
                if (currentRoute != newRoute) {
                    currentRoute?.let {
                        // If there is no current destination yet, there is no page to clear and
                        // only the new page is prepared.
                        childPages?.get(it)
                    }?.clear()
                    childPages?.get(newRoute)?.prepare()
                    navController.navigate(newRoute)
                }
            }
        }

        DisposableEffect(navController) {
            val onDestinationChangedListener =
                NavController.OnDestinationChangedListener { _, destination, _ ->
                    ZMLog.i(
                        TAG,
                        "onDestinationChanged called, route=${destination.route}",
                    )
                    controller.setCurrentRoute(destination.route)
                    // activePage follows the actual destination, and an unknown or null route sets
                    // it to null.
                    activePage = destination.route?.let { childPages?.get(it) }
                }
            navController.addOnDestinationChangedListener(onDestinationChangedListener)
            // Clearing the controller's route on dispose means it never reports a route that is no
            // longer on screen.
            onDispose {
                controller.setCurrentRoute(null)
                navController.removeOnDestinationChangedListener(onDestinationChangedListener)
            }
        }

    }

}
