package se.talrolor.garraro.ui.components

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import se.talrolor.garraro.R
import se.talrolor.garraro.data.managers.RideSessionState

/**
 * Renders sample state only; empty lambdas keep taps inert.
 */
@Composable
private fun RideSessionButtonPreview() {
    RideSessionButton(
        {},
        RideSessionState.Joined(true),
        3,
        values = PaddingValues(16.dp),
    )
}

@Composable
private fun MapControlsPreview() {
    MapControls(
        {},
        {},
        {},
        values = PaddingValues(16.dp),
    )
}

/**
 * painterResource is itself composable, so the icon is resolved inside this preview.
 */
@Composable
private fun MapButtonPreview() {
    MapButton(
        onClick = {},
        iconPainter = painterResource(id = R.drawable.toggle_safety_tracking_icon),
        state = SecondaryButtonState.SELECTED,
        values = PaddingValues(16.dp),
    )
}
