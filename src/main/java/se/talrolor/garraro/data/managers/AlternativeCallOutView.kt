/*
 * Draws a clickable map callout: a background image with a rounded label drawn over it. The Mapbox
 * view annotation anchor sets where the image and the label sit inside the outer box, and whether
 * the image is turned upside down. A click anywhere on the outer box calls onClick.
 */
package se.talrolor.garraro.data.managers

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.mapbox.maps.ViewAnnotationAnchor
import com.mapbox.maps.ViewAnnotationAnchor.BOTTOM
import com.mapbox.maps.ViewAnnotationAnchor.BOTTOM_LEFT
import com.mapbox.maps.ViewAnnotationAnchor.BOTTOM_RIGHT
import com.mapbox.maps.ViewAnnotationAnchor.TOP
import com.mapbox.maps.ViewAnnotationAnchor.TOP_LEFT
import com.mapbox.maps.ViewAnnotationAnchor.TOP_RIGHT
import se.talrolor.garraro.R
import se.talrolor.garraro.ui.components.WeightStyle
import se.talrolor.garraro.ui.components.footnoteTextStyle

@Composable
fun AlternativeCallOutView(
    anchor: ViewAnnotationAnchor,
    callOutText: String,
    onClick: () -> Unit
) {
    // remember keeps the same interaction source across recompositions instead of creating a new
    // one each time.
    val interactionSource = remember { MutableInteractionSource() }
    // Corner anchors move the image to the matching side, so BOTTOM_RIGHT gives CenterEnd; TOP and
    // BOTTOM put it at the bottom centre, and any other anchor centres it.
    val imageAlignment = when (anchor) {
        BOTTOM_RIGHT, TOP_RIGHT -> Alignment.CenterEnd
        BOTTOM_LEFT, TOP_LEFT -> Alignment.CenterStart
        BOTTOM, TOP -> Alignment.BottomCenter
        else -> Alignment.Center
    }
    // With a TOP, TOP_LEFT or TOP_RIGHT anchor the label moves to the bottom of the outer box,
    // matching the flipped image below.
    val boxAlignment = when (anchor) {
        TOP, TOP_RIGHT, TOP_LEFT -> Alignment.BottomCenter
        else -> Alignment.TopCenter
    }
    // The same three TOP anchors turn the image 180 degrees, so it faces the other way.
    val rotation = when (anchor) {
        TOP, TOP_RIGHT, TOP_LEFT -> 180f
        else -> 0f
    }
    Box(
        modifier = Modifier
            .clickable( // no ripple on click
                indication = null,
                interactionSource = interactionSource,
                onClick = onClick
            )
    ) {
        Image(
            modifier = Modifier
                .align(alignment = imageAlignment)
                .rotate(rotation),
            painter = painterResource(R.drawable.callout_background),
            contentDescription = null
        )
        // A 16dp corner radius is half of the 32dp height, which makes both ends of the label
        // fully round.
        Box(
            Modifier
                .align(alignment = boxAlignment)
                .height(32.dp)
                .clip(RoundedCornerShape(16.dp))
                .background(colorResource(R.color.detour_callout_background))
                .padding(horizontal = 8.dp),
        ) {
            Text(
                modifier = Modifier
                    .align(Alignment.Center),
                text = callOutText,
                style = footnoteTextStyle(WeightStyle.SEMI_BOLD, R.color.colorBlack)
            )
        }
    }
}

@Preview
@Composable
private fun CallOutPreview() {
    // BOTTOM_LEFT here gives a CenterStart image, a TopCenter label and no rotation.
    AlternativeCallOutView(BOTTOM_LEFT, "-21 min", { })
}
