/*
 * Draws the 32 dp camera-mode icon from the drawable resource id the caller passes, always tinted
 * with the text color.
 */
package se.talrolor.garraro.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import se.talrolor.garraro.R

/** Camera mode icon in [MapControls]. */
@Composable
internal fun cameraIcon(
    cameraIconResourceId: Int
) {
    // No content description is set, so accessibility services treat the icon as decorative.
    Icon(
        painter = painterResource(id = cameraIconResourceId),
        contentDescription = null,
        modifier = Modifier.size(32.dp),
        tint = colorResource(R.color.textColor)
    )
}
