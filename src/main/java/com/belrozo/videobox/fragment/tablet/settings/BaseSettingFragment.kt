/*
 * Settings screen base: onViewCreated calls updateTitleText once the view exists, so overrides can
 * reach the title through getTitleTextView.
 */
package com.belrozo.videobox.fragment.tablet.settings

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import us.zoom.videomeetings.R

/** Base of the settings screens: a title line (txtTitle) set by updateTitleText, and click handling. */
abstract class BaseSettingFragment : Fragment(), View.OnClickListener {

    open fun updateTitleText() {}

    /**
     * Null before the view is created, after it is destroyed, or when the layout has no txtTitle.
     */
    fun getTitleTextView(): TextView? = view?.findViewById(R.id.txtTitle)

    override fun onClick(view: View?) {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateTitleText()
    }
}
