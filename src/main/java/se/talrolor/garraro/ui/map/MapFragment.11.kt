package se.talrolor.garraro.ui.map

import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.firebase.firestore.GeoPoint
import dagger.hilt.android.AndroidEntryPoint
import se.talrolor.garraro.R
import se.talrolor.garraro.data.Analytics.AppsFlyerService
import se.talrolor.garraro.data.Analytics.EntryPoint
import se.talrolor.garraro.data.Analytics.MixpanelEntryPoints
import se.talrolor.garraro.data.Analytics.MixpanelService
import se.talrolor.garraro.data.Analytics.Screen
import se.talrolor.garraro.data.Analytics.ScreenState
import se.talrolor.garraro.data.enums.PremiumPaywall
import se.talrolor.garraro.data.enums.TrackingState
import se.talrolor.garraro.data.extensions.applySystemBarInsets
import se.talrolor.garraro.data.local.WaypointState
import se.talrolor.garraro.data.machines.AutoRecenterTimerStateAction
import se.talrolor.garraro.data.managers.AuthManager
import se.talrolor.garraro.data.managers.FirestoreSubManagers.RidesManager
import se.talrolor.garraro.data.managers.FirestoreSubManagers.SafetyTrackingManager
import se.talrolor.garraro.data.managers.SensorErrorType
import se.talrolor.garraro.data.managers.TrackingServiceManager
import se.talrolor.garraro.data.model.Event
import se.talrolor.garraro.data.model.EventParameterKey
import se.talrolor.garraro.data.model.EventParameterValue
import se.talrolor.garraro.data.model.EventParameters
import se.talrolor.garraro.data.model.SafetyTrackingModel
import se.talrolor.garraro.data.services.EventService
import se.talrolor.garraro.data.utils.getLocale
import se.talrolor.garraro.data.utils.isBatteryOptimizationCorrect
import se.talrolor.garraro.databinding.MapFragmentBinding
import se.talrolor.garraro.ui.common.PopupDialog

@AndroidEntryPoint
class MapFragment : Fragment() {
    lateinit var binding: MapFragmentBinding

    private var hasMissingSensors: Boolean = false

