package se.talrolor.garraro.ui.map

import android.os.Bundle
import androidx.fragment.app.Fragment
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.MutableStateFlow
import se.talrolor.garraro.R
import se.talrolor.garraro.data.Analytics.MixpanelEntryPoints
import se.talrolor.garraro.data.Analytics.MixpanelService
import se.talrolor.garraro.data.Analytics.Screen
import se.talrolor.garraro.data.Analytics.ScreenState
import se.talrolor.garraro.data.managers.FirestoreSubManagers.SafetyTrackingManager
import se.talrolor.garraro.data.managers.TrackingService
import se.talrolor.garraro.data.managers.TrackingServiceManager
import se.talrolor.garraro.data.managers.UserCameraManager
import se.talrolor.garraro.data.model.CurrentRideTrackingState
import se.talrolor.garraro.data.model.Event
import se.talrolor.garraro.data.services.EventService
import se.talrolor.garraro.ui.common.GarraroAlert
import se.talrolor.garraro.ui.common.LoadingActivityCommunicator
import se.talrolor.garraro.ui.common.TabActivityCommunicator
import se.talrolor.garraro.ui.routes.SaveRouteFragment

@AndroidEntryPoint
class MapFragment : Fragment() {

    private var startTrackingOnStartup = false

    private val uiState = MutableStateFlow(UiState.DEFAULT)

    // Resumes a ride restored from backup, or offers to save a ride that ended without being saved.
    fun checkForBackupResume() {
        // Returning early while tracking keeps a backup from starting a second tracking session on
        // top of the live one.
        if (trackingStateMachine.isTracking) return

        val backupRide = currentRideRepository.currentRide ?: return

        when (backupRide.state) {
            CurrentRideTrackingState.DRIVING,
            CurrentRideTrackingState.PAUSED -> {
                // Without a context or location permission the backup ride is left untouched and
                // nothing resumes.
                if (!checkLocationPermission(context ?: return)) return
                startTracking(fromBackup = true)
            }
            CurrentRideTrackingState.ENDED -> {
                // While a save is already in progress, the ended ride is handled by the save
                // screen, so the unsaved-route alert is not shown.
                if (!currentRideRepository.isSaving) showUnsavedRouteAlert(backupRide.routeId)
            }
            else -> {}
        }
    }

    private fun showUnsavedRouteAlert(routeId: String) {
        val activity = activity ?: return
        GarraroAlert.Builder(activity)
            .setTitle(getString(R.string.unsaved_route))
            .setDescription(getString(R.string.unsaved_route_alert_description))
            .setPrimaryButton(getString(R.string.save)) {
                MixpanelService.Event.RouteUpload.unsavedRouteAlertAnswered(context, true)
                // Set before navigating so that checkForBackupResume does not offer the same ended
                // ride again while it is being saved.
                currentRideRepository.isSaving = true
                (activity as? TabActivityCommunicator)?.navigateFullscreen(SaveRouteFragment.newInstance(routeId), R.animator.slide_up, R.animator.slide_down)
            }
            .setSecondaryButton(getString(R.string.Delete), R.color.colorAlarm) {
                MixpanelService.Event.RouteUpload.unsavedRouteAlertAnswered(context, false)
                // Deleting the backup means the next checkForBackupResume finds no ride and shows
                // no alert.
                currentRideRepository.deleteCurrentRide()
                MixpanelEntryPoints.resetSaveRouteEntryPoint()
            }
            .setCancelOnOutsideClick(false)
            .build()
            .show()
    }

    private fun pause() {
        MixpanelService.Event.Map.PauseRide(mapCommunicator.getUserPosition(), currentUserViewModel.isSafetyTrackingEnabled).track(context)
        TrackingServiceManager.pauseTracking(activity)
        viewModel.showingHazardWarning.value?.let { viewModel.hideShowingHazardWarning(it.id) }
        viewModel.stopSpeedLimitJob()
        EventService.logEvent(Event.pauseRouteClicked)
    }

    fun end() {
        startTrackingOnStartup = false
        stopListeningToRideServiceUpdates()
        TrackingServiceManager.endTracking(activity)

        mapCommunicator.setIsInTrackingMode(false)
        mapCommunicator.clearRoute()

        viewModel.clearPreviewAndSettings()
        viewModel.clearHazardsAfterTracking()
        viewModel.clearRandomDetours()
        viewModel.clearSpeedLimit()
        viewModel.explorerModeActive = false

        // Distance falls back to 0.0 when the service has not reported any meters.
        MixpanelService.Event.Map.endRide(context, mapCommunicator.getUserPosition(), currentUserViewModel.isSafetyTrackingEnabled, TrackingService.metersTraveled.value ?: 0.0, TrackingService.coordinatesFlow.value.size)
        EventService.logEvent(Event.endRouteClicked)
        if (currentUserViewModel.isSafetyTrackingEnabled) {
            SafetyTrackingManager.endSafetyTracking { }
            EventService.logEvent(Event.endRideWithSafetyTracking)
        }

        if (viewModel.isRideLongEnough()) {
            (activityCommunicator as LoadingActivityCommunicator).setLoading(true)
            // Marks the ride as being saved so that checkForBackupResume treats its ENDED backup
            // as already handled.
            currentRideRepository.isSaving = true
            TrackingServiceManager.uploadAndClearCrashDetectionLogFile(activity)
            routesViewModel.shouldOpenSaveRoute = true
            reset()
            // Read after reset(). This is null when no backup ride exists.
            val backupId = currentRideRepository.currentRide?.routeId
            activityCommunicator.navigateFullscreen(SaveRouteFragment.newInstance(backupId), R.animator.slide_up, R.animator.slide_down)
        } else {
            MixpanelService.Screen.track(context, Screen.MAIN_MAP, ScreenState.DEFAULT)
            sharedPrefManager.clearCurrentLogFileName()
            resetCamera()
            // A ride that is too short is discarded here, so no ENDED backup remains to trigger
            // the unsaved-route alert.
            currentRideRepository.deleteCurrentRide()
            onRouteTooShort()
        }
    }

    private fun resetCamera() {
        UserCameraManager.resetCameraToTrackingModeNone(requireActivity())
        updateCameraMode()
    }

    companion object {
        internal const val START_TRACKING = "START_TRACKING"
        /**
         * Defaults to false, so the fragment does not start tracking unless the caller asks for
         * it.
         */
        fun newInstance(startTracking: Boolean = false) = MapFragment().apply {
            arguments = Bundle().apply { putBoolean(START_TRACKING, startTracking) }
        }
    }

    fun getCurrentUiState(): UiState = uiState.value
}
