/*
 * A full-size frame that keeps every mini-app view it was given as a child and shows exactly one.
 * It remembers that view's appId until the view is removed.
 */
package us.zoom.proguard

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/** Holds the mini-apps' web views and shows one of them: the app named by [appId]. */
class ZappContainerLayout(context: Context) : FrameLayout(context) {

    var appId: String? = null
        private set

    private var current: View? = null

    fun show(appId: String, view: View) {
        // A view can have only one parent, so it is taken from any other parent before being
        // added. A view already here is not added again.
        if (view.parent !== this) {
            (view.parent as? ViewGroup)?.removeView(view)
            addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }
        for (i in 0 until childCount) {
            getChildAt(i).visibility = if (getChildAt(i) === view) View.VISIBLE else View.GONE
        }
        this.appId = appId
        current = view
    }

    override fun removeView(view: View?) {
        super.removeView(view)
        if (view === current) {
            current = null
            appId = null
        }
    }
}
