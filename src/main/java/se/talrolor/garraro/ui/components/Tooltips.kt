/*
 * Draws a fixed-width rounded tooltip card with an arrow image on its left and a close button in
 * its top corner. Tapping the card calls onClickTooltip and tapping the close box calls
 * onClickClose, so the caller must hide the tooltip itself.
 */
package se.talrolor.garraro.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import se.talrolor.garraro.R

/**
 * The overall width is containerWidth plus the arrow image's own width.
 */
@Composable
fun TooltipWithLeftCenterArrow(
    text: String,
    modifier: Modifier = Modifier,
    containerWidth: Dp = 202.dp,
    onClickTooltip: () -> Unit,
    onClickClose: () -> Unit
) {
    // arrow on the left, vertically centered against the tooltip box after it
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // The tiny x offset nudges the arrow toward the card without changing layout size.
        Image(
            painterResource(R.drawable.smooth_arrow_icon),
            contentDescription = null,
            modifier = Modifier.offset(x = 0.2.dp, y = 0.dp)
        )
        // Clip comes before background and clickable so both the fill and the ripple follow the
        // 8.dp corners.
        Row(
            modifier = Modifier
                .width(containerWidth)
                .heightIn(min = 48.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(colorResource(R.color.surface_primary))
                .clickable { onClickTooltip() },
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start
        ) {
            // weight(1f) gives the text the width left after the 32.dp close box; with the default
            // 202.dp card that is 170.dp, less the 8.dp start padding.
            Text(
                text = text,
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 8.dp, top = 4.dp, end = 0.dp, bottom = 4.dp)
                    .align(Alignment.CenterVertically),
                style = subHeadingTextStyle(WeightStyle.REGULAR, R.color.textColor)
            )
            // The close box has its own clickable inside the card's, so a tap here reaches
            // onClickClose rather than onClickTooltip.
            Box(
                modifier = Modifier
                    .align(Alignment.Top)
                    .size(32.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .clickable { onClickClose() },
                contentAlignment = Alignment.Center
            ) {
                // The 24.dp icon is centered in the 32.dp box, leaving 4.dp on each side.
                Icon(
                    painter = painterResource(R.drawable.x_icon),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = colorResource(R.color.secondary_glyph)
                )
            }
        }
    }
}
