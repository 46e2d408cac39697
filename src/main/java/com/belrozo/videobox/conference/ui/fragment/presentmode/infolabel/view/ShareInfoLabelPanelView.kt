/*
 * Vertical panel of two text lines inflated from zm_share_info_label_panel; it registers itself
 * with the proxy on construction and from then on receives its texts only through the proxy.
 */
package com.belrozo.videobox.conference.ui.fragment.presentmode.infolabel.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.belrozo.videobox.conference.ui.fragment.presentmode.infolabel.proxy.ShareInfoLabelProxy
import us.zoom.videomeetings.R

/** The sharer's name label and the waiting text; a line with no text is hidden, and so is the panel. */
@SuppressLint("ViewConstructor")
class ShareInfoLabelPanelView(proxy: ShareInfoLabelProxy, context: Context) : LinearLayout(context) {

    private val txtShareUserInfo: TextView
    private val txtWaitingInfo: TextView

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.zm_share_info_label_panel, this, true)
        txtShareUserInfo = findViewById<TextView>(R.id.txtShareUserInfo) as TextView
        txtWaitingInfo = findViewById<TextView>(R.id.txtWaitingInfo) as TextView
        // Must come after both text views are found, because bindView at once calls the show
        // methods, which touch both fields.
        proxy.bindView(this)
    }

    fun showWaitingInfo(info: String?) {
        show(txtWaitingInfo, info)
    }

    fun showShareUserInfo(info: String?) {
        show(txtShareUserInfo, info)
    }

    private fun show(textView: TextView, text: String?) {
        textView.text = text
        textView.visibility = if (text.isNullOrEmpty()) GONE else VISIBLE
        // The panel follows both lines: waiting text set and user info null leaves it shown with
        // one line, and both null or empty hides it.
        visibility = if (txtWaitingInfo.visibility == VISIBLE || txtShareUserInfo.visibility == VISIBLE) VISIBLE else GONE
    }
}
