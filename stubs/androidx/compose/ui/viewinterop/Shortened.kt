// Stands in for androidx.compose.ui.viewinterop.AndroidView_androidKt under its shortened (R8)
// name d_2; hands on to the real AndroidView.
package androidx.compose.ui.viewinterop

import android.content.Context
import android.view.View
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import n0.callComposable

object d_2 {
    /** AndroidView(factory, modifier, update); bit 2 of mask leaves update at its default */
    @Suppress("UNUSED_PARAMETER")
    fun <T : View> b(factory: (Context) -> T, modifier: Modifier?, update: ((T) -> Unit)?, composer: Composer, changed: Int, mask: Int) =
        composer.callComposable {
            AndroidView(factory, modifier ?: Modifier, if (mask and 4 != 0 || update == null) ({}) else update)
        }
}
