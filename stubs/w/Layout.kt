// Stands in for androidx.compose.foundation.layout types under shortened (R8) names: w.x_2 = PaddingValues.
package w

import androidx.compose.foundation.layout.PaddingValues

typealias x_2 = PaddingValues