    fun start() {
        // Falls back to an empty name when no profile is loaded, so the safety tracking model and
        // ride upload always get a non-null name.
        val fullName = currentUserViewModel.getCurrentUserProfile().value?.fullName ?: ""

        mapCommunicator.setIsInTrackingMode(true)

        viewModel.clearUserAddedHazardIds()

        viewModel.cancelInteractableHazardsJob()

        viewModel.setCurrentRandomDetour()
        listenForRideInfo()
        listenForCoordinateChanges()
        listenToTrackingServiceUpdates()

        // IDLE means a brand-new ride, while PAUSED and AUTO_PAUSED resume one, so start analytics
        // are only sent for IDLE.
        if (trackingStateMachine.getCurrentState().value == TrackingState.IDLE) {
            MixpanelService.Event.Map.startRide(
                context,
                currentUserViewModel.isSafetyTrackingEnabled(),
                viewModel.getRouteSettings().value.waypoints.filter {
                    // Counts only the waypoints the user placed with a location, leaving out the
                    // user-position start marker. For example, a start marker plus two placed
                    // stops and one empty stop counts as 2.
                    it.location != null && it.state != WaypointState.USER_POSITION_START
                }.size,
                viewModel.getShouldShowRemoveFollowLine().value ?: false
            )
            MixpanelService.Screen.track(context, Screen.MAIN_MAP, ScreenState.TRACKING)
            AppsFlyerService.Event.startRide(context)
        }

        // Start tracking
        if (currentUserViewModel.isSafetyTrackingEnabled()) {
            // Runs on resume as well as on a new ride, so the service always has the current
            // contact settings and name.
            TrackingServiceManager.setupSafetyTracking(
                currentUserViewModel.getCurrentUserSafetyTracking().value,
                currentUserViewModel.getCurrentUserProfile().value?.fullName
            )

            if (trackingStateMachine.getCurrentState().value == TrackingState.IDLE) {
                val firebaseId = AuthManager.currentUser?.uid
                // Null when no user position is known yet; startCoordinate then keeps the model's
                // default.
                val geoPoint = mapCommunicator.getUserPosition()?.let { point ->
                    GeoPoint(point.latitude(), point.longitude())
                }
                val trackingModel = SafetyTrackingModel()
                trackingModel.userId = firebaseId
                trackingModel.userName = fullName
                trackingModel.distanceUnit = currentUserViewModel.getDistanceUnit()

                if (geoPoint != null) {
                    trackingModel.startCoordinate = geoPoint
                }

                // The ride upload waits for the safety tracking id from this callback. The
                // position is read again inside it, and the upload is skipped if it is null at
                // that time.
                SafetyTrackingManager.beginSafetyTracking(trackingModel, requireContext().getLocale().country) { safetyTrackingId ->
                    mapCommunicator.getUserPosition()?.let { position ->
                        RidesManager.uploadRideStarted(
                            getString(R.string.mapbox_access_token),
                            fullName,
                            shouldUpdate = false,
                            position,
                            safetyTrackingId
                        )
                    }
                }
                // Logged as soon as the begin call is made, not when its callback returns.
                EventService.logEvent(Event.startRideWithSafetyTracking)
            }
        } else {
            // Without safety tracking, the ride is uploaded straight away with no safety tracking
            // id.
            if (trackingStateMachine.getCurrentState().value == TrackingState.IDLE) {
                mapCommunicator.getUserPosition()?.let { position ->
                    RidesManager.uploadRideStarted(
                        getString(R.string.mapbox_access_token),
                        fullName,
                        shouldUpdate = false,
                        position,
                        ""
                    )
                }
            }
        }

        // Any state other than PAUSED, AUTO_PAUSED or IDLE leaves tracking as it is.
        if (trackingStateMachine.getCurrentState().value == TrackingState.PAUSED ||
            trackingStateMachine.getCurrentState().value == TrackingState.AUTO_PAUSED) {
            val trackingPoint = mapCommunicator.getUserPosition()
            MixpanelService.Event.Map.ResumeRide(
                trackingPoint,
                currentUserViewModel.isSafetyTrackingEnabled()
            ).track(context)
            resumeTracking()
        } else if (trackingStateMachine.getCurrentState().value == TrackingState.IDLE) {
            startTracking(fromBackupNotification = false)
        }
    }

    /**
     * fromBackupNotification only suppresses the startRouteClicked event; everything else runs the
     * same.
     */
    private fun startTracking(fromBackupNotification: Boolean) {
        viewModel.setExplorerModeActive(true)
        viewModel.startSpeedLimitJob()
        TrackingServiceManager.startTracking(
            activity,
            currentUserViewModel.isSafetyTrackingEnabled(),
            update = false,
            fromBackupNotification
        ) { sensorError ->
            if (sensorError != null) {
                // On a sensor error, the popup decides whether tracking goes on: only Continue
                // calls startTrackingAfterAlert.
                handleMissingSensors(sensorError)
            } else {
                // Cleared on a clean start so the crash detection banner stops showing the
                // missing-sensors error.
                hasMissingSensors = false
                MixpanelEntryPoints.setSaveRouteEntryPoint(EntryPoint.TRACKING)

                if (!fromBackupNotification) {
                    EventService.logEvent(Event.startRouteClicked)
                }
            }
        }
    }

    /**
     * Unlike startTracking, this neither switches on explorer mode nor handles sensor errors.
     */
    private fun resumeTracking() {
        viewModel.startSpeedLimitJob()
        TrackingServiceManager.resumeTracking(
            activity,
            currentUserViewModel.isSafetyTrackingEnabled(),
            update = false
        )
    }

