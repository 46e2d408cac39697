package com.belrozo.videobox.billing

import y1.t_2
import y1.v_2

/**
 * Makes the same t_2.z call as the annual semantics classes, but with empty text.
 */
object SelectPlansEmptyDescription: (v_2) -> Unit {
    override fun invoke(semantics: v_2) {
        t_2.z(semantics, "")
    }
}
