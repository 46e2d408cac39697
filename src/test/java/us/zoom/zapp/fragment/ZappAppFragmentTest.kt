/*
 * Exercises ZappAppFragment inside a FragmentActivity, with ConfigStore's portal domain pointed at
 * a local server that knows one app, calc, with its home url, a token header and one extra allowed
 * host. The tests drive the fragment through its component (openApp, installApp, openUrl) and
 * through the activity's view models, then inspect the WebViews through their Robolectric shadows.
 * Opening an app completes asynchronously, so waitFor alternates idling the main looper with short
 * sleeps until a condition holds. The server is stopped after each test.
 */
package us.zoom.zapp.fragment

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import common.ConfigStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import standin.StandInServer
import standin.ZappPortalStandIn
import us.zoom.proguard.CommonZapp
import us.zoom.proguard.IActionSheetAction
import us.zoom.proguard.ZappLogic
import us.zoom.proguard.ZappTitleBarAction
import us.zoom.zapp.customview.actionsheet.viewmodel.ZappActionSheetViewModel
import us.zoom.zapp.protos.ZappProtos
import us.zoom.zapp.viewmodel.ZappCallBackViewModel
import us.zoom.zapp.viewmodel.ZappTitleBarViewModel

// The mini-app page needs no app start: a plain Application stands for the manifest's.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ZappAppFragmentTest {

    /**
     * The server's url() becomes PORTALDOMAIN in setUp, so portal requests made during a test go
     * to it.
     */
    private val server = StandInServer(0)
    private lateinit var controller: ActivityController<FragmentActivity>
    private lateinit var fragment: ZappAppFragment

    @Before
    fun setUp() {
        ConfigStore.getInstance().setValue("PORTALDOMAIN", server.url())
        // help.calc.test is calc's only extra allowed host; the openUrl checks rely on other.test
        // not being allowed.
        ZappPortalStandIn(server).addApp("calc", "http://calc.test/home", mapOf("X-Zapp-Token" to "t1"), setOf("help.calc.test"))
        controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        fragment = ZappAppFragment()
        // commitNow attaches the fragment synchronously, so its view and component exist as soon
        // as setUp returns.
        controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
    }

    @After
    fun tearDown() {
        server.stop()
    }

    /**
     * Depth-first: a view comes before its descendants, and a plain View yields only itself.
     */
    private fun all(v: View): List<View> =
        listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())

    private inline fun <reified T : View> views(): List<T> = all(fragment.requireView()).filterIsInstance<T>()

    /**
     * Several WebViews can exist at once; only the visible one counts as the app on screen.
     */
    private fun shown(): WebView? = views<WebView>().firstOrNull { it.visibility == View.VISIBLE }

    /**
     * Tries up to 300 rounds of an idle followed by a 10 ms sleep (about 3 s of sleeping) and
     * returns the first non-null result. The sleep gives work on other threads time to post back
     * to the main looper.
     */
    private fun <T> waitFor(what: () -> T?): T {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            what()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    /**
     * The provider is scoped to the activity, so these are the same instances the fragment uses.
     */
    private inline fun <reified T : androidx.lifecycle.ViewModel> vm() = ViewModelProvider(controller.get())[T::class.java]

    private fun openCalc(): WebView {
        fragment.component!!.openApp("calc")
        return waitFor { shown() }
    }

    @Test
    fun openingAnAppByIdLoadsItsHomeUrlWithItsHeadersAndAnUnknownIdIsIgnored() {
        // The unknown id is opened first; the count below then shows that no WebView was made for
        // it.
        fragment.component!!.openApp("nobody")
        val web = openCalc()
        assertEquals("http://calc.test/home", shadowOf(web).lastLoadedUrl)
        assertEquals(mapOf("X-Zapp-Token" to "t1"), shadowOf(web).lastAdditionalHttpHeaders)
        // Extra rounds give any late work for the unknown id a chance to add a WebView before the
        // views are counted.
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        assertEquals(listOf(web), views<WebView>())
        // The focusable TextView is the title, and it shows the app id.
        assertEquals("calc", views<TextView>().first { it.isFocusable }.text.toString())
    }

    @Test
    fun reopeningAnOpenAppBringsItBackWithoutReloadingAndTellsItsPage() {
        val web = openCalc()
        fragment.component!!.installApp("calc", ZappLogic.MODE_IN_APP, "http://calc.test/install")
        fragment.component!!.openApp("calc")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("http://calc.test/home", shadowOf(web).lastLoadedUrl)
        // Instead of reloading, the page is told about the change through a script that names
        // onRunningContextChange, and focus returns to the title.
        assertTrue(shadowOf(web).lastEvaluatedJavascript.contains("onRunningContextChange"))
        assertTrue(views<TextView>().first { it.isFocusable }.hasFocus())
    }

    @Test
    fun refreshRestartInstallAndVerifiedUrlsReachTheWebView() {
        val web = openCalc()
        // One refresh from the title bar and one from the action sheet make two reloads of the
        // same WebView.
        vm<ZappTitleBarViewModel>().onAction(ZappTitleBarAction.Refresh("calc"))
        vm<ZappActionSheetViewModel>().pick(IActionSheetAction.Refresh("calc"))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, shadowOf(web).reloadInvocations)

        // Restart destroys the current WebView and builds a new one that loads the home url again.
        vm<ZappActionSheetViewModel>().pick(IActionSheetAction.Restart("calc"))
        shadowOf(Looper.getMainLooper()).idle()
        val restarted = shown()!!
        assertTrue(shadowOf(web).wasDestroyCalled())
        assertNotSame(web, restarted)
        assertEquals("http://calc.test/home", shadowOf(restarted).lastLoadedUrl)

        // Installing on the running page loads the install url with the same app headers.
        fragment.component!!.installApp("calc", ZappLogic.MODE_IN_APP, "http://calc.test/install")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("http://calc.test/install", shadowOf(restarted).lastLoadedUrl)
        assertEquals(mapOf("X-Zapp-Token" to "t1"), shadowOf(restarted).lastAdditionalHttpHeaders)

        // other.test is not allowed for calc, so it never loads; help.calc.test is allowed and
        // loads asynchronously. The last other.test request gets 30 rounds to prove it is still
        // refused.
        fragment.component!!.openUrl("calc", "http://other.test/page")
        fragment.component!!.openUrl("calc", "http://help.calc.test/page")
        waitFor { shadowOf(restarted).lastLoadedUrl.takeIf { it == "http://help.calc.test/page" } }
        fragment.component!!.openUrl("calc", "http://other.test/page")
        repeat(30) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        assertEquals("http://help.calc.test/page", shadowOf(restarted).lastLoadedUrl)
    }

    @Test
    fun collectorsUpdateThePageWhileStartedAndStopWhenItStops() {
        val web = openCalc()
        val callBack = vm<ZappCallBackViewModel>()
        val busy = views<ProgressBar>().single()
        (shadowOf(web).getJavascriptInterface(CommonZapp.JS_NAME) as CommonZapp).openAuthPage("calc", "http://calc.test/auth")
        // openAuthPage, called through the page's JavaScript interface, loads the auth url with
        // the app's headers.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("http://calc.test/auth", shadowOf(web).lastLoadedUrl)
        assertEquals(mapOf("X-Zapp-Token" to "t1"), shadowOf(web).lastAdditionalHttpHeaders)
        // While the activity is started, the auth result reaches the page as a script that carries
        // the code, and setState(true) makes the progress bar visible.
        callBack.postAuthResult(ZappProtos.ZappAuthorizeResult("calc", true, "c0de"))
        callBack.setState(true)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(shadowOf(web).lastEvaluatedJavascript.contains("\"code\":\"c0de\""))
        assertEquals(View.VISIBLE, busy.visibility)

        // While the activity is stopped, a new context, a cleared busy state and a refresh are all
        // posted, and none of them is applied yet.
        controller.pause().stop()
        val notes = ZappProtos.ZappContext.newBuilder().setAppId("notes").setHomeUrl("http://notes.test/").build()
        callBack.postContext(notes)
        callBack.setState(false)
        vm<ZappTitleBarViewModel>().onAction(ZappTitleBarAction.Refresh("calc"))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(web), views<WebView>())
        assertEquals(View.VISIBLE, busy.visibility)
        assertEquals(0, shadowOf(web).reloadInvocations)

        // Once the activity is started again, the latest values are delivered: the notes page
        // loads, the progress bar hides, and the refresh held while stopped gives one reload.
        controller.start().resume()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("http://notes.test/", shadowOf(shown()!!).lastLoadedUrl)
        assertEquals(View.GONE, busy.visibility)
        assertEquals(1, shadowOf(web).reloadInvocations)
        assertFalse(controller.get().isFinishing)
    }
}
