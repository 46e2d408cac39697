// Stands in for androidx.compose.ui.text.font.FontWeight under its shortened (R8) names.
package f2

import androidx.compose.ui.text.font.FontWeight

typealias p_2 = FontWeight

/** FontWeight.Companion */
val FontWeight.Companion.A: FontWeight.Companion get() = this

/** the weight of icon-and-label button texts */
fun FontWeight.Companion.d(): FontWeight = Bold

/** the weight of basic button labels */
fun FontWeight.Companion.f(): FontWeight = SemiBold
