/*
 * Draws the map pill button inside an animated visibility block, using round-trip and loading
 * flags fixed at construction. For a round trip it shows the regenerate title with the random
 * icon, and a click recalculates the round trip. Otherwise the title reads recalculating, no icon
 * is shown, and a click does nothing.
 */
package se.talrolor.garraro.ui.planroute

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import se.talrolor.garraro.R
import se.talrolor.garraro.ui.components.MapPillButton

internal class MapPillAnimatedContent(
    private val isRoundTrip: Boolean,
    private val isLoading: Boolean,
    private val fragment: PreviewRouteFragment,
) {
    @Composable
    operator fun AnimatedVisibilityScope.invoke() {
        MapPillButton(
            onClick = {
                if (isRoundTrip) {
                    fragment.viewModel.recalculateRoundTrip()
                }
            },
            defaultTitle = stringResource(
                if (isRoundTrip) R.string.regenerate else R.string.recalculating
            ),
            loadingTitle = stringResource(R.string.recalculating),
            isLoading = isLoading,
            iconPainter = if (isRoundTrip) painterResource(R.drawable.random_icon) else null
        )
    }
}
