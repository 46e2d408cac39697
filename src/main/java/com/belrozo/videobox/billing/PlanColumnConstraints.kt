/*
 * Constraint block that places a child normalMargin dp after the end of colPlans and links it to
 * the parent's top and bottom with the same inset. It uses its content width and a fixed
 * itemHeight dp height.
 */
package com.belrozo.videobox.billing

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import kotlin.jvm.internal.Lambda

internal class PlanColumnConstraints(
    private val normalMargin: Float,
    private val colPlans: ConstrainedLayoutReference,
    private val itemHeight: Float
) : Lambda<Unit>(1), (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(constrainAs.parent.top, normalMargin.dp)
        constrainAs.start.linkTo(colPlans.end, normalMargin.dp)
        constrainAs.bottom.linkTo(constrainAs.parent.bottom, normalMargin.dp)
        val dimension = Dimension
        constrainAs.width = dimension.wrapContent
        // A fixed height between two links centres the child under the default bias instead of
        // stretching it. For example, an itemHeight of 48 in a 100 dp parent with 8 dp margins
        // leaves 36 dp of slack, split evenly.
        constrainAs.height = dimension.value(itemHeight.dp)
    }
}
