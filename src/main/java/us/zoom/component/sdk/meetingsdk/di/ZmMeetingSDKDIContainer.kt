/*
 * Acts as the top-level holder from which the SDK's shared objects are reached. The scope and both
 * containers are each created once, on first access, while appContext is reread from
 * AppContextProvider on every access.
 */
package us.zoom.component.sdk.meetingsdk.di

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import us.zoom.proguard.AppContextProvider
import us.zoom.proguard.ControlsContainer
import us.zoom.proguard.ObservablesContainer
import us.zoom.proguard.ZmObservablesContainer

class ZmMeetingSDKDIContainer {

    companion object {
        private const val LOG_TAG = "ZmMeetingSDKDIContainer"
    }

    val appContext: Context
        get() = AppContextProvider.getAppContext()

    val mainScope: CoroutineScope by lazy {
        MainScope()
    }

    val observablesContainer: ObservablesContainer by lazy {
        ZmObservablesContainer()
    }

    /**
     * Creating this container also forces mainScope, so all controllers share this holder's single
     * scope.
     */
    val controlsContainer: ControlsContainer by lazy {
        ZmControlsContainer(
            appContext,
            mainScope
        )
    }
}