    private fun handleMissingSensors(errorType: SensorErrorType) {
        // Read by onCrashDetectionDeactivatedBannerClicked to choose the missing-sensors error
        // over the battery flow.
        hasMissingSensors = true
        val errorEventParameterValue = when (errorType) {
            SensorErrorType.NO_ACCELEROMETER ->
                EventParameters(hashMapOf(EventParameterKey.type to EventParameterValue.noAccelerometer))
            SensorErrorType.NO_GYROSCOPE ->
                EventParameters(hashMapOf(EventParameterKey.type to EventParameterValue.noGyroscope))
            SensorErrorType.NO_SENSORS ->
                EventParameters(hashMapOf(EventParameterKey.type to EventParameterValue.noGyroscopeAndAccelerometer))
        }

        EventService.logEvent(Event.noSensorsAlertDisplayed, errorEventParameterValue)

        // The "missingSensors" preference key backs the show-again checkbox. Cancel adds no action
        // here.
        PopupDialog(requireActivity()).showErrorDialogWithShowAgainCheckbox(
            title = getString(R.string.crash_detection_not_available),
            message = getString(R.string.missing_sensors_alert),
            preferenceKey = "missingSensors",
            primaryButtonText = getString(R.string.Continue),
            secondaryButtonText = getString(R.string.Cancel),
            onPrimaryButtonClicked = {
                TrackingServiceManager.startTrackingAfterAlert(
                    activity,
                    currentUserViewModel.isSafetyTrackingEnabled(),
                    update = false
                )
                MixpanelEntryPoints.setSaveRouteEntryPoint(EntryPoint.TRACKING)
                EventService.logEvent(Event.startRouteClicked)
            }
        )
    }

    /**
     * The checks run in priority order: the premium gate first, then disabled crash detection,
     * then missing sensors, and finally battery optimization.
     */
    private fun onCrashDetectionDeactivatedBannerClicked() {
        if (viewModel.isCrashDetectionPremiumFeature() && currentUserViewModel.isPremium()
                .not()
        ) {
            activityCommunicator.navigateToPremium(PremiumPaywall.MAIN_MAP_CRASH_DETECTION_BANNER)
        } else {
            if (viewModel.crashDetectionEnabled.not()) {
                // The recenter timer is told an interaction started before the fullscreen settings
                // open over the map.
                autoRecenterTimerStateMachine.transition(AutoRecenterTimerStateAction.DID_START_INTERACTION)
                activityCommunicator.navigateFullscreen(
                    MapSettingsFragment.newInstance(initialAnimationFeature = InitialAnimationFeature.CRASH_DETECTION),
                    R.animator.slide_up,
                    R.animator.slide_down
                )
            } else if (hasMissingSensors) {
                activityCommunicator.popup.showErrorDialog(
                    getString(R.string.missing_sensors_error_alert)
                )
            } else {
                context?.let { context ->
                    // Ask for the battery optimization permission when it is not set correctly
                    if (context.isBatteryOptimizationCorrect()) {
                        // Returns from the whole handler: with battery optimization correct, the
                        // banner click does nothing more.
                        return
                    }

                    openCorrectPermissionFlow()

                    // Tracking is paused only after the permission flow is opened, and only if a
                    // ride is running.
                    if (trackingStateMachine.isTracking()) {
                        pause()
                    }
                }
            }
        }
    }

