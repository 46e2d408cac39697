/*
 * Parses privacyHtml with HtmlCompat in compact mode, shows it in the given TextView, makes its
 * links tappable and sets the text color from a resource.
 */
package com.belrozo.videobox.billing

import android.text.method.LinkMovementMethod
import android.widget.TextView

import androidx.core.text.HtmlCompat

import us.zoom.videomeetings.R

class SubscriptionPrivacyText(
    private val privacyHtml: String
): (TextView) -> Unit {
    override fun invoke(textView: TextView) {
        textView.text = HtmlCompat.fromHtml(privacyHtml, HtmlCompat.FROM_HTML_MODE_COMPACT)
        // Without LinkMovementMethod the link spans would render but not respond to taps.
        textView.movementMethod = LinkMovementMethod.getInstance()
        textView.setTextColor(textView.resources.getColor(R.color.zm_v2_txt_primary))
    }
}
