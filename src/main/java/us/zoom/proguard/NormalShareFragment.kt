/*
 * A fragment whose only view is an empty FrameLayout.
 */
package us.zoom.proguard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment

/** Viewer of a normally shown screen: the share renderer's surface (no native renderer here, so an empty frame). */
class NormalShareFragment : Fragment() {
    companion object {
        /**
         * Returns a new fragment with no argument bundle set.
         */
        fun newInstance(): NormalShareFragment = NormalShareFragment()
    }

    /**
     * Makes a new FrameLayout each time the view is created; container is not used to inflate
     * anything.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context)
}
