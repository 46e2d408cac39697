/*
 * Tests the call-out label fragment by adding it to a bare FragmentActivity with an argument
 * bundle and checking its radio group and label views. It also records the result event the
 * fragment posts on AppEventBus when it is removed. A ResultRecorder is registered for each test
 * instance and unregistered after the test, so results only holds that test's events. The label
 * screen's answer is simulated by posting CallOutLabelSelectedEvent on the same bus.
 */
package com.belrozo.videobox.fragment.tablet.settings

import android.app.Application
import android.os.Bundle
import android.view.View
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.belrozo.videobox.SimpleActivity
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import us.zoom.proguard.AppEventBus
import us.zoom.proguard.CallOutLabelResultEvent
import us.zoom.proguard.CallOutLabelSelectedEvent
import us.zoom.videomeetings.R

/**
 * Collects every CallOutLabelResultEvent the bus delivers, in order, so tests compare the whole
 * list and a duplicate post would fail.
 */
class ResultRecorder {
    val results = mutableListOf<CallOutLabelResultEvent>()

    @Subscribe
    fun onResult(event: CallOutLabelResultEvent) {
        results += event
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PhoneSettingCallOutSelectLabelFragmentTest {

    /**
     * Registered as the field initializes, before any fragment exists, so no result posted during
     * the test is missed.
     */
    private val recorder = ResultRecorder().also { AppEventBus.getInstance().register(it) }

    @After
    fun tearDown() = AppEventBus.getInstance().unregister(recorder)

    private fun open(args: Bundle): Pair<FragmentActivity, PhoneSettingCallOutSelectLabelFragment> {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = PhoneSettingCallOutSelectLabelFragment().apply { arguments = args }
        // commitNow attaches the fragment and creates its view synchronously, so requireView works
        // as soon as open returns.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return activity to fragment
    }

    private fun close(activity: FragmentActivity, fragment: PhoneSettingCallOutSelectLabelFragment) =
        activity.supportFragmentManager.beginTransaction().remove(fragment).commitNow()

    @Test
    fun labelsShowAndTheChosenLabelIsPostedOnClose() {
        val (activity, fragment) = open(Bundle().apply {
            // Label type 1 is expected to check the mobile option, while the Desk label appears
            // only once Other is chosen.
            putInt(PhoneSettingCallOutSelectLabelFragment.RESULT_LABEL_TYPE_KEY, 1)
            putString(PhoneSettingCallOutSelectLabelFragment.RESULT_LABEL_KEY, "Desk")
        })
        val view = fragment.requireView()
        val group = view.requireViewById<RadioGroup>(R.id.radioGroupCallOutType)
        val target = view.requireViewById<View>(R.id.catCallOutLabelTarget)
        assertEquals("Call-out label", view.requireViewById<TextView>(R.id.txtTitle).text.toString())
        assertEquals(5, group.childCount)
        assertEquals(R.id.radioCallOutMobile, group.checkedRadioButtonId)
        assertEquals(View.GONE, target.visibility)

        view.requireViewById<View>(R.id.radioCallOutOther).performClick()
        assertEquals(R.id.radioCallOutOther, group.checkedRadioButtonId)
        assertEquals(View.VISIBLE, target.visibility)
        assertEquals("Desk", view.requireViewById<TextView>(R.id.txtLabelState).text.toString())

        // The label screen opens on a phone in its own activity, and answers on the bus.
        view.requireViewById<View>(R.id.optionCallOutLabelTargetNoSetTip).performClick()
        assertEquals(SimpleActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        AppEventBus.getInstance().post(CallOutLabelSelectedEvent("Front desk", 4))
        assertEquals("Front desk", view.requireViewById<TextView>(R.id.txtLabelState).text.toString())

        close(activity, fragment)
        // The result carries the label and type from the bus event ("Front desk", 4), not the
        // initial "Desk" and 1.
        assertEquals(listOf(CallOutLabelResultEvent("Front desk", 4)), recorder.results)
    }

    @Test
    fun closingWithoutALabelPostsAnEmptyLabel() {
        // An empty bundle is expected to leave None checked and, on close, to post an empty label
        // with type 0.
        val (activity, fragment) = open(Bundle())
        assertEquals(R.id.radioCallOutNone,
            fragment.requireView().requireViewById<RadioGroup>(R.id.radioGroupCallOutType).checkedRadioButtonId)

        close(activity, fragment)
        assertEquals(listOf(CallOutLabelResultEvent("", 0)), recorder.results)
    }
}
