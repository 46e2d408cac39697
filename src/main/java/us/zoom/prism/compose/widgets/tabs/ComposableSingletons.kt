/*
 * Holds three composable lambdas. Each builds a list of tab labels, keeps the selected index in
 * remembered state and draws one tab widget on the theme background colour. Each passes a callback
 * that writes the chosen index back into that state, which recomposes the tab row with the new
 * selection. The lambdas differ only in how many tabs they create and which tab composable they
 * call.
 */
package us.zoom.prism.compose.widgets.tabs

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import us.zoom.proguard.ZMPrismThemeProvider

object ComposableSingletons {
    val lambda1: @Composable () -> Unit = {
        val tabs = ArrayList<String>()
        for (i in 1 until 4) {
            // until excludes the upper bound, so this loop adds three labels, Tab 1 to Tab 3; the
            // later loops add five and six.
            tabs.add("Tab $i")
        }
        var index by remember { mutableStateOf(0) }
        Column(modifier = Modifier.background(ZMPrismThemeProvider.colors().backgroundColor())) {
            ZMPrismTabs(Modifier.fillMaxWidth(), ZMTabsVariations.Default, index,
                    tabs, { index = it })
        }
    }

    val lambda2: @Composable () -> Unit = {
        val tabs = ArrayList<String>()
        for (i in 1 until 6) {
            tabs.add("Tab $i")
        }
        var index by remember { mutableStateOf(0) }
        Column(modifier = Modifier.background(ZMPrismThemeProvider.colors().backgroundColor())) {
            ZMPrismTabsSimple(Modifier.fillMaxWidth(), ZMTabsVariations.Default,
                    index, tabs, { index = it })
        }
    }

    val lambda3: @Composable () -> Unit = {
        val tabs = ArrayList<String>()
        for (i in 1 until 7) {
            tabs.add("Tab $i")
        }
        var index by remember { mutableStateOf(0) }
        Column(modifier = Modifier.background(ZMPrismThemeProvider.colors().backgroundColor())) {
            // Follows the same flow as the other two, but also passes a horizontal alignment for
            // the tabs.
            ZMPrismAlignedTabs(Modifier.fillMaxWidth(), Alignment.CenterHorizontally, ZMTabsVariations.Default,
                    index, tabs, { index = it })
        }
    }
}
