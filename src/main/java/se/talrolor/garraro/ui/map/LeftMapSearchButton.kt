package se.talrolor.garraro.ui.map

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composer
import androidx.compose.ui.res.painterResource

import se.talrolor.garraro.R
import se.talrolor.garraro.ui.components.MapButton

/**
 * Animated-visibility content for the left map search button.
 */
class LeftMapSearchButton(
    private val touchablePadding: PaddingValues,
    private val fragment: MapFragment,
) : Function3<AnimatedVisibilityScope, Composer, Int, Unit> {
    override fun invoke(
        it: AnimatedVisibilityScope,
        composer: Composer,
        changed: Int,
    ) {
        // A new LeftMapSearchClick is built on each call; touchablePadding passes straight through
        // to MapButton.
        MapButton(
            onClick = LeftMapSearchClick(fragment),
            icon = painterResource(R.drawable.search),
            touchablePadding = touchablePadding,
        )
    }
}
