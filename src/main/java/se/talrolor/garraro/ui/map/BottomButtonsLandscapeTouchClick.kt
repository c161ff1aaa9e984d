/*
 * Touch click handler; each call delegates to a new BottomButtonsPrimaryClick holding the same
 * state and fragment.
 */
package se.talrolor.garraro.ui.map

import androidx.compose.runtime.State

class BottomButtonsLandscapeTouchClick(
    private val composeUiState: State<UiState>,
    private val fragment: MapFragment,
) : () -> Unit {
    override fun invoke() {
        BottomButtonsPrimaryClick(composeUiState, fragment)()
    }
}
