/*
 * Constraint block that anchors a child normalMargin dp above the parent's bottom and stretches it
 * across the parent's full width.
 */
package com.belrozo.videobox.billing

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension
import kotlin.jvm.internal.Lambda

internal class PlanRowConstraintsC(private val normalMargin: Float) : Lambda<Unit>(1), (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.bottom.linkTo(constrainAs.parent.bottom, normalMargin.dp)
        constrainAs.start.linkTo(constrainAs.parent.start)
        constrainAs.end.linkTo(constrainAs.parent.end)
        val dimension = Dimension
        // The horizontal links carry no margin, so the width resolves to the parent's whole width.
        constrainAs.width = dimension.fillToConstraints
        constrainAs.height = dimension.fillToConstraints
    }
}
