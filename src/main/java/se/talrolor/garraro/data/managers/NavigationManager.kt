/*
 * Runs an active navigation session on top of TripPlannerManager. startNavigation moves the route
 * start to the user's location and begins observing the route preview. Off-route rerouting, stop
 * edits and skips rebuild the waypoint list as the current location followed by the waypoints from
 * the next one onward, then hand that list back to TripPlannerManager. Progress lives in three
 * state flows that callers push into and endNavigation resets. Nearly every edit depends on
 * getNextWaypointIndex, so it does nothing unless the preview is Success.
 */
package se.talrolor.garraro.data.managers

import android.content.Context
import com.mapbox.api.directions.v5.models.DirectionsRoute
import com.mapbox.geojson.Point
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import se.talrolor.garraro.R
import se.talrolor.garraro.data.enums.RoadType
import se.talrolor.garraro.data.extensions.toPoint
import se.talrolor.garraro.data.local.WaypointModel
import se.talrolor.garraro.data.local.WaypointState
import se.talrolor.garraro.data.managers.TripPlannerManager.RoutePreviewState
import se.talrolor.garraro.data.model.Coordinate
import se.talrolor.garraro.data.model.RouteSettings
import se.talrolor.garraro.data.repositories.TripPlannerRepository

@Singleton
class NavigationManager @Inject constructor(
  @ApplicationContext private val context: Context,
  private val tripPlannerManager: TripPlannerManager,
  private val tripPlannerRepository: TripPlannerRepository,
  private val remoteConfigManager: FirebaseRemoteConfigManager,
  private val randomDetourManager: RandomDetourManager,
  private val dispatcher: CoroutineDispatcher,
) {
  /**
   * Count pushed in through updateRemainingWaypoints; getNextWaypointIndex compares it against
   * routing-point indices in waypointIndices.
   */
  private val _remainingWaypoints = MutableStateFlow(0)
  val remainingWaypoints = _remainingWaypoints.asStateFlow()

  private val _passedWaypoints = MutableStateFlow<List<WaypointModel>>(emptyList())
  val passedWaypoints = _passedWaypoints.asStateFlow()

  private val _remainingRouteCoordinates = MutableStateFlow<List<Point>>(emptyList())
  val remainingRouteCoordinates = _remainingRouteCoordinates.asStateFlow()

  val routePreviewState: StateFlow<RoutePreviewState> = tripPlannerManager.routePreviewState

  val routeSettings: StateFlow<RouteSettings> = tripPlannerManager.routeSettings

  /**
   * Emits null for any non-Success state, or when the preview has no navigation route yet.
   */
  val currentRouteFlow: Flow<DirectionsRoute?> = routePreviewState
    .map {
      (it as? RoutePreviewState.Success)?.routePreview?.navigationRoute?.directionsRoute
    }

  /**
   * Stops a second reroute from starting while one is pending; the preview observer clears it when
   * the next Error or Success arrives.
   */
  private var isOffRouteRecalculating = false

  private var originalRouteSettings: RouteSettings? = null

  /**
   * Should only be called after success to TripPlannerManager routePreviewState.
   */
  fun startNavigation() {
    // The flag is set before snapStartToUserLocation issues its fetch, so that fetch already uses
    // it; the observer starts only after the request is made.
    randomDetourManager.setCurrentDetour()
    tripPlannerManager.apply {
      clearStartingOptions()
      setShouldFetchWithBearing(true)
      snapStartToUserLocation()
      observeRoutePreviewState()
    }
  }

  fun endNavigation() {
    tripPlannerManager.apply {
      setShouldFetchWithBearing(false)
      clearPreviewAndSettings()
      removeRoutePreviewStateObserver()
    }

    // Clears every progress flow, so a later session starts from zero remaining and no passed
    // waypoints.
    _remainingRouteCoordinates.update { emptyList() }

    _passedWaypoints.update { emptyList() }

    _remainingWaypoints.update { 0 }
  }

  // Just replace the start routing point with users current location before fetching the route again
  private fun snapStartToUserLocation() {
    val settings = routeSettings.value
    val previewState =
      routePreviewState.value as? RoutePreviewState.Success ?: return
    val routingPoints = previewState.routePreview.routingPoints.toMutableList()

    UserCameraManager.latestLocation?.let {
      // Only the first routing point changes; the other routing points and waypointIndices are
      // reused as they are.
      routingPoints[0] = Coordinate(coordinate = it)
    }

    tripPlannerManager.fetchRouteWithRoutingPoints(
      settings,
      routingPoints,
      previewState.routePreview.waypointIndices,
    ) { resultSettings ->
      originalRouteSettings = resultSettings

      // The original first waypoint, the start, is recorded as already passed once the fetch
      // result arrives.
      settings.waypoints.firstOrNull()?.let { startPoint ->
        _passedWaypoints.update { listOf(startPoint) }
      }
    }
  }

  fun handleOnOffRoute() {
    if (isOffRouteRecalculating) return
    isOffRouteRecalculating = true

    recalculateOnOffRoute()
  }

  private fun recalculateOnOffRoute() {
    if (routeSettings.value.roadType == RoadType.CURVY && remoteConfigManager.newCurvyRerouteRecalculation()) {
      CoroutineScope(dispatcher).launch {
        handleCurvyRecalculate()
      }
    } else {
      // Get the remaining waypoints after user current location
      val waypoints = routeSettings.value.waypoints
      // Position i in waypointIndices is used as an index into the settings waypoints; with no
      // next index it falls back to 1, dropping only the original start.
      val nextWaypoints = waypoints.filterIndexed { i, _ -> i >= (getNextWaypointIndex() ?: 1) }

      tripPlannerManager.updateWaypointsAndForceFetch(listOf(getCurrentLocationWaypoint()) + nextWaypoints, false)
    }
  }

  /**
   * Will fetch a route from the current location to the next waypoint with
   * [TripPlannerRepository.requestCurvyRerouteRoute], and then add it to the remaining route.
   */
  private suspend fun handleCurvyRecalculate() {
    // Each early return must clear the flag itself, since no new preview state will arrive to
    // clear it.
    val previewState = routePreviewState.value as? RoutePreviewState.Success ?: run {
      isOffRouteRecalculating = false
      return
    }
    val routingPoints = previewState.routePreview.routingPoints
    val waypointIndices = previewState.routePreview.waypointIndices

    val waypoints = routeSettings.value.waypoints
    // Converts the next waypoint's position into its routing-point index; for example, with
    // waypointIndices [0, 5, 9] and next position 1, this is 5.
    val currentSegmentIndex = waypointIndices[getNextWaypointIndex() ?: 1]

    // Routing points and waypoint indices after the current segment, indices made relative to it
    val remainingRoutingPoints = routingPoints.filterIndexed { i, _ -> i > currentSegmentIndex }
    // Continuing that example, routing points 6..9 are kept and waypoint index 9 becomes 4.
    val remainingWaypointIndices =
      waypointIndices.filterIndexed { _, index -> index > currentSegmentIndex }.map { it - currentSegmentIndex }

    val currentSettings = routeSettings.value
    val currentLocation = getCurrentLocationWaypoint()
    val nextWaypoint = getNextWaypoint() ?: run {
      isOffRouteRecalculating = false
      return
    }
    // Only the leg from the current location to the next waypoint is requested; the rest of the
    // route is reused.
    val curvyReroutePreview = tripPlannerRepository.requestCurvyRerouteRoute(
      currentSettings.copy(waypoints = listOf(currentLocation, nextWaypoint)),
      true,
    )

    // Location and next waypoints are read again because the user kept moving while the suspending
    // request ran.
    val locationAfterRequest = getCurrentLocationWaypoint()
    val nextWaypoints = waypoints.filterIndexed { i, _ -> i >= (getNextWaypointIndex() ?: 1) }

    val combinedSettings = routeSettings.value.copy(waypoints = listOf(locationAfterRequest) + nextWaypoints)

    val updatedRoutingPoints =
      (curvyReroutePreview.routingPoints + remainingRoutingPoints).toMutableList().apply {
        // Only overwrites when a location exists; otherwise the reroute's own first point stays.
        locationAfterRequest.location?.let { this[0] = Coordinate(coordinate = it) }
      }
    // Shifts the kept indices by the reroute's last index, which is the next waypoint. For
    // example, a reroute of 3 points with [0, 2] plus kept [4] gives [0, 2, 6], and 6 is the last
    // of the 3 + 4 routing points.
    val updatedWaypointIndices = curvyReroutePreview.waypointIndices + remainingWaypointIndices.map { it + curvyReroutePreview.waypointIndices.last() }
    tripPlannerManager.fetchRouteWithRoutingPoints(combinedSettings, updatedRoutingPoints, updatedWaypointIndices)
  }

  /**
   * Prefers TrackingService's location and falls back to the camera's; the location may still be
   * null.
   */
  private fun getCurrentLocationWaypoint(): WaypointModel = WaypointModel(
    title = context.getString(R.string.current_location),
    location = TrackingService.latestLocation?.toPoint() ?: UserCameraManager.latestLocation,
    state = WaypointState.NAVIGATION_RECALCULATING_START,
  )

  /**
   * Held so endNavigation can cancel the collector; startNavigation overwrites it.
   */
  private var previewStateObserverJob: Job? = null

  private fun removeRoutePreviewStateObserver() {
    previewStateObserverJob?.cancel()
    previewStateObserverJob = null
  }

  /**
   * The job is set to null when the navigation stops
   */
  private fun observeRoutePreviewState() {
    previewStateObserverJob = CoroutineScope(dispatcher).launch {
      // collectLatest drops handling of an older state when a newer one arrives.
      routePreviewState.collectLatest { state ->
        when (state) {
          RoutePreviewState.Error -> isOffRouteRecalculating = false

          is RoutePreviewState.Success -> {
            isOffRouteRecalculating = false

            // No route geometry yet, fetch it again from the routing points
            if (state.routePreview.navigationRoute?.directionsRoute == null) {
              val currentSettings = routeSettings.value
              val routingPoints = state.routePreview.routingPoints.toMutableList()
              UserCameraManager.latestLocation?.let {
                routingPoints[0] = Coordinate(coordinate = it)
              }

              // Refetches from the stored routing points, with the start moved to the user, until
              // a Success carries route geometry.
              tripPlannerManager.fetchRouteWithRoutingPoints(
                currentSettings,
                routingPoints,
                state.routePreview.waypointIndices,
              )
            }
          }

          else -> Unit
        }
      }
    }
  }

  fun addStopCalculated(waypointModel: WaypointModel) {
    // Without a successful preview the stop is silently ignored.
    val currentWaypointIndex = getNextWaypointIndex() ?: return

    val currentWaypoints = routeSettings.value.waypoints
    val updatedWaypoints =
      listOf(getCurrentLocationWaypoint()) + currentWaypoints.filterIndexed { i, _ -> i >= currentWaypointIndex }

    val correctIndex =
      if (updatedWaypoints.size == 2) {
        1 // Dont need to calculate the index when it is only current location and the remaining point
      } else {
        // This index is a position in updatedWaypoints, where position 0 is the current location.
        tripPlannerManager.calculateCorrectStopIndex(waypointModel, updatedWaypoints)
      }

    if (correctIndex == -1) {
      return // Don't add the stop if no valid index was found
    }

    updatedWaypoints.toMutableList().apply {
      add(correctIndex, waypointModel)
    }.let { waypoints ->
      tripPlannerManager.updateWaypoints(waypoints)
    }
  }

  fun replaceEndWaypoint(waypointModel: WaypointModel) {
    // Index is the last waypoint of the full settings list, not of the trimmed list sent to
    // TripPlannerManager.
    updateWaypoint(waypointModel, routeSettings.value.waypoints.lastIndex)
  }

  /**
   * The change is applied to the full list, but only waypoints from the next one onward are sent;
   * if there is no next index, nothing is sent.
   */
  fun updateWaypoint(waypointModel: WaypointModel, index: Int) {
    val settingsWaypoints = routeSettings.value.waypoints

    val waypoints = settingsWaypoints.toMutableList().apply {
      set(index, waypointModel)
    }

    getNextWaypointIndex()?.also { currentWaypointIndex ->
      val updatedWaypoints = waypoints.filterIndexed { i, _ -> i >= currentWaypointIndex }

      tripPlannerManager.updateWaypoints(listOf(getCurrentLocationWaypoint()) + updatedWaypoints)
    }
  }

  fun deleteWaypoint(index: Int) {
    val settingsWaypoints = routeSettings.value.waypoints

    val waypoints = settingsWaypoints.toMutableList().apply {
      // Removal happens before trimming, so the trim uses the next-waypoint position computed from
      // the preview state before the deletion.
      removeAt(index)
    }

    getNextWaypointIndex()?.also { currentWaypointIndex ->
      val updatedWaypoints = waypoints.filterIndexed { i, _ -> i >= currentWaypointIndex }

      tripPlannerManager.updateWaypoints(listOf(getCurrentLocationWaypoint()) + updatedWaypoints)
    }
  }

  fun skipNextWaypoint() {
    getNextWaypointIndex()?.also { currentWaypointIndex ->
      val waypoints = routeSettings.value.waypoints
      // The strict comparison drops the next waypoint itself, unlike the edit methods, which keep
      // it.
      val updatedWaypoints = waypoints.filterIndexed { i, _ -> i > currentWaypointIndex }

      tripPlannerManager.updateWaypoints(listOf(getCurrentLocationWaypoint()) + updatedWaypoints)
    }
  }

  fun getNextWaypoint(): WaypointModel? {
    return getNextWaypointIndex()?.let { index ->
      routeSettings.value.waypoints.getOrNull(index)
    }
  }

  /**
   * Returns a position in waypointIndices, not a routing-point index.
   */
  fun getLastWaypointIndex(): Int? {
    return (routePreviewState.value as? RoutePreviewState.Success ?: return null)
      .routePreview.waypointIndices.lastIndex
  }

  fun getNextWaypointIndex(): Int? {
    val state = routePreviewState.value as? RoutePreviewState.Success ?: return null
    val lastIndex = state.routePreview.waypointIndices.lastOrNull() ?: return null

    // For example, with waypointIndices [0, 5, 9] and remaining 5, the threshold is 4 and position
    // 1 is returned; with remaining 0, nothing exceeds 9 and the result is null.
    val index = state.routePreview.waypointIndices.indexOfFirst { it > lastIndex - remainingWaypoints.value }
    return index.takeIf { it != -1 }
  }

  fun updateRemainingWaypoints(remaining: Int) {
    // The next waypoint is looked up with the old count before the update, so the waypoint just
    // reached is the one appended; equal or higher counts append nothing.
    if (remaining < _remainingWaypoints.value) {
      getNextWaypoint()?.also { waypoint ->
        _passedWaypoints.update { it + listOf(waypoint) }
      }
    }

    _remainingWaypoints.update { remaining }
  }

  /**
   * Delegates entirely to TripPlannerManager and changes none of this class's progress flows.
   */
  fun resetToLatestCorrectSettings() = tripPlannerManager.resetToLatestCorrectSettings()

  /**
   * Stored as given; this class never derives or trims these coordinates itself.
   */
  fun setRemainingRouteCoordinates(remainingCoordinates: List<Point>) {
    _remainingRouteCoordinates.update { remainingCoordinates }
  }
}
