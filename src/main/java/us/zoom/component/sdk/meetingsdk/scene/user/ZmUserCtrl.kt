/*
 * Gives out the user and user-list native wrappers through UserCtrl. Each wrapper is built on its
 * first provide call and then reused. The stored context and scope are not passed to either
 * wrapper.
 */
package us.zoom.component.sdk.meetingsdk.scene.user

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import us.zoom.proguard.UserListNative
import us.zoom.proguard.UserCtrl
import us.zoom.proguard.UserNative
import us.zoom.proguard.ZmUserListNative
import us.zoom.proguard.ZmUserNative

class ZmUserCtrl(
    private val appCtx: Context,
    private val mainScope: CoroutineScope
) : UserCtrl {
    companion object {
        private const val LOG_TAG = "ZmUserCtrl"
    }

    /**
     * Keeps one ZmUserNative per ZmUserCtrl, so every caller of provideUserNative shares it.
     */
    private val userNative: ZmUserNative by lazy { ZmUserNative() }

    private val userListNative: ZmUserListNative by lazy { ZmUserListNative() }

    override fun provideUserListNative(): UserListNative {
        return userListNative
    }

    override fun provideUserNative(): UserNative {
        return userNative
    }
}
