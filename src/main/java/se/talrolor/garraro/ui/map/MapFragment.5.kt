package se.talrolor.garraro.ui.map

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.MutableStateFlow
import se.talrolor.garraro.R
import se.talrolor.garraro.data.Analytics.MixpanelService
import se.talrolor.garraro.data.Analytics.WaypointAddedState
import se.talrolor.garraro.data.enums.TrackingState
import se.talrolor.garraro.data.managers.CameraMode
import se.talrolor.garraro.data.managers.UserCameraManager
import se.talrolor.garraro.databinding.MapFragmentBinding
import se.talrolor.garraro.ui.components.ButtonType
import se.talrolor.garraro.ui.components.PrimaryButton
import se.talrolor.garraro.ui.components.SecondaryButton
import se.talrolor.garraro.ui.planroute.PlanRouteFragment
import se.talrolor.garraro.ui.roundtrip.RoundTripGeneratorFragment

/**
 * Map fragment with live map view.
 */
@AndroidEntryPoint
class MapFragment : Hilt_MapFragment() {

    /**
     * A companion object to create a new instance of [MapFragment].
     *
     * The newInstance() method is a convenient way to pass parameters to the fragment when it is created.
     */
    companion object {
        /**
         * A factory method to create a new instance of [MapFragment].
         *
         * @param startTracking A boolean flag to specify whether tracking should start when the fragment is opened.
         * @return A new instance of [MapFragment] with the specified arguments.
         */
        fun newInstance(startTracking: Boolean = false) = MapFragment().apply {
            // Stored in the arguments bundle so the flag survives the fragment being recreated.
            arguments = bundleOf("START_TRACKING" to startTracking)
        }
    }

    private lateinit var binding: MapFragmentBinding
    /**
     * Starts as DEFAULT. Both button hosts and navigateToPlanRoute read this flow.
     */
    private val uiState = MutableStateFlow(UiState.DEFAULT)

    fun navigateToPlanRoute() {
        MixpanelService.Event.RoundTrip.planRouteButtonClicked(context)
        viewModel.setupInitialListIfEmpty()
        mapRootFragment.push(
            PlanRouteFragment.newInstance(
                waypointAddedState =
                    when (uiState.value) {
                        UiState.DEFAULT -> WaypointAddedState.DEFAULT
                        UiState.PRE_PLANNING -> WaypointAddedState.PRE_PLANNING
                        else -> WaypointAddedState.TRACKING
                    },
            ),
            enterAnim = R.anim.slide_in_right,
            exitAnim = R.anim.slide_out_right,
        )
    }

    fun navigateToRoundTripGenerator() {
        MixpanelService.Event.RoundTrip.roundTripButtonClicked(context)
        viewModel.setupInitialListIfEmpty()
        mapRootFragment.push(
            RoundTripGeneratorFragment.newInstance(),
            enterAnim = R.anim.slide_in_right,
            exitAnim = R.anim.slide_out_right,
        )
    }

    private fun setupBottomButtons() {
        // Both portrait and landscape hosts are filled. Each one collects uiState on its own.
        binding.bottomContainer.setContent {
            BottomButtons()
        }

        binding.centerButtonsLandscape.setContent {
            BottomButtonsLandscape()
        }
    }

    @Composable
    private fun BottomButtons() {
        // Collection pauses while the lifecycle is below STARTED, so the buttons do not update off
        // screen.
        val uiStateCollected by uiState.collectAsStateWithLifecycle()

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(interactionSource = null, indication = null, enabled = false) {}
                .clip(RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
                .background(colorResource(id = R.color.colorBackgroundDark))
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            PrimaryButton(
                onClick = {
                    when (uiStateCollected) {
                        UiState.PRE_PLANNING -> {
                            MixpanelService.Event.RoundTrip.generateRouteClicked(context)
                            communicator.startWarningFragment(FragmentKey.ONBOARDING_TRACKING)
                        }

                        UiState.DEFAULT -> {
                            MixpanelService.Event.MapScreen.startTrackingTapped(context)
                            communicator.startWarningFragment(FragmentKey.ONBOARDING_TRACKING)
                        }

                        else -> communicator.stopTracking()
                    }
                },
                buttonType = ButtonType.IconAndLabel(
                    labelRes = when (uiStateCollected) {
                        UiState.PRE_PLANNING ->  R.string.generate_route
                        else -> R.string.start_tracking
                    },
                    iconRes = when (uiStateCollected) {
                        UiState.PRE_PLANNING ->  R.drawable.map_icon
                        else -> R.drawable.track_icon
                    },
                ),
                modifier = Modifier.fillMaxWidth(),
                colorFilter = ColorFilter.tint(Color.White),
            )

            Row(
                horizontalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                SecondaryButton(
                    onClick = ::navigateToPlanRoute,
                    buttonType = ButtonType.IconAndLabel(
                        labelRes = R.string.plan_route,
                        iconRes = R.drawable.plan_route,
                    ),
                    modifier = Modifier.weight(1f),
                )

                SecondaryButton(
                    onClick = ::navigateToRoundTripGenerator,
                    buttonType = ButtonType.IconAndLabel(
                        labelRes = R.string.round_trip,
                        iconRes = R.drawable.round_trip_icon,
                    ),
                    modifier = Modifier.weight(1f),
                )
            }
        }
    }

    private fun listenForCoordinateChanges() {
        // Observers are tied to the view lifecycle, so this must run after the view exists. They
        // are removed when the view is destroyed.
        viewModel.coordinates.observe(viewLifecycleOwner) { coordinates ->
            val state = trackingStateMachine.currentState.value
            // No route is drawn while IDLE. Coordinates that arrive then are ignored here.
            if (state != TrackingState.IDLE) {
                // The whole coordinate list is converted and redrawn on every emission, not just
                // the newest point.
                mapCommunicator.drawTrackingRoute(ArrayList(coordinates.map { it.toPoint() }))
                // The viewport callback fires only when the camera follows the user.
                if (UserCameraManager.cameraMode != CameraMode.NONE) {
                    mapCommunicator.onViewportSettled()
                }
            }
        }

        viewModel.hazards.observe(viewLifecycleOwner) { hazards ->
            if (viewModel.hazardWarningsEnabled.value == true) {
                mapCommunicator.showHazards(hazards)
            }
        }
    }
}
