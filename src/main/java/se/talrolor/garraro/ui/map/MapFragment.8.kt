package se.talrolor.garraro.ui.map

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import dagger.hilt.android.AndroidEntryPoint
import kotlin.math.roundToInt
import se.talrolor.garraro.R
import se.talrolor.garraro.data.enums.TrackingState
import se.talrolor.garraro.data.extensions.roundToMultiple
import se.talrolor.garraro.data.extensions.SafeClickListener
import se.talrolor.garraro.data.extensions.setSafeOnClickListener
import se.talrolor.garraro.data.extensions.toGeoPoint
import se.talrolor.garraro.data.managers.AuthManager
import se.talrolor.garraro.data.managers.FirestoreSubManagers.RidesManager
import se.talrolor.garraro.data.managers.FirestoreSubManagers.SafetyTrackingManager
import se.talrolor.garraro.data.managers.TrackingServiceManager
import se.talrolor.garraro.data.model.DistanceUnit
import se.talrolor.garraro.data.model.Event
import se.talrolor.garraro.data.model.SafetyTrackingModel
import se.talrolor.garraro.data.services.EventService
import se.talrolor.garraro.data.utils.convertShortLengthUnit
import se.talrolor.garraro.data.utils.getLocale
import se.talrolor.garraro.data.utils.getPresentableShortDistanceUnit
import se.talrolor.garraro.databinding.MapFragmentBinding
import se.talrolor.garraro.ui.map.UiState.*

@AndroidEntryPoint
class MapFragment : Fragment() {

    private lateinit var binding: MapFragmentBinding

    private fun startHazardWarningDistanceListener() {
        viewModel.distanceToShowingHazard.observe(viewLifecycleOwner) { distance ->
            binding.apply {
                // The cut-off compares the unconverted distance: 19 shows only the title, 20 shows
                // the title and the distance.
                hazardWarningTitleOnly.isVisible = distance < 20
                hazardWarningTitleOnlyLandscape.isVisible = distance < 20

                hazardWarningDistance.isVisible = distance >= 20
                hazardWarningDistanceLandscape.isVisible = distance >= 20

                hazardWarningTitle.isVisible = distance >= 20
                hazardWarningTitleLandscape.isVisible = distance >= 20

                // The distance is converted to the user's unit and rounded to an Int before
                // rounding to a multiple.
                val convertedDistance = currentUserViewModel.distanceUnit.convertShortLengthUnit(distance).roundToInt()
                // Exhaustive over DistanceUnit, so a new unit needs its own rounding step here.
                val roundedDistance = when (currentUserViewModel.distanceUnit) {
                    DistanceUnit.KILOMETER -> convertedDistance.roundToMultiple(10)
                    DistanceUnit.MILES -> convertedDistance.roundToMultiple(50)
                }
                // The number and unit string are joined with no space, and the same text goes to
                // both orientations.
                hazardWarningDistance.text = "$roundedDistance${getString(currentUserViewModel.distanceUnit.getPresentableShortDistanceUnit())}"
                hazardWarningDistanceLandscape.text =
                    "$roundedDistance${getString(currentUserViewModel.distanceUnit.getPresentableShortDistanceUnit())}"
            }
        }
    }

    private fun setupSafetyTracking() {
        currentUserViewModel.currentUserSafetyTracking.observe(viewLifecycleOwner) {
            it?.let {
                // Outside IDLE the service gets the user's safety-tracking data and the session is
                // ended or begun; the toggle below still runs in every state.
                if (trackingStateMachine.currentState.value != TrackingState.IDLE) {
                    // Initialize safety tracking for current user in the service
                    TrackingServiceManager.setupSafetyTracking(it, currentUserViewModel.currentUserProfile.value?.fullName)

                    if (!it.isSafetyTrackingEnabled) {
                        // Disabling ends the session and overwrites the ride's safety tracking id
                        // with an empty string.
                        SafetyTrackingManager.endSafetyTracking { }
                        RidesManager.updateRideSafetyTrackingId("")
                    } else if (it.currentSafetyTrackingId == null && it.isSafetyTrackingEnabled) {
                        val country = getLocale(requireContext()).country
                        val userName = currentUserViewModel.currentUserProfile.value?.fullName ?: ""
                        // Null when no user is signed in; the model is built with it anyway.
                        val userId = AuthManager.currentUser?.uid
                        val userPosition = mapCommunicator.getUserPosition()
                        SafetyTrackingManager.beginSafetyTracking(
                            SafetyTrackingModel().apply {
                                this.userId = userId
                                this.userName = userName
                                distanceUnit = currentUserViewModel.distanceUnit
                                // With no known user position, startCoordinate is left at the
                                // model's default.
                                userPosition?.let { position -> startCoordinate = position.toGeoPoint() }
                            },
                            country
                        ) { }
                    }
                }

                // Toggle the state of the service's safety tracking
                TrackingServiceManager.toggleSafetyTracking(it.isSafetyTrackingEnabled)
            }
        }
    }

