/*
 * Constraint block that places a child between the parent's start and the subscribe button, inset
 * from the parent's top and bottom by normalMargin dp.
 */
package com.belrozo.videobox.billing

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import kotlin.jvm.internal.Lambda

internal class ButtonSubscribeConstraints(
    private val btnSubscribe: ConstrainedLayoutReference,
    private val normalMargin: Float
) : Lambda<Unit>(1), (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.start.linkTo(constrainAs.parent.start)
        constrainAs.end.linkTo(btnSubscribe.start)
        constrainAs.top.linkTo(constrainAs.parent.top, normalMargin.dp)
        constrainAs.bottom.linkTo(constrainAs.parent.bottom, normalMargin.dp)
        val dimension = Dimension
        constrainAs.width = dimension.wrapContent
        // The height stretches between the two inset links, so it is the parent height minus twice
        // the margin. For example, a 100 dp parent with an 8 dp margin gives 84 dp.
        constrainAs.height = dimension.fillToConstraints
    }
}
