/*
 * Landscape click handler; each call builds a new BottomButtonsPrimaryClick with the same state
 * and fragment and runs it.
 */
package se.talrolor.garraro.ui.map

import androidx.compose.runtime.State

class BottomButtonsLandscapePrimaryClick(
    private val composeUiState: State<UiState>,
    private val fragment: MapFragment,
) : () -> Unit {
    override fun invoke() {
        BottomButtonsPrimaryClick(composeUiState, fragment)()
    }
}
