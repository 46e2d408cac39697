/*
 * Constraint block that places a child smallMargin dp below rdbPlan and spans it across the
 * parent's width.
 */
package com.belrozo.videobox.billing

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import kotlin.jvm.internal.Lambda

internal class PlanRowConstraintsB(
    private val rdbPlan: ConstrainedLayoutReference,
    private val smallMargin: Float
) : Lambda<Unit>(1), (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(rdbPlan.bottom, smallMargin.dp)
        constrainAs.start.linkTo(constrainAs.parent.start)
        constrainAs.end.linkTo(constrainAs.parent.end)
        val dimension = Dimension
        // Neither horizontal link has a margin, so the filled width equals the full parent width.
        // The height also uses fillToConstraints, although only a top link is set.
        constrainAs.width = dimension.fillToConstraints
        constrainAs.height = dimension.fillToConstraints
    }
}
