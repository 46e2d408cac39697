/*
 * Composes three sibling themes, one per flavour, each wrapping a Swatch that prints as ARGB
 * integers the background from LocalZMPrismColors and the Material surface. The expected strings
 * are built from the light and dark token sets. A match therefore shows that each theme hands both
 * locals to its content.
 */
package us.zoom.prism

import android.app.Application
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.toArgb
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import us.zoom.prism.compose.theme.LocalZMPrismColors
import us.zoom.prism.compose.theme.ZMPrismFlavor
import us.zoom.prism.compose.theme.ZMPrismTheme
import us.zoom.proguard.DarkThemeColors
import us.zoom.proguard.LightThemeColors

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ZMPrismThemeTest {

    @Composable
    private fun Swatch(name: String) {
        // a child two levels down reads the theme's colours and the Material surface it set
        Text("$name bg=${LocalZMPrismColors.current.background.toArgb()} surface=${MaterialTheme.colorScheme.surface.toArgb()}")
    }

    @Test
    fun eachFlavourGivesItsColoursToChildren() {
        val host = ComposeHost {
            ZMPrismTheme(ZMPrismFlavor.LightFlavor) { Swatch("light") }
            ZMPrismTheme(ZMPrismFlavor.DarkFlavor) { Swatch("dark") }
            // no night mode under the test's configuration: Auto becomes Light
            ZMPrismTheme(ZMPrismFlavor.AutoFlavor) { Swatch("auto") }
        }
        val light = LightThemeColors.colors()
        val dark = DarkThemeColors.colors()
        val texts = host.texts()
        // texts.toString() is the failure message, so a mismatch prints every rendered string.
        assertTrue(texts.toString(), texts.contains("light bg=${light.background.toArgb()} surface=${light.surfaceColor().toArgb()}"))
        assertTrue(texts.toString(), texts.contains("dark bg=${dark.background.toArgb()} surface=${dark.surfaceColor().toArgb()}"))
        assertTrue(texts.toString(), texts.contains("auto bg=${light.background.toArgb()} surface=${light.surfaceColor().toArgb()}"))
        // Without this, the light and dark checks could pass with identical palettes and prove
        // nothing about switching flavours.
        assertTrue(light.background != dark.background)
    }
}
