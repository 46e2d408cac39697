/*
 * While the fragment's view is started, hands each open request from the component's callback view
 * model to an OpenRequestObserver.
 */
package us.zoom.zapp.fragment

import androidx.fragment.app.Fragment

internal fun Fragment.launchOpenRequestObserver(component: ZappAppComponent) {
    launchAndRepeatWithViewLifecycle {
        // A null view model skips collecting until the next restart checks it again.
        val openRequestFlow =
            component.callBackViewModel?.openRequestFlow ?: return@launchAndRepeatWithViewLifecycle
        openRequestFlow.collect(ZappAppComponent.OpenRequestObserver(component))
    }
}
