/*
 * Checks that the basic, icon and feature button colour sets resolve against the dark theme's
 * token set when called with an explicit composer and a 0 flags argument. The values are captured
 * into locals during composition and compared after ComposeHost has finished composing. The
 * rendered text shows that the composition actually ran.
 */
package us.zoom.prism

import android.app.Application
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.IconButtonColors
import androidx.compose.material3.Text
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.graphics.Color
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import us.zoom.prism.compose.theme.ZMPrismFlavor
import us.zoom.prism.compose.theme.ZMPrismTheme
import us.zoom.prism.compose.widgets.button.ZMBasicButtonColors
import us.zoom.prism.compose.widgets.button.ZMFeatureButtonColors
import us.zoom.prism.compose.widgets.button.ZMIconButtonColors
import us.zoom.proguard.DarkThemeColors

/** The compiled button colour sets run through the shortened-name forwards and read the theme. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CompiledButtonColorsTest {

    @Test
    fun compiledColourSetsResolveTheThemeTokens() {
        var primary: ButtonColors? = null
        var tertiary: ButtonColors? = null
        var icon: IconButtonColors? = null
        var label = 0L
        val host = ComposeHost {
            ZMPrismTheme(ZMPrismFlavor.DarkFlavor) {
                // Each set is invoked by hand with the current composer and 0 instead of as an
                // ordinary composable call.
                primary = ZMBasicButtonColors.Primary.colors(currentComposer, 0)
                tertiary = ZMBasicButtonColors.Tertiary.colors(currentComposer, 0)
                icon = ZMIconButtonColors.Icon.colors(currentComposer, 0)
                // labelColor returns the colour as a Long holding the packed value. It is rebuilt
                // with Color(label.toULong()) for the comparison.
                label = ZMFeatureButtonColors.Danger.labelColor(currentComposer, 0)
                Text("composed")
            }
        }
        // Checked first because, had composition never run, the captured sets would still be null
        // and the later asserts would fail for the wrong reason.
        assertTrue(host.texts().contains("composed"))
        val dark = DarkThemeColors.colors()
        assertEquals(dark.primary, primary!!.containerColor)
        assertEquals(dark.onFill, primary!!.contentColor)
        assertEquals(dark.disabled, primary!!.disabledContainerColor)
        assertEquals(dark.onDisabled, primary!!.disabledContentColor)
        // the tertiary set keeps a transparent fill, enabled and disabled
        assertEquals(Color.Transparent, tertiary!!.containerColor)
        assertEquals(Color.Transparent, tertiary!!.disabledContainerColor)
        assertEquals(dark.onSecondary, tertiary!!.contentColor)
        assertEquals(dark.primary, icon!!.contentColor)
        assertEquals(dark.textColor, Color(label.toULong()))
    }
}
