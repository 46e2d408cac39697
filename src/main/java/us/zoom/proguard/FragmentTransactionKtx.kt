/*
 * Two guarded helpers that run a fragment transaction, one from a Fragment and one from an
 * activity.
 */
package us.zoom.proguard

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction

/** Runs block in a child-fragment transaction, committed even after the state is saved; skipped once the fragment is gone. */
fun Fragment.startSafeTransaction(block: FragmentTransaction.() -> Unit) {
    // Returns before block runs, so nothing is queued when the fragment is detached or on its way
    // out.
    if (!isAdded || isRemoving) return
    // commitAllowingStateLoss lets the commit go through after the state is saved, at the cost
    // that the change can be lost when that state is restored.
    childFragmentManager.beginTransaction().apply(block).commitAllowingStateLoss()
}

/** Runs block in an activity transaction, committed even after the state is saved; skipped once the activity is going. */
fun FragmentActivity.startSafeTransaction(block: FragmentTransaction.() -> Unit) {
    if (isFinishing || isDestroyed) return
    supportFragmentManager.beginTransaction().apply(block).commitAllowingStateLoss()
}
