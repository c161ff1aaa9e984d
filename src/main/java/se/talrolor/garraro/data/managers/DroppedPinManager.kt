package se.talrolor.garraro.data.managers

import com.mapbox.geojson.BoundingBox
import com.mapbox.geojson.Point
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import se.talrolor.garraro.data.local.WaypointState
import se.talrolor.garraro.data.local.WaypointType
import se.talrolor.garraro.data.managers.TripPlannerManager.RoutePreviewState
import se.talrolor.garraro.data.model.DroppedPin
import se.talrolor.garraro.data.model.WaypointSource

/**
 * Manages interactions with dropped pins, used both for picking a new destination
 * and for moving existing waypoints.
 *
 * A `DroppedPin` can be initialized for either next waypoints or the destination point via:
 *
 * @see initializeDroppedPinInteraction Starts a new `DroppedPin` for either waypoints or destination
 * @see initializeMoveRoutingPoint Initializes a `DroppedPin` for an existing `WaypointModel`
 * @see clearMapMoveCenterPoint Stops monitoring map moves and resets the map-moved flag
 * @see cancelDroppedPinInteraction Clears all `DroppedPin` data
 */
@Singleton
class DroppedPinManager @Inject constructor(
    val tripPlannerManager: TripPlannerManager,
    val navigationManager: NavigationManager,
    val randomDetourManager: RandomDetourManager
) {

    private val _droppedPin = MutableStateFlow<DroppedPin?>(null)
    /**
     * Holds dropped pin details needed for manipulation state.
     */
    val droppedPin: StateFlow<DroppedPin?> = _droppedPin.asStateFlow()

    private val _hasMapMoved = MutableStateFlow(false)
    /**
     * Flag set when a map move during a manipulation is detected.
     */
    val hasMapMoved: StateFlow<Boolean> = _hasMapMoved.asStateFlow()

    /**
     * Flag used to track whether map moves should currently be detected.
     */
    var shouldMonitorMapMove = false
        private set

    fun toggleShouldMonitorMapMove(shouldMonitor: Boolean) {
        shouldMonitorMapMove = shouldMonitor
    }

    fun onMapMove() {
        if (shouldMonitorMapMove) {
            // Once set, the flag stays true until clearMapMoveCenterPoint resets it.
            _hasMapMoved.update { true }
        }
    }

    /**
     * Stops monitoring map moves and resets the map-moved flag.
     */
    fun clearMapMoveCenterPoint() {
        shouldMonitorMapMove = false
        _hasMapMoved.update { false }
    }

    /**
     * Creates a `DroppedPin` at the position of the waypoint specified by the ID.
     */
    fun initializeMoveRoutingPoint(id: String) {
        // Monitoring stays off until toggleShouldMonitorMapMove(true). hasMapMoved is not reset
        // here; only clearMapMoveCenterPoint resets it.
        shouldMonitorMapMove = false

        val waypoints = tripPlannerManager.routeSettings.value.waypoints
        val locationWaypoints = waypoints.filter { it.location != null }
        val previousLocationWaypoint =
            locationWaypoints.firstOrNull { it.id.toString() == id } ?: return

        // Passed waypoints come first, and distinctBy keeps the first occurrence, so for a
        // repeated id the passed entry is kept.
        val passedWaypoints = navigationManager.passedWaypoints.value + locationWaypoints
        val allWaypoints = passedWaypoints
            .distinctBy { it.id }
            .filterNot { it.state == WaypointState.NAVIGATION_RECALCULATING_START }
            .filterNot { randomDetourManager.randomDetours.value.isNotEmpty() && it.state == WaypointState.DETOUR_STOP }
        // The index also counts passed waypoints, so it can differ from the waypoint's position in
        // locationWaypoints.
        val waypointIndex = allWaypoints.indexOf(previousLocationWaypoint)

        val stopType = when (waypointIndex) {
            0 -> WaypointType.START // Start waypoint
            else -> {
                // While idle, the last index comes from all route-setting waypoints, including
                // those without a location. Otherwise it comes from the combined list.
                val lastWaypointIndex =
                    if (tripPlannerManager.routePreviewState.value == RoutePreviewState.Idle
                    ) waypoints.size - 1 else allWaypoints.lastIndex
                when (waypointIndex) {
                    lastWaypointIndex -> WaypointType.DESTINATION // Destination waypoint
                    else -> WaypointType.STOP // Middle stops
                }
            }
        }

        // Neighbouring points are only set while the route preview is not idle
        val routeNotStarted =
            tripPlannerManager.routePreviewState.value is RoutePreviewState.Idle
        // location is non-null here because locationWaypoints excludes waypoints without one.
        // Neighbours are read from allWaypoints at index ±1, and getOrNull yields null past
        // either end.
        _droppedPin.update {
            DroppedPin(
                centerPoint = previousLocationWaypoint.location!!,
                waypointSource = WaypointSource.DROPPED_PIN,
                waypointList = null,
                index = waypointIndex,
                waypoint = previousLocationWaypoint,
                waypointType = stopType,
                start = if (routeNotStarted) null else allWaypoints.getOrNull(waypointIndex - 1)?.location,
                destination = if (routeNotStarted) null else allWaypoints.getOrNull(waypointIndex + 1)?.location
            )
        }
    }

    /**
     * Initializes a `DroppedPin` with the starting center point and source.
     * @param centerPoint The initial coordinate location for the `DroppedPin`.
     * @param waypointSource Indicates if it's a waypoint edit or new destination dropped pin.
     */
    fun initializeDroppedPinInteraction(
        centerPoint: Point,
        waypointSource: WaypointSource,
        bbox: BoundingBox? = null
    ) {
        shouldMonitorMapMove = false

        _droppedPin.update {
            DroppedPin.createEmptyDroppedPin(
                centerPoint = centerPoint,
                bboxPoint = bbox,
                source = waypointSource
            )
        }
    }

    /**
     * Clears all data within a `DroppedPin` interaction.
     */
    fun cancelDroppedPinInteraction() {
        shouldMonitorMapMove = false

        _droppedPin.update { null }
    }
}
