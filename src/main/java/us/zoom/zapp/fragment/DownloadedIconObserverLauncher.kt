/*
 * While the fragment's view is started, hands each downloaded-icon event from the component's
 * callback view model to a DownloadedIconObserver.
 */
package us.zoom.zapp.fragment

import androidx.fragment.app.Fragment

internal fun Fragment.launchDownloadedIconObserver(component: ZappAppComponent) {
    launchAndRepeatWithViewLifecycle {
        // A null view model skips collecting until the next restart checks it again.
        val downloadedIconFlow =
            component.callBackViewModel?.downloadedIconFlow ?: return@launchAndRepeatWithViewLifecycle
        downloadedIconFlow.collect(ZappAppComponent.DownloadedIconObserver(component))
    }
}
