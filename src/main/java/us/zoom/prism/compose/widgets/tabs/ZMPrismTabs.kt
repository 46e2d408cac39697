/*
 * Offers three rows of text tabs built from the same PrismTab, so all share the variation's
 * colours: a Material TabRow, a scrollable Material row, and a hand-made row that can be aligned.
 * Selection is controlled by the caller: each tab reports its index through onTabClick, and the
 * underline moves only when a new selectedIndex comes back.
 */
package us.zoom.prism.compose.widgets.tabs

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/** Fixed tabs sharing the row's width; the selected one is underlined. */
@Composable
fun ZMPrismTabs(
    modifier: Modifier = Modifier,
    variation: ZMTabsVariations = ZMTabsVariations.Default,
    selectedIndex: Int,
    tabs: List<String>,
    onTabClick: (Int) -> Unit
) {
    val indicatorColor = variation.indicatorColor
    // TabRow gives each tab an equal share of its width. The indicator is drawn only for an index
    // inside the measured positions, so -1, or any index while tabs is empty, shows no underline
    // instead of failing on positions[selectedIndex].
    TabRow(
        selectedTabIndex = selectedIndex,
        modifier = modifier,
        containerColor = Color.Transparent,
        indicator = { positions ->
            if (selectedIndex in positions.indices) {
                TabRowDefaults.SecondaryIndicator(Modifier.tabIndicatorOffset(positions[selectedIndex]), color = indicatorColor)
            }
        },
        divider = { HorizontalDivider(color = variation.dividerColor) },
    ) {
        PrismTabItems(variation, selectedIndex, tabs, onTabClick)
    }
}

/** Tabs that keep their own width and scroll when they do not fit. */
@Composable
fun ZMPrismTabsSimple(
    modifier: Modifier = Modifier,
    variation: ZMTabsVariations = ZMTabsVariations.Default,
    selectedIndex: Int,
    tabs: List<String>,
    onTabClick: (Int) -> Unit
) {
    val indicatorColor = variation.indicatorColor
    // ScrollableTabRow measures each tab at its own width and scrolls when they overflow; an
    // edgePadding of 0 starts the first tab flush with the row's start instead of at the default
    // inset.
    ScrollableTabRow(
        selectedTabIndex = selectedIndex,
        modifier = modifier,
        containerColor = Color.Transparent,
        edgePadding = 0.dp,
        indicator = { positions ->
            if (selectedIndex in positions.indices) {
                TabRowDefaults.SecondaryIndicator(Modifier.tabIndicatorOffset(positions[selectedIndex]), color = indicatorColor)
            }
        },
        divider = { HorizontalDivider(color = variation.dividerColor) },
    ) {
        PrismTabItems(variation, selectedIndex, tabs, onTabClick)
    }
}

/** Tabs of their own width, placed in the row by [alignment]. */
@Composable
fun ZMPrismAlignedTabs(
    modifier: Modifier = Modifier,
    alignment: Alignment.Horizontal,
    variation: ZMTabsVariations = ZMTabsVariations.Default,
    selectedIndex: Int,
    tabs: List<String>,
    onTabClick: (Int) -> Unit
) {
    val indicatorColor = variation.indicatorColor
    // The Column is as wide as the caller's modifier makes it; alignment places the narrower tab
    // row inside it, while the divider below spans the full width.
    Column(modifier = modifier, horizontalAlignment = alignment) {
        // When the tabs together are wider than the column, the row scrolls horizontally instead
        // of squeezing them.
        Row(modifier = Modifier.horizontalScroll(rememberScrollState())) {
            tabs.forEachIndexed { index, title ->
                Column(modifier = Modifier.width(IntrinsicSize.Max)) {
                    // A selectedIndex outside the list leaves every tab unselected and without an
                    // underline.
                    PrismTab(variation, index == selectedIndex, title) { onTabClick(index) }
                    // the underline of the selected tab
                    Box(
                        Modifier.fillMaxWidth().height(3.dp)
                            .background(if (index == selectedIndex) indicatorColor else Color.Transparent)
                    )
                }
            }
        }
        HorizontalDivider(color = variation.dividerColor)
    }
}

/**
 * Emits the tabs in list order, each reporting its own index; shared by the two Material rows.
 */
@Composable
private fun PrismTabItems(variation: ZMTabsVariations, selectedIndex: Int, tabs: List<String>, onTabClick: (Int) -> Unit) {
    tabs.forEachIndexed { index, title ->
        PrismTab(variation, index == selectedIndex, title) { onTabClick(index) }
    }
}

/**
 * The title colour comes from the variation, switched by selected.
 */
@Composable
private fun PrismTab(variation: ZMTabsVariations, selected: Boolean, title: String, onClick: () -> Unit) {
    Tab(
        selected = selected,
        onClick = onClick,
        text = { Text(title) },
        selectedContentColor = variation.selectedContentColor,
        unselectedContentColor = variation.unselectedContentColor,
    )
}
