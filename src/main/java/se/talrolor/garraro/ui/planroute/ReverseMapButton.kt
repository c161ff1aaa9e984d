/*
 * Draws a map button with the reverse icon; a click runs ReverseClick, which asks the fragment's
 * view model to reverse the route.
 */
package se.talrolor.garraro.ui.planroute

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource

import se.talrolor.garraro.R
import se.talrolor.garraro.ui.components.MapButton

internal class ReverseMapButton(
    private val touchablePadding: PaddingValues,
    private val fragment: PreviewRouteFragment
) {
    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope) {
        // A new ReverseClick is built on each recomposition, wrapping the same fragment.
        MapButton(
            onClick = ReverseClick(fragment),
            icon = painterResource(R.drawable.reverse_icon),
            touchablePadding = touchablePadding,
        )
    }
}
