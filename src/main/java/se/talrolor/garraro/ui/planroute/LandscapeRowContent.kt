/*
 * Renders the body of a landscape row on the route preview and picks one of two layouts from a
 * flag passed at call time. When options are shown, it stacks two starting-option selectors in a
 * column inside the given row scope. Each selector counts as selected when the shared observed
 * state equals its own option, and a click toggles that option through the fragment's view model.
 * Otherwise it shows a single extra-large track button that calls the fragment's startTracking.
 */
package se.talrolor.garraro.ui.planroute

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import se.talrolor.garraro.R
import se.talrolor.garraro.data.managers.StartingOption
import se.talrolor.garraro.ui.components.ButtonSize
import se.talrolor.garraro.ui.components.ButtonType
import se.talrolor.garraro.ui.components.SecondaryButton

internal class LandscapeRowContent(
    private val rowScope: RowScope,
    private val fragment: PreviewRouteFragment,
    private val selectedStartingOption: State<StartingOption?>,
) {
    @Composable
    operator fun invoke(showOptions: Boolean) {
        if (showOptions) {
            // with(rowScope) brings RowScope's align into reach, so the column centres itself
            // vertically in the enclosing row; this only holds while the call sits inside that
            // row.
            with(rowScope) {
                Column(
                    modifier = Modifier
                        .align(Alignment.CenterVertically)
                        .fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    // Reading selectedStartingOption.value here subscribes this composable, so a
                    // change recomposes both selectors; a null value leaves both unselected.
                    fragment.StartingOptionSelectorLandscape(
                        StartingOption.VIA_START,
                        selectedStartingOption.value == StartingOption.VIA_START,
                        {
                            fragment.viewModel.toggleViaStart()
                        }
                    )
                    fragment.StartingOptionSelectorLandscape(
                        StartingOption.JUMP_IN,
                        selectedStartingOption.value == StartingOption.JUMP_IN,
                        {
                            fragment.viewModel.toggleJumpIn()
                        }
                    )
                }
            }
        } else {
            SecondaryButton(
                onClick = fragment::startTracking,
                buttonType = ButtonType.IconAndLabel(
                    R.string.track,
                    R.drawable.track_icon
                ),
                modifier = Modifier
                    .fillMaxWidth(),
                size = ButtonSize.XLARGE
            )
        }
    }
}
