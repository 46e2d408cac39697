// Stands in for androidx.constraintlayout.compose as the compiled Compose files call it under
// shortened (R8) names: p2.e_2 = ConstrainScope, p2.f_2 = ConstrainedLayoutReference, p2.i_2 =
// ConstraintLayoutBaseScope (its b_2 = HorizontalAnchor, c_2 = VerticalAnchor), p2.u_2 / p2.z_2 =
// Horizontal / VerticalAnchorable (their a_2 = DefaultImpls), p2.s_2 = Dimension, p2.w_2 = Measurer,
// p2.l_2 = ConstraintLayoutScope, p2.j_2 / p2.y_2 = ConstraintLayoutKt. Margins come in as the Float
// of a Dp. Every call hands on to the real constraintlayout-compose.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package p2

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.HorizontalAnchorable
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.VerticalAnchorable
import androidx.constraintlayout.compose.designInfoProvider
import n0.callComposable

/** ConstrainScope */
class e_2(val scope: ConstrainScope) {
    /** parent */
    fun e() = f_2(scope.parent)
    /** top */
    fun g() = u_2(scope.top)
    /** bottom */
    fun b() = u_2(scope.bottom)
    /** start */
    fun f() = z_2(scope.start)
    /** end */
    fun c() = z_2(scope.end)
    /** width = */
    fun i(dimension: Dimension) { scope.width = dimension }
    /** height = */
    fun h(dimension: Dimension) { scope.height = dimension }
}

/** ConstrainedLayoutReference */
class f_2(val ref: ConstrainedLayoutReference) {
    /** top */
    fun e() = i_2.b_2(ref.top)
    /** bottom */
    fun a() = i_2.b_2(ref.bottom)
    /** start */
    fun d() = i_2.c_2(ref.start)
    /** end */
    fun b() = i_2.c_2(ref.end)
}

/** ConstraintLayoutBaseScope: its anchors */
object i_2 {
    class b_2(val anchor: ConstraintLayoutBaseScope.HorizontalAnchor)
    class c_2(val anchor: ConstraintLayoutBaseScope.VerticalAnchor)
}

/** HorizontalAnchorable */
class u_2(val anchorable: HorizontalAnchorable) {
    /** linkTo(anchor, margin) */
    fun a(anchor: i_2.b_2, margin: Float = 0f) = anchorable.linkTo(anchor.anchor, Dp(margin))

    /** DefaultImpls */
    companion object a_2 {
        /** linkTo$default: bit 2 of mask leaves the margin, bit 4 the gone margin at 0 */
        @Suppress("UNUSED_PARAMETER")
        fun a(receiver: u_2, anchor: i_2.b_2, margin: Float, goneMargin: Float, mask: Int, marker: Any?) =
            receiver.anchorable.linkTo(anchor.anchor, Dp(if (mask and 2 != 0) 0f else margin), Dp(if (mask and 4 != 0) 0f else goneMargin))
    }
}

/** VerticalAnchorable */
class z_2(val anchorable: VerticalAnchorable) {
    /** linkTo(anchor, margin) */
    fun a(anchor: i_2.c_2, margin: Float = 0f) = anchorable.linkTo(anchor.anchor, Dp(margin))

    /** DefaultImpls */
    companion object a_2 {
        /** linkTo$default: bit 2 of mask leaves the margin, bit 4 the gone margin at 0 */
        @Suppress("UNUSED_PARAMETER")
        fun a(receiver: z_2, anchor: i_2.c_2, margin: Float, goneMargin: Float, mask: Int, marker: Any?) =
            receiver.anchorable.linkTo(anchor.anchor, Dp(if (mask and 2 != 0) 0f else margin), Dp(if (mask and 4 != 0) 0f else goneMargin))
    }
}

/** Dimension.Companion (named a and a_5 by the callers) */
object s_2 {
    val a: s_2 get() = this
    val a_5: s_2 get() = this

    /** fillToConstraints */
    fun a(): Dimension = Dimension.fillToConstraints
    /** wrapContent */
    fun b(): Dimension = Dimension.wrapContent
    /** value(dp) */
    fun c(dp: Float): Dimension = Dimension.value(Dp(dp))
}

typealias l_2 = ConstraintLayoutScope

/** the density the measurer works in: the measure scope's, set on each measure */
private class MeasureDensity : Density {
    var current: Density = Density(1f)
    override val density get() = current.density
    override val fontScale get() = current.fontScale
}

/** Measurer(): made before a density is known; it takes the measure scope's */
class w_2 {
    private val measureDensity = MeasureDensity()
    internal val measurer = Measurer(measureDensity)

    internal fun measureIn(density: Density) {
        measureDensity.current = density
    }
}

/** ConstraintLayoutKt */
object j_2 {
    /**
     * rememberConstraintLayoutMeasurePolicy: the policy measures and places the children through
     * the measurer from the scope's constraints; the second item asks for a new measure when the
     * scope's helpers changed.
     */
    @Suppress("UNUSED_PARAMETER")
    fun f(
        optimizationLevel: Int, scope: ConstraintLayoutScope, remeasureRequester: MutableState<Boolean>,
        measurer: w_2, composer: Composer, changed: Int
    ): Pair<MeasurePolicy, () -> Unit> = composer.callComposable {
        val constraintSet = remember { ConstraintSetForInlineDsl(scope) }
        remember(optimizationLevel) {
            val policy = MeasurePolicy { measurables, constraints ->
                measurer.measureIn(this)
                val size = measurer.measurer.performMeasure(constraints, layoutDirection, constraintSet, measurables, optimizationLevel)
                remeasureRequester.value
                layout(size.width, size.height) {
                    val placementScope = this
                    with(measurer.measurer) { placementScope.performLayout(measurables) }
                }
            }
            val onHelpersChanged = {
                remeasureRequester.value = !remeasureRequester.value
                constraintSet.knownDirty = true
            }
            Pair(policy, onHelpersChanged)
        }
    }
}

/** ConstraintLayoutKt: designInfoProvider = */
object y_2 {
    fun a(receiver: SemanticsPropertyReceiver, measurer: w_2) {
        receiver.designInfoProvider = measurer.measurer
    }
}
