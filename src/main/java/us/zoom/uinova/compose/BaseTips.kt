/*
 * Draws a tip as one row: the caller's leading content followed by the text, centred vertically
 * with 8 dp between them.
 */
package us.zoom.uinova.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** A bordered tip banner: the leading content, then the text. */
@Composable
fun BaseTips(
    modifier: Modifier = Modifier,
    text: String,
    textColor: Color,
    borderColor: Color,
    tipPageContent: @Composable () -> Unit,
) {
    val shape = RoundedCornerShape(8.dp)
    // Modifier order matters here. The outer 8 dp padding acts as a margin outside the white
    // background and border, and the later 12/8 dp padding spaces the content inside the border;
    // swapping them would move the border.
    Row(
        modifier = modifier
            .padding(8.dp)
            .background(Color.White, shape)
            .border(1.dp, borderColor, shape)
            .padding(horizontal = 12.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        tipPageContent()
        Text(text = text, color = textColor, fontSize = 14.sp)
    }
}
