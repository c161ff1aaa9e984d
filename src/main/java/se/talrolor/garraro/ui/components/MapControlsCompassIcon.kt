/*
 * Draws the 32 dp compass drawable rotated by the given angle, keeping the drawable's own colors.
 */
package se.talrolor.garraro.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import se.talrolor.garraro.R

/** Compass icon in [MapControls], rotated by [compassRotation] (unspecified tint). */
@Composable
internal fun compassIcon(
    compassRotation: Float
) {
    // rotate takes degrees clockwise around the centre and is applied after size, so the whole 32
    // dp box turns; Color.Unspecified disables tinting.
    Icon(
        painter = painterResource(id = R.drawable.compass_icon),
        contentDescription = null,
        modifier = Modifier
            .size(32.dp)
            .rotate(compassRotation),
        tint = Color.Unspecified
    )
}
