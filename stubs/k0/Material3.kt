// Stands in for androidx.compose.material3 as the compiled Compose files call it under shortened
// (R8) names: k0.r_2 = ButtonDefaults, k0.q_2 = ButtonColors, k0.r0_2 = IconButtonDefaults,
// k0.q0_2 = IconButtonColors. Colours come in as the packed Long of a Color; the calls hand on to
// the real material3.
package k0

import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.IconButtonColors
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color
import n0.callComposable

typealias q_2 = ButtonColors
typealias q0_2 = IconButtonColors

/** ButtonDefaults */
object r_2 {
    /** ButtonDefaults.$stable */
    const val o: Int = 0

    /** ButtonDefaults (the INSTANCE) */
    val a: r_2 get() = this

    /** ButtonDefaults.buttonColors(containerColor, contentColor, disabledContainerColor, disabledContentColor) */
    @Suppress("UNUSED_PARAMETER")
    fun b(
        containerColor: Long, contentColor: Long, disabledContainerColor: Long, disabledContentColor: Long,
        composer: Composer, changed: Int, defaults: Int
    ): ButtonColors = composer.callComposable {
        ButtonDefaults.buttonColors(Color(containerColor.toULong()), Color(contentColor.toULong()),
            Color(disabledContainerColor.toULong()), Color(disabledContentColor.toULong()))
    }
}

/** IconButtonDefaults */
object r0_2 {
    /** IconButtonDefaults.$stable */
    const val b: Int = 0

    /** IconButtonDefaults (the INSTANCE) */
    val a: r0_2 get() = this

    /** IconButtonDefaults.iconButtonColors(containerColor, contentColor, disabledContainerColor, disabledContentColor) */
    @Suppress("UNUSED_PARAMETER")
    fun e(
        containerColor: Long, contentColor: Long, disabledContainerColor: Long, disabledContentColor: Long,
        composer: Composer, changed: Int, defaults: Int
    ): IconButtonColors = composer.callComposable {
        IconButtonDefaults.iconButtonColors(Color(containerColor.toULong()), Color(contentColor.toULong()),
            Color(disabledContainerColor.toULong()), Color(disabledContentColor.toULong()))
    }
}
