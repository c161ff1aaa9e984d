/*
 * Draws a map button with the search icon; a click runs SearchMapButtonClick, which opens the
 * location search full screen.
 */
package se.talrolor.garraro.ui.planroute

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource

import se.talrolor.garraro.R
import se.talrolor.garraro.ui.components.MapButton

internal class SearchMapButton(
    private val touchablePadding: PaddingValues,
    private val fragment: PreviewRouteFragment
) {
    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope) {
        // A new SearchMapButtonClick is built on each recomposition, wrapping the same fragment.
        MapButton(
            onClick   = SearchMapButtonClick(fragment),
            icon = painterResource(R.drawable.search),
            touchablePadding = touchablePadding
        )
    }
}
