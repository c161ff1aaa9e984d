/*
 * Backs the map screen by exposing repository and manager state to the UI, mostly as LiveData or
 * StateFlow, and by forwarding UI actions to the trip planner, hazard, explorer, dropped pin,
 * search, ride session, speed limit and detour collaborators. Ride statistics (distance, speed,
 * elapsed time and sample lists) live here and are cleared together by reset, while coordinates,
 * the timer and meters travelled are read from static flows on TrackingService. Some values are
 * derived locally: edge markers merge explorer, ride session and waypoint markers according to
 * tracking state, and the distance to the shown hazard is recomputed on each coordinate update.
 * The recenter machinery and the hazard polling loop each have a start and a stop call that the UI
 * is expected to pair.
 */
package se.talrolor.garraro.ui.map

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import com.google.firebase.Timestamp
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import se.talrolor.garraro.data.enums.RiderState
import se.talrolor.garraro.data.enums.TrackingState
import se.talrolor.garraro.data.extensions.distanceTo
import se.talrolor.garraro.data.local.WaypointModel
import se.talrolor.garraro.data.local.WaypointState
import se.talrolor.garraro.data.machines.RecenterButtonUIStateMachine
import se.talrolor.garraro.data.machines.RiderStateMachine
import se.talrolor.garraro.data.machines.TrackingStateMachine
import se.talrolor.garraro.data.managers.AutoRecenterTimerManager
import se.talrolor.garraro.data.managers.DroppedPinManager
import se.talrolor.garraro.data.managers.ExplorerModeManager
import se.talrolor.garraro.data.managers.ExplorerPoiMarker
import se.talrolor.garraro.data.managers.FirebaseRemoteConfigManager
import se.talrolor.garraro.data.managers.HazardWarningsManager
import se.talrolor.garraro.data.managers.RandomDetourManager
import se.talrolor.garraro.data.managers.RideSessionManager
import se.talrolor.garraro.data.managers.SearchResultManager
import se.talrolor.garraro.data.managers.TrackingService
import se.talrolor.garraro.data.managers.TrackingServiceManager
import se.talrolor.garraro.data.managers.TripPlannerManager
import se.talrolor.garraro.data.managers.UserCameraManager
import se.talrolor.garraro.data.model.Coordinate
import se.talrolor.garraro.data.model.DistanceUnit
import se.talrolor.garraro.data.model.HazardType
import se.talrolor.garraro.data.model.PlannedRoute
import se.talrolor.garraro.data.model.Route
import se.talrolor.garraro.data.model.distanceTo
import se.talrolor.garraro.data.repositories.HazardWarningsRepository
import se.talrolor.garraro.data.repositories.MapSettingsRepository
import se.talrolor.garraro.data.repositories.PlacesRepository
import se.talrolor.garraro.data.repositories.SegmentsRepository
import se.talrolor.garraro.data.repositories.SpeedLimitRepository
import se.talrolor.garraro.data.repositories.TrackingPermissionRepository
import se.talrolor.garraro.data.utils.ExplorerPerimeters
import se.talrolor.garraro.data.utils.convertLengthUnit
import se.talrolor.garraro.data.utils.toFormattedDataString

