/*
 * Keeps the navigation screen's state between NavigationManager and the fragment. The Mapbox
 * callbacks the fragment passes in are stored in the routeProgress and instruction flows or
 * forwarded to NavigationManager, the audio playback and the hazard managers. The recenter button
 * machine and the auto-recenter timer start and stop as a pair behind one flag, so repeated starts
 * or stops do nothing; endNavigation, the fragment's onDestroyView and onCleared all stop them.
 * The other members pass values through from the injected managers.
 */
package se.talrolor.garraro.ui.planroute

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.mapbox.navigation.base.trip.model.RouteProgress
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import se.talrolor.garraro.data.machines.RecenterButtonUIState
import se.talrolor.garraro.data.machines.RecenterButtonUIStateMachine
import se.talrolor.garraro.data.managers.AudioPlaybackManager
import se.talrolor.garraro.data.managers.AutoRecenterTimerManager
import se.talrolor.garraro.data.managers.ExplorerModeManager
import se.talrolor.garraro.data.managers.ExplorerPoiMarker
import se.talrolor.garraro.data.managers.FirebaseRemoteConfigManager
import se.talrolor.garraro.data.managers.HazardWarningsManager
import se.talrolor.garraro.data.managers.NavigationManager
import se.talrolor.garraro.data.managers.RideSessionManager
import se.talrolor.garraro.data.managers.TrackingService
import se.talrolor.garraro.data.managers.TripPlannerManager
import se.talrolor.garraro.data.repositories.HazardWarningsRepository
import se.talrolor.garraro.data.repositories.MapSettingsRepository
import se.talrolor.garraro.data.repositories.TrackingPermissionRepository
import se.talrolor.garraro.data.utils.ExplorerPerimeters