    /**
     * The first pass sets which containers are shown; the second styles them per state. States not
     * listed are left unchanged by both.
     */
    private fun updateTopView(state: UiState) {
        when (state) {
            UiState.DEFAULT, UiState.PRE_PLANNING -> {
                binding.topView.visibility = View.GONE
                binding.trackingLandscapeTopContainer.visibility = View.GONE
                binding.centerButtonsLandscape.visibility = View.VISIBLE
            }
            UiState.PAUSED_TRACKING, UiState.TRACKING, UiState.AUTO_PAUSED_TRACKING -> {
                binding.topView.visibility = View.VISIBLE
                binding.trackingLandscapeTopContainer.visibility = View.VISIBLE
                binding.centerButtonsLandscape.visibility = View.GONE
            }
            else -> {}
        }

        // For each state we declare which
        // specific design we should
        // load on top view
        when (state) {
            UiState.DEFAULT, UiState.PRE_PLANNING -> {
                binding.autoPauseTopBar.visibility = View.GONE
                binding.autoPauseTopBarLandscape.visibility = View.GONE
                binding.autoPauseTopBarDividerLandscape.visibility = View.GONE
            }

            UiState.PAUSED_TRACKING -> {
                autoRecenterTimerStateMachine.transition(AutoRecenterTimerStateAction.TRACKING_PAUSED)
                binding.topViewText.text = getString(R.string.Crash_Detection_Paused)

                binding.topViewTextLandscape.text = getString(R.string.Crash_Detection_Paused)

                binding.topViewContainer.backgroundTintList = ContextCompat.getColorStateList(requireContext(), R.color.colorBackgroundDark)
                binding.topViewText.setTextColor(ContextCompat.getColor(requireContext(), R.color.textColor))
                binding.topViewIcon.setImageResource(R.drawable.garraro)

                binding.topViewContainerLandscape.backgroundTintList = ContextCompat.getColorStateList(requireContext(), R.color.colorBackgroundDark)
                binding.topViewTextLandscape.setTextColor(ContextCompat.getColor(requireContext(), R.color.textColor))

                binding.bottomView.background = AppCompatResources.getDrawable(requireContext(), R.drawable.top_rounded_card)
                binding.bottomView.backgroundTintList = ContextCompat.getColorStateList(requireContext(), R.color.colorBackgroundDark)
            }

            UiState.TRACKING -> {
                setupCrashDetectionBanner()
                binding.autoPauseTopBar.visibility = View.GONE
                binding.autoPauseTopBarLandscape.visibility = View.GONE
                binding.autoPauseTopBarDividerLandscape.visibility = View.GONE
                binding.topViewLandscapeLeft.background = AppCompatResources.getDrawable(requireContext(), R.drawable.bottom_left_info_navigation)
                binding.topViewLandscapeRight.background = AppCompatResources.getDrawable(requireContext(), R.drawable.bottom_right_info_navigation)

                binding.bottomView.background = AppCompatResources.getDrawable(requireContext(), R.drawable.top_rounded_card)
                binding.bottomView.backgroundTintList = ContextCompat.getColorStateList(requireContext(), R.color.colorBackgroundDark)
            }
            UiState.AUTO_PAUSED_TRACKING -> {
                autoRecenterTimerStateMachine.transition(AutoRecenterTimerStateAction.TRACKING_PAUSED)
                setupCrashDetectionBanner()
                binding.autoPauseTopBar.visibility = View.VISIBLE
                binding.autoPauseTopBarLandscape.visibility = View.VISIBLE
                binding.autoPauseTopBarDividerLandscape.visibility = View.VISIBLE
                // Auto-pause swaps the rounded navigation drawables for a flat background colour;
                // the TRACKING branch puts them back.
                binding.topViewLandscapeLeft.background = AppCompatResources.getDrawable(requireContext(), R.color.colorBackgroundDark)
                binding.topViewLandscapeRight.background = AppCompatResources.getDrawable(requireContext(), R.color.colorBackgroundDark)
                binding.bottomView.background = AppCompatResources.getDrawable(requireContext(), R.color.colorBackgroundDark)
            }
            else -> {}
        }

        // This must stay after the state `when`: it overrides the paused text and colours set
        // above whenever crash detection is off.
        if (!viewModel.crashDetectionEnabled) {
            binding.topViewText.text = getString(R.string.crash_detection_disabled)
            binding.topViewTextLandscape.text = getString(R.string.crash_detection_disabled)

            binding.topViewContainer.backgroundTintList = ContextCompat.getColorStateList(requireContext(), R.color.colorBackgroundDark)
            binding.topViewText.setTextColor(ContextCompat.getColor(requireContext(), R.color.textColor))
            binding.topViewIcon.setImageResource(R.drawable.garraro)

            binding.topViewContainerLandscape.backgroundTintList = ContextCompat.getColorStateList(requireContext(), R.color.colorBackgroundDark)
            binding.topViewTextLandscape.setTextColor(ContextCompat.getColor(requireContext(), R.color.textColor))
        }

        // Applied on every call, whatever the state.
        binding.topView.applySystemBarInsets(
            top = true
        )
    }
}
