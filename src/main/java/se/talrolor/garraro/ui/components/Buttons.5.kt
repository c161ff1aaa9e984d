package se.talrolor.garraro.ui.components

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

// Touch-target wrapper: taps anywhere inside the padded area are forwarded to the click handler.
@Composable
fun ExtendedTouchBox(
    onClick: () -> Unit,
    touchPadding: PaddingValues,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    modifier: Modifier = Modifier,
    clipShape: Shape? = null,
    content: @Composable BoxScope.() -> Unit
) {
    // Padding comes after pointerInput, so the tap area covers the padding while the content is
    // laid out inside it.
    Box(
        modifier = modifier
            .then(clipShape?.let { Modifier.clip(it) } ?: Modifier)
            .pointerInput(Unit) {
                // Press and its Release are emitted back to back so indications see a complete
                // press. tryEmit does not suspend and may drop these, but onClick still runs.
                detectTapGestures(
                    onTap = { offset ->
                        val press = PressInteraction.Press(offset)
                        interactionSource.tryEmit(press)
                        interactionSource.tryEmit(PressInteraction.Release(press))
                        onClick()
                    },
                )
            }
            .padding(touchPadding)
        ,
        contentAlignment = Alignment.TopStart
    ) {
        content()
    }
}


// Touch padding for an item in a column: outer padding on the first/last item, half the spacing between items.
@Composable
fun calculateColumnTouchPadding(
    index: Int,
    count: Int,
    paddingValues: PaddingValues = PaddingValues(0.dp),
    itemSpacing: Dp = 8.dp
): PaddingValues {
    val isFirst = index == 0
    // With count 1 the item is both first and last and gets the full outer padding on both sides.
    val isLast = index == count - 1

    // Start and end follow the layout direction, so they swap in right-to-left layouts.
    val start = paddingValues.calculateStartPadding(LocalLayoutDirection.current)
    // Example with itemSpacing 8dp and top/bottom padding 16dp over three items: the first gets 16
    // top and 4 bottom, the middle gets 4 and 4. Adjacent halves add up to the full 8dp gap.
    val top = if (isFirst) paddingValues.calculateTopPadding() else itemSpacing / 2
    val end = paddingValues.calculateEndPadding(LocalLayoutDirection.current)
    val bottom = if (isLast) paddingValues.calculateBottomPadding() else itemSpacing / 2

    return PaddingValues(start, top, end, bottom)
}
