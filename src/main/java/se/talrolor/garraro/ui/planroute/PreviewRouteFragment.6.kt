package se.talrolor.garraro.ui.planroute

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import dagger.hilt.android.AndroidEntryPoint
import se.talrolor.garraro.R
import se.talrolor.garraro.data.managers.StartingOption
import se.talrolor.garraro.ui.components.PrimaryButton
import se.talrolor.garraro.ui.components.SecondaryButton
import se.talrolor.garraro.ui.components.ButtonType

@AndroidEntryPoint
class PreviewRouteFragment : Hilt_PreviewRouteFragment() {

    // Bottom panel with the starting option choices and the track and navigate buttons
    @Composable
    private fun BottomView() {
        // These flows are collected only while the lifecycle is at least STARTED.
        val selectedStartingOption by viewModel.selectedStartingOption.collectAsStateWithLifecycle()
        val isBottomSheetOpen by activityCommunicator.getIsBottomSheetOpen().collectAsStateWithLifecycle()

        Box(contentAlignment = Alignment.TopStart) {
            // The clip comes before the background so the dark fill takes the rounded top corners,
            // and the padding comes after it so the fill also covers the 16 dp inset.
            Column(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .clickable(interactionSource = null, indication = null, enabled = false, onClick = {})
                    .clip(shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
                    .background(colorResource(id = R.color.colorBackgroundDark))
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                // The starting options show only once a starting option is selected and while the
                // bottom sheet is closed. They fade in over 1000 ms and out over 500 ms.
                AnimatedVisibility(
                    visible = selectedStartingOption != null && !isBottomSheetOpen,
                    enter = fadeIn(tween(durationMillis = 1000)) + expandVertically(),
                    exit = fadeOut(tween(durationMillis = 500)) + shrinkVertically()
                ) {
                    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        // At most one selector is highlighted, because each compares against the
                        // single selected option.
                        StartingOptionSelector(
                            StartingOption.VIA_START,
                            selectedStartingOption == StartingOption.VIA_START,
                            ::viaStartOptionClick
                        )
                        StartingOptionSelector(
                            StartingOption.JUMP_IN,
                            selectedStartingOption == StartingOption.JUMP_IN,
                            ::jumpInOptionClick
                        )
                    }
                }
                Row(
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // The Track button exists only while no starting option is selected. Both
                    // buttons weigh 1f, so they split the row evenly, and without Track the
                    // Navigate button takes the full width.
                    if (selectedStartingOption == null) {
                        SecondaryButton(
                            onClick = ::startTracking,
                            type = ButtonType.IconAndLabel(
                                labelId = R.string.track,
                                iconId = R.drawable.track_icon
                            ),
                            modifier = Modifier.weight(1f)
                        )
                    }
                    PrimaryButton(
                        onClick = ::showNavigateViaOrStart,
                        type = ButtonType.IconAndLabel(
                            labelId = R.string.navigate,
                            iconId = R.drawable.navigate_icon
                        ),
                        modifier = Modifier.weight(1f)
                    )
                }
            }
        }
    }
}
