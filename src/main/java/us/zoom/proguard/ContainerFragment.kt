/*
 * A dialog fragment whose whole view is one FrameLayout: show() stores the first screen's class
 * name and arguments, onViewCreated builds and adds that screen once, and addFragment swaps later
 * screens into the same frame with back-stack entries. All screens are child fragments, so they
 * live and end with the dialog.
 */
package us.zoom.proguard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import us.zoom.videomeetings.R

/** A dialog that hosts a stack of screens: the first is named at show(), later ones are pushed with addFragment. */
class ContainerFragment : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply { id = R.id.zm_container_frame }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val className = arguments?.getString(ARG_CLASS_NAME) ?: return
        // After recreation the child manager restores the screen already in the frame, so this
        // check keeps a second copy from being added.
        if (childFragmentManager.findFragmentById(R.id.zm_container_frame) == null) {
            val first = childFragmentManager.fragmentFactory
                .instantiate(requireContext().classLoader, className)
            first.arguments = arguments?.getBundle(ARG_ARGS)
            // commitNow puts the first screen in place before onViewCreated returns, and it goes
            // in without a back-stack entry.
            childFragmentManager.beginTransaction().add(R.id.zm_container_frame, first).commitNow()
        }
    }

    /** Pushes [fragment] over the current screen; back returns to it. */
    fun addFragment(fragment: Fragment) {
        childFragmentManager.beginTransaction()
            .replace(R.id.zm_container_frame, fragment)
            .addToBackStack(null)
            .commit()
    }

    companion object {
        private const val ARG_CLASS_NAME = "container_fragment_class"
        private const val ARG_ARGS = "container_fragment_args"

        @JvmStatic
        fun show(fragmentManager: FragmentManager?, className: String, args: Bundle) {
            // A null manager shows nothing.
            fragmentManager ?: return
            val container = ContainerFragment()
            container.arguments = Bundle().apply {
                putString(ARG_CLASS_NAME, className)
                putBundle(ARG_ARGS, args)
            }
            // The class name doubles as the fragment tag.
            container.show(fragmentManager, className)
        }
    }
}
