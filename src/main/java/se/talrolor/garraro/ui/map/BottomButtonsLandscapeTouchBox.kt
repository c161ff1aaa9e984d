package se.talrolor.garraro.ui.map

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.unit.dp

import se.talrolor.garraro.R
import se.talrolor.garraro.ui.components.ButtonType
import se.talrolor.garraro.ui.components.PrimaryButton

/**
 * Box content for the landscape layout: one primary button whose label and icon follow the current
 * UI state.
 */
class BottomButtonsLandscapeTouchBox(
    private val composeUiState: State<UiState>,
    private val primaryButtonInteractionSource: MutableInteractionSource,
    private val fragment: MapFragment,
) : Function3<BoxScope, Composer, Int, Unit> {
    override fun invoke(
        boxScope: BoxScope,
        composer: Composer,
        composeGroup: Int,
    ) {
        PrimaryButton(
            onClick = BottomButtonsLandscapeTouchClick(composeUiState, fragment),
            buttonType =
                ButtonType.IconAndLabel(
                    label =
                        if (composeUiState.value == UiState.PRE_PLANNING) {
                            R.string.generate_route
                        } else {
                            R.string.start_tracking
                        },
                    icon =
                        if (composeUiState.value == UiState.PRE_PLANNING) {
                            R.drawable.map_icon
                        } else {
                            R.drawable.track_icon
                        },
                ),
            modifier = Modifier.width(250.dp),
            colorFilter = ColorFilter.tint(Color.White),
            interactionSource = primaryButtonInteractionSource,
        )
    }
}
