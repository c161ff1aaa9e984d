package se.talrolor.garraro.ui.map

import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import se.talrolor.garraro.R
import se.talrolor.garraro.data.Analytics.MixpanelService
import se.talrolor.garraro.data.Analytics.Screen
import se.talrolor.garraro.data.Analytics.ScreenState
import se.talrolor.garraro.data.enums.TrackingState
import se.talrolor.garraro.data.machines.AutoRecenterTimerStateAction
import se.talrolor.garraro.data.model.Event
import se.talrolor.garraro.data.model.EventScreen
import se.talrolor.garraro.data.services.EventService
import se.talrolor.garraro.data.utils.OrientationUtils
import se.talrolor.garraro.data.utils.getSizeInDp
import se.talrolor.garraro.databinding.MapFragmentBinding
import se.talrolor.garraro.ui.components.MapButton
import se.talrolor.garraro.ui.components.SecondaryButtonState
import se.talrolor.garraro.ui.safetytracking.SafetyTrackingFragment

@AndroidEntryPoint
class MapFragment : Hilt_MapFragment() {
    lateinit var binding: MapFragmentBinding

    val uiState = MutableStateFlow<UiState>(UiState.DEFAULT)

    /**
     * Shows the safety tracking toggle as selected while safety tracking is enabled; tapping it
     * opens the safety tracking screen full screen.
     */
    @Composable
    fun SafetyTrackingMapButton(
        isSafetyTrackingEnabled: Boolean,
        touchablePadding: PaddingValues
    ) {
        MapButton(
            action = {
                autoRecenterTimerStateMachine.transition(AutoRecenterTimerStateAction.DID_START_INTERACTION)
                activityCommunicator.navigateFullscreen(SafetyTrackingFragment.newInstance(), animIn = R.animator.slide_up, animOut = R.animator.slide_down)
                EventService.logEvent(Event.safetyTrackingIconClicked)
            },
            icon = painterResource(id = R.drawable.toggle_safety_tracking_icon),
            state = if (isSafetyTrackingEnabled) {
                SecondaryButtonState.SELECTED
            } else {
                SecondaryButtonState.DEFAULT
            },
            absoluteTouchableMargin = touchablePadding
        )
    }

    /**
     * Applies every visibility and layout rule for the given state; calling it again with the same
     * state gives the same layout.
     */
    fun setupUi(state: UiState) {
        // Follow the user on the map while tracking
        when (state) {
            // Only TRACKING makes the map follow the user; other states leave the camera mode
            // unchanged.
            UiState.TRACKING -> {
                mapCommunicator.setUserTrackingMode()
            }

            else -> {
                /* Do nothing */
            }
        }

        // Set Ride Info Visibility depending on UI State
        binding.rideInfoContainer.visibility = when (state) {
            UiState.DEFAULT -> View.GONE
            UiState.PRE_PLANNING -> View.GONE
            else -> View.VISIBLE
        }

        OrientationUtils.setOnBoth(
            binding.mapPillButtonContainer,
            binding.mapPillButtonContainerLandscape
        ) {
            it.visibility =
                when (state) {
                    // Pill buttons are hidden only during pre-planning.
                    UiState.PRE_PLANNING -> View.GONE
                    else -> View.VISIBLE
                }
        }

        // Show the tab bar outside of active tracking, hide it while tracking
        when (state) {
            UiState.DEFAULT, UiState.PRE_PLANNING, UiState.PAUSED_TRACKING -> {
                val isMapFragment = mapRootFragment.showingFragment == this
                // The tab bar stays hidden while a search result is shown, even outside tracking.
                if (isMapFragment && viewModel.mapSearchResult.value == null) {
                    activityCommunicator.animateTabBarVisibility(true)
                }
            }

            else -> {
                // Hiding waits 250 ms and rechecks the shown fragment, so a tracking update
                // arriving after the user left the map does not hide the tab bar for another
                // screen.
                Handler(Looper.getMainLooper()).postDelayed({
                    val isMapFragment = mapRootFragment.showingFragment == this
                    if (isMapFragment) { // User hasn't navigated away
                        activityCommunicator.animateTabBarVisibility(false)
                    }
                }, 250)
            }
        }

        // Make sure the "+ Hazard" button is visible at the correct contexts
        if (viewModel.hazardWarningsEnabled.value == true) {
            when (state) {
                /* Permit adding hazard icon */
                UiState.DEFAULT -> {
                    // Hidden while the follow line is visible, so the two never overlap.
                    binding.addHazardContainer.visibility =
                        if (viewModel.isFollowLineVisible()) View.GONE else View.VISIBLE
                    binding.addHazardContainerLandscape.visibility =
                        if (viewModel.isFollowLineVisible()) View.GONE else View.VISIBLE

                    binding.addHazardTrackingContainer.visibility = View.GONE
                    binding.addHazardTrackingContainerLandscape.visibility = View.GONE
                }

                /* Hide adding hazard icon */
                UiState.PRE_PLANNING -> {
                    binding.addHazardContainer.visibility = View.GONE
                    binding.addHazardContainerLandscape.visibility = View.GONE
                    binding.addHazardTrackingContainer.visibility = View.GONE
                    binding.addHazardTrackingContainerLandscape.visibility = View.GONE
                }

                /* Ride Session is being tracked */
                UiState.PAUSED_TRACKING, UiState.TRACKING, UiState.AUTO_PAUSED_TRACKING -> {
                    // Change the add hazard button to the ride session version
                    binding.addHazardContainer.visibility = View.GONE
                    binding.addHazardContainerLandscape.visibility = View.GONE

                    // When in tracking state, and LIVE WARNINGS are enabled. Show the tracking add hazard button
                    binding.addHazardTrackingContainer.visibility = View.VISIBLE
                    binding.addHazardTrackingContainerLandscape.visibility = View.VISIBLE
                }

                else -> {
                    /* Do nothing */
                }
            }
        }

        updateTopView(state)
        setupRideButtons(state)
        setupSearchBar(state)
        setupBottomViews(state)
        setupRecenterButton(state)
        setupSpeedDisplayContainers()
        // Runs after the other setup calls so the margins use the current tracking state.
        setupOrientation(resources.configuration.orientation)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The map view for the current orientation is chosen before a backed-up ride is checked
        // for resume.
        setupOrientation(resources.configuration.orientation)
        checkForBackupResume()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setupOrientation(newConfig.orientation)

        // Reposition the buttons and perimeters once the new layout has settled
        CoroutineScope(Dispatchers.Main).launch {
            // Waits for the rotated layout to settle before reading positions; the perimeters are
            // set 500 ms after the button fix.
            delay(500)
            orientationFixRideSessionButton()
            delay(500)
            setupExplorerPerimeters()
        }
    }

