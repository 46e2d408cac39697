/*
 * Constraint block that pins a child to the parent's end with content width and stretches its
 * height between insets of normalMargin dp.
 */
package com.belrozo.videobox.billing

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension
import kotlin.jvm.internal.Lambda

internal class PlanRowConstraintsD(
    private val normalMargin: Float
) : Lambda<Unit>(1), (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.end.linkTo(constrainAs.parent.end)
        constrainAs.top.linkTo(constrainAs.parent.top, normalMargin.dp)
        constrainAs.bottom.linkTo(constrainAs.parent.bottom, normalMargin.dp)
        val dimension = Dimension
        constrainAs.width = dimension.wrapContent
        // For example, a 120 dp tall parent with a 12 dp margin gives a 96 dp tall child.
        constrainAs.height = dimension.fillToConstraints
    }
}
