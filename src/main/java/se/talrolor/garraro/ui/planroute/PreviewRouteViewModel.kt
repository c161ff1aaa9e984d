/*
 * Backs the route preview screen, mostly by forwarding calls to injected repositories and managers
 * and exposing their flows, some converted to LiveData with asLiveData. It computes a few values
 * itself: which starting option matches the current route settings, whether the route begins near
 * the user, and whether the road type tooltip has been seen. Derived flows use stateIn in
 * viewModelScope with a five second WhileSubscribed window, so they stop five seconds after the
 * last collector leaves. Local mutable state is limited to the map animation flag, a round trip
 * flag and the tooltip flag.
 */
package se.talrolor.garraro.ui.planroute

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import se.talrolor.garraro.data.enums.RoadType
import se.talrolor.garraro.data.extensions.distanceTo
import se.talrolor.garraro.data.local.WaypointState
import se.talrolor.garraro.data.managers.ExplorerModeManager
import se.talrolor.garraro.data.managers.ExplorerPoiMarker
import se.talrolor.garraro.data.managers.FirebaseRemoteConfigManager
import se.talrolor.garraro.data.managers.RandomDetourManager
import se.talrolor.garraro.data.managers.RideSessionManager
import se.talrolor.garraro.data.managers.SharedPrefManager
import se.talrolor.garraro.data.managers.StartingOption
import se.talrolor.garraro.data.managers.TripPlannerManager
import se.talrolor.garraro.data.managers.UserCameraManager
import se.talrolor.garraro.data.model.Hazard
import se.talrolor.garraro.data.model.HazardType
import se.talrolor.garraro.data.model.RoutePreview
import se.talrolor.garraro.data.repositories.HazardWarningsRepository
import se.talrolor.garraro.data.repositories.MapSettingsRepository
import se.talrolor.garraro.data.repositories.TrackingPermissionRepository
import se.talrolor.garraro.data.utils.ExplorerPerimeters

