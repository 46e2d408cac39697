/*
 * Loads and applies a check box background, turning a drawable resource id into a Drawable through
 * AppCompat.
 */
package us.zoom.proguard

import android.util.AttributeSet
import android.widget.CompoundButton
import androidx.appcompat.content.res.AppCompatResources

/**
 * Applies the background of a Prism check box: the `android:background` of its attributes or
 * default style, and any background resource set later.
 */
class CheckBoxBackgroundHelper(private val view: CompoundButton) {

    fun loadAttributes(attrs: AttributeSet?, defStyleAttr: Int) {
        val a = view.context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.background), defStyleAttr, 0)
        try {
            val resId = a.getResourceId(0, 0)
            // With no background attribute the id is 0 and the view keeps whatever background it
            // already had.
            if (resId != 0) {
                setBackgroundResource(resId)
            }
        } finally {
            a.recycle()
        }
    }

    fun setBackgroundResource(resId: Int) {
        // An id of 0 removes the background.
        view.background = if (resId != 0) AppCompatResources.getDrawable(view.context, resId) else null
    }
}
