/*
 * A LinearLayout that sets its orientation to vertical once, at construction, for whatever rows it
 * is given.
 */
package us.zoom.uicommon.widget.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/** A group of setting rows stacked vertically; shown or hidden as one. */
class ZMSettingsCategory @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    init {
        orientation = VERTICAL
    }
}