@HiltViewModel
class MapViewModel @Inject constructor(
    private val hazardWarningsRepository: HazardWarningsRepository,
    private val hazardWarningsManager: HazardWarningsManager,
    private val trackingPermissionRepository: TrackingPermissionRepository,
    private val mapSettingsRepository: MapSettingsRepository,
    private val segmentsRepository: SegmentsRepository,
    private val placesRepository: PlacesRepository,
    private val recenterButtonUIStateMachine: RecenterButtonUIStateMachine,
    private val autoRecenterTimerManager: AutoRecenterTimerManager,
    private val tripPlannerManager: TripPlannerManager,
    private val firebaseRemoteConfigManager: FirebaseRemoteConfigManager,
    private val explorerModeManager: ExplorerModeManager,
    private val droppedPinManager: DroppedPinManager,
    private val searchResultManager: SearchResultManager,
    private val rideSessionManager: RideSessionManager,
    private val trackingStateMachine: TrackingStateMachine,
    private val speedLimitRepository: SpeedLimitRepository,
    private val randomDetourManager: RandomDetourManager
) : ViewModel() {

    /**
     * Guards the start and stop pair so the recenter machine and timer are started at most once
     * and stopped only after a start.
     */
    private var isRecenterManagerAndMachinesStarted = false
    /**
     * Kept so that a repeated start cancels the running polling loop instead of launching a second
     * one beside it.
     */
    private var interactableHazardsJob: Job? = null

    private val _distance = MutableLiveData(0.0)
    val distance: LiveData<Double>
        get() = _distance

    private val _speed = MutableLiveData(0.0)
    val speed: LiveData<Double>
        get() = _speed

    private val _timeElapsed = MutableLiveData(0.0)
    val timeElapsed: LiveData<Double>
        get() = _timeElapsed

    /**
     * Public mutable sample lists; in this class they are only cleared, by reset.
     */
    val speeds = ArrayList<Double>()

    private var minAltitude: Double = 0.0
    private var maxAltitude: Double = 0.0

    var startTimestamp: Timestamp? = null
        private set

    /**
     * Also serves as the only source that triggers recomputing distanceToShowingHazard.
     */
    val coordinates = TrackingService.coordinatesFlow.asLiveData()

    val altitudes = ArrayList<Double>()
    val accelerations = ArrayList<Double>()
    val distances = ArrayList<Double>()

    val hazardWarningsEnabled = mapSettingsRepository.hazardWarnings.asLiveData()
    val hazards = hazardWarningsRepository.visibleHazards.asLiveData()
    val showingHazardWarning = hazardWarningsManager.showingHazardWarning.asLiveData()
    val hazardUploadStatus = hazardWarningsRepository.hazardUploadStatus
    val enabledHazardTypes = hazardWarningsRepository.enabledTypes
    val selectedHazard = hazardWarningsRepository.selectedHazard.asLiveData()
    val selectedSegment = segmentsRepository.selectedSegment.asLiveData()
    val selectedPlace = placesRepository.selectedPlace

    val recenterButtonUIState = recenterButtonUIStateMachine.currentState
    val recenterButtonUIStateLiveData = recenterButtonUIState.asLiveData()
    val hazardPolygons = hazardWarningsManager.hazardPolygons.asLiveData()

    /**
     * Whole-number distance to the hazard currently being warned about. It starts at 500 and
     * changes only when a new coordinate list arrives while a warning is showing.
     */
    val distanceToShowingHazard = MediatorLiveData<Int>()

    val shouldStartAfterPermissionFlow = trackingPermissionRepository.shouldStartAfterPermissionFlow.asLiveData()
    val isAllowedToShowBatteryOptimization = trackingPermissionRepository.isAllowedToShowBatteryOptimization()

    private val _shouldShowRemoveFollowLine = MutableLiveData(false)
    val shouldShowRemoveFollowLine: LiveData<Boolean>
        get() = _shouldShowRemoveFollowLine

    private val _isAnimatingMapCoveringUI = MutableStateFlow(false)
    val isAnimatingMapCoveringUI = _isAnimatingMapCoveringUI.asStateFlow()

    val routePreviewState = tripPlannerManager.routePreviewState
    val routeSettings = tripPlannerManager.routeSettings
    val polylineForCamera = tripPlannerManager.polylineForCamera
    val selectedWaypointId = tripPlannerManager.selectedWaypointId

    val droppedPin = droppedPinManager.droppedPin

    val mapSearchResult = searchResultManager.mapSearchResult
    val hasSelectedSearchResult = searchResultManager.hasSelectedResult

    private val _explorerModeActive = MutableStateFlow(false)
    /**
     * Waypoint markers are kept only while tracking is not IDLE, ride session markers are always
     * kept, and explorer markers are appended only while explorer mode is active. For example,
     * IDLE with explorer off yields just the ride session markers. WhileSubscribed(5000L) keeps
     * the upstream flows collected for five seconds after the last collector leaves, and the
     * initial value is an empty list.
     */
    val edgeMarkers = combine(
        _explorerModeActive,
        explorerModeManager.rideSessionPoiMarkers,
        explorerModeManager.explorerPoiMarkers,
        explorerModeManager.waypointPoiMarkers,
        trackingStateMachine.currentState
    ) { active, rideSession, explorer, waypoint, trackingState ->
        val waypointMarkers = if (trackingState != TrackingState.IDLE) waypoint else emptyList()
        (waypointMarkers + rideSession).let {
            return@combine if (active) {
                it + explorer
            } else {
                it
            }
        }
    }.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5000L),
        emptyList()
    )

    val visualRideSessionState = rideSessionManager.visualRideSessionState

    val rideSessionParticipants = rideSessionManager.filteredRideParticipants
    val isOverviewingParticipants = rideSessionManager.isOverviewingParticipants
    val selectedRideParticipant = rideSessionManager.selectedParticipant

    val speedLimit = speedLimitRepository.speedLimit

    init {
        distanceToShowingHazard.value = 500
        // Runs only on coordinate updates and reads the warning's current value at that moment, so
        // a newly shown warning gets a distance only once the next location arrives.
        distanceToShowingHazard.addSource(coordinates) {
            val showingHazard = showingHazardWarning.value
            if (showingHazard != null) {
                val lastLocation = it.lastOrNull()
                if (lastLocation != null) {
                    // The distance is truncated toward zero by toInt, so 123.9 becomes 123.
                    distanceToShowingHazard.value = showingHazard.coordinate.distanceTo(lastLocation).toInt()
                }
            }
        }
    }

    fun addStartWaypoint(waypointModel: WaypointModel) {
        // Passes index 0, the first slot of the waypoint list.
        tripPlannerManager.addWaypoint(0, waypointModel)
    }

    fun updateWaypoint(index: Int, waypoint: WaypointModel) {
        tripPlannerManager.updateWaypoint(index, waypoint)
    }

    fun addStartWaypointToRoutePreview(waypointModel: WaypointModel) {
        tripPlannerManager.addStartWaypointToRoutePreview(waypointModel)
    }

    fun clearEmptyWaypoints() {
        tripPlannerManager.clearEmptyWaypoints()
    }

    fun setupInitialListIfEmpty() {
        tripPlannerManager.setupInitialListIfEmpty()
    }

    fun previewRoute(route: Route) {
        tripPlannerManager.previewRoute(route)
    }

    fun previewPlannedRoute(plannedRoute: PlannedRoute, isEditing: Boolean) {
        tripPlannerManager.previewPlannedRoute(plannedRoute, isEditing)
    }

    /**
     * Returns true when there are no waypoints, when the first waypoint is USER_POSITION_START, or
     * when it has no location. It returns false when no user location is known. Otherwise the
     * start counts as the user position when it lies less than 150.0 from the latest location, so
     * a start 120 away gives true and one 200 away gives false.
     */
    fun isStartingAtUserPosition(): Boolean {
        val waypointModelStart = tripPlannerManager.routeSettings.value.waypoints.firstOrNull() ?: return true
        if (waypointModelStart.state == WaypointState.USER_POSITION_START) {
            return true
        }
        val start = waypointModelStart.location ?: return true
        val latestLocation = UserCameraManager.latestLocation ?: return false
        return start.distanceTo(latestLocation) < 150.0
    }

    fun areWaypointsSearchable(): Boolean {
        val waypoints = tripPlannerManager.routeSettings.value.waypoints
        // Waypoints without a location are not counted, so [A, empty, B] is searchable and [A,
        // empty] is not.
        return waypoints.filter { it.location != null }.size >= 2
    }

    fun clearPreviewAndSettings() {
        tripPlannerManager.clearPreviewAndSettings()
    }

    fun shouldShowCalculateRoute(): Boolean {
        // A single located start far from the user is enough: searchable is false, starting at
        // user position is false, so this returns true.
        return areWaypointsSearchable() || !isStartingAtUserPosition()
    }

    fun getSvedeaUIEnabled(): Boolean {
        return firebaseRemoteConfigManager.svedeaUIEnabled()
    }

    fun isSpeedLimitInTrackingEnabled() =
        firebaseRemoteConfigManager.isSpeedLimitInTrackingFeatureEnabled()

    /**
     * postValue makes this callable from any thread, but the value is applied later on the main
     * thread, so isFollowLineVisible called right afterwards may still see the old value.
     */
    fun setShouldShowRemoveFollowLine(show: Boolean) = _shouldShowRemoveFollowLine.postValue(show)

    fun isFollowLineVisible() = _shouldShowRemoveFollowLine.value == true

    fun setTimeElapsed(seconds: Long) = _timeElapsed.postValue(seconds.toDouble())

    fun updateShouldStartAfterPermissionFlow(shouldStart: Boolean?) {
        trackingPermissionRepository.setShouldStartAfterPermissionFlow(shouldStart)
    }

    /**
     * Both bounds are strict. The timer must exceed MIN_RIDE_DURATION seconds, with null treated
     * as 0, and more than 10 coordinates must be recorded, since metersTraveled here holds the
     * coordinate count. So 11 seconds with 11 points passes, and exactly 10 seconds fails.
     */
    fun isRideLongEnough(): Boolean {
        val secondsElapsed = (TrackingService.timerInSeconds.value ?: 0).toInt()
        val metersTraveled = TrackingService.coordinatesFlow.value.size
        return secondsElapsed > MIN_RIDE_DURATION && metersTraveled > 10
    }

    /**
     * A null meter count is treated as 0.0 before it is converted to the chosen unit and
     * formatted.
     */
    fun getPresentableDistance(distanceUnit: DistanceUnit): String =
        convertLengthUnit(distanceUnit, TrackingService.metersTraveled.value ?: 0.0).toFormattedDataString()

    /**
     * Clears the sample lists, zeroes the altitude bounds and posts 0.0 to the three statistics;
     * startTimestamp is left as it is.
     */
    fun reset() {
        speeds.clear()
        altitudes.clear()
        accelerations.clear()
        distances.clear()

        minAltitude = 0.0
        maxAltitude = 0.0

        _distance.postValue(0.0)
        _speed.postValue(0.0)
        _timeElapsed.postValue(0.0)
    }

    /**
     * Without a known location the method returns without invoking the callback. A stationary
     * rider gets true and nothing is added here, leaving the type to be defined. Any other rider
     * state adds an UNDEFINED hazard at the current position with the last bearing and then
     * reports false.
     */
    fun addHazard(shouldShowDefineCallback: (Boolean) -> Unit) {
        val latestLocation = UserCameraManager.latestLocation ?: return
        val coordinate = Coordinate(latestLocation)
        val bearing = TrackingServiceManager.lastLocationBearing
        when (RiderStateMachine.currentState.value) {
            RiderState.STATIONARY -> {
                shouldShowDefineCallback(true)
            }
            else -> {
                // Only add default hazard type if hazard is not defined manually
                hazardWarningsRepository.addHazard(HazardType.UNDEFINED, coordinate, bearing = bearing)
                shouldShowDefineCallback(false)
            }
        }
    }

    fun clearUserAddedHazardIds() {
        hazardWarningsRepository.clearUserAddedHazardIds()
    }

    fun clearHazardsAfterTracking() {
        hazardWarningsManager.clearWarningsAfterTracking()
    }

    fun hideShowingHazardWarning(hazardId: String) {
        hazardWarningsManager.hideShowingHazardWarning(hazardId)
    }

    /**
     * A second call while already started is ignored, and its onTimerFinished is not registered.
     */
    fun startRecenterManagerAndStateMachines(onTimerFinished: () -> Unit) {
        if (isRecenterManagerAndMachinesStarted) return
        isRecenterManagerAndMachinesStarted = true
        recenterButtonUIStateMachine.startMachine()
        autoRecenterTimerManager.startManager {
            onTimerFinished()
        }
    }

    /**
     * A no-op unless started; clearing the flag lets a later start run again.
     */
    fun stopRecenterManagerAndStateMachines() {
        if (!isRecenterManagerAndMachinesStarted) return
        isRecenterManagerAndMachinesStarted = false
        recenterButtonUIStateMachine.endMachine()
        autoRecenterTimerManager.stopManager()
    }

    /**
     * Read from the timer manager on every access rather than cached.
     */
    val secondsLeft: Int
        get() = autoRecenterTimerManager.secondsLeft

    fun updateIsAnimatingMapCoveringUI(isAnimatingMapCoveringUI: Boolean) {
        // tryEmit on a MutableStateFlow always succeeds and simply replaces the current value.
        _isAnimatingMapCoveringUI.tryEmit(isAnimatingMapCoveringUI)
    }

    fun resetHazardUploadStatus() {
        hazardWarningsRepository.resetUploadStatus()
    }

    /**
     * The first update runs immediately and then repeats every 60 seconds until the job is
     * cancelled or viewModelScope is cleared when the view model ends.
     */
    fun startInteractableHazardsJob() {
        interactableHazardsJob?.cancel()
        interactableHazardsJob = viewModelScope.launch {
            while (true) {
                hazardWarningsRepository.updateInteractableHazards()
                // Every 60 seconds, update the interactable hazards once more
                delay(60_000)
            }
        }
    }

    /**
     * The reference is kept after cancelling; a later start cancels it again, which has no effect
     * on a finished job.
     */
    fun cancelInteractableHazardsJob() {
        interactableHazardsJob?.cancel()
    }

    fun invalidateHazardsCache() {
        hazardWarningsRepository.clearAllPreviousFetches()
    }

    fun explorerMarkerTapped(explorerPoiMarker: ExplorerPoiMarker) {
        explorerModeManager.selectExplorerPoiMarker(explorerPoiMarker)
    }

    fun setupExplorerPerimeters(explorerPerimeters: ExplorerPerimeters) {
        explorerModeManager.setupPerimeters(explorerPerimeters)
    }

    /**
     * Recomputed from the search manager on every access.
     */
    val selectedSearchResultPoint get() = searchResultManager.getSelectedResultPoint()

    fun setExplorerModeActive(isActive: Boolean) {
        // Feeds edgeMarkers, which adds or drops the explorer markers accordingly.
        _explorerModeActive.value = isActive
    }

    fun isRideSessionEnabled() = firebaseRemoteConfigManager.isRideSessionFeatureEnabled()

    fun setCurrentRandomDetour() {
        randomDetourManager.setCurrentDetour()
    }

    fun clearRandomDetours() {
        randomDetourManager.clearAllDetours()
    }

    fun isReRideEnabled(): Boolean = firebaseRemoteConfigManager.isReRideFeatureEnabled()

    fun isCrashDetectionPremiumFeature() = firebaseRemoteConfigManager.isCrashDetectionPremiumFeature()

    fun cancelDroppedPin() {
        // Cancels the pin interaction first, then clears the stored map center point.
        droppedPinManager.cancelDroppedPinInteraction()
        droppedPinManager.clearMapMoveCenterPoint()
    }

    fun startSpeedLimitJob() {
        speedLimitRepository.startSpeedLimitJob()
    }

    fun stopSpeedLimitJob() {
        speedLimitRepository.cancelSpeedLimitJob()
    }

    fun clearSpeedLimit() {
        speedLimitRepository.clearSpeedLimit()
    }

    /**
     * The ride-specific setting wins when set; otherwise the global setting is used, and the !!
     * throws if that is also null.
     */
    val crashDetectionEnabled: Boolean
        get() = mapSettingsRepository.currentRideCrashDetectionEnabled.value ?: mapSettingsRepository.crashDetectionEnabled.value!!

    companion object {
        /**
         * Measured in seconds, and a ride must run strictly longer than this.
         */
        private const val MIN_RIDE_DURATION = 10
    }
}
