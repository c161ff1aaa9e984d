package se.talrolor.garraro.ui.map

import android.content.res.Configuration
import android.os.Bundle
import android.view.Gravity
import android.widget.Toast
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.core.view.isVisible
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import se.talrolor.garraro.R
import se.talrolor.garraro.data.Analytics.MixpanelService
import se.talrolor.garraro.data.extensions.setSafeOnClickListener
import se.talrolor.garraro.data.local.WaypointModel
import se.talrolor.garraro.data.machines.RecenterButtonUIState
import se.talrolor.garraro.data.managers.TrackingService
import se.talrolor.garraro.data.managers.TrackingServiceManager
import se.talrolor.garraro.data.managers.UserCameraManager
import se.talrolor.garraro.data.model.DistanceUnit
import se.talrolor.garraro.data.model.getDistanceUnitFromString
import se.talrolor.garraro.data.utils.OrientationUtils
import se.talrolor.garraro.data.utils.getExplorerModePerimeters
import se.talrolor.garraro.data.utils.isBatteryOptimizationCorrect
import se.talrolor.garraro.databinding.MapFragmentBinding
import se.talrolor.garraro.ui.components.RideSessionButton
import se.talrolor.garraro.ui.permission.BatteryOptimizationFragment

@AndroidEntryPoint
class MapFragment : Hilt_MapFragment() {

    /** region: fields */

    private lateinit var binding: MapFragmentBinding
    private val uiState: MutableStateFlow<UiState>

    companion object {
        // The flag is stored under "START_TRACKING" and defaults to false.
        fun newInstance(startTracking: Boolean = false): MapFragment {
            val fragment = MapFragment()
            val args = Bundle().apply {
                putBoolean("START_TRACKING", startTracking)
            }
            fragment.arguments = args
            return fragment
        }
    }


    /** region: methods  */

        private fun setupRecenterButton(state: UiState) {
                    // on click -> recenter the user
            OrientationUtils.setOnBoth(binding.recenterButton, binding.recenterButtonLandscape) {
                it.root.setSafeOnClickListener { recenterUser() }
            }

            // last state the button was updated with
            var previousState: RecenterButtonUIState? = null
            when (state) {
                UiState.TRACKING, UiState.PAUSED_TRACKING, UiState.AUTO_PAUSED_TRACKING -> {
                    viewModel.startRecenterManagerAndStateMachines(
                        recenterUser = { recenterUser() }
                    )
                    // observe again
                    viewModel.recenterButtonUIStateLiveData.observe(viewLifecycleOwner) { buttonState ->
                        if (buttonState != previousState) {
                            // previousState is local to this call, so each setup starts fresh and
                            // the observer skips repeated values instead of touching both buttons
                            // every time.
                            previousState = buttonState
                            OrientationUtils.setOnBoth(binding.recenterButton, binding.recenterButtonLandscape) {
                                // Every state other than HIDDEN shows the button.
                                it.root.isVisible = buttonState != RecenterButtonUIState.HIDDEN
                            }
                        }
                    }
                }
                else -> {
                    // Outside the three tracking states, the recenter logic is stopped and button
                    // updates are no longer observed.
                    viewModel.stopRecenterManagerAndStateMachines()
                    // remove observers for live data
                    viewModel.recenterButtonUIStateLiveData.removeObservers(viewLifecycleOwner)
                }
            }

        }


        private fun calculateRoute() {
            // A "current location" start waypoint is added only when both checks fail. Empty
            // waypoints are cleared in every case, after that insert.
            if (!viewModel.isStartingAtUserPosition() && !viewModel.areWaypointsSearchable()) { // if user isn't already starting at user position
                // add the current location as the first waypoint
                viewModel.addStartWaypoint(
                    WaypointModel(getString(R.string.current_location), UserCameraManager.getLatestLocation())
                )
            }
            viewModel.clearEmptyWaypoints()
        }


        /**
         * sets up the explorer perimeters after a delay
         * @param durationInMillis the duration after which the explorer perimeters should be set up
         */
        private fun startDelayedExplorerPerimetersSetup(durationInMillis: Long) {
            // Launched on the main dispatcher because setupExplorerPerimeters reads the binding
            // and resources.
            val scope = CoroutineScope(Dispatchers.Main)
            scope.launch {
                delay(durationInMillis)
                setupExplorerPerimeters()
            }
        }

