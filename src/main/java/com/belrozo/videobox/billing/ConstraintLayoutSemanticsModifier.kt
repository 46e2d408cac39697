/*
 * Semantics block that stores a ConstraintLayout Measurer as the node's designInfoProvider. The
 * file-level suppressions let it reach constraintlayout members that are not public.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package com.belrozo.videobox.billing

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.designInfoProvider
import kotlin.jvm.internal.Lambda

// Hands the layout measurer to design tooling through the semantics tree
class ConstraintLayoutSemanticsModifier(private val measurer: Measurer) : Lambda<Unit>(1),
    Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        // Each call replaces any provider already set on this receiver.
        semantics.designInfoProvider = measurer
    }
}
