/*
 * Exercises the share-source view model and the toolbar visibility rules, together with the
 * fragments that render them. Meeting events are pushed through the ShareUIListenerRegistry
 * instance, and the view model obtained from an activity reacts on the main looper. Each step is
 * therefore followed by idle() before currentShareSourceStatus or a view is read. The tests check
 * the precedence among started and stopped notifications, required-auto changes, control intents
 * and refresh intents. The last test calls ToolbarVisibilityControllerUseCase directly and
 * collects each flow to a list, where an empty list means the intent was ignored.
 */
package us.zoom.meeting.sharesource

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.belrozo.videobox.conference.ui.fragment.presentmode.fragment.PresentModeFragment
import com.belrozo.videobox.conference.ui.fragment.selector.ShareViewerSelectorFragment
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import us.zoom.meeting.sharesource.viewmodel.ShareSourceViewModel.Companion.obtain
import us.zoom.meeting.toolbar.controller.usecase.ToolbarVisibilityControllerUseCase
import us.zoom.proguard.DelayHideToolbarIntent
import us.zoom.proguard.HideToolbarIntent
import us.zoom.proguard.NormalShareFragment
import us.zoom.proguard.RefreshIntent
import us.zoom.proguard.ShareSourceControlIntent
import us.zoom.proguard.ShareSourceInfo
import us.zoom.proguard.ShareSourceList
import us.zoom.proguard.ShareUIListenerRegistry
import us.zoom.proguard.ShowToolbarIntent
import us.zoom.proguard.SwitchToolbarVisibilityIntent
import us.zoom.proguard.ToolbarVisibilityRepository
import us.zoom.proguard.ToolbarVisibilityState
import us.zoom.videomeetings.R

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ShareAndToolbarTest {

    /**
     * Each test uses its own source ids (11/12, 21/22, 31, 41/42), keeping their notifications
     * apart on this shared registry.
     */
    private val meeting = ShareUIListenerRegistry.getInstance()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun activity() = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    /**
     * Adds the fragment into the activity's content view and commits immediately, so its view and
     * child fragment manager exist as soon as this returns.
     */
    private fun FragmentActivity.show(fragment: Fragment): Fragment {
        supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
    }

    @Test
    fun statusControlAndRefreshEachMoveTheDisplayedSource() {
        val vm = activity().obtain()
        val asha = ShareSourceInfo(11, "Asha")
        val ravi = ShareSourceInfo(12, "Ravi")
        meeting.notifyShareSourceStarted(11, "Asha", ShareSourceInfo.NORMAL_MODE)
        meeting.notifyShareSourceStarted(12, "Ravi", ShareSourceInfo.NORMAL_MODE)
        idle()
        assertEquals(ShareSourceList(listOf(asha, ravi)), vm.shareSourceListFlow.value)
        // With two sources and nothing chosen yet, the first one started is displayed.
        assertEquals(asha, vm.currentShareSourceStatus)

        // the required-auto source becomes the recommended one and is shown
        vm.onShareSourceRequiredAutoChanged(ravi)
        idle()
        assertEquals(ravi, vm.currentShareSourceStatus)

        // An explicit control intent overrides the required-auto choice made just before.
        vm.sendIntent(ShareSourceControlIntent.ControlShareIntent(asha))
        idle()
        assertEquals(asha, vm.currentShareSourceStatus)

        // A refresh intent carrying new info moves the display again.
        vm.sendIntent(RefreshIntent.RefreshNewInfoIntent(ravi))
        idle()
        assertEquals(ravi, vm.currentShareSourceStatus)

        // Stopping the displayed source falls back to the one still sharing.
        meeting.notifyShareSourceStopped(12)
        idle()
        assertEquals(asha, vm.currentShareSourceStatus)
    }

    @Test
    fun aPreferredSourceThatSharesAgainIsShownAsItIsSubscribed() {
        val vm = activity().obtain()
        val asha = ShareSourceInfo(41, "Asha")
        val ravi = ShareSourceInfo(42, "Ravi")
        meeting.notifyShareSourceStarted(41, "Asha", ShareSourceInfo.NORMAL_MODE)
        meeting.notifyShareSourceStarted(42, "Ravi", ShareSourceInfo.NORMAL_MODE)
        idle()
        vm.sendIntent(RefreshIntent.RefreshNewInfoIntent(ravi))
        idle()
        assertEquals(ravi, vm.currentShareSourceStatus)
        meeting.notifyShareSourceStopped(42)
        idle()
        assertEquals(asha, vm.currentShareSourceStatus)

        // The source last picked by refresh comes back to the display when it shares again,
        // because it stayed preferred while it was stopped.
        meeting.notifyShareSourceStarted(42, "Ravi", ShareSourceInfo.NORMAL_MODE)
        idle()
        assertEquals(ravi, vm.currentShareSourceStatus)
    }

    @Test
    fun selectorShowsTheViewerOfTheSelectedSource() {
        val activity = activity()
        val selector = activity.show(ShareViewerSelectorFragment.newInstance())
        meeting.notifyShareSourceStarted(21, "Meera", ShareSourceInfo.NORMAL_MODE)
        meeting.notifyShareSourceStarted(22, "Dev", ShareSourceInfo.PRESENT_MODE)
        idle()
        // Only the NORMAL_MODE source is displayed at first, so the container holds the normal
        // viewer. Selecting the PRESENT_MODE source must swap in PresentModeFragment.
        assertTrue(selector.childFragmentManager.findFragmentById(R.id.chosenViewContainer) is NormalShareFragment)

        activity.obtain().sendIntent(ShareSourceControlIntent.ControlShareIntent(ShareSourceInfo(22, "Dev", ShareSourceInfo.PRESENT_MODE)))
        idle()
        assertTrue(selector.childFragmentManager.findFragmentById(R.id.chosenViewContainer) is PresentModeFragment)
    }

    @Test
    fun labelShowsSharerAndWaitingInfoAndHidesWithTheToolbar() {
        val activity = activity()
        activity.obtain()
        val present = activity.show(PresentModeFragment.newInstance())
        meeting.notifyShareSourceStarted(31, "Lata", ShareSourceInfo.PRESENT_MODE)
        idle()
        val sharer = present.requireView().findViewById<TextView>(R.id.txtShareUserInfo)!!
        val waiting = present.requireView().findViewById<TextView>(R.id.txtWaitingInfo)!!
        assertEquals("Viewing Lata's screen", sharer.text.toString())
        assertEquals("Waiting for Lata to share", waiting.text.toString())

        // Once content starts arriving from source 31, the waiting text is hidden and the sharer
        // label stays visible.
        meeting.notifyStartReceivingShareContent(31, ShareSourceInfo.PRESENT_MODE, 0)
        idle()
        assertEquals(View.GONE, waiting.visibility)
        assertEquals(View.VISIBLE, sharer.visibility)

        // A new repository instance still drives the label, as the assertions below require: the
        // label hides with the toolbar and comes back when it shows.
        val toolbar = ToolbarVisibilityRepository()
        // Setting showing to true first makes the following false a real change for the label to
        // react to.
        toolbar.setToolbarShowing(true)
        idle()
        toolbar.setToolbarShowing(false)
        idle()
        assertEquals(View.GONE, sharer.visibility)
        toolbar.setToolbarShowing(true)
        idle()
        assertEquals(View.VISIBLE, sharer.visibility)
    }

    @Test
    fun toolbarDecisionsFollowTheUseCaseRules() = runBlocking {
        val repo = ToolbarVisibilityRepository()
        val useCase = ToolbarVisibilityControllerUseCase(repo)
        // With showing disabled, ConfReady yields nothing, yet TapScreen still produces a show
        // state. TapScreen also counts as a blocking intent while ConfReady does not.
        repo.setShowEnabled(false)
        assertEquals(emptyList<ToolbarVisibilityState>(), useCase.showToolbar(ShowToolbarIntent.ConfReady).toList())
        assertEquals(listOf(ToolbarVisibilityState(true, false)), useCase.showToolbar(ShowToolbarIntent.TapScreen).toList())
        assertTrue(useCase.isBlockingIntent(ShowToolbarIntent.TapScreen))
        assertFalse(useCase.isBlockingIntent(ShowToolbarIntent.ConfReady))

        repo.setToolbarShowing(true)
        // A toolbar that is locked while showing ignores AutoHide and a switch, but ForceHide
        // still hides it.
        repo.setToolbarLocked(true)
        assertEquals(emptyList<ToolbarVisibilityState>(), useCase.hideToolbar(HideToolbarIntent.AutoHide).toList())
        assertEquals(listOf(ToolbarVisibilityState(false, true)), useCase.hideToolbar(HideToolbarIntent.ForceHide).toList())
        assertEquals(emptyList<ToolbarVisibilityState>(), useCase.switchToolbarVisibility(SwitchToolbarVisibilityIntent(3000)).toList())
        repo.setToolbarLocked(false)
        // With auto-hide off even AutoHideForced is ignored. Once it is back on, the hide carries
        // isForced, and a delayed hide carries its 4000 ms.
        repo.setAutoHideEnabled(false)
        assertEquals(emptyList<ToolbarVisibilityState>(), useCase.hideToolbar(HideToolbarIntent.AutoHideForced).toList())
        repo.setAutoHideEnabled(true)
        assertEquals(listOf(ToolbarVisibilityState(false, true, isForced = true)), useCase.hideToolbar(HideToolbarIntent.AutoHideForced).toList())
        assertEquals(listOf(ToolbarVisibilityState(false, true, delayMillis = 4000)), useCase.delayHideToolbar(DelayHideToolbarIntent(4000)).toList())

        repo.setToolbarShowing(false)
        // Switching a hidden toolbar emits two states: a show marked isFromSwitch, then a hide
        // delayed by the intent's 3000 ms.
        assertEquals(
            listOf(ToolbarVisibilityState(true, false, isFromSwitch = true), ToolbarVisibilityState(false, true, delayMillis = 3000)),
            useCase.switchToolbarVisibility(SwitchToolbarVisibilityIntent(3000)).toList()
        )
        // With both drive-scene flags set, switch and refresh each emit a single state of (false,
        // false).
        repo.setDriveScene(true, true)
        assertEquals(listOf(ToolbarVisibilityState(false, false)), useCase.switchToolbarVisibility(SwitchToolbarVisibilityIntent(3000)).toList())
        assertEquals(listOf(ToolbarVisibilityState(false, false)), useCase.refreshToolbar().toList())
    }
}
