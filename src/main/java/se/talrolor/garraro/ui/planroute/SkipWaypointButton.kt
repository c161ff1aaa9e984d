/*
 * Draws the skip-waypoint map button and forwards taps to the fragment's onSkipWaypointClicked.
 * While the route preview state is Loading, the button is drawn in the DISABLED state. Any other
 * preview state gives DEFAULT.
 */
package se.talrolor.garraro.ui.planroute

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.res.painterResource
import se.talrolor.garraro.R
import se.talrolor.garraro.data.managers.TripPlannerManager
import se.talrolor.garraro.ui.components.MapButton
import se.talrolor.garraro.ui.components.SecondaryButtonState

/**
 * Skip waypoint button composable that appears during navigation.
 */
@Composable
fun AnimatedVisibilityScope.SkipWaypointButton(
    routePreviewState: State<TripPlannerManager.RoutePreviewState>,
    touchablePadding: PaddingValues,
    fragment: NavigationFragment
) {

    // Reading State.value here makes the composable recompose whenever the preview state changes.
    val isLoading = routePreviewState.value is TripPlannerManager.RoutePreviewState.Loading
    MapButton(
        onClick = { fragment.onSkipWaypointClicked() },
        icon = painterResource(R.drawable.skip_waypoint_icon),
        state = if (isLoading) SecondaryButtonState.DISABLED else SecondaryButtonState.DEFAULT,
        touchablePadding = touchablePadding
    )
}
