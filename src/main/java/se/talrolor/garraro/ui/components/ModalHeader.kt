/*
 * Draws a header row on the dark background: an optional icon, a column with the bold title and an
 * optional line below it, and the close image at the end. Only the close image reacts to taps.
 */
package se.talrolor.garraro.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import se.talrolor.garraro.R

/** A bottom sheet's title row with a close button, an optional icon before the title and an optional line below it. */
@Composable
fun ModalHeader(
    onCloseClick: () -> Unit,
    title: String,
    modifier: Modifier = Modifier,
    waypointsText: String? = null,
    iconDescription: String? = null,
    iconPainter: Painter? = null,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(colorResource(R.color.colorBackgroundDark))
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon and its 12 dp end gap appear only when a painter is given. An iconDescription
        // without a painter is not used.
        iconPainter?.let {
            Image(painter = it, contentDescription = iconDescription, modifier = Modifier.padding(end = 12.dp).size(32.dp))
        }
        // weight(1f) lets the title column take all the width between the icon and the close
        // button. This keeps the close button at the end, however long the title is.
        Column(modifier = Modifier.weight(1f)) {
            Text(text = title, style = heading04TextStyle(WeightStyle.BOLD, R.color.textColor))
            // The line is drawn whenever waypointsText is not null, so an empty string still adds
            // an empty line.
            waypointsText?.let { Text(text = it, style = footnoteTextStyle(colorId = R.color.textSubtitleColor)) }
        }
        // The close image has no content description, and its tap area is exactly its 32 dp
        // square.
        Image(
            painter = painterResource(R.drawable.modal_close_button),
            contentDescription = null,
            modifier = Modifier
                .size(32.dp)
                .clickable(onClick = onCloseClick)
        )
    }
}
