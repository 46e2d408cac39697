/*
 * Gives out the raise-hand and LTT native wrappers for universal UI features. Each wrapper is
 * created on its first provide call, and the same instance is returned on every call after that.
 * The context and scope given to the constructor are stored, but neither provide method reads
 * them.
 */
package us.zoom.component.sdk.meetingsdk.scene.universalui

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import us.zoom.component.sdk.meetingsdk.jni.universalui.ZmLTTUniversalUINative
import us.zoom.component.sdk.meetingsdk.jni.universalui.ZmRaiseHandUniversalUINative
import us.zoom.proguard.LttNative
import us.zoom.proguard.RaiseHandNative
import us.zoom.proguard.UniversalUICtrl

class ZmUniversalUICtrl(
    private val appCtx: Context,
    private val mainScope: CoroutineScope
) : UniversalUICtrl {
    companion object {
        private const val LOG_TAG = "ZmUniversalUICtrl"
    }

    /**
     * Both wrappers take no constructor arguments, so neither depends on appCtx or mainScope.
     */
    private val lttNative: ZmLTTUniversalUINative by lazy { ZmLTTUniversalUINative() }

    private val raiseHandNative: ZmRaiseHandUniversalUINative by lazy { ZmRaiseHandUniversalUINative() }

    override fun provideRaiseHandNative(): RaiseHandNative {
        return raiseHandNative
    }

    override fun provideLttNative(): LttNative {
        return lttNative
    }
}
