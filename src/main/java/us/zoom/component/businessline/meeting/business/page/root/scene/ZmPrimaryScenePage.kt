/*
 * Keeps a Compose NavHost in step with the controller's route flow and hosts child pages built at
 * construction. The init block registers a single speaker page under sceneRoute, and MainPage
 * starts the NavHost at the flow's current value. When the flow emits a different route, the page
 * being left is cleared and the NavHost navigates. Each destination change is reported back to the
 * controller and sets activePage, and on dispose the controller gets null.
 */
package us.zoom.component.businessline.meeting.business.page.root.scene

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.navigation.NavController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController

import java.util.LinkedHashMap

import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePage
import us.zoom.proguard.PrimaryPageController
import us.zoom.proguard.PageHost
import us.zoom.proguard.SpeakerContextSource
import us.zoom.proguard.ZMLog

/** 会中场景容器：承载会中主视图 */
class ZmPrimaryScenePage(
    private val controller: PrimaryPageController,
    private val host: PageHost,
    private val parentPage: ZmAbsComposePage?
) : ZmAbsComposePage(
    controller,
    host,
    parentPage
) {

    companion object {
        private const val TAG = "ZmPrimaryScenePage"
        private val sceneRoute = "primary_subscene_speaker"

        fun getRoute() = sceneRoute
    }

    init {
        // LinkedHashMap keeps insertion order; the map ends with exactly one entry, keyed by
        // sceneRoute.
        val map = LinkedHashMap<String, ZmAbsComposePage>()
        val page = SpeakerContextSource.createPage(
            host,
            this
        )
        map[sceneRoute] = page
        childPages = map
    }

    @Composable
    override fun MainPage() {
        super.MainPage()
        val navHostController = rememberNavController()
        // remember reads the route once, so recomposition never changes startDestination; later
        // route changes arrive only through the collector below.
        val startRoute = remember { controller.routeFlow.value }

        NavHost(
            navController = navHostController,
            startDestination = startRoute
        ) {
            composable(
                route = sceneRoute,
            ) {
                // 通过路由拿到对应的内容
                childPages?.get(sceneRoute)?.MainPage()
            }
        }

        // 收集页面跳转数据流
        LaunchedEffect(true) {
            // The constant key true starts collection once on entering composition, and it is
            // cancelled on leaving.
            controller.routeFlow
                .collect { targetRoute ->
                    val currentRoute = navHostController.currentDestination?.route
                    // An emission equal to the current route, such as a first value matching
                    // startRoute, is skipped, so the same destination is not pushed twice.
                    if (currentRoute != targetRoute) {
                        // 路由跳转，同时清除子节点成员
                        childPages?.get(currentRoute)?.clear()
                        navHostController.navigate(targetRoute)
                    }
                }
        }

        // 绑定路由切换监听
        DisposableEffect(navHostController) {
            // The listener also runs for the start destination, so activePage and the controller
            // get set without any navigate call.
            val listener = NavController.OnDestinationChangedListener { _, destination, _ ->
                ZMLog.d(
                    TAG,
                    "onDestinationChanged called, route=${destination.route}"
                )
                // 主动抛出当前路由
                controller.onCurrentRouteChanged(destination.route)
                // 触发路由切换对应的内容状态变更
                activePage = childPages?.get(destination.route)
            }
            navHostController.addOnDestinationChangedListener(listener)
            onDispose {
                // Reporting null keeps the controller from holding a route after this page leaves
                // composition.
                controller.onCurrentRouteChanged(null)
                navHostController.removeOnDestinationChangedListener(listener)
            }
        }
    }
}
