/*
 * Implements ShareCtrl with no body, keeping an app context and a coroutine scope.
 */
package us.zoom.proguard

import android.content.Context
import kotlinx.coroutines.CoroutineScope

class ZmShareCtrl(
    private val appCtx: Context,
    private val mainScope: CoroutineScope
) : ShareCtrl
