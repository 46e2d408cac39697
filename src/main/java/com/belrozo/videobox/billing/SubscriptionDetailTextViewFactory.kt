/*
 * Builds a new TextView for each given context and keeps no state.
 */
package com.belrozo.videobox.billing

import android.content.Context
import android.widget.TextView

object SubscriptionDetailTextViewFactory: (Context) -> TextView {
    override fun invoke(context: Context): TextView {
        return TextView(context)
    }
}
