/*
 * Composable content for a disabled map pill titled regenerate, or recalculating while loading.
 */
package se.talrolor.garraro.ui.map

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import se.talrolor.garraro.R
import se.talrolor.garraro.ui.components.MapPillButton

class MapPillLoadingContent(
    private val showLoading: Boolean,
) {
    @Composable
    operator fun invoke(animatedScope: AnimatedVisibilityScope) {
        // enabled is always false here, so this pill never takes taps. showLoading is fixed when
        // the object is built and is passed on as isLoading.
        MapPillButton(
            defaultTitle = stringResource(R.string.regenerate),
            loadingTitle = stringResource(R.string.recalculating),
            enabled = false,
            isLoading = showLoading,
        )
    }
}
