/*
 * Hands out five meeting controllers through the ControlsContainer getters, building each one only
 * when its getter is first called. Each controller receives the same application context and
 * coroutine scope that were passed to this container. Later calls to a getter return the instance
 * it already built, and the getters may be called in any order.
 */
package us.zoom.component.sdk.meetingsdk.di

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import us.zoom.component.sdk.meetingsdk.scene.universalui.ZmUniversalUICtrl
import us.zoom.component.sdk.meetingsdk.scene.user.ZmUserCtrl
import us.zoom.proguard.AudioCtrl
import us.zoom.proguard.ControlsContainer
import us.zoom.proguard.ShareCtrl
import us.zoom.proguard.UniversalUICtrl
import us.zoom.proguard.UserCtrl
import us.zoom.proguard.VideoCtrl
import us.zoom.proguard.ZmAudioCtrl
import us.zoom.proguard.ZmShareCtrl
import us.zoom.proguard.ZmVideoCtrl

/**
 * appCtx and mainScope are plain constructor parameters, not properties; only the lazy
 * initializers below capture them.
 */
class ZmControlsContainer(
    appCtx: Context,
    mainScope: CoroutineScope
) : ControlsContainer {

    companion object {
        private const val LOG_TAG = "ZmControlsContainer"
    }

    /**
     * By default, lazy is synchronized, so two threads calling a getter for the first time at once
     * still share one controller.
     */
    private val audioCtrl: ZmAudioCtrl by lazy {
        ZmAudioCtrl(
            appCtx,
            mainScope
        )
    }

    private val shareCtrl: ZmShareCtrl by lazy {
        ZmShareCtrl(
            appCtx,
            mainScope
        )
    }

    private val videoCtrl: ZmVideoCtrl by lazy {
        ZmVideoCtrl(
            appCtx,
            mainScope
        )
    }

    private val userCtrl: ZmUserCtrl by lazy {
        ZmUserCtrl(
            appCtx,
            mainScope
        )
    }

    private val universalUICtrl: ZmUniversalUICtrl by lazy {
        ZmUniversalUICtrl(
            appCtx,
            mainScope
        )
    }

    override fun getUniversalUIControl(): UniversalUICtrl {
        return universalUICtrl
    }

    override fun getShareControl(): ShareCtrl {
        return shareCtrl
    }

    override fun getVideoControl(): VideoCtrl {
        return videoCtrl
    }

    override fun getUserControl(): UserCtrl {
        return userCtrl
    }

    override fun getAudioControl(): AudioCtrl {
        return audioCtrl
    }
}
