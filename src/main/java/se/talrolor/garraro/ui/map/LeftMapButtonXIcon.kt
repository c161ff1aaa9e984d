/*
 * Renders a MapButton showing the x icon inside an animated-visibility scope. Tapping it runs
 * LeftMapClearFollowLineClick, built with the given fragment. The touchablePadding is passed on to
 * MapButton unchanged.
 */
package se.talrolor.garraro.ui.map

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource

import se.talrolor.garraro.R
import se.talrolor.garraro.ui.components.MapButton

@Composable
internal fun AnimatedVisibilityScope.removeFollowLineButtonContent(
    touchablePadding: PaddingValues,
    fragment: MapFragment,
) {
    // A new click handler is built on every recomposition, and each one is tied to the same
    // fragment.
    MapButton(
        onClick = LeftMapClearFollowLineClick(fragment),
        icon = painterResource(id = R.drawable.x_icon),
        touchablePadding = touchablePadding,
    )
}
