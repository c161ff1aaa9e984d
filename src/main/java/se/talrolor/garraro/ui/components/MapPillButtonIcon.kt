/*
 * Holds a painter and acts as a composable function of a loading flag that renders the pill
 * button's leading slot. It shows a 24 dp spinner while loading and the 24 dp image otherwise.
 */
package se.talrolor.garraro.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import se.talrolor.garraro.R

/** Leading icon or circular progress for [MapPillButton]. */
private class MapPillButtonIcon(
    private val iconPainter: Painter
) : @Composable (Boolean) -> Unit {
    @Composable
    override fun invoke(showLoading: Boolean) {
        // Both branches are 24 dp, so the slot keeps the same footprint when the flag toggles.
        if (showLoading) {
            // Indeterminate spinner drawn in the text color with a thin 2 dp stroke.
            CircularProgressIndicator(
                modifier = Modifier.size(24.dp),
                color = colorResource(id = R.color.textColor),
                strokeWidth = 2.dp,
                trackColor = colorResource(id = R.color.colorTransparent)
            )
        } else {
            Image(
                painter = iconPainter,
                contentDescription = null,
                modifier = Modifier.size(24.dp)
            )
        }
    }
}
