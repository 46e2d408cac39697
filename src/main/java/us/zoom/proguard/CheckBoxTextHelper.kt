/*
 * Records which text appearance resource a check box uses, so it can be read back later.
 */
package us.zoom.proguard

import android.util.AttributeSet
import android.widget.TextView

/**
 * Keeps the text appearance of a Prism check box: the `android:textAppearance` of its attributes
 * or default style, and any appearance set later.
 */
class CheckBoxTextHelper(private val view: TextView) {

    /** the text appearance in effect, 0 while none was given */
    var textAppearance: Int = 0
        private set

    fun loadAttributes(attrs: AttributeSet?, defStyleAttr: Int) {
        val a = view.context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.textAppearance), defStyleAttr, 0)
        try {
            val resId = a.getResourceId(0, 0)
            // An id of 0 means no appearance was given, so nothing is set and textAppearance stays
            // 0.
            if (resId != 0) {
                // the view's setTextAppearance hands on to setTextAppearance below
                view.setTextAppearance(resId)
            }
        } finally {
            a.recycle()
        }
    }

    /**
     * Only records the id; applying the style is left to the view whose setTextAppearance calls
     * this.
     */
    fun setTextAppearance(resId: Int) {
        textAppearance = resId
    }
}
