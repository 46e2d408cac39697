package us.zoom.zapp.fragment

import androidx.fragment.app.Fragment

internal fun Fragment.launchCallBackRepeatDefault3(component: ZappAppComponent) {
    launchAndRepeatWithViewLifecycle {
        // A null view model skips collecting until the next restart checks it again.
        val invitationPageFlow =
            component.callBackViewModel?.invitationPageFlow ?: return@launchAndRepeatWithViewLifecycle
        invitationPageFlow.collect(ZappAppComponent.InvitationPageObserver(component))
    }
}
