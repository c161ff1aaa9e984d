/*
 * Sets a ComposeView's visibility from a UiState: the view is hidden for DEFAULT and PRE_PLANNING
 * and shown for every other state.
 */
package se.talrolor.garraro.ui.map

import androidx.compose.ui.platform.ComposeView
import androidx.core.view.isVisible

class ComposeViewVisibility(
    private val state: UiState,
) : (ComposeView) -> Unit {

    override fun invoke(it: ComposeView) {
        it.isVisible = when (state) {
            UiState.DEFAULT, UiState.PRE_PLANNING -> false
            else -> true
        }
    }

}
