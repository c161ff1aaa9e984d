/*
 * Places every edge marker absolutely inside a full-screen box, so the markers do not lay each
 * other out. Each marker's x and y are its centre in pixels, and its size is in pixels too; the
 * size is converted to dp only for sizing the view.
 */
package se.talrolor.garraro.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.IntOffset
import kotlin.math.roundToInt
import se.talrolor.garraro.data.managers.ExplorerPoiMarker

/**
 * Draws the explorer edge markers at their screen positions (pixels), each turned towards its
 * point off screen; tapping one hands it to [onMarkerClick].
 */
@Composable
fun ExplorerContainerView(edgeMarkers: List<ExplorerPoiMarker>, onMarkerClick: (ExplorerPoiMarker) -> Unit) {
    val density = LocalDensity.current
    Box(modifier = Modifier.fillMaxSize()) {
        edgeMarkers.forEach { marker ->
            val sizeDp = with(density) { marker.size.toDp() }
            // Offsetting by half the size centres the marker on (x, y). For example, x = 100 and
            // size = 40 put the left edge at 80. The offset lambda works in pixels, so only the
            // size needs the density conversion. Rotation comes after size, so the marker turns
            // about its own centre.
            val modifier = Modifier
                .offset { IntOffset((marker.x - marker.size / 2).roundToInt(), (marker.y - marker.size / 2).roundToInt()) }
                .size(sizeDp)
                .rotate(marker.rotation)
                .clickable { onMarkerClick(marker) }
            // A waypoint's marker is a colour resource (ExplorerType.markerImageId): a dot of it.
            if (LocalContext.current.resources.getResourceTypeName(marker.imageRes) == "color")
                // Both branches use the same modifier with offset, size, rotation and click, so a
                // colour dot and an image are placed and tapped alike.
                Box(modifier.background(colorResource(marker.imageRes), CircleShape))
            else
                Image(painter = painterResource(marker.imageRes), contentDescription = null, modifier = modifier)
        }
    }
}
