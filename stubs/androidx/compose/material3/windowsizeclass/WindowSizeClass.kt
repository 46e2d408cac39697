// Stands in for androidx.compose.material3:material3-window-size-class, which the registry does not
// serve: the window's width and height classes by the Material breakpoints (600/840 dp wide,
// 480/900 dp high).
package androidx.compose.material3.windowsizeclass

import androidx.compose.ui.unit.DpSize

enum class WindowWidthSizeClass { Compact, Medium, Expanded }

enum class WindowHeightSizeClass { Compact, Medium, Expanded }

class WindowSizeClass private constructor(
    val widthSizeClass: WindowWidthSizeClass,
    val heightSizeClass: WindowHeightSizeClass,
) {
    override fun equals(other: Any?): Boolean =
        other is WindowSizeClass && other.widthSizeClass == widthSizeClass && other.heightSizeClass == heightSizeClass

    override fun hashCode(): Int = widthSizeClass.hashCode() * 31 + heightSizeClass.hashCode()

    override fun toString(): String = "WindowSizeClass($widthSizeClass, $heightSizeClass)"

    companion object {
        fun calculateFromSize(size: DpSize): WindowSizeClass {
            // A negative size falls into Compact here; the library rejects a negative width or
            // height with an exception.
            val w = size.width.value
            val h = size.height.value
            return WindowSizeClass(
                if (w < 600f) WindowWidthSizeClass.Compact else if (w < 840f) WindowWidthSizeClass.Medium else WindowWidthSizeClass.Expanded,
                if (h < 480f) WindowHeightSizeClass.Compact else if (h < 900f) WindowHeightSizeClass.Medium else WindowHeightSizeClass.Expanded,
            )
        }
    }
}