class NavigationViewModel @Inject constructor(
    private val navigationManager: NavigationManager,
    private val hazardWarningsRepository: HazardWarningsRepository,
    private val hazardWarningsManager: HazardWarningsManager,
    private val trackingPermissionRepository: TrackingPermissionRepository,
    private val mapSettingsRepository: MapSettingsRepository,
    private val audioPlaybackManager: AudioPlaybackManager,
    private val recenterButtonUIStateMachine: RecenterButtonUIStateMachine,
    private val autoRecenterTimerManager: AutoRecenterTimerManager,
    private val remoteConfigManager: FirebaseRemoteConfigManager,
    private val explorerModeManager: ExplorerModeManager,
    private val rideSessionManager: RideSessionManager,
) : ViewModel() {

    /**
     * The fragment reads the title of its last waypoint as the instruction text until the first
     * banner arrives.
     */
    val routeSettings = navigationManager.routeSettings
    val routePreviewState: StateFlow<TripPlannerManager.RoutePreviewState> = navigationManager.routePreviewState
    val recenterButtonUIState: StateFlow<RecenterButtonUIState> = recenterButtonUIStateMachine.currentState
    val visualRideSessionState = rideSessionManager.visualRideSessionState
    val rideSessionParticipants = rideSessionManager.filteredRideParticipants

    /** Seconds until the camera returns to the rider on its own. */
    val secondsLeft: Int
        get() = autoRecenterTimerManager.secondsLeft

    /**
     * Null until the first progress arrives; the fragment skips null values and hides the skip
     * button while it is null.
     */
    private val _routeProgress = MutableStateFlow<RouteProgress?>(null)
    val routeProgress = _routeProgress.asStateFlow()

    /**
     * Null until the first banner arrives.
     */
    private val _instruction = MutableStateFlow<Pair<String, Double>?>(null)
    /** The next maneuver's text and the metres left to it. */
    val instruction = _instruction.asStateFlow()

    /**
     * Stays subscribed upstream for 5 seconds after the last collector leaves, so a short stop,
     * such as a rotation, does not restart it; starts as an empty list.
     */
    val rideSessionEdgeIndicators: StateFlow<List<ExplorerPoiMarker>> = explorerModeManager.rideSessionPoiMarkers
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    /**
     * Keeps start and stop idempotent.
     */
    private var isRecenterManagerStarted = false

    fun startNavigation() = navigationManager.startNavigation()

    /**
     * Called from the fragment's end() for long and short rides alike; besides ending guidance, it
     * clears the hazards around the route.
     */
    fun endNavigation() {
        navigationManager.endNavigation()
        hazardWarningsManager.clearWarningsAfterTracking()
        hazardWarningsRepository.clearAroundRouteHazards()
        stopRecenterManager()
    }

    /**
     * A second call before a stop is ignored, so a later callback passed in does not replace the
     * first.
     */
    fun startRecenterManager(onTimerFinished: () -> Unit) {
        if (isRecenterManagerStarted) return
        isRecenterManagerStarted = true
        recenterButtonUIStateMachine.startMachine()
        // The button machine starts before the timer that drives recentering.
        autoRecenterTimerManager.startManager { onTimerFinished() }
    }

    /**
     * Does nothing if the pair was never started or is already stopped.
     */
    fun stopRecenterManager() {
        if (!isRecenterManagerStarted) return
        isRecenterManagerStarted = false
        recenterButtonUIStateMachine.endMachine()
        autoRecenterTimerManager.stopManager()
    }

    /** The waypoints still ahead follow the route progress, so skipping and rerouting start from the next one. */
    fun onRouteProgress(routeProgress: RouteProgress) {
        // Stored before the waypoints are updated, so collectors get each progress even if the
        // update fails.
        _routeProgress.value = routeProgress
        // Rerouting and skipping then start from the waypoints still ahead.
        navigationManager.updateRemainingWaypoints(routeProgress.remainingWaypoints)
    }

    fun onInstruction(text: String, distanceMeters: Double) {
        // Replaces the last banner; distanceMeters is the distance along the geometry reported
        // with that banner.
        _instruction.value = text to distanceMeters
    }

    fun onVoiceInstruction(announcement: String) {
        // The voice setting is read for each announcement, so switching it off silences the very
        // next one.
        if (mapSettingsRepository.voiceEnabled.value) audioPlaybackManager.speak(announcement)
    }

    /** Leaving the route fetches a new one from the rider to the waypoints still ahead. */
    fun onOffRoute(isOffRoute: Boolean) {
        // A false value is ignored; nothing happens on returning to the route.
        if (isOffRoute) navigationManager.handleOnOffRoute()
    }

    fun skipNextWaypoint() = navigationManager.skipNextWaypoint()

    /**
     * Read by the skip button on each recomposition.
     */
    fun hasNextWaypoint(): Boolean = navigationManager.getNextWaypoint() != null

    fun hideShowingHazardWarning(hazardId: String) = hazardWarningsManager.hideShowingHazardWarning(hazardId)

    /**
     * Both limits are strict: 11 seconds and 11 coordinates pass, while exactly 10 seconds fails;
     * a null timer counts as 0.
     */
    fun isRideLongEnough(): Boolean {
        val secondsElapsed = (TrackingService.timerInSeconds.value ?: 0).toInt()
        return secondsElapsed > MIN_RIDE_DURATION && TrackingService.coordinatesFlow.value.size > 10
    }

    fun isAllowedToShowBatteryOptimization() = trackingPermissionRepository.isAllowedToShowBatteryOptimization()

    fun isRideSessionEnabled() = remoteConfigManager.isRideSessionFeatureEnabled()

    fun setupExplorerPerimeters(perimeters: ExplorerPerimeters) = explorerModeManager.setupPerimeters(perimeters)

    /**
     * Stops the timer and machine if the fragment did not do so first.
     */
    override fun onCleared() {
        stopRecenterManager()
        super.onCleared()
    }

    private companion object {
        /**
         * Seconds, compared with the tracking service's timer.
         */
        const val MIN_RIDE_DURATION = 10
    }
}
