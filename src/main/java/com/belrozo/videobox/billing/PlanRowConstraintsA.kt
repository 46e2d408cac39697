/*
 * Constraint block that centres a child horizontally in the parent and pins its top normalMargin
 * dp below the parent's top.
 */
package com.belrozo.videobox.billing

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension
import kotlin.jvm.internal.Lambda

internal class PlanRowConstraintsA(private val normalMargin: Float) : Lambda<Unit>(1), (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(constrainAs.parent.top, normalMargin.dp)
        constrainAs.start.linkTo(constrainAs.parent.start)
        constrainAs.end.linkTo(constrainAs.parent.end)
        val dimension = Dimension
        // Width reuses normalMargin as a size, so a 16 dp margin makes the child exactly 16 dp
        // wide, centred between the parent's edges.
        constrainAs.width = dimension.value(normalMargin.dp)
        constrainAs.height = dimension.wrapContent
    }
}
