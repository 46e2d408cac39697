/*
 * Routes the callback view model's authorization results into the launcher component.
 */
package us.zoom.zapp.fragment

internal class CallBackAuthCollector(
    private val component: ZappLauncherComponent,
) {
    /**
     * Returns at once if the view model or its flow is null; otherwise suspends while collecting.
     */
    suspend fun collect() {
        component.callBackViewModel()?.authResultFlow()?.collect(AuthResultCollector(component))
    }
}
