/*
 * Checks that a dialog from ZMAutoDismissAlertDialogBuilder closes after a button click and that,
 * if left open, it survives pause and stop but closes when its ZMActivity is destroyed. build()
 * makes and shows a new dialog each time, and both buttons record their which code in clicked.
 */
package us.zoom.uicommon.dialog

import android.app.Application
import android.content.DialogInterface
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import us.zoom.uicommon.activity.ZMActivity
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ZMAutoDismissAlertDialogBuilderTest {

    @Test
    fun dialogClosesOnItsButtonsAndWhenItsActivityEnds() {
        val controller = Robolectric.buildActivity(ZMActivity::class.java).setup()
        val clicked = mutableListOf<Int>()
        fun build() = ZMAutoDismissAlertDialogBuilder(controller.get())
            .setTitle("Leave?").setMessage("The meeting goes on")
            .setPositiveButton("Leave") { _, which -> clicked += which }
            .setNegativeButton("Stay") { _, which -> clicked += which }
            .create().apply { show() }

        val first = build()
        assertTrue(first.isShowing)
        // The button is taken from the wrapped dialog. The looper is idled before asserting so
        // that anything the click posts has run.
        first.dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(DialogInterface.BUTTON_POSITIVE), clicked)
        assertFalse(first.isShowing)

        // left open, it outlives pause and stop, and closes when the activity is destroyed
        val second = build()
        controller.pause().stop()
        // Five seconds of looper time show that no delayed dismissal is pending after stop.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
        assertTrue(second.isShowing)
        controller.destroy()
        assertFalse(second.isShowing)
    }
}
