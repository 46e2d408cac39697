// Stands in for androidx.compose.ui.res under shortened (R8) names: x1.b_2 = ColorResources_androidKt
// (a colour as the packed Long of a Color), x1.i_2 = StringResources_androidKt.
package x1

import androidx.compose.runtime.Composer
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import n0.callComposable

object b_2 {
    /** colorResource(id) */
    @Suppress("UNUSED_PARAMETER")
    fun a(id: Int, composer: Composer, changed: Int): Long = composer.callComposable { colorResource(id) }.value.toLong()
}

object i_2 {
    /** stringResource(id) */
    @Suppress("UNUSED_PARAMETER")
    fun a(id: Int, composer: Composer, changed: Int): String = composer.callComposable { stringResource(id) }
}
