/*
 * Shows a full-screen, horizontally paged gallery of images loaded with Coil, where each page can
 * be pinched, double-tapped and panned, or dragged vertically to dismiss while not zoomed. Each
 * page keeps its own zoom and offset, which feed a graphicsLayer that scales from the top-left
 * corner, so offset is held in unscaled image coordinates. The shared isZoomed flag turns off
 * pager swiping and switches the drag detector from dismiss to pan. Vertical drag distance moves
 * the page and fades the background through animations. Taps and long enough drags call onDismiss,
 * and each current page is reported through onImageScroll.
 */
package se.talrolor.garraro.ui.components.imageviewer

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.calculateCentroid
import androidx.compose.foundation.gestures.calculateZoom
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import kotlin.math.abs
import kotlin.math.roundToInt
import se.talrolor.garraro.R

/**
 * Both callbacks are optional, and when onDismiss is null the tap and drag-to-dismiss gestures end
 * without effect.
 */
@Composable
fun ImageViewer(
    imageViewerData: ImageViewerData,
    modifier: Modifier = Modifier,
    onDismiss: (() -> Unit)? = null,
    onImageScroll: ((Int) -> Unit)? = null
) {
    // The page count is read from images.size, and initialIndex is expected to fall within those
    // indices.
    val imagesPagerState = rememberPagerState(
        initialPage = imageViewerData.initialIndex
    ) {
        imageViewerData.images.size
    }
    // Written by each page's zoom effect, and read by the pager and by the drag detector's key.
    var isZoomed by remember { mutableStateOf(false) }

    // Drag-to-dismiss state
    var dragOffsetY by remember { mutableFloatStateOf(0f) }
    // 200.dp in pixels, for example 500 px at a density of 2.5.
    val dismissThresholdPx = with(LocalDensity.current) { 200.dp.toPx() }

    // Alpha is 0.9 at rest and falls linearly to 0 at the threshold: a 250 px drag against a 500
    // px threshold gives (1 - 0.5) * 0.9 = 0.45.
    val bgAlpha by animateFloatAsState(
        targetValue = ((1f - (abs(dragOffsetY) / dismissThresholdPx).coerceIn(0f, 1f)) * 0.9f).coerceAtLeast(0f),
        label = "bgAlphaAnim"
    )
    // Because the page follows an animated value, resetting dragOffsetY to 0 after a short drag
    // eases the image back instead of jumping.
    val animatedOffsetY by animateFloatAsState(
        targetValue = dragOffsetY,
        label = "dragOffsetAnim"
    )

    // Runs for the initial page as well as for each later change of currentPage.
    LaunchedEffect(imagesPagerState.currentPage) {
        onImageScroll?.invoke(imagesPagerState.currentPage)
    }

    HorizontalPager(
        state = imagesPagerState,
        modifier = modifier
            .clickable(
                onClick = { onDismiss?.invoke() }
            )
            .background(colorResource(R.color.colorBackgroundDark).copy(alpha = bgAlpha)),
        userScrollEnabled = !isZoomed
    ) { page ->
        var offset by remember { mutableStateOf(Offset.Zero) }
        // Zoom 1 means unscaled, and offset is the image point drawn at the top-left corner.
        var zoom by remember { mutableFloatStateOf(1f) }

        // The 1.1 margin keeps a slight pinch from blocking swiping and drag-to-dismiss.
        LaunchedEffect(zoom) {
            isZoomed = zoom > 1.1f
        }

        Box(
            modifier = Modifier
                .fillMaxSize()
                .offset { IntOffset(0, animatedOffsetY.roundToInt()) }
        ) {
            // Drawn before the image in the Box, so it stays underneath and is visible until the
            // image paints over it.
            if (isZoomed.not()) {
                CircularProgressIndicator(
                    modifier = Modifier
                        .size(32.dp)
                        .align(Alignment.Center),
                    strokeWidth = 2.dp,
                    color = colorResource(R.color.textColor),
                    trackColor = colorResource(R.color.colorTransparent)
                )
            }

            // Failed loads and null models both show the no_image_big drawable.
            AsyncImage(
                model = imageViewerData.images[page],
                contentDescription = null,
                modifier = Modifier
                    .fillMaxSize()
                    .pointerInput(isZoomed) {
                        // Keying pointerInput on isZoomed restarts this block, so the detector
                        // switches when the flag flips.
                        if (!isZoomed) {
                            detectVerticalDragGestures(
                                onDragEnd = {
                                    if (abs(dragOffsetY) > dismissThresholdPx) {
                                        // The drag ends past 200.dp in either direction.
                                        onDismiss?.invoke()
                                    } else {
                                        // Shorter drags spring back through animatedOffsetY.
                                        dragOffsetY = 0f
                                    }
                                },
                                onDragCancel = { dragOffsetY = 0f },
                                onVerticalDrag = { change, dragAmount ->
                                    change.consume()
                                    dragOffsetY += dragAmount
                                }
                            )
                        } else {
                            // Dividing by zoom turns screen pixels into image units: a 30 px drag
                            // at zoom 3 moves offset by 10, and the translation of -10 * 3 moves
                            // the image 30 px with the finger.
                            detectDragGestures { change, dragAmount ->
                                offset -= dragAmount / zoom
                                change.consume()
                            }
                        }
                    }
                    .pointerInput(page) {
                        // Keyed on page, so it does not restart when isZoomed changes.
                        detectZoom { centroid, gestureZoom ->
                            val nextZoom = zoom * gestureZoom
                            // Zoom is clamped at 1, and the pan is reset with it.
                            if (nextZoom < 1f) {
                                zoom = 1f
                                offset = Offset.Zero
                            } else {
                                // Keeps the image point under the centroid still: a centroid x of
                                // 300 going from zoom 1 to 2 adds 150, and (300 - 150) * 2 = 300.
                                offset += centroid / zoom - centroid / nextZoom
                                zoom *= gestureZoom
                            }
                        }
                    }
                    .pointerInput(page) {
                        // A double tap switches between zoom 1 and 3, and any zoom other than
                        // exactly 1 resets to 1.
                        detectTapGestures(
                            onTap = { onDismiss?.invoke() },
                            onDoubleTap = { tapOffset ->
                                if (zoom == 1f) {
                                    // The same centroid formula applied with zoom 3: a tap at (90,
                                    // 60) adds (60, 40), and (90 - 60) * 3 = 90.
                                    offset += (tapOffset / zoom) - (tapOffset / 3f)
                                    zoom = 3f
                                } else {
                                    zoom = 1f
                                    offset = Offset.Zero
                                }
                            }
                        )
                    }
                    .graphicsLayer {
                        scaleX = zoom
                        scaleY = zoom
                        translationX = -offset.x * zoom
                        translationY = -offset.y * zoom
                        // With a top-left origin, a screen point equals (image point - offset) *
                        // zoom, which the offset updates above depend on.
                        transformOrigin = TransformOrigin(0f, 0f)
                    },
                error = painterResource(R.drawable.no_image_big),
                fallback = painterResource(R.drawable.no_image_big),
                contentScale = ContentScale.Fit
            )
        }
    }
}

/**
 * Reports each pinch step of a gesture with two or more pointers: its centroid and the zoom factor
 * since the previous event. Single-pointer drags are left to the other detectors.
 */
private suspend fun PointerInputScope.detectZoom(onZoom: (centroid: Offset, zoom: Float) -> Unit) {
    awaitEachGesture {
        // Not requiring an unconsumed down lets the pinch start even if another detector has
        // already consumed the first touch.
        awaitFirstDown(requireUnconsumed = false)
        do {
            val event = awaitPointerEvent()
            // Single-pointer events are ignored here and left to the drag and tap detectors.
            if (event.changes.count { it.pressed } > 1) {
                val zoom = event.calculateZoom()
                if (zoom != 1f) {
                    onZoom(event.calculateCentroid(useCurrent = true), zoom)
                    // Consuming the pinch changes keeps the drag detectors from also panning on
                    // these events.
                    event.changes.forEach { it.consume() }
                }
            }
        } while (event.changes.any { it.pressed })
    }
}
