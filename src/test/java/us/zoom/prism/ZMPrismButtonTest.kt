/*
 * Renders every button size with every basic colour set, each once enabled and once disabled, then
 * checks the semantics and the click behaviour. Labels encode the size index and the colour index,
 * so b12 is size 1 with colour 2 and off12 is its disabled twin. A click writes its label into a
 * state shown by the Text at the top, which is how the test confirms the right onClick ran.
 */
package us.zoom.prism

import android.app.Application
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.material3.Text
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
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
        // A snapshot state, so writing it from onClick recomposes the last= text.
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
        val nodes = host.nodes()
        // Matches a clickable node whose direct child carries the label, so the label must sit
        // exactly one level below the button's node.
        fun node(label: String) = nodes.first { n ->
            n.config.contains(SemanticsActions.OnClick) && n.children.any { c ->
                c.config.getOrNull(SemanticsProperties.Text)?.any { it.text == label } == true
            }
        }
        for (s in sizes.indices) for (c in colors.indices) {
            // Only the disabled twin may carry the Disabled property.
            assertFalse(node("b$s$c").config.contains(SemanticsProperties.Disabled))
            assertTrue(node("off$s$c").config.contains(SemanticsProperties.Disabled))
        }
        // one click per colour set, each on another size
        for (c in colors.indices) {
            // c % 3 spreads the six colour sets over the three sizes: colours 0 and 3 on size 0, 1
            // and 4 on size 1, 2 and 5 on size 2. Colour 5 therefore clicks b25.
            host.click("b${c % 3}$c")
            assertTrue(host.texts().contains("last=b${c % 3}$c"))
        }
    }
}
