/*
 * Both entry points put the label in one Bundle under ARG_LABEL and differ only in host: a
 * container fragment in a given manager, or a SimpleActivity started from a fragment. The target
 * closes itself in either case by dismissing a DialogFragment parent or finishing its activity.
 */
package com.belrozo.videobox.fragment.tablet.settings

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.belrozo.videobox.SimpleActivity
import us.zoom.proguard.ContainerFragment

/** Opens the call-out label entry screen (CallOutLabelTargetFragment) with the current label. */
object CallOutLabelNavigator {

    @JvmStatic
    fun showInManager(fragmentManager: FragmentManager, label: String) {
        ContainerFragment.show(fragmentManager, CallOutLabelTargetFragment::class.java.name, args(label))
    }

    @JvmStatic
    fun showInActivity(fragment: Fragment, label: String) {
        SimpleActivity.show(fragment, CallOutLabelTargetFragment::class.java.name, args(label), 0, 0)
    }

    private fun args(label: String) = Bundle().apply { putString(CallOutLabelTargetFragment.ARG_LABEL, label) }
}
