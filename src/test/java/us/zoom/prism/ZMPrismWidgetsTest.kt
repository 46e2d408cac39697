/*
 * Drives the Prism Compose widgets and the view-based check box under Robolectric, checking what
 * each one renders and how it reacts to clicks, back keys and sheet state changes. Each test
 * builds its content inside ComposeHost and captures state holders such as sheet states and a
 * coroutine scope in lateinit variables that are assigned during composition. It then uses the
 * host to read the visible texts, invoke semantics actions and idle frames. Flags such as dialog,
 * menu and sheet are flipped only by the widgets' own callbacks, so asserting on them shows that
 * the callback fired.
 */
package us.zoom.prism

import android.app.Application
import android.os.Build
import android.view.ContextThemeWrapper
import android.view.KeyEvent
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SwitchColors
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers
import us.zoom.prism.checkbox.ZMPrismCheckBox
import us.zoom.prism.compose.theme.ZMPrismTheme
import us.zoom.prism.compose.widgets.bottomsheet.ZMStandardBottomSheet
import us.zoom.prism.compose.widgets.bottomsheet.rememberZMStandardBottomSheetState
import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import org.robolectric.shadows.ShadowChoreographer
import us.zoom.prism.compose.widgets.bottomsheet.ZMModalBottomSheet
import us.zoom.prism.compose.widgets.bottomsheet.rememberZMModalBottomSheetState
import us.zoom.prism.compose.widgets.menu.ZMMenu
import us.zoom.prism.compose.widgets.menu.ZMMenuItem
import androidx.compose.runtime.rememberCoroutineScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import us.zoom.prism.compose.widgets.dialog.ZMAlertDialog
import us.zoom.prism.compose.widgets.switches.ZMSwitchVariations
import us.zoom.prism.compose.widgets.tabs.ComposableSingletons
import us.zoom.proguard.ThemeColors
import us.zoom.proguard.ZMPrismThemeProvider

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ZMPrismWidgetsTest {

    @OptIn(ExperimentalMaterial3Api::class)
    @Test
    fun dialogAndSheetOpenWithContentAndCloseOnDismiss() {
        // dialog is Compose state, so setting it false from a button callback recomposes and drops
        // the dialog; a plain var would leave it on screen.
        var dialog by mutableStateOf(true)
        // Starts at -1 so that any index reported by onListItemClicked, including 0, can be told
        // apart from no click at all.
        var picked = -1
        // These are assigned inside composition, so reading them before the host has composed once
        // throws UninitializedPropertyAccessException.
        lateinit var sheetState: BottomSheetScaffoldState
        lateinit var scope: CoroutineScope
        val host = ComposeHost {
            ZMPrismTheme {
                sheetState = rememberZMStandardBottomSheetState()
                scope = rememberCoroutineScope()
                ZMStandardBottomSheet(
                    scaffoldState = sheetState,
                    sheetContent = { Text("Sheet body") },
                    fullScreenTitle = "Sheet title",
                    fullScreenCloseIconAcc = "Close sheet",
                ) { Text("Screen") }
                if (dialog) {
                    ZMAlertDialog(
                        confirmText = "Confirm", dismissText = "Dismiss",
                        onConfirmBtnClicked = { dialog = false }, onDismissBtnClicked = { dialog = false },
                        title = "Dialog title", text = "Dialog text", items = listOf("One", "Two"),
                        onListItemClicked = { picked = it }
                    )
                }
            }
        }
        // The dialog and the standard sheet are checked together: the dialog's texts, the sheet
        // body and the screen content behind it are all expected at once.
        val texts = host.texts()
        for (t in listOf("Dialog title", "Dialog text", "One", "Two", "Confirm", "Dismiss", "Sheet body", "Screen")) {
            assertTrue("$t in $texts", texts.contains(t))
        }
        // "Two" is the second entry of items, so onListItemClicked is expected to report index 1.
        host.click("Two")
        assertEquals(1, picked)
        host.click("Dismiss")
        assertFalse(dialog)
        assertFalse(host.texts().contains("Dialog title"))

        // expanded, the sheet shows its top bar; its close icon takes it back to partly expanded
        assertFalse(host.texts().contains("Sheet title"))
        // expand() suspends until the animation ends, so it runs in the composition's own scope,
        // and the host idles 30 frames before currentValue is read.
        scope.launch { sheetState.bottomSheetState.expand() }
        host.idle(30)
        assertEquals(SheetValue.Expanded, sheetState.bottomSheetState.currentValue)
        assertTrue(host.texts().contains("Sheet title"))
        // The close icon's content description may sit on a child rather than on the clickable
        // node, so a clickable node matches if it or one of its children carries the description.
        host.nodes().first { n ->
            n.config.contains(SemanticsActions.OnClick) &&
                (listOf(n) + n.children).any { it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains("Close sheet") == true }
        }.config[SemanticsActions.OnClick].action!!.invoke()
        host.idle(30)
        // Closing returns the sheet to PartiallyExpanded rather than Hidden, and the top bar with
        // its title leaves the composition.
        assertEquals(SheetValue.PartiallyExpanded, sheetState.bottomSheetState.currentValue)
        assertFalse(host.texts().contains("Sheet title"))
    }

    @OptIn(ExperimentalMaterial3Api::class)
    @Test
    fun menuAndModalSheetOpenWithContentAndCloseOnDismiss() {
        // A popup asks for a frame on every frame; with vsync paused each frame waits for the clock
        // instead of running at once, so idling the looper ends.
        ShadowChoreographer.setPaused(true)
        // Both flags are state, so each widget's onDismissRequest removes that widget at the next
        // recomposition.
        var menu by mutableStateOf(true)
        var sheet by mutableStateOf(true)
        lateinit var state: SheetState
        val host = ComposeHost {
            ZMPrismTheme {
                Text("Screen")
                ZMMenu(expanded = menu, onDismissRequest = { menu = false }) { ZMMenuItem(text = "Copy", onClick = {}) }
                state = rememberZMModalBottomSheetState()
                // The modal sheet is composed only while sheet is true; it becomes false only
                // through onDismissRequest, which the end of the test relies on.
                if (sheet) ZMModalBottomSheet(sheetState = state, onDismissRequest = { sheet = false }) { Text("Sheet body") }
            }
        }
        // Twenty frames let the popup and the modal sheet finish opening, and the sheet state is
        // expected to settle at Expanded.
        host.idle(20)
        assertTrue(host.texts().containsAll(listOf("Screen", "Copy", "Sheet body")))
        assertEquals(SheetValue.Expanded, state.currentValue)

        // back on the popup windows (the menu's) dismisses the menu
        for (popup in host.windowViews().filter { it.javaClass.simpleName == "PopupLayout" }) {
            // Both halves of the key press are sent to every popup window, just as a real back key
            // delivers them.
            for (action in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) popup.dispatchKeyEvent(KeyEvent(action, KeyEvent.KEYCODE_BACK))
        }
        host.idle(20)
        assertFalse(menu)
        assertFalse(host.texts().contains("Copy"))

        // a tap on the scrim hides the sheet, then asks to dismiss it
        host.nodes().first { it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains("Close sheet") == true }
            .config[SemanticsActions.OnClick].action!!.invoke()
        // Idling lets the hide animation finish; the test expects both the Hidden state and the
        // dismiss request, which removes the sheet's body.
        host.idle(20)
        assertFalse(sheet)
        assertEquals(SheetValue.Hidden, state.currentValue)
        assertFalse(host.texts().contains("Sheet body"))
    }

    @Test
    fun switchColoursTellItsStatesApartTabsChangeOnClickAndCheckBoxNamesItsStateBeforeR() {
        // Both are read inside ZMPrismTheme, so they carry the colors that theme supplies.
        lateinit var colors: SwitchColors
        lateinit var theme: ThemeColors
        val host = ComposeHost {
            ZMPrismTheme {
                colors = ZMSwitchVariations.Default.colors
                theme = ZMPrismThemeProvider.colors()
                // The tab assertions below expect this content to show clickable tabs labelled
                // "Tab 1" and "Tab 2", with the first one selected.
                ComposableSingletons.lambda1()
            }
        }
        // on and off differ by the track, which the border follows; disabled states take the disabled tokens
        assertEquals(theme.switchCheckedTrackColor(), colors.checkedBorderColor)
        assertEquals(theme.switchUncheckedTrackColor(), colors.uncheckedTrackColor)
        assertNotEquals(colors.checkedTrackColor, colors.uncheckedTrackColor)
        assertEquals(theme.switchDisabledTrackColor(), colors.disabledCheckedTrackColor)
        assertEquals(theme.switchDisabledThumbColor(), colors.disabledUncheckedTrackColor)

        // Reads Selected from the clickable node that has the given text; a missing property
        // yields null, which fails both the true and the false checks.
        fun selected(tab: String) = host.clickable(tab).config.getOrNull(SemanticsProperties.Selected)
        assertEquals(true, selected("Tab 1"))
        host.click("Tab 2")
        assertEquals(true, selected("Tab 2"))
        assertEquals(false, selected("Tab 1"))

        // a Material Components theme, as the check box requires
        val box = ZMPrismCheckBox(ContextThemeWrapper(host.activity, com.google.android.material.R.style.Theme_MaterialComponents_Light))
        // One click moves the box from unchecked to checked, which the first read of the node text
        // expects.
        box.text = "Accept"
        box.performClick()
        // SDK_INT is forced to Q so the check box takes its path for releases before Android 11.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.Q)
        try {
            // before Android 11 the state is read out with the text, and the node is not checkable
            val info = box.createAccessibilityNodeInfo()
            assertEquals("Accept, " + box.resources.getString(com.google.android.material.R.string.mtrl_checkbox_state_description_checked), info.text.toString())
            assertFalse(info.isCheckable)
            box.checkedState = ZMPrismCheckBox.STATE_INDETERMINATE
            assertEquals("Accept, " + box.resources.getString(com.google.android.material.R.string.mtrl_checkbox_state_description_indeterminate),
                box.createAccessibilityNodeInfo().text.toString())
        } finally {
            // The reset is in finally, so a failed assertion does not leave the static field at Q
            // for the tests that follow.
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 35)
        }
    }
}
