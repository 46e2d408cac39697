package us.zoom.prism

import android.app.Application
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.material3.Text
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import androidx.compose.ui.semantics.SemanticsProperties
import us.zoom.prism.compose.theme.ZMPrismTheme
import us.zoom.prism.compose.widgets.button.ZMBasicButtonColors
import us.zoom.prism.compose.widgets.button.ZMButtonSize
import us.zoom.prism.compose.widgets.button.ZMPrismButton

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ZMPrismButtonTest {

    @Test
    fun everySizeAndColourSetShowsItsLabelClicksAndDisables() {
        val sizes = listOf(ZMButtonSize.Large, ZMButtonSize.Medium, ZMButtonSize.Small)
        val colors = listOf(
            ZMBasicButtonColors.Primary, ZMBasicButtonColors.Secondary, ZMBasicButtonColors.Tertiary,
            ZMBasicButtonColors.DestructivePrimary, ZMBasicButtonColors.DestructiveSecondary,
            ZMBasicButtonColors.DestructiveTertiary
        )
        var last by mutableStateOf("none")
        val host = ComposeHost {
            ZMPrismTheme {
                Column {
                    Text("last=$last")
                    sizes.forEachIndexed { s, size ->
                        colors.forEachIndexed { c, color ->
                            ZMPrismButton(size = size, colors = color, onClick = { last = "b$s$c" }, btnText = "b$s$c")
                            ZMPrismButton(size = size, colors = color, onClick = { last = "off$s$c" }, btnText = "off$s$c", enabled = false)
                        }
                    }
                }
            }
        }
        val texts = host.texts()
        for (s in sizes.indices) for (c in colors.indices) {
            assertTrue(texts.contains("b$s$c"))
            host.click("b$s$c")
            assertTrue(host.texts().contains("last=b$s$c"))
            val off = host.clickable("off$s$c")
            assertTrue(off.config.contains(SemanticsProperties.Disabled))
            assertFalse(host.clickable("b$s$c").config.contains(SemanticsProperties.Disabled))
        }
        assertEquals("last=b25", host.texts().first { it.startsWith("last=") })
    }
}
