/*
 * Supplies theme colors to Compose content through a static composition local and copies the
 * surface and on-surface colors into the Material 3 scheme. The flavor is resolved first, so auto
 * becomes dark or light from the system setting.
 */
package us.zoom.prism.compose.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.foundation.isSystemInDarkTheme
import us.zoom.proguard.ThemeColors

/**
 * Content read with no provider above it gets a default-constructed color set.
 */
val LocalZMPrismColors: ProvidableCompositionLocal<ThemeColors> = staticCompositionLocalOf { ThemeColors() }

@Composable
fun ZMPrismTheme(
    flavor: ZMPrismFlavor = ZMPrismFlavor.LightFlavor,
    content: @Composable () -> Unit
) {
    // Resolving auto here means AutoFlavor's own color set is never used by this function.
    val realFlavor = if (flavor == ZMPrismFlavor.AutoFlavor) {
        if (isSystemInDarkTheme()) ZMPrismFlavor.DarkFlavor else ZMPrismFlavor.LightFlavor
    } else {
        flavor
    }
    val colors = realFlavor.getColors()

    CompositionLocalProvider(LocalZMPrismColors provides colors) {
        // Copying the enclosing scheme keeps every other color role unchanged.
        MaterialTheme(
            colorScheme = MaterialTheme.colorScheme.copy(
                surface = realFlavor.getColors().surfaceColor(),
                onSurface = realFlavor.getColors().onSurfaceColor()
            ),
            content = content
        )
    }
}
