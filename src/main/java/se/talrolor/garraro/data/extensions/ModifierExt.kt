/*
 * Compose modifiers that paint a blurred shadow behind content, sweep an endless shimmer over a
 * grey background, and pad sides by the safe-drawing insets. The shadow is drawn straight onto the
 * canvas with a framework blur filter, so it can extend outside the layout bounds. The padding
 * modifier reads density, layout direction and insets from the composition, which is why it is
 * built inside composed.
 */
package se.talrolor.garraro.data.extensions

import android.graphics.BlurMaskFilter
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Preset shadows, from subtle to strong. */
enum class ShadowSize(val blur: Dp, val offsetY: Dp) {
    /**
     * In each preset the offset is half the blur, so stronger shadows also fall further down.
     */
    XS(2.dp, 1.dp), S(4.dp, 2.dp), M(8.dp, 4.dp)
}

/** Draws a blurred copy of shape behind the content, moved by the offsets and grown by spread. */
fun Modifier.dropShadow(
    shape: Shape,
    size: ShadowSize = ShadowSize.S,
    color: Color = Color.Black.copy(alpha = 0.25f),
    blur: Dp = size.blur,
    offsetX: Dp = 0.dp,
    offsetY: Dp = size.offsetY,
    spread: Dp = 0.dp
) = drawBehind {
    val spreadPx = spread.toPx()
    // The outline is spreadPx larger on every side: a 100×40 box with 4 px spread gives a 108×48
    // outline, which the translate below moves back by 4 px so it stays centred.
    val outline = shape.createOutline(Size(this.size.width + 2 * spreadPx, this.size.height + 2 * spreadPx), layoutDirection, this)
    val paint = Paint().apply {
        this.color = color
        // A zero blur leaves the paint without a mask filter, so the shadow is drawn with a sharp
        // edge.
        if (blur > 0.dp) asFrameworkPaint().maskFilter = BlurMaskFilter(blur.toPx(), BlurMaskFilter.Blur.NORMAL)
    }
    drawIntoCanvas {
        // save and restore keep the translation from shifting anything drawn later on the same
        // canvas.
        it.save()
        it.translate(offsetX.toPx() - spreadPx, offsetY.toPx() - spreadPx)
        it.drawOutline(outline, paint)
        it.restore()
    }
}

/** A light band sweeping over a grey placeholder while its content loads. */
fun Modifier.shimmerLoading(): Modifier = composed {
    // x runs linearly from 0 to 1000 px in 1200 ms, then restarts at 0.
    val x by rememberInfiniteTransition(label = "shimmer").animateFloat(
        0f, 1000f, infiniteRepeatable(tween(1200, easing = LinearEasing), RepeatMode.Restart), label = "shimmer"
    )
    // The band is 300 px wide and ends at x, so it enters from the left edge; outside the band the
    // gradient's end colour, light grey, fills the rest.
    background(Brush.linearGradient(listOf(Color.LightGray, Color.White, Color.LightGray), Offset(x - 300f, 0f), Offset(x, 0f)))
}

/**
 * Pads the chosen sides by the safe drawing insets, the larger of both sides on each axis, so
 * content stays centred whichever side the cutout is on.
 */
fun Modifier.symmetricalSafeDrawingPadding(
    left: Boolean = false,
    top: Boolean = false,
    right: Boolean = false,
    bottom: Boolean = false
): Modifier = composed {
    val density = LocalDensity.current
    val direction = LocalLayoutDirection.current
    val insets = WindowInsets.safeDrawing
    // The wider of the left and right insets is used: a 24 px left cutout with none on the right
    // gives 24 px on each chosen side. Because both sides get the same value, mapping them to
    // start and end works in either layout direction.
    val horizontal = with(density) { maxOf(insets.getLeft(this, direction), insets.getRight(this, direction)).toDp() }
    val vertical = with(density) { maxOf(insets.getTop(this), insets.getBottom(this)).toDp() }
    padding(
        start = if (left) horizontal else 0.dp,
        top = if (top) vertical else 0.dp,
        end = if (right) horizontal else 0.dp,
        bottom = if (bottom) vertical else 0.dp
    )
}
