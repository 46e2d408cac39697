/*
 * Checks ZMBLLaunchingActivity, which requestDoingAction starts with an action, a callback and an
 * optional target activity. For a launch request it forwards to the target, and for a prepare
 * request it shows a waiting screen. requested() calls requestDoingAction on the application and
 * returns the intent that was started, which the tests then hand to Robolectric's activity
 * controller.
 */
package us.zoom.uicommon.activity

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.view.ViewGroup
import android.widget.ProgressBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Stands for the meeting screen that the business line opens. */
class MeetingScreenActivity : Activity()

/**
 * The callback passed with every request. It is a single object, so its counter carries over
 * between tests and is only ever compared with a value read just before.
 */
object AbortRecorder : ZMBLLaunchingActivity.ILaunchingCallback {
    var aborted = 0
    override fun onAbortLaunching() {
        aborted++
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ZMBLLaunchingActivityTest {

    /**
     * target defaults to null for actions that open nothing, such as ACTION_SHOW_PREPARE.
     */
    private fun requested(action: String, target: Class<out Activity>? = null): Intent {
        val app = RuntimeEnvironment.getApplication()
        ZMBLLaunchingActivity.requestDoingAction(app, action, AbortRecorder, target)
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun launchActionOpensTheMeetingScreenAndFinishes() {
        val request = requested(ZMBLLaunchingActivity.ACTION_LAUNCH_BL_ACTIVITY, MeetingScreenActivity::class.java)
        // The request itself addresses the launching activity; the target is reached only once
        // that activity runs.
        assertEquals(ZMBLLaunchingActivity::class.java.name, request.component!!.className)

        val activity = Robolectric.buildActivity(ZMBLLaunchingActivity::class.java, request).setup().get()

        assertEquals(MeetingScreenActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun prepareStaysOpenUntilTheLaunchArrivesAndBackAborts() {
        val controller = Robolectric.buildActivity(
            ZMBLLaunchingActivity::class.java, requested(ZMBLLaunchingActivity.ACTION_SHOW_PREPARE)).setup()
        val activity = controller.get()
        assertFalse(activity.isFinishing)
        // The prepare screen is the first child of the content frame, with a ProgressBar as its
        // own first child.
        val prepare = activity.requireViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        assertTrue(prepare.getChildAt(0) is ProgressBar)

        // A launch request reaching the activity that is already open arrives through onNewIntent,
        // and it still forwards to the target and finishes.
        controller.newIntent(requested(ZMBLLaunchingActivity.ACTION_LAUNCH_BL_ACTIVITY, MeetingScreenActivity::class.java))
        assertEquals(MeetingScreenActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)

        val other = Robolectric.buildActivity(
            ZMBLLaunchingActivity::class.java, requested(ZMBLLaunchingActivity.ACTION_SHOW_PREPARE)).setup().get()
        // The count is read here because AbortRecorder is shared; back on the prepare screen must
        // add exactly one abort.
        val before = AbortRecorder.aborted
        @Suppress("DEPRECATION")
        other.onBackPressed()
        assertEquals(before + 1, AbortRecorder.aborted)
        assertTrue(other.isFinishing)
    }
}
