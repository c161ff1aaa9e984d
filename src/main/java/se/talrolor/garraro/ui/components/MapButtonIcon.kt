/*
 * Draws a map button's 32 dp icon, tinted by the button state. SELECTED uses the primary color,
 * and every other state uses the text color.
 */
package se.talrolor.garraro.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import se.talrolor.garraro.R

/** [MapButton] icon — color depends on [SecondaryButtonState]. */
@Composable
internal fun MapButtonIcon(
    iconPainter: Painter,
    buttonState: SecondaryButtonState
) {
    // The when covers all four listed states as an expression, so a new enum value will not
    // compile until it is given a color here.
    val color = when (buttonState) {
        SecondaryButtonState.DEFAULT,
        SecondaryButtonState.DISABLED,
        SecondaryButtonState.LOADING -> colorResource(R.color.textColor)
        SecondaryButtonState.SELECTED -> colorResource(R.color.colorPrimary)
    }
    Icon(
        painter = iconPainter,
        contentDescription = null,
        modifier = Modifier.size(32.dp),
        tint = color
    )
}