@HiltViewModel
class PreviewRouteViewModel @Inject constructor(
    private val trackingPermissionRepository: TrackingPermissionRepository,
    private val hazardWarningsRepository: HazardWarningsRepository,
    private val mapSettingsRepository: MapSettingsRepository,
    private val tripPlannerManager: TripPlannerManager,
    private val rideSessionManager: RideSessionManager,
    private val explorerModeManager: ExplorerModeManager,
    private val remoteConfigManager: FirebaseRemoteConfigManager,
    private val randomDetourManager: RandomDetourManager,
    private val sharedPrefManager: SharedPrefManager,
) : ViewModel() {

    /**************** HAZARD WARNINGS AREA ****************/

    val hazardWarningsEnabled: LiveData<Boolean?> = mapSettingsRepository.hazardWarnings.asLiveData()
    /**
     * asLiveData collects visibleHazards only while the LiveData has active observers.
     */
    val hazards: LiveData<List<Hazard>> = hazardWarningsRepository.visibleHazards.asLiveData()
    fun getHazardsAroundRoute(routeLine: String, distance: Int) {
        hazardWarningsRepository.getHazardsAroundRoute(routeLine, distance)
    }
    fun clearAroundRouteHazards() {
        hazardWarningsRepository.clearAroundRouteHazards()
    }
    /**
     * Forwards to the repository's clearAllPreviousFetches, not to clearAroundRouteHazards.
     */
    fun invalidateHazardsCache() {
        hazardWarningsRepository.clearAllPreviousFetches()
    }

    /**************** ROUTE PREVIEW AREA ****************/

    val enabledHazardTypes: StateFlow<List<HazardType>> = hazardWarningsRepository.enabledTypes

    /**
     * Nullable, so updateShouldStartAfterPermissionFlow can pass null as well as true or false.
     */
    val shouldStartAfterPermissionFlow: LiveData<Boolean?> =
        trackingPermissionRepository.shouldStartAfterPermissionFlow.asLiveData()

    fun isAllowedToShowBatteryOptimization() = trackingPermissionRepository.isAllowedToShowBatteryOptimization()

    fun updateShouldStartAfterPermissionFlow(shouldStart: Boolean?) {
        trackingPermissionRepository.setShouldStartAfterPermissionFlow(shouldStart)
    }

    /**
     * Private mutable backing; updateIsAnimatingMapCoveringUI is its only writer here, and
     * observers get the read-only view.
     */
    private val _isAnimatingMapCoveringUI = MutableStateFlow(false)
    val isAnimatingMapCoveringUI = _isAnimatingMapCoveringUI.asStateFlow()

    // Trip planning
    val routeSettings = tripPlannerManager.routeSettings
    val routePreviewState = tripPlannerManager.routePreviewState
    val routePreviewType = tripPlannerManager.routePreviewType
    val startingOptions = tripPlannerManager.routeStartingOptions
    val roundTripSettings = tripPlannerManager.roundTripSettings

    /**
     * Recomputes whenever either routeSettings or startingOptions emits, and reads null until the
     * first combined value arrives.
     */
    val selectedStartingOption = combine(
        routeSettings,
        startingOptions,
    ) { settings, options ->
        when {
            options == null -> null
            // VIA_START is tested first, so if the current settings match the fetch settings of
            // both options, VIA_START wins; matching neither gives null.
            settings.isSameFetchSettings(options.viaStartOption.routeSettings) -> StartingOption.VIA_START
            settings.isSameFetchSettings(options.jumpInOption.routeSettings) -> StartingOption.JUMP_IN
            else -> null
        }
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), null)

    fun updateRoadType(roadType: RoadType) {
        tripPlannerManager.updateRoadType(roadType)
    }

    fun clearEmptyWaypoints() {
        tripPlannerManager.clearEmptyWaypoints()
    }

    fun reverseRoute() {
        tripPlannerManager.reverseRoute()
    }

    private var isNewRoundTrip: Boolean = true

    fun recalculateRoundTrip() {
        isNewRoundTrip = false
        tripPlannerManager.recalculateRoundTrip()
    }

    /**
     * Sets the current detour before the trip planner initializes the starting options.
     */
    fun initializeChooseStartingOptions() {
        randomDetourManager.setCurrentDetour()
        tripPlannerManager.initializeChooseStartingOptions()
    }

    fun refreshStartingOption(startingOption: StartingOption, callback: () -> Unit) {
        tripPlannerManager.refreshStartingOption(startingOption, callback)
    }

    fun toggleViaStart() {
        tripPlannerManager.toggleViaStart()
    }

    fun toggleJumpIn() {
        tripPlannerManager.toggleJumpIn()
    }

    /**
     * A getter, so each read asks the trip planner again instead of caching a value.
     */
    val latestCorrectPreview: RoutePreview? get() = tripPlannerManager.getLatestCorrectPreview()

    /**
     * Returns true when there is no first waypoint, or when it is marked USER_POSITION_START, or
     * when it has no location. Returns false when no latest user location is known. Otherwise it
     * is true only if the two points are under 150 apart in distanceTo's units, e.g. 120 gives
     * true and 200 gives false.
     */
    fun isStartingAtUserPosition(): Boolean {
        val firstWaypoint = routeSettings.value.waypoints
            .firstOrNull()
            ?: return true
        if (firstWaypoint.state === WaypointState.USER_POSITION_START) return true

        val latestUserLocation = firstWaypoint.location ?: return true
        // The elvis return inside the argument exits the whole function with false before
        // distanceTo is called.
        return latestUserLocation.distanceTo(
            UserCameraManager.latestLocation ?: return false
        ) < 150
    }

    /**
     * Any non-null starting options allow navigation regardless of position; only without them
     * does the 150 distance check decide.
     */
    fun isAbleToStartNavigation(): Boolean {
        if (startingOptions.value != null) return true

        return isStartingAtUserPosition()
    }

    /**
     * Resets the planner and all random detours together.
     */
    fun clearRoutePreviewAndSettings() {
        tripPlannerManager.clearPreviewAndSettings()
        randomDetourManager.clearAllDetours()
    }

    /**
     * Only the Success state counts; any other preview state makes the route not savable.
     */
    fun isRouteSavable(): Boolean =
        routePreviewState.value is TripPlannerManager.RoutePreviewState.Success

    fun isCurrentRouteRoundTrip(): Boolean =
        routePreviewType.value == TripPlannerManager.RoutePreviewType.ROUND_TRIP

    fun updateIsAnimatingMapCoveringUI(isAnimating: Boolean) {
        // tryEmit on a MutableStateFlow always succeeds; emitting the current value again does not
        // notify collectors.
        _isAnimatingMapCoveringUI.tryEmit(isAnimating)
    }

    /**************** RIDE SESSION AREA ****************/

    val visualRideSessionState = rideSessionManager.visualRideSessionState

    val rideSessionParticipants = rideSessionManager.filteredRideParticipants

    val isOverviewingParticipants = rideSessionManager.isOverviewingParticipants

    /**************** EXPLORER MODE AREA ****************/

    fun setupExplorerPerimeters(perimeters: ExplorerPerimeters) {
        explorerModeManager.setupPerimeters(perimeters)
    }

    /**
     * Read once when the view model is created and never refreshed, so the checks below see this
     * snapshot.
     */
    private val hasSeenPopups = sharedPrefManager.getHasSeenPopups()
    private val _hasSeenRoadTypeTooltip = MutableStateFlow(hasSeenPopups.contains("roadTypeTooltip"))
    val hasSeenRoadTypeTooltip = _hasSeenRoadTypeTooltip.asStateFlow()

    fun setHasSeenRoadTypeTooltip() {
        // Sets the in-memory flag first, so the UI state updates even when the key is already
        // stored.
        _hasSeenRoadTypeTooltip.value = true

        if (hasSeenPopups.contains("roadTypeTooltip")) return

        // Writes the construction-time snapshot plus the key without updating the snapshot, so
        // later calls in this view model repeat the write.
        sharedPrefManager.setHasSeenPopups(hasSeenPopups + "roadTypeTooltip")
    }

    fun roadTypeTooltipActive() = remoteConfigManager.roadTypeTooltipActive()

    fun roadTypeTooltipExperimentName() = remoteConfigManager.roadTypeTooltipExperimentName()

    fun roadTypeTooltipExperimentGroup() = remoteConfigManager.roadTypeTooltipExperimentGroup()

    /**
     * Exposes the ride session POI markers as a StateFlow starting from an empty list, shared with
     * the same five second window as selectedStartingOption.
     */
    val rideSessionEdgeIndicators = explorerModeManager.rideSessionPoiMarkers.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5_000),
        initialValue = emptyList(),
    )

    fun explorerMarkerTapped(marker: ExplorerPoiMarker) {
        explorerModeManager.selectExplorerPoiMarker(marker)
    }

    fun isRideSessionEnabled() = remoteConfigManager.isRideSessionFeatureEnabled()
}
