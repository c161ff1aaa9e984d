package se.talrolor.garraro.ui.planroute

import android.content.res.Configuration.ORIENTATION_LANDSCAPE
import android.content.res.Configuration.ORIENTATION_PORTRAIT
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.delay
import se.talrolor.garraro.R
import se.talrolor.garraro.data.extensions.symmetricalSafeDrawingPadding
import se.talrolor.garraro.data.managers.TripPlannerManager
import se.talrolor.garraro.databinding.PreviewRouteFragmentBinding
import se.talrolor.garraro.ui.components.MapButton
import se.talrolor.garraro.ui.components.SecondaryButtonState
import se.talrolor.garraro.ui.components.calculateColumnTouchPadding
import se.talrolor.garraro.ui.map.MapButtonType

@AndroidEntryPoint
class PreviewRouteFragment
    : Hilt_PreviewRouteFragment()
{

    private lateinit var binding: PreviewRouteFragmentBinding
    private fun setupRightMapButtons() {
        binding.rightMapButtons.setContent {
            val configuration  = LocalConfiguration.current
            val orientation = configuration.orientation
            val currentUserSafety = currentUserViewModel.currentUserSafetyTracking.observeAsState()

            // The list order sets the top-to-bottom order of the buttons, and its size feeds the
            // per-index touch padding.
            val mapItems = listOf(
                MapButtonType.MAP_CONTROLS,
                MapButtonType.SAFETY_TRACKING,
            )
            // Portrait adds no inset padding here. Landscape pads the column by the top and bottom
            // safe drawing insets.
            val version = if (orientation == ORIENTATION_PORTRAIT) {
                Modifier
            } else {
                //Need to apply insets directly on the landscape mode
                Modifier.symmetricalSafeDrawingPadding(
                    top = true,
                    bottom = true,
                )
            }

            Column(
                modifier = version,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Padding is computed from each button's index and the total count, so adding or
                // reordering items changes every button's padding.
                mapItems.forEachIndexed{index, data ->
                    val paddingValues = calculateColumnTouchPadding(index, mapItems.size, PaddingValues(
                        start = 8.dp,
                        end = 16.dp,
                        top = 16.dp,
                        bottom = 8.dp,
                    ))
                    when(data){
                        MapButtonType.SAFETY_TRACKING -> {
                            // A null safety-tracking value counts as disabled and shows the
                            // DEFAULT state.
                            MapButton(
                                onClick = ::safetyTrackingClick,
                                painter = painterResource(R.drawable.toggle_safety_tracking_icon),
                                state = if(currentUserSafety.value?.isSafetyTrackingEnabled == true) SecondaryButtonState.SELECTED else SecondaryButtonState.DEFAULT,
                                padding = paddingValues
                            )
                        }
                        MapButtonType.MAP_CONTROLS -> {
                            MapControlsWithPadding(paddingValues)
                        }
                        else -> {}
                    }
                }
            }

        }
    }

    private fun setupBottomView() {
        binding.bottomView.setContent {
            BottomView()
        }
    }

    private fun setupTopView() {
        binding.header.setContent {
            TopView()
        }
    }

    private fun setupLandscapeContainer() {
        binding.landscapeContainer.setContent {
            LandscapeContainer()
        }
    }

    private fun setupTooltip() {
        binding.tooltipContainer.setContent {
            val configuration  = LocalConfiguration.current
            val orientation = configuration.orientation
            // Kept across recompositions but not across a new composition, so it starts again at
            // 0f then.
            val isPreselectedEnabled = remember { mutableFloatStateOf(0f) }
            val hasTriggeredTooltip = remember { mutableStateOf(false) }
            val hasSeenRoadTypeTooltipState = viewModel.hasSeenRoadTypeTooltip.collectAsStateWithLifecycle()
            // Holds true for every preview type other than ROUND_TRIP, so round-trip previews
            // never show the road type tooltip.
            val isRoundTrip = viewModel.routePreviewType.collectAsStateWithLifecycle().value != TripPlannerManager.RoutePreviewType.ROUND_TRIP

            // Keyed on Unit, so this runs once per composition of this content. Combined with the
            // 500 ms fade-in delay below, the tooltip first appears about 2000 ms after the
            // content is composed.
            LaunchedEffect(Unit) {
                delay(1500)
                hasTriggeredTooltip.value = true
            }

            // Start inset always applies. The top inset applies only in landscape.
            Box(
                Modifier.symmetricalSafeDrawingPadding(
                    start = true,
                    top = orientation == ORIENTATION_LANDSCAPE,
                ),
                contentAlignment = Alignment.TopStart
            ) {
                // Every condition must hold. Once hasSeenRoadTypeTooltip becomes true, the tooltip
                // fades out and stays hidden.
                val roadTypeTooltipVisible =
                    viewModel.roadTypeTooltipActive()
                            && hasTriggeredTooltip.value
                            && isRoundTrip
                            && isMapCoveringUiVisible()
                            && !hasSeenRoadTypeTooltipState.value

                AnimatedVisibility(
                    visible = roadTypeTooltipVisible,
                    enter = fadeIn(animationSpec = tween(delayMillis = 500)),
                    exit = fadeOut(),
                ) {
                    roadTypeTooltip(isPreselectedEnabled)
                }
            }
        }
    }

}
