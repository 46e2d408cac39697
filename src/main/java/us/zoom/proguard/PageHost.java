/*
 * One getter returning the FragmentActivity that the page tree is attached to.
 */
package us.zoom.proguard;

import androidx.fragment.app.FragmentActivity;

/** The activity that hosts a tree of Compose pages. */
public interface PageHost {
    FragmentActivity getAttachedActivity();
}