        /**
         * Sets the perimeters based on the state of the fragment
         */
        private fun setupExplorerPerimeters() {
            val isLandscape = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
            // get all perimeters (references)
            val perimeters = getExplorerModePerimeters(
                binding,
                viewModel.hazardWarningsEnabled.value == true,
                mapSettingsRepository.getShowSpeedometer(),
                isLandscape,
                uiState.value,
                context ?: return
            )
            // If the fragment has no context, the method returns during argument evaluation and
            // the view model receives no perimeters. A null hazard setting is passed as false.
            viewModel.setupExplorerPerimeters(perimeters)
        }

        fun checkSettingsAndStart() {
            context?.let {
                if (checkLocationPermission(it)) {
                    // A missing context counts as correctly optimized, so it never opens the
                    // battery flow.
                    val batteryOptimizationCorrect = this.context?.let { ctx -> isBatteryOptimizationCorrect(ctx) } ?: true

                    // The battery flow opens only when optimization is wrong and the view model
                    // allows it. A null allowance counts as not allowed, so tracking starts
                    // directly.
                    if (!batteryOptimizationCorrect && (viewModel.isAllowedToShowBatteryOptimization.value == true)) {
                        // show battery permission fragment
                        openCorrectPermissionFlow()
                    } else {
                        // removes waypoints that have no lat or long or both
                        viewModel.clearEmptyWaypoints()

                        start()
                    }
                } else {
                    // Without location permission, nothing starts and the user only sees this
                    // toast.
                    Toast.makeText(it, getString(R.string.location_permission_toast), Toast.LENGTH_LONG)
                        .show()
                }
            }
        }

        /**
         * open the battery permission flow and start once it reports that tracking may begin
         */
        private fun openCorrectPermissionFlow() {
            activityCommunicator.navigateFullscreen(
                BatteryOptimizationFragment.newInstance(),
                R.animator.slide_up,
                R.animator.slide_down
            )
            // Clear any answer left from an earlier flow before observing, so a stale true or
            // false cannot fire start() the moment the observer attaches.
            viewModel.updateShouldStartAfterPermissionFlow(null)
            viewModel.shouldStartAfterPermissionFlow.observe(viewLifecycleOwner) { state ->
                if (state != null) {
                    // React to the first non-null answer only: drop the observer and reset the
                    // value so the next flow begins clean. A false answer starts nothing.
                    viewModel.shouldStartAfterPermissionFlow.removeObservers(viewLifecycleOwner)
                    viewModel.updateShouldStartAfterPermissionFlow(null)
                    if (state) {
                        start()
                    }
                }
            }
        }

        private fun onRouteTooShort() {
            // Mixpanel
            MixpanelService.Event.Map.TooShortRide(
                mapCommunicator.getUserPosition()
            ).track(context)
            val toast =
                Toast.makeText(
                    context?.applicationContext,
                    getString(R.string.Alert_routeTooShort),
                    Toast.LENGTH_LONG
                )
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.show()
            // The ride is reset only after the event is tracked and the toast is shown.
            reset()
        }

        private fun setupSearchBar(state: UiState) {
            binding.apply {
                // Portrait and landscape containers get the same content, so whichever layout is
                // shown is up to date.
                searchBarContainer.setContent {
                    SearchBarContainer(state)
                }
                searchBarContainerLandscape.setContent {
                    SearchBarContainer(state)
                }
            }
        }

        private fun listenForDistanceUnitChanges() {
            currentUserViewModel.currentUserProfile.observe(viewLifecycleOwner) { model ->
                val distanceUnit = getDistanceUnitFromString(model.distanceUnit)
                TrackingServiceManager.updateDistanceUnit(distanceUnit)
                // A null unit falls back to kilometers for display, and missing distance or timer
                // values show as zero.
                setupRideInfo(
                    TrackingService.metersTraveled.value ?: 0.0,
                    TrackingService.timerInSeconds.value ?: 0L,
                    distanceUnit ?: DistanceUnit.KILOMETER
                )
            }
        }

        @Composable
        fun RideSessionButtonContainer(touchablePadding: PaddingValues) {
            val rideSessionState by viewModel.visualRideSessionState.collectAsStateWithLifecycle()
            // Starts from an empty list, so the button shows zero participants until the first
            // emission.
            val participants by viewModel.rideSessionParticipants.collectAsStateWithLifecycle(initialValue = emptyList())
            RideSessionButton(
                { activityCommunicator.onRideSessionButtonPressed() },
                rideSessionState,
                participants.size,
                touchablePadding = touchablePadding
            )
        }

        private fun setupSpeedDisplayContainers() {
            // Both orientation containers are filled, as with the search bar.
            binding.speedViewContainer.setContent {
                SpeedDisplayContainer()
            }
            binding.speedViewContainerLandscape.setContent {
                SpeedDisplayContainer()
            }
        }
}
