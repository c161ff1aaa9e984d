/*
 * Draws the road-type map button, whose icon follows the road type held in routeSettings; a click
 * runs RoadTypeClick, which hands off to the fragment's onClickRoadType.
 */
package se.talrolor.garraro.ui.planroute

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.painterResource

import se.talrolor.garraro.R
import se.talrolor.garraro.data.enums.RoadType
import se.talrolor.garraro.data.model.RouteSettings
import se.talrolor.garraro.ui.components.MapButton
import se.talrolor.garraro.ui.components.SecondaryButtonState

internal class RoadTypeMapButton(
    private val routeSettings: State<RouteSettings>,
    private val touchablePadding: PaddingValues,
    private val fragment: PreviewRouteFragment
) {
    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope) {
        val onClick = RoadTypeClick(fragment)
        // Reading the State through the delegate makes this composable recompose whenever the
        // route settings change.
        val settings by routeSettings
        // Picks the selected icon for each road type; CURVY and TWISTY both give the twisty icon,
        // and a new RoadType value needs its own branch here.
        val res =
            when (settings.roadType) {
                RoadType.FAST -> R.drawable.fast_button_icon_selected
                RoadType.AVOID_HIGHWAY -> R.drawable.avoid_highway_button_icon_selected
                RoadType.CURVY -> R.drawable.twisty_button_icon_selected
                RoadType.TWISTY -> R.drawable.twisty_button_icon_selected
            }
        // The button is drawn in the SELECTED state whatever the road type is.
        MapButton(
            onClick = onClick,
            icon = painterResource(res),
            touchablePadding = touchablePadding,
            state = SecondaryButtonState.SELECTED
        )
    }
}
