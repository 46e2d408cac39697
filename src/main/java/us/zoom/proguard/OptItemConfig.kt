package us.zoom.proguard

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/** One option of the chat compose box: its id, label and icon (0 when it has none). */
data class OptItemConfig(val id: Int, @StringRes val labelRes: Int, @DrawableRes val iconRes: Int)
