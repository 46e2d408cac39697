/*
 * Builds both loading views in one ComposeHost. It collects every semantics node that carries
 * progress-bar range info and expects exactly two spinners, each at half progress.
 */
package com.belrozo.videobox.billing

import android.app.Application
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import us.zoom.prism.ComposeHost

/** The compiled loading views render a half-filled spinner through the shortened-name forwards. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LoadingIndicatorContentTest {

    @Test
    fun loadingViewsShowAHalfFilledSpinner() {
        val host = ComposeHost {
            // Each view is invoked with the host's current composer and 0, so both draw into the
            // same composition.
            LoadingIndicatorContent(Modifier).invoke(currentComposer, 0)
            SubscriptionDetailComposable(Modifier).invoke(currentComposer, 0)
        }
        val progress = host.nodes().mapNotNull { it.config.getOrNull(SemanticsProperties.ProgressBarRangeInfo) }
        // One spinner per view is expected, so any extra progress node from either view fails
        // here.
        assertEquals(2, progress.size)
        progress.forEach { assertEquals(0.5f, it.current) }
    }
}
