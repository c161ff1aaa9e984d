/*
 * Builds the landscape primary button: a fixed 250 dp wide PrimaryButton with a white-tinted icon.
 * Its label and icon follow the current UiState. Its click goes through
 * BottomButtonsLandscapeTouchClick to BottomButtonsPrimaryClick.
 */
package se.talrolor.garraro.ui.map

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.unit.dp

import se.talrolor.garraro.R
import se.talrolor.garraro.ui.components.ButtonType
import se.talrolor.garraro.ui.components.PrimaryButton

@Composable
internal fun MapFragment.prepareBottomButtonsLandscapeContent(
    composeUiState: State<UiState>,
    primaryButtonInteractionSource: MutableInteractionSource,
) {
    PrimaryButton(
        onClick = BottomButtonsLandscapeTouchClick(composeUiState, this),
        buttonType =
            ButtonType.IconAndLabel(
                titleResourceId =
                    if (composeUiState.value == UiState.PRE_PLANNING) {
                        R.string.generate_route
                    } else {
                        R.string.start_tracking
                    },
                leftImageResourceId =
                    if (composeUiState.value == UiState.PRE_PLANNING) {
                        R.drawable.map_icon
                    } else {
                        R.drawable.track_icon
                    },
            ),
        modifier = Modifier.width(250.dp),
        iconColorFilter = ColorFilter.tint(Color.White),
        interactionSource = primaryButtonInteractionSource,
    )
}
