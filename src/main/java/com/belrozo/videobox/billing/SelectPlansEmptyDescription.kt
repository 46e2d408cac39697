package com.belrozo.videobox.billing

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription

/**
 * Sets contentDescription like the annual semantics classes, but to empty text.
 */
object SelectPlansEmptyDescription: (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.contentDescription = ""
    }
}
