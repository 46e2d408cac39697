/*
 * Hosts Compose content in a real ComponentActivity under Robolectric and gives tests a flat view
 * of its semantics across every window, not just the activity's own. nodes walks the window root
 * views held by WindowManagerGlobal, finds each Compose root inside them and flattens that root's
 * unmerged semantics tree. texts, clickable and click all build on nodes. Work advances only
 * through idle, which runs the main looper in clock slices so frame callbacks get time to fire.
 */
package us.zoom.prism

import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLooper
import java.time.Duration
import java.util.concurrent.TimeUnit

/** Composes content in a ComponentActivity and reads the semantics trees of all its windows. */
class ComposeHost(content: @Composable () -> Unit) {
    val activity: ComponentActivity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()

    init {
        // vsync every 16 ms: a popup asks for a frame on every frame, so frames must take clock time
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        activity.setContent(content = content)
        // Runs the first frames so the content is composed before the constructor returns.
        idle()
    }

    fun idle(frames: Int = 4) {
        // Each pass advances the main looper by 50 ms, about three 16 ms frames. The default of 4
        // passes covers some 200 ms.
        repeat(frames) { ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS) }
    }

    /** every node of every Compose root, the activity's and those of dialogs and popups */
    fun nodes(): List<SemanticsNode> {
        val views = windowViews()
        // Unmerged trees keep each Text as its own node, which is what lets clickable find a label
        // among a button's descendants.
        return views.flatMap { roots(it) }.flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) }
    }

    fun texts(): List<String> = nodes().flatMap { n -> n.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList() }

    /** the clickable node that holds (or is) the given text */
    fun clickable(text: String): SemanticsNode = nodes().first { n ->
        n.config.contains(SemanticsActions.OnClick) && all(n).any { c ->
            c.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true
        }
    }

    fun click(text: String) {
        // The idle afterwards lets state written by the click recompose before the caller reads
        // texts.
        clickable(text).config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    /**
     * Pre-order walk: the node itself first, then each child's subtree in order.
     */
    private fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { all(it) }

    /**
     * Depth-first over the view tree. A RootForTest is not descended into, because its semantics
     * are read through its semanticsOwner.
     */
    private fun roots(v: View): List<RootForTest> = when {
        v is RootForTest -> listOf(v)
        v is ViewGroup -> (0 until v.childCount).flatMap { roots(v.getChildAt(it)) }
        else -> emptyList()
    }

    @Suppress("UNCHECKED_CAST")
    fun windowViews(): List<View> {
        // WindowManagerGlobal is hidden platform API, so its singleton and its mViews list of
        // window root views are reached by reflection. toList copies the list, so windows opened
        // later do not change the result.
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        val field = global.getDeclaredField("mViews").apply { isAccessible = true }
        return (field.get(instance) as List<View>).toList()
    }
}