    override fun onResume() {
        super.onResume()
        setupOrientation(resources.configuration.orientation)

        // Make sure to set the correct screen state for analytics
        when (trackingStateMachine.currentState.value) {
            TrackingState.IDLE -> {
                MixpanelService.Screen.track(context, Screen.MAIN_MAP, ScreenState.DEFAULT)
            }

            else -> {
                MixpanelService.Screen.track(context, Screen.MAIN_MAP, ScreenState.TRACKING)
            }
        }

        EventService.setScreenName(EventScreen.rideScreen)
        updateStatusBarColor()
    }

    private fun orientationFixRideSessionButton() {

        // Fix button pos
        if (viewModel.isOverviewingParticipants().value != true) return
        binding.leftMapButtons.translationX = 0f
        binding.leftMapButtons.translationY = 0f
        val margin =
            if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                0
            } else {
                getSizeInDp(
                    requireContext(),
                    8
                )
            }
        // Translation was reset above, so y is the layout position; this puts the top at -margin.
        // E.g. y 120px and margin 16px give translationY -136px.
        binding.leftMapButtons.translationY = -binding.leftMapButtons.y - margin
        binding.leftMapButtons.translationX = -binding.leftMapButtons.x
    }

    private fun setupOrientation(orientationConfig: Int) {
        // Orientations other than portrait and landscape leave the layout unchanged.
        when (orientationConfig) {
            Configuration.ORIENTATION_PORTRAIT -> {
                // Setup right map buttons
                val rightMapButtonParams =
                    FrameLayout.LayoutParams(binding.rightMapButtons.layoutParams)
                rightMapButtonParams.topMargin =
                    getSizeInDp(requireContext(), if (uiState.value.isInTracking()) 32 else 56)
                rightMapButtonParams.gravity = Gravity.END
                binding.rightMapButtons.layoutParams = rightMapButtonParams

                // Setup left map buttons
                val leftMapButtons = FrameLayout.LayoutParams(binding.leftMapButtons.layoutParams)
                leftMapButtons.topMargin =
                    getSizeInDp(requireContext(), if (!uiState.value.isInTracking()) 56 else 32)
                leftMapButtons.gravity = Gravity.START
                binding.leftMapButtons.layoutParams = leftMapButtons

                // Handle map layer change
                binding.mapFragment.visibility = View.VISIBLE
                // Only one of the two map views is visible at a time.
                binding.mapFragmentLandscape.visibility = View.GONE
            }

            Configuration.ORIENTATION_LANDSCAPE -> {
                // Setup right map buttons
                val rightMapButtonParams =
                    FrameLayout.LayoutParams(binding.rightMapButtons.layoutParams)
                rightMapButtonParams.topMargin = 0
                rightMapButtonParams.gravity = Gravity.END
                binding.rightMapButtons.layoutParams = rightMapButtonParams

                // Setup left map buttons
                val leftMapButtons = FrameLayout.LayoutParams(binding.leftMapButtons.layoutParams)
                leftMapButtons.topMargin = 0
                leftMapButtons.marginStart =
                    getSizeInDp(requireContext(), if (uiState.value.isInTracking()) 292 else 0)
                leftMapButtons.gravity = Gravity.START
                binding.leftMapButtons.layoutParams = leftMapButtons

                // Handle map layer change
                binding.mapFragmentLandscape.visibility = View.VISIBLE
                binding.mapFragment.visibility = View.GONE
            }
        }
    }

}
