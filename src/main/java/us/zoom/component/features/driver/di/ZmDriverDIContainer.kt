/*
 * Supplies driver-feature dependencies: a main-dispatcher coroutine scope, created once on first
 * access and then reused.
 */
package us.zoom.component.features.driver.di

import android.content.Context

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

import us.zoom.proguard.AppContextHolder

class ZmDriverDIContainer {

    companion object {
        private const val TAG = "ZmSpeakerDIContainer"
    }

    val mainScope: CoroutineScope by lazy {
        MainScope()
    }

    /**
     * Not cached, so each read asks AppContextHolder for the context again.
     */
    val context: Context
        get() = AppContextHolder.getContext()
}
