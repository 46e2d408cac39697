/*
 * While the fragment's view is started, hands each invitation-page event from the component's
 * callback view model to an InvitationPageObserver.
 */
package us.zoom.zapp.fragment

import androidx.fragment.app.Fragment

internal fun Fragment.launchInvitationPageObserver(component: ZappAppComponent) {
    launchAndRepeatWithViewLifecycle {
        // A null view model skips collecting until the next restart checks it again.
        val invitationPageFlow =
            component.callBackViewModel?.invitationPageFlow ?: return@launchAndRepeatWithViewLifecycle
        invitationPageFlow.collect(ZappAppComponent.InvitationPageObserver(component))
    }
}
