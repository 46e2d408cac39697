/*
 * Runs a short-lived activity that either shows a preparing screen and stays open, or starts a
 * requested activity class and then closes itself. requestDoingAction packs an optional abort
 * callback and target class into one bundle extra and sets the action on the launching intent. The
 * first intent is handled once, in onResume; intents that arrive later through onNewIntent are
 * handled as they come. When an action reports it is done but the activity is not active,
 * finishing waits for the next onResume through a flag. A back press reports an abort to the
 * callback before closing.
 */
package us.zoom.uicommon.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import java.io.Serializable
import us.zoom.proguard.ActivityLauncher
import us.zoom.proguard.ZMLog
import us.zoom.videomeetings.R

class ZMBLLaunchingActivity : ZMActivity() {

    /**
     * Set when an action finished while the activity was not active; the next onResume consumes it
     * and clears it.
     */
    private var finishOnResume = false

    /**
     * Makes onResume handle the launching intent only on the first resume, not every time the
     * activity returns to the foreground.
     */
    private var launchingIntentHandled = false

    /**
     * Read only from the launching intent in onCreate; intents delivered later through onNewIntent
     * do not replace it.
     */
    private var callback:ILaunchingCallback? = null

    /**
     * Serializable so it can be stored inside the intent's bundle extra and read back in onCreate.
     */
    interface ILaunchingCallback : Serializable{
        fun onAbortLaunching()
    }

    companion object {
        private const val TAG = "ZMBLLaunchingActivity"
        private const val KEY_ACTIVITY_CLASS = "key_activity_class"
        private const val KEY_CALLBACK = "key_callback"
        const val ACTION_LAUNCH_BL_ACTIVITY = "action_launch_bl_activity"
        const val ACTION_SHOW_PREPARE = "action_show_prepare"
        private const val ARG_EXTRA = "us.zoom.uicommon.activity.arg_extra"

        /**
         * Both optional arguments are stored in one bundle under ARG_EXTRA even when null; the
         * readers' safe casts turn a missing or null entry back into null.
         */
        fun requestDoingAction(
            context: Context,
            action:String,
            callback: ILaunchingCallback?=null,
            activityClass: Class<out Activity>?=null
        ) {
            ZMLog.log(TAG, "requestDoingAction called, action=$action")
            val intent = Intent(context, ZMBLLaunchingActivity::class.java)
                .apply {
                    // NEW_TASK is required by Android when the given context is not an Activity.
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                    this.action = action
                    val bundle = Bundle().apply {
                        putSerializable(KEY_CALLBACK, callback)
                        putSerializable(KEY_ACTIVITY_CLASS, activityClass)
                    }
                    putExtra(ARG_EXTRA, bundle)
                }

            ActivityLauncher.startActivity(context, intent)
        }
    }

    // Returns true when the activity may be finished after the action.
    private fun handleAction(intent: Intent?):Boolean {
        // A null intent or an unknown action falls to else and returns true, so the activity
        // closes instead of staying open with nothing shown.
        when (intent?.action) {
            ACTION_SHOW_PREPARE -> {
                return handleShowPrepare()
            }

            ACTION_LAUNCH_BL_ACTIVITY -> {
                return handleLaunchBLUI(intent)
            }

            else -> {
                return true
            }
        }
    }

    override fun finish() {
        super.finish()
        // Passing 0 for both animations makes closing match the NO_ANIMATION flag set on launch.
        overridePendingTransition(0, 0)
    }

    override fun onBackPressed() {
        ZMLog.log(TAG, "onBackPressed called")
        // Only a back press reports an abort; finishes that follow a handled action never call the
        // callback.
        callback?.onAbortLaunching()
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        disableFinishActivityByGesture(true)
        callback = intent?.getBundleExtra(ARG_EXTRA)?.getSerializable(KEY_CALLBACK) as? ILaunchingCallback
    }

    override fun onNewIntent(intent: Intent) {
        ZMLog.log(TAG, "onNewIntent called")
        super.onNewIntent(intent)
        if (handleAction(intent)) {
            // When isActive is false, finishing is postponed to onResume through finishOnResume
            // rather than done now.
            if (isActive) {
                ZMLog.log(TAG, "onNewIntent called, finish direactly")
                finish()
            } else {
                ZMLog.log(TAG, "onNewIntent called, set finishOnResume flag")
                finishOnResume = true
            }
        }
    }

    override fun onResume() {
        ZMLog.log(TAG, "onResume called")
        super.onResume()
        // The launching intent is handled here rather than in onCreate. For example, SHOW_PREPARE
        // returns false, so the prepare layout stays until a LAUNCH_BL_ACTIVITY intent arrives
        // through onNewIntent and closes the activity.
        if(!launchingIntentHandled) {
            if (handleAction(intent)) finishOnResume = true
            launchingIntentHandled = true
        }
        if(finishOnResume) {
            ZMLog.log(TAG, "onResume called, finishOnResume")
            finish()
            // Cleared after finishing so a later onResume does not call finish a second time.
            finishOnResume = false
        }
    }

    private fun handleShowPrepare(): Boolean {
        ZMLog.log(TAG, "handleShowPrepare called")
        // Returning false keeps the activity open, showing this layout.
        setContentView(R.layout.zm_activity_business_line_launching)
        return false
    }

    private fun handleLaunchBLUI(intent: Intent?):Boolean {
        ZMLog.log(TAG, "handleLaunchBLUI called")
        // The class is read from the intent passed in, which in onNewIntent is the new intent
        // rather than the launching one.
        val activityClass = intent?.getBundleExtra(ARG_EXTRA)?.getSerializable(KEY_ACTIVITY_CLASS) as? Class<*>
        ActivityLauncher.startActivity(this, Intent(this, activityClass))
        return true
    }
}