    private fun setupRideButtons(uiState: UiState) {
        binding.rideButton1.setTitle(
            when (uiState) {
                DEFAULT -> getString(R.string.start_ride)
                PRE_PLANNING -> getString(R.string.calculate_route)
                PAUSED_TRACKING, AUTO_PAUSED_TRACKING -> getString(R.string.Resume_Session)
                TRACKING -> getString(R.string.Pause_Session)
            }
        )

        // The title is fixed; this button is only shown while paused.
        binding.rideButton2.setTitle(getString(R.string.End_ride))

        // Apply background drawable to rideButton1
        binding.rideButton1.button.background = when (uiState) {
            DEFAULT, PRE_PLANNING, TRACKING -> AppCompatResources.getDrawable(requireContext(), R.drawable.rounded_shape)
            PAUSED_TRACKING, AUTO_PAUSED_TRACKING ->
                AppCompatResources.getDrawable(requireContext(), R.drawable.rounded_shape_with_border)
        }

        // Apply text color to rideButton1
        binding.rideButton1.button.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                when (uiState) {
                    DEFAULT, PRE_PLANNING, TRACKING -> R.color.colorWhite
                    PAUSED_TRACKING, AUTO_PAUSED_TRACKING -> R.color.colorPrimary
                }
            )
        )

        // Show the end button only while paused
        binding.rideButton2.button.isVisible = uiState == PAUSED_TRACKING || uiState == AUTO_PAUSED_TRACKING

        // Landscape shows its centre buttons only before tracking, pause only while tracking, and
        // resume and end only while paused.
        binding.centerButtonsLandscape.isVisible = uiState == DEFAULT || uiState == PRE_PLANNING
        binding.pauseRideLandscape.isVisible = when (uiState) {
            TRACKING -> true
            else -> false
        }

        binding.resumeRideLandscape.root.isVisible = when (uiState) {
            PAUSED_TRACKING, AUTO_PAUSED_TRACKING -> true
            else -> false
        }

        binding.endRideLandscape.root.isVisible = when (uiState) {
            PAUSED_TRACKING, AUTO_PAUSED_TRACKING -> true
            else -> false
        }

        binding.resumeRideLandscape.setButtonText(resources.getString(R.string.Resume_Session))
        binding.resumeRideLandscape.setBackgroundDrawable(
            AppCompatResources.getDrawable(requireContext(), R.drawable.very_rounded_shape_ripple)
        )
        binding.resumeRideLandscape.setTextColorResource(R.color.colorPrimary)
        binding.resumeRideLandscape.setIconDrawable(AppCompatResources.getDrawable(requireContext(), R.drawable.play_icon_orange))

        binding.endRideLandscape.setButtonText(resources.getString(R.string.End_Session))
        binding.endRideLandscape.setBackgroundDrawable(
            AppCompatResources.getDrawable(requireContext(), R.drawable.very_rounded_shape_orange_ripple)
        )
        binding.endRideLandscape.setTextColorResource(R.color.colorWhite)
        binding.endRideLandscape.setIconDrawable(AppCompatResources.getDrawable(requireContext(), R.drawable.finishflag_icon))

        binding.pauseRideLandscape.setSafeOnClickListener { pause() }
        binding.resumeRideLandscape.setOnClick(SafeClickListener {
            EventService.logEvent(Event.resumeAfterPausedRouteClicked)
            start()
        })
        // The when reads the uiState passed to this call, so the click acts on the state at setup
        // time; call this again on every state change or a tap may start or pause wrongly.
        binding.rideButton1.setOnClick(SafeClickListener {
            when (uiState) {
                DEFAULT, PRE_PLANNING, PAUSED_TRACKING, AUTO_PAUSED_TRACKING -> start()
                TRACKING -> pause()
            }
        })
        binding.rideButton2.setOnClick(SafeClickListener { end() })
        binding.endRideLandscape.setOnClick(SafeClickListener { end() })
    }

    // Exactly one of the two containers is visible for any state.
    private fun setupBottomViews(state: UiState) {
        // Manage visibility of containers
        binding.trackingButtonsContainer.isVisible = when (state) {
            DEFAULT, PRE_PLANNING -> false
            else -> true
        }

        binding.defaultButtonsContainer.isVisible = when (state) {
            DEFAULT, PRE_PLANNING -> true
            else -> false
        }
    }

}
