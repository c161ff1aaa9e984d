/*
 * Dispatches a primary-button tap by the UiState read at tap time. DEFAULT calls
 * checkSettingsAndStart on the fragment, and PRE_PLANNING calls calculateRoute.
 */
package se.talrolor.garraro.ui.map

import androidx.compose.runtime.State

class BottomButtonsPrimaryClick(
    private val composeUiState: State<UiState>,
    private val fragment: MapFragment,
) : () -> Unit {
    override fun invoke() {
        // Any other state matches neither branch, so the tap does nothing.
        if (composeUiState.value == UiState.DEFAULT) {
            fragment.checkSettingsAndStart()
        } else if (composeUiState.value == UiState.PRE_PLANNING) {
            fragment.calculateRoute()
        }
    }
}
