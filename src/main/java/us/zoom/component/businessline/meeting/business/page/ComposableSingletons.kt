/*
 * Holds a composable lambda for the tip page: a 16 dp circular progress spinner with a 2 dp
 * stroke, coloured from LocalZMPrismColors. Being an object property, it is one shared instance.
 */
package us.zoom.component.businessline.meeting.business.page

import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import us.zoom.prism.compose.theme.LocalZMPrismColors

internal object ComposableSingletons {
    val tipPageContent: @Composable () -> Unit = {
        CircularProgressIndicator(
                modifier = Modifier.size(16.dp),
                color = LocalZMPrismColors.current.N1(),
                strokeWidth = 2.dp
        )
    }
}
