package se.talrolor.garraro.ui.components

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import se.talrolor.garraro.R
import se.talrolor.garraro.data.managers.RideSessionState

// This file holds part of the Buttons set of composables: the ride session button and the map button.

@Composable
fun RideSessionButton(
    onClick: () -> Unit,
    state: RideSessionState,
    nrOfParticipants: Int,
    modifier: Modifier = Modifier,
    touchablePadding: PaddingValues = PaddingValues(all = 0.dp),
) {
    // One source is passed to both the box and the Button, so press interactions from the box
    // reach the Button's indication even though the Button itself is disabled.
    val interactionSource = remember { MutableInteractionSource() }
    // Since && binds tighter than ||, this is true for Loading, or for Joined without a
    // connection; a Joined session with a connection is not loading.
    val loadingState = state is RideSessionState.Loading ||
            state is RideSessionState.Joined && !state.hasConnection

    // touchablePadding lets the tappable area extend past the visible 48dp button; clicks are
    // taken here, not by the Button.
    ExtendedTouchBox(
        onClick = onClick,
        touchablePadding = touchablePadding,
        interactionSource = interactionSource,
        modifier = modifier,
    ) {
        // The Button is disabled, so its disabled colors repeat the enabled ones to keep the
        // normal look.
        Button(
            onClick = onClick,
            modifier =
                modifier
                    .height(48.dp)
                    .defaultMinSize(
                        minWidth = 48.dp,
                        minHeight = 48.dp,
                    ),
            enabled = false, // Handled by ExtendedTouchBox parent
            shape = RoundedCornerShape(size = 12.dp),
            colors =
                ButtonDefaults.buttonColors(
                    containerColor = colorResource(id = R.color.colorBackgroundDark),
                    contentColor = colorResource(id = R.color.textColor),
                    disabledContainerColor = colorResource(id = R.color.colorBackgroundDark),
                    disabledContentColor = colorResource(id = R.color.textColor),
                ),
            contentPadding = PaddingValues(all = 8.dp),
            interactionSource = interactionSource,
        ) {
            RideSessionButtonContent(state, loadingState, nrOfParticipants)
        }
    }
}

/**
 * A fixed 48dp square map button, centered in its touch box and faded by buttonState.alpha.
 */
@Composable
fun MapButton(
    onClick: () -> Unit,
    iconPainter: Painter,
    modifier: Modifier = Modifier,
    buttonState: SecondaryButtonState = SecondaryButtonState.DEFAULT,
    touchablePadding: PaddingValues = PaddingValues(0.dp),
    touchablePaddingShape: Shape? = null,
) {
    val interactionSource = remember { MutableInteractionSource() }
    // touchablePaddingShape is passed on for the extended touch area; null is the default.
    ExtendedTouchBox(
        onClick = onClick,
        touchablePadding = touchablePadding,
        interactionSource = interactionSource,
        modifier = modifier,
        touchablePaddingShape = touchablePaddingShape,
    ) {
        Button(
            onClick = onClick,
            modifier =
                Modifier
                    .align(Alignment.Center)
                    .size(size = 48.dp)
                    .alpha(alpha = buttonState.alpha),
            enabled = false, // Handled by ExtendedTouchBox parent
            shape = RoundedCornerShape(size = 12.dp),
            colors =
                ButtonDefaults.buttonColors(
                    containerColor = colorResource(id = R.color.colorBackgroundDark),
                    contentColor = colorResource(id = R.color.textColor),
                    disabledContainerColor = colorResource(id = R.color.colorBackgroundDark),
                    disabledContentColor = colorResource(id = R.color.textColor),
                ),
            contentPadding = PaddingValues(all = 8.dp),
            interactionSource = interactionSource,
        ) {
            MapButtonIcon(iconPainter, buttonState)
        }
    }
}
