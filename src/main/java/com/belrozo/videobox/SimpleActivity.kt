/*
 * Creates a fragment by class name and adds it to the window's content view with the bundled
 * arguments. show packs the class name, arguments and anim type into the intent and starts it for
 * a result from the calling fragment.
 */
package com.belrozo.videobox

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import us.zoom.uicommon.activity.ZMActivity

/** Hosts one screen, named by its fragment class, full window. */
class SimpleActivity : ZMActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation the fragment manager restores the fragment itself; adding it again
        // would stack a second copy.
        if (savedInstanceState != null) return
        // Without a class name the activity finishes with nothing shown.
        val className = intent.getStringExtra(ARG_CLASS_NAME) ?: return finish()
        val fragment = supportFragmentManager.fragmentFactory.instantiate(classLoader, className)
        fragment.arguments = intent.getBundleExtra(ARG_ARGS)
        supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commit()
    }

    companion object {
        private const val ARG_CLASS_NAME = "simple_activity_class"
        private const val ARG_ARGS = "simple_activity_args"
        private const val ARG_ANIM_TYPE = "simple_activity_anim"

        /** Opens the screen from [fragment]; its answer comes back to that fragment under [requestCode]. */
        @JvmStatic
        fun show(fragment: Fragment?, fragmentClassName: String, args: Bundle, requestCode: Int, animType: Int) {
            // A null fragment, or one not attached to a context, starts nothing.
            val context = fragment?.context ?: return
            val intent = Intent(context, SimpleActivity::class.java)
                .putExtra(ARG_CLASS_NAME, fragmentClassName)
                .putExtra(ARG_ARGS, args)
                .putExtra(ARG_ANIM_TYPE, animType)
            @Suppress("DEPRECATION")
            fragment.startActivityForResult(intent, requestCode)
        }
    }
}
