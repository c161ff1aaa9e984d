package se.talrolor.garraro.ui.map

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.res.stringResource

import se.talrolor.garraro.R
import se.talrolor.garraro.ui.components.MapPillButton

class MapPillLoadingContent(
    private val showLoading: Boolean,
) : Function3<AnimatedVisibilityScope, Composer, Int, Unit> {
    override fun invoke(
        animatedScope: AnimatedVisibilityScope,
        composer: Composer,
        composeGroup: Int,
    ) {
        // Always disabled, so it takes no taps. showLoading is fixed at construction, so changing
        // it needs a new instance.
        MapPillButton(
            label = stringResource(R.string.regenerate),
            loadingLabel = stringResource(R.string.recalculating),
            enabled = false,
            isLoading = showLoading,
        )
    }
}
