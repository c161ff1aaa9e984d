/*
 * Coordinates trip planning: it holds the current route settings (waypoints plus road type and
 * avoid options), the state of the latest route preview, and several flows that a UI observes.
 * Public editing methods build new RouteSettings, run onRouteEdited and pass the result through
 * updateRouteSettings, which publishes it and, when there is something to route, calls fetchRoute
 * on the injected dispatcher. Only one route job is tracked at a time: each new request cancels
 * fetchRouteJob, and a result is dropped if its coroutine is no longer active or, for errors, if
 * the settings have changed since. A successful response snaps the waypoints to the returned
 * routing points, fills in addresses in the background and may hand the polyline to the camera
 * flow. Round trips, reversed routes and the two starting options (via start and jump in) build
 * routing points directly and send them to the repository.
 */
package se.talrolor.garraro.data.managers

import android.content.Context
import com.mapbox.geojson.LineString
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import se.talrolor.garraro.R
import se.talrolor.garraro.data.Analytics.MixpanelService
import se.talrolor.garraro.data.enums.RoadType
import se.talrolor.garraro.data.extensions.distanceTo
import se.talrolor.garraro.data.extensions.toCoordinateString
import se.talrolor.garraro.data.local.WaypointModel
import se.talrolor.garraro.data.local.WaypointState
import se.talrolor.garraro.data.model.Coordinate
import se.talrolor.garraro.data.model.PlannedRoute
import se.talrolor.garraro.data.model.PlannedRouteAvoid
import se.talrolor.garraro.data.model.RoundTripSettings
import se.talrolor.garraro.data.model.Route
import se.talrolor.garraro.data.model.RoutePreview
import se.talrolor.garraro.data.model.RouteSettings
import se.talrolor.garraro.data.repositories.TripPlannerRepository
import se.talrolor.garraro.data.utils.getAddressFromPoint

/**
 * Hilt's singleton scope means every injection site shares these flows and the fetch bookkeeping
 * below, so calls from different screens act on one route.
 */
@Singleton
class TripPlannerManager @Inject constructor(@ApplicationContext private val context: Context,
                                             private val tripPlannerRepository: TripPlannerRepository,
                                             private val sharedPrefManager: SharedPrefManager,
                                             private val searchResultManager: SearchResultManager,
                                             private val dispatcher: CoroutineDispatcher) {

    /**
     * Initial settings come from saved preferences, with defaults when a preference returns null:
     * AVOID_HIGHWAY, ferries and tolls allowed, unpaved roads avoided. clearSettings repeats the
     * same defaults, so the two places must change together.
     */
    private val _routeSettings = MutableStateFlow<RouteSettings>(
        RouteSettings(
            getInitialWaypointList(),
            sharedPrefManager.getRoadType() ?: RoadType.AVOID_HIGHWAY,
            sharedPrefManager.getAvoidFerries() ?: false,
            sharedPrefManager.getAvoidTolls() ?: false,
            sharedPrefManager.getAvoidUnpaved() ?: true
        )
    )
    val routeSettings = _routeSettings.asStateFlow()
    /**
     * Idle means nothing has been routed, or fewer than two waypoints have a location. addStop,
     * replaceStartWaypoint, replaceEndWaypoint and updateRouteSettings each branch on it.
     */
    private val _routePreviewState = MutableStateFlow<RoutePreviewState>(RoutePreviewState.Idle)
    val routePreviewState = _routePreviewState.asStateFlow()
    /**
     * The type decides whether option changes are saved as preferences (changesOriginalSettings)
     * and which branch reverseRoute takes.
     */
    private val _routePreviewType = MutableStateFlow(RoutePreviewType.NEW_TRIP)
    val routePreviewType = _routePreviewType.asStateFlow()
    private val _roundTripSettings = MutableStateFlow<RoundTripSettings?>(null)
    val roundTripSettings = _roundTripSettings.asStateFlow()
    /**
     * Non-null only after initializeChooseStartingOptions succeeds. fetchRoute sets it back to
     * null on every new fetch, because the options are built from the preview being replaced.
     */
    private val _routeStartingOptions = MutableStateFlow<StartingOptions?>(null)
    val routeStartingOptions = _routeStartingOptions.asStateFlow()
    /**
     * Settings of the most recent fetch, or of the snapped result written back after it.
     * fetchRoute returns early when isSameFetchSettings matches this value, and error responses
     * are shown only when they equal it. Setting it to null forces the next fetch.
     */
    private var latestFetchSettings: RouteSettings? = null
    /**
     * Kept so recalculateRoundTrip can repeat the request. It is also compared against error
     * responses so that only the latest round trip can show an error.
     */
    private var latestRoundTripSettings: RoundTripSettings? = null
    /**
     * The one tracked route job. Every request path cancels it before launching a replacement.
     */
    private var fetchRouteJob: Job? = null
    /**
     * Set only by previewPlannedRoute when editing; getEditedPlannedRoute copies the new route
     * data onto it.
     */
    var originalPlannedRoute: PlannedRoute? = null
        private set
    var isRecalculatingRoundTrip = false
        private set
    /**
     * Passed to the repository for ordinary fetches, via-start options and routing-point fetches;
     * the jump-in request always passes false.
     */
    private var shouldFetchWithBearing = false
    /**
     * A StateFlow ignores a value equal to the current one, which is why updatePolylineForCamera
     * writes null before re-sending the same polyline.
     */
    private val _polylineForCamera = MutableStateFlow<String?>(null)
    val polylineForCamera = _polylineForCamera.asStateFlow()
    /**
     * Created with no replay and no buffer, so an id emitted while nobody collects is lost, and
     * emit suspends until current collectors take it.
     */
    private val _selectedWaypointId = MutableSharedFlow<String>()
    val selectedWaypointId = _selectedWaypointId.asSharedFlow()
    private val _selectedLegId = MutableStateFlow<String?>(null)
    val selectedLegId = _selectedLegId.asStateFlow()
    /**
     * Recomputed by waypointExplorerPois whenever either the settings or the preview state emits.
     * combine is cold, so each collector runs its own combination.
     */
    val waypointExplorerPois: Flow<List<ExplorerPoi>> = combine(routeSettings, routePreviewState) { settings, state ->
        waypointExplorerPois(settings, state)
    }
    /**
     * One-shot flag: only the first successful fetchRoute after it is set to true sends the
     * polyline to the camera. Waypoint edits do not set it, so the camera stays put while stops
     * are edited; option changes and new previews re-arm it.
     */
    private var shouldUpdateAnimateToRoute = true
    /**
     * Replaced with a new list on each add rather than changed in place, so onRouteEdited always
     * iterates a fixed snapshot.
     */
    private var onRouteEditedCallbacks = listOf<() -> Unit>()

    /**
     * Returns everything to a new-trip state, including the repository's stored latest correct
     * settings and preview. The camera flag is re-armed so the next route is framed.
     */
    fun clearPreviewAndSettings() {
        latestFetchSettings = null
        originalPlannedRoute = null
        _routePreviewState.value = RoutePreviewState.Idle
        _routePreviewType.value = RoutePreviewType.NEW_TRIP
        _polylineForCamera.value = null
        clearSettings()
        tripPlannerRepository.clearLatestCorrectSettingsAndPreview()
        shouldUpdateAnimateToRoute = true
        isRecalculatingRoundTrip = false
    }

    /**
     * Rebuilds the waypoint list from the current location and the saved or default options. It
     * writes the flow directly, so no fetch is started.
     */
    private fun clearSettings() {
        _routeSettings.value = RouteSettings(
            getInitialWaypointList(),
            sharedPrefManager.getRoadType() ?: RoadType.AVOID_HIGHWAY,
            sharedPrefManager.getAvoidFerries() ?: false,
            sharedPrefManager.getAvoidTolls() ?: false,
            sharedPrefManager.getAvoidUnpaved() ?: true
        )
        _roundTripSettings.value = null
        _routeStartingOptions.value = null
    }

    /**
     * Settings are published before any fetch so observers see the edit at once. A fetch runs when
     * the last waypoint has a location, or when a preview already exists, so that dropping below
     * two located waypoints still reaches fetchRoute and returns the state to Idle. Example: the
     * initial list [current location, empty stop] in Idle has no location on its last entry, so
     * nothing is fetched.
     */
    private fun updateRouteSettings(settings: RouteSettings) {
        _routeSettings.value = settings

        val lastWaypoint = settings.waypoints.lastOrNull()
        if (lastWaypoint?.location != null || routePreviewState.value != RoutePreviewState.Idle) {
            fetchRoute(settings)
        }
    }

    private fun fetchRoute(routeSettings: RouteSettings) {
        // Returns early when isSameFetchSettings matches the last fetched settings; this also
        // stops a second request when a snapped result is written back.
        if (latestFetchSettings?.isSameFetchSettings(routeSettings) == true) return

        // Example: [A, empty stop] has one located waypoint, so there is nothing to route. The
        // state returns to Idle, the camera polyline and the repository snapshot are cleared, and
        // the animation flag is re-armed for the next real route.
        if (routeSettings.waypoints.filter { it.location != null }.size < 2) {
            _routePreviewState.value = RoutePreviewState.Idle
            _polylineForCamera.value = null
            shouldUpdateAnimateToRoute = true
            latestFetchSettings = null
            tripPlannerRepository.clearLatestCorrectSettingsAndPreview()
            return
        }
        // Recorded before launching, so an identical call made while this request loads is
        // skipped, and an error response can be matched against it.
        latestFetchSettings = routeSettings

        fetchRouteJob?.cancel()
        // A fresh CoroutineScope is created for each call and is not tied to any lifecycle; only
        // the fetchRouteJob reference can cancel it.
        fetchRouteJob = CoroutineScope(dispatcher).launch {
            _routePreviewState.emit(RoutePreviewState.Loading)
            _routeStartingOptions.emit(null)

            val response = tripPlannerRepository.requestRoute(routeSettings, shouldFetchWithBearing)

            when (response) {
                is TripPlannerRepository.RouteRequestResponse.Error -> {
                    // A job replaced by a newer request may still receive a response; the isActive
                    // check keeps it from overwriting the newer state.
                    if (!isActive) return@launch
                    // RouteSettings is a data class (copy is used on it), so this compares the
                    // whole value: the error is shown only if no other settings were fetched
                    // since.
                    if (response.routeSettings == latestFetchSettings) {
                        _routePreviewState.emit(RoutePreviewState.Error)
                    }
                }
                is TripPlannerRepository.RouteRequestResponse.Success -> {
                    if (!isActive) return@launch
                    // Order matters: locations are written back and latestFetchSettings updated
                    // before Success is emitted, so observers never see the new preview paired
                    // with unsnapped waypoints. The address lookup runs in the background and
                    // merges later.
                    val newWaypoints = getSnappedWaypoints(routeSettings, response.routePreview)
                    updateRouteSettingsWaypointLocations(newWaypoints)
                    updateRouteSettingsWaypointAddresses(newWaypoints)
                    _routePreviewState.emit(RoutePreviewState.Success(response.routePreview))

                    handleRouteRequestedEvent(routeSettings, response.routePreview)

                    // The flag is cleared before emitting, so only the first success after it was
                    // armed moves the camera.
                    if (shouldUpdateAnimateToRoute) {
                        shouldUpdateAnimateToRoute = false
                        _polylineForCamera.emit(response.routePreview.polyline)
                    }
                }
            }
        }
    }

    private fun handleRouteRequestedEvent(routeSettings: RouteSettings, routePreview: RoutePreview) {
        MixpanelService.Event.Routing.routeRequested(context, routePreview.distance, routePreview.duration,
            routeSettings.waypoints.mapNotNull { it.location?.let { location -> Coordinate(location) } },
            routeSettings.roadType, routeSettings.avoidFerries, routeSettings.avoidTolls, routeSettings.avoidUnpaved)
    }

    /**
     * Does nothing when no round trip has been requested. Passes true so both the analytics event
     * and isRecalculatingRoundTrip mark this as a recalculation.
     */
    fun recalculateRoundTrip() {
        val settings = latestRoundTripSettings ?: return
        latestRoundTripSettings = null
        fetchRoundTrip(settings, true)
    }

    /**
     * The avoid flags are read from the current route settings at call time; the request and the
     * analytics event both use that snapshot even if the user changes an option while loading.
     */
    fun fetchRoundTrip(roundTripSettings: RoundTripSettings, isRecalculated: Boolean = false) {
        _routePreviewType.value = RoutePreviewType.ROUND_TRIP
        _roundTripSettings.value = roundTripSettings
        isRecalculatingRoundTrip = isRecalculated

        val fetchRouteSettings = _routeSettings.value
        latestRoundTripSettings = roundTripSettings

        fetchRouteJob?.cancel()
        fetchRouteJob = CoroutineScope(dispatcher).launch {
            _routePreviewState.emit(RoutePreviewState.Loading)
            // Every waypoint except the first (the starting point) is marked LOADING by changing
            // the existing objects, then a copy of the settings is assigned to the flow.
            val oldWaypoints = _routeSettings.value.waypoints
            oldWaypoints.forEachIndexed { index, waypointModel ->
                if (index != 0)
                    waypointModel.state = WaypointState.LOADING
            }
            _routeSettings.value = _routeSettings.value.copy(waypoints = oldWaypoints)

            val response = tripPlannerRepository.requestRoundTrip(roundTripSettings,
                fetchRouteSettings.avoidFerries, fetchRouteSettings.avoidTolls, fetchRouteSettings.avoidUnpaved)

            when (response) {
                is TripPlannerRepository.RoundTripRequestResponse.Error -> {
                    if (!isActive) return@launch
                    // An error is shown only if the round-trip settings and all three avoid flags
                    // still match what is current, so a failed request that has been superseded
                    // stays silent.
                    if (latestRoundTripSettings == response.roundTripSettings &&
                        _routeSettings.value.avoidFerries == response.avoidFerries && _routeSettings.value.avoidTolls == response.avoidTolls &&
                        _routeSettings.value.avoidUnpaved == response.avoidUnpaved
                    ) {
                        _routePreviewState.emit(RoutePreviewState.Error)
                    }
                }
                is TripPlannerRepository.RoundTripRequestResponse.Success -> {
                    if (!isActive) return@launch
                    // Waypoints are replaced before Success is emitted, so the new preview and the
                    // new waypoint list arrive together.
                    handleRoundTripRouteSettingsUpdate(response.routePreview, roundTripSettings.startingPoint)
                    _routePreviewState.emit(RoutePreviewState.Success(response.routePreview))

                    handleRoundTripRequestedEvent(isRecalculated, roundTripSettings, fetchRouteSettings, response.routePreview)
                    // Unlike fetchRoute, a round trip always moves the camera; it does not check
                    // shouldUpdateAnimateToRoute.
                    _polylineForCamera.emit(response.routePreview.polyline)
                }
            }
        }
    }

    private fun handleRoundTripRequestedEvent(
        isRecalculated: Boolean,
        roundTripSettings: RoundTripSettings,
        routeSettings: RouteSettings,
        routePreview: RoutePreview
    ) {
        MixpanelService.Event.RoundTrip.roundTripRequested(context, isRecalculated, roundTripSettings,
            routeSettings.avoidFerries, routeSettings.avoidTolls, routeSettings.avoidUnpaved,
            routePreview.distance, routePreview.duration)
    }

    /**
     * waypointIndices pick which routing points are waypoints. The first and last become copies of
     * the starting point with its state reset, closing the loop, and the ones between get numbered
     * titles. Example: indices [0, 40, 95, 130] give the start, "Round Trip 1", "Round Trip 2" and
     * the start again. Road type becomes CURVY. latestFetchSettings is recorded before
     * updateRouteSettings so that fetchRoute compares these settings with themselves through
     * isSameFetchSettings before it sends any request.
     */
    private fun handleRoundTripRouteSettingsUpdate(routePreview: RoutePreview, startingPoint: WaypointModel) {
        val actualRoundTripCoordinates = routePreview.waypointIndices.map { routePreview.routingPoints[it] }
        val newWaypoints = actualRoundTripCoordinates.mapIndexed { i, coordinate ->
            if (i != 0 && i != actualRoundTripCoordinates.lastIndex) {
                WaypointModel("Round Trip $i", coordinate.toPoint())
            } else {
                startingPoint.copy(location = coordinate.toPoint(), state = WaypointState.DEFAULT)
            }
        }

        val newRouteSettings = _routeSettings.value.copy(waypoints = newWaypoints,
            roadType = RoadType.CURVY)
        latestFetchSettings = newRouteSettings
        updateRouteSettings(newRouteSettings)
    }

    /**
     * waypointIndices only cover located waypoints, so each waypoint's slot is its index minus the
     * number of empty waypoints seen before it. Example: [A, empty, B] with indices [0, 57]: A
     * uses slot 0, the empty entry raises the count to 1, B (i = 2) uses slot 1, giving routing
     * point 57. Waypoint objects are changed in place and the same objects are returned. A located
     * waypoint with no matching slot is kept unchanged.
     */
    private fun getSnappedWaypoints(routeSettings: RouteSettings, routePreview: RoutePreview): MutableList<WaypointModel> {
        val waypoints = mutableListOf<WaypointModel>()
        var unusedWaypointsCount = 0
        routeSettings.waypoints.forEachIndexed { i, waypoint ->
            if (waypoint.location != null) {
                val routingPointIndex = routePreview.waypointIndices.getOrNull(i - unusedWaypointsCount)
                if (routingPointIndex != null) {
                    waypoint.location = routePreview.routingPoints[routingPointIndex].toPoint()
                    waypoint.state = when (waypoint.state) {
                        // LOADING, user-position and detour states all collapse to DEFAULT once
                        // the route is known; only the navigation-recalculating start keeps its
                        // state.
                        WaypointState.DEFAULT, WaypointState.LOADING, WaypointState.USER_POSITION_START, WaypointState.DETOUR_STOP -> {
                            WaypointState.DEFAULT
                        }
                        WaypointState.NAVIGATION_RECALCULATING_START -> {
                            WaypointState.NAVIGATION_RECALCULATING_START
                        }
                    }
                }
            } else {
                unusedWaypointsCount += 1
            }
            waypoints.add(waypoint)
        }
        return waypoints
    }

    /**
     * Re-arms the camera flag so the first successful fetch frames the shown route.
     */
    fun previewRoute(route: Route) {
        shouldUpdateAnimateToRoute = true
        _routePreviewType.value = RoutePreviewType.TRACKED_ROUTE
        updateRouteSettings(route.routeSettings)
    }

    /**
     * The planned route is remembered only when editing, which is what getEditedPlannedRoute
     * needs.
     */
    fun previewPlannedRoute(plannedRoute: PlannedRoute, isEditing: Boolean) {
        shouldUpdateAnimateToRoute = true
        originalPlannedRoute = if (isEditing) plannedRoute else null
        _routePreviewType.value = RoutePreviewType.PLANNED_ROUTE
        updateRouteSettings(plannedRoute.getRouteSettings(isEditing))
    }

    /**
     * onRouteEdited runs first and leaves round-trip mode, so a round trip is NEW_TRIP by the time
     * changesOriginalSettings is checked. Preferences are saved only for new trips and round
     * trips; tracked and planned route previews never change the saved defaults. The camera flag
     * is re-armed because a new road type can change the whole route.
     */
    fun updateRoadType(roadType: RoadType) {
        onRouteEdited()
        shouldUpdateAnimateToRoute = true
        if (routePreviewType.value.changesOriginalSettings()) {
            sharedPrefManager.setRoadType(roadType)
        }
        updateRouteSettings(_routeSettings.value.copy(roadType = roadType))
    }

    /**
     * Same sequence as updateRoadType, for the ferry option.
     */
    fun updateAvoidFerries(avoidFerries: Boolean) {
        onRouteEdited()
        shouldUpdateAnimateToRoute = true
        if (routePreviewType.value.changesOriginalSettings()) {
            sharedPrefManager.setAvoidFerries(avoidFerries)
        }
        updateRouteSettings(_routeSettings.value.copy(avoidFerries = avoidFerries))
    }

    /**
     * Same sequence as updateRoadType, for the toll option.
     */
    fun updateAvoidTolls(avoidTolls: Boolean) {
        onRouteEdited()
        shouldUpdateAnimateToRoute = true
        if (routePreviewType.value.changesOriginalSettings()) {
            sharedPrefManager.setAvoidTolls(avoidTolls)
        }
        updateRouteSettings(_routeSettings.value.copy(avoidTolls = avoidTolls))
    }

    /**
     * Same sequence as updateRoadType, for the unpaved option.
     */
    fun updateAvoidUnpaved(avoidUnpaved: Boolean) {
        onRouteEdited()
        shouldUpdateAnimateToRoute = true
        if (routePreviewType.value.changesOriginalSettings()) {
            sharedPrefManager.setAvoidUnpaved(avoidUnpaved)
        }
        updateRouteSettings(_routeSettings.value.copy(avoidUnpaved = avoidUnpaved))
    }

    /**
     * Without a route the stop goes before the final entry; with a preview it is inserted where it
     * adds the least straight-line detour.
     */
    fun addStop(waypointModel: WaypointModel) {
        if (routePreviewState.value is RoutePreviewState.Idle) {
            addStopSecondToLast(waypointModel)
        } else {
            addStopCalculated(waypointModel)
        }
    }

    private fun addStopCalculated(waypointModel: WaypointModel) {
        val calculatedIndex = calculateCorrectStopIndex(waypointModel, routeSettings.value.waypoints)

        // -1 means the stop has no location or there are fewer than two located waypoints, so
        // nothing is added.
        if (calculatedIndex == -1) return

        addWaypoint(calculatedIndex, waypointModel)
    }

    /**
     * For each pair of consecutive located points it computes the straight-line detour d(p, new) +
     * d(new, next) - d(p, next) and returns the index of the second point of the cheapest pair.
     * Example: A to B is 10, A to X is 4 and X to B is 7 (+1); B to C is 10, B to X is 8 and X to
     * C is 9 (+7); so 1 is returned and X goes between A and B. The index counts located points
     * only. With zero or one located point the result is -1.
     */
    fun calculateCorrectStopIndex(stopWaypoint: WaypointModel, waypoints: List<WaypointModel>): Int {
        val points = waypoints.mapNotNull { it.location }
        val newStop = stopWaypoint.location ?: return -1

        var shortestDiff = Double.POSITIVE_INFINITY
        var correctIndex = -1

        points.forEachIndexed { index, point ->
            val end = points.getOrNull(index + 1) ?: return correctIndex

            val originalLegDistance = point.distanceTo(end)
            val newLegDistance = point.distanceTo(newStop) + newStop.distanceTo(end)

            val legDifference = newLegDistance - originalLegDistance

            if (legDifference < shortestDiff) {
                shortestDiff = legDifference
                correctIndex = index + 1
            }
        }

        return correctIndex
    }

    /**
     * Scans backwards for the last located waypoint. If that is the final entry, the stop goes
     * just before it, so the destination stays last; otherwise it goes right after it, ahead of
     * the trailing empty entries. Example: [current location, empty stop] gives index 0, lastIndex
     * 1, so [current location, new, empty stop]. [A, B] gives index 1 = lastIndex, so [A, new, B].
     */
    private fun addStopSecondToLast(waypointModel: WaypointModel) {
        val waypoints = routeSettings.value.waypoints.toMutableList()
        setToInitialListIfEmpty(waypoints)

        var index = -1
        val iterator = waypoints.listIterator(waypoints.size)
        while (iterator.hasPrevious()) {
            if (iterator.previous().location != null) {
                // After previous(), nextIndex() is the index of the element just returned.
                index = iterator.nextIndex()
                break
            }
        }
        val newIndex = if (waypoints.lastIndex == index) {
            waypoints.lastIndex
        } else {
            index + 1
        }

        addWaypoint(newIndex, waypointModel)
    }

    /**
     * Without a route this is slot 0; with a preview it is the first located waypoint, skipping
     * any empty entries before it.
     */
    fun replaceStartWaypoint(waypointModel: WaypointModel) {
        val index = if (routePreviewState.value == RoutePreviewState.Idle) {
            0
        } else {
            routeSettings.value.waypoints.indexOfFirst { it.location != null }
        }

        updateWaypoint(index, waypointModel)
    }

    /**
     * Mirror of replaceStartWaypoint: the last slot without a route, otherwise the last located
     * waypoint.
     */
    fun replaceEndWaypoint(waypointModel: WaypointModel) {
        val index = if (routePreviewState.value == RoutePreviewState.Idle) {
            routeSettings.value.waypoints.lastIndex
        } else {
            routeSettings.value.waypoints.indexOfLast { it.location != null }
        }

        updateWaypoint(index, waypointModel)
    }

    /**
     * If no waypoint has a location the list is first reset to the initial two entries, so the
     * index then refers to that list.
     */
    fun addWaypoint(index: Int, waypointModel: WaypointModel) {
        onRouteEdited()
        val waypoints = _routeSettings.value.waypoints.toMutableList()
        setToInitialListIfEmpty(waypoints)
        waypoints.add(index, waypointModel)
        updateRouteSettings(_routeSettings.value.copy(waypoints = waypoints))
    }

    /**
     * Works on the caller's list instead of the current one and, unlike addWaypoint, does not run
     * onRouteEdited.
     */
    fun addWaypointAndUpdateList(index: Int, waypointModel: WaypointModel, newList: List<WaypointModel>) {
        val waypoints = newList.toMutableList()
        setToInitialListIfEmpty(waypoints)
        waypoints.add(index, waypointModel)
        updateRouteSettings(_routeSettings.value.copy(waypoints = waypoints))
    }

    fun updateWaypoint(index: Int, waypointModel: WaypointModel) {
        onRouteEdited()
        val waypoints = _routeSettings.value.waypoints.toMutableList()
        setToInitialListIfEmpty(waypoints)
        waypoints[index] = waypointModel
        updateRouteSettings(_routeSettings.value.copy(waypoints = waypoints))
    }

    /**
     * List-taking form of updateWaypoint; the index refers to newList after any reset to the
     * initial list.
     */
    fun updateWaypointAndUpdateList(index: Int,
        waypointModel: WaypointModel, newList: List<WaypointModel>) {
        onRouteEdited()
        val waypoints = newList.toMutableList()
        setToInitialListIfEmpty(waypoints)
        waypoints[index] = waypointModel
        updateRouteSettings(_routeSettings.value.copy(waypoints = waypoints))
    }

    /**
     * The user-position and recalculating start entries are removed before the index is applied,
     * so the index refers to the filtered list. Example: [current location, A, B, C] with index 1
     * becomes [A, B, C], then [A, C]. If fewer than two located waypoints remain, an empty stop is
     * appended so there is still a slot to fill. An index out of range changes nothing, though
     * onRouteEdited has already run.
     */
    fun deleteWaypoint(index: Int) {
        onRouteEdited()
        val waypoints = _routeSettings.value.waypoints.toMutableList()
        waypoints.removeIf { it.state == WaypointState.NAVIGATION_RECALCULATING_START ||
                it.state == WaypointState.USER_POSITION_START }

        if (index in waypoints.indices) {
            waypoints.removeAt(index)
            if (waypoints.filter { it.location != null }.size < 2) {
                waypoints.add(WaypointModel(context.getString(R.string.choose_stop), null))
            }
            updateRouteSettings(_routeSettings.value.copy(waypoints = waypoints))
        }
    }

    /**
     * Counts as an edit only when the entry at index in the unfiltered list has a location, so
     * removing an empty slot leaves round-trip mode and callbacks alone. Filtering and the
     * empty-stop padding apply only when isFilteredIndex is true.
     */
    fun deleteWaypointAndUpdateList(index: Int, isFilteredIndex: Boolean, newList: List<WaypointModel>) {
        if (newList.getOrNull(index)?.location != null) {
            onRouteEdited()
        }
        val waypoints = newList.toMutableList()

        if (isFilteredIndex) {
            waypoints.removeIf { it.state == WaypointState.NAVIGATION_RECALCULATING_START
                    || it.state == WaypointState.USER_POSITION_START }
        }
        waypoints.removeAt(index)
        if (isFilteredIndex && waypoints.filter { it.location != null }.size < 2) {
            waypoints.add(WaypointModel(context.getString(R.string.choose_stop), null))
        }

        updateRouteSettings(_routeSettings.value.copy(waypoints = waypoints))
    }

    /**
     * Clearing latestFetchSettings bypasses the same-settings check, so a request is made even for
     * unchanged settings. Empty entries are dropped. Example: [A, empty, B] becomes [A, B], and
     * [A, empty] becomes [A, empty stop].
     */
    fun updateWaypointsAndForceFetch(waypoints: List<WaypointModel>, shouldTriggerOnRouteEdited: Boolean = true) {
        latestFetchSettings = null
        val validWaypoints = waypoints.filter { it.location != null }.toMutableList()
        if (validWaypoints.size < 2) {
            validWaypoints.add(WaypointModel(context.getString(R.string.choose_stop),
                null))
        }
        updateWaypoints(validWaypoints, shouldTriggerOnRouteEdited)
    }

    /**
     * The flag lets callers replace the list without firing the edit callbacks or leaving
     * round-trip mode.
     */
    fun updateWaypoints(waypoints: List<WaypointModel>, shouldTriggerOnRouteEdited: Boolean = true) {
        if (shouldTriggerOnRouteEdited) {
            onRouteEdited()
        }

        val newSettings = _routeSettings.value.copy(waypoints = waypoints)
        updateRouteSettings(newSettings)
    }

    /**
     * Empty entries are dropped only when at least two located ones remain; otherwise the list is
     * kept as given so there is still a slot to fill. No edit callbacks run.
     */
    fun updateAndClearEmptyWaypoints(newList: List<WaypointModel>) {
        val clearedList = newList.filter { it.location != null }
        updateRouteSettings(_routeSettings.value.copy(waypoints = clearedList.takeIf { it.size >= 2 } ?: newList))
    }

    /**
     * Same rule as updateAndClearEmptyWaypoints, applied to the current list.
     */
    fun clearEmptyWaypoints() {
        val waypoints = _routeSettings.value.waypoints
        val clearedList = waypoints.filter { it.location != null }
        updateRouteSettings(_routeSettings.value.copy(waypoints = clearedList.takeIf { it.size >= 2 } ?: waypoints))
    }

    /**
     * Writing null first makes the StateFlow emit again even when the polyline is unchanged, which
     * re-centres the camera. It does nothing unless a preview has succeeded.
     */
    fun updatePolylineForCamera() {
        (_routePreviewState.value as? RoutePreviewState.Success)?.let {
            _polylineForCamera.value = null
            _polylineForCamera.value = it.routePreview.polyline
        }
    }

    /**
     * Returns false when the repository holds no snapshot; otherwise it restores the snapshot,
     * with camera animation.
     */
    fun resetToLatestCorrectSettings(): Boolean {
        val latestCorrectSettings = tripPlannerRepository.getLatestCorrectSettingsAndPreview()
            ?: return false
        setSettingsAndPreview(latestCorrectSettings)
        return true
    }

    fun getLatestCorrectPreview(): RoutePreview? {
        return tripPlannerRepository.latestCorrectPreview
    }

    /**
     * Null unless a planned route is being edited and a preview has succeeded. Route data comes
     * from the current settings; all other fields of the original are kept.
     */
    fun getEditedPlannedRoute(): PlannedRoute? {
        val edited = getPlannedRouteFromCurrentSettings() ?: return null
        val orig = originalPlannedRoute ?: return null
        return orig.copy(distance = edited.distance, duration = edited.duration, roadType = edited.roadType,
            waypoints = edited.waypoints, avoid = edited.avoid, routingPoints = edited.routingPoints,
            waypointIndices = edited.waypointIndices)
    }

    /**
     * Null unless the preview succeeded. Empty waypoints are dropped, and each enabled avoid flag
     * becomes one PlannedRouteAvoid entry.
     */
    fun getPlannedRouteFromCurrentSettings(): PlannedRoute? {
        val settings = _routeSettings.value
        val preview = (_routePreviewState.value as? RoutePreviewState.Success)?.routePreview ?: return null

        return PlannedRoute(
            id = settings.plannedRouteId,
            distance = preview.distance.toLong(),
            duration = preview.duration.toLong(),
            roadType = settings.roadType,
            waypoints = ArrayList(settings.waypoints.filter { it.location != null }),
            avoid = listOfNotNull(
                if (settings.avoidFerries) PlannedRouteAvoid.FERRY else null,
                if (settings.avoidTolls) PlannedRouteAvoid.TOLL else null,
                if (settings.avoidUnpaved) PlannedRouteAvoid.UNPAVED else null
            ),
            routingPoints = if (settings.roadType == RoadType.CURVY) {
                ArrayList(preview.routingPoints)
            } else {
                arrayListOf()
            },
            waypointIndices = if (settings.roadType == RoadType.CURVY) {
                ArrayList(preview.waypointIndices)
            } else {
                arrayListOf()
            }
        )
    }

    /**
     * Round trips reverse their exact routing points so the same loop is driven backwards. Without
     * starting options the waypoint list is simply reversed and counts as an edit. With starting
     * options the original option is reversed and the options are rebuilt once the new route
     * arrives.
     */
    fun reverseRoute() {
        val routePreviewType = routePreviewType.value
        val startingOptions = routeStartingOptions.value

        when {
            routePreviewType == RoutePreviewType.ROUND_TRIP -> {
                reverseRoutingPointsAndIndices()
            }
            startingOptions == null -> {
                onRouteEdited()
                reverseWaypoints()
            }
            else -> {
                reverseWithStartingOptions(startingOptions)
            }
        }
    }

    /**
     * Each index k maps to lastIndex - k, then the list is reversed to keep it ascending. Example:
     * 11 routing points (lastIndex 10) with indices [0, 4, 10] give [10, 6, 0], then [0, 6, 10].
     * Waypoints are marked LOADING in place, in the current settings as well, until the fetch
     * snaps them.
     */
    private fun reverseRoutingPointsAndIndices() {
        val currentSuccess = routePreviewState.value as? RoutePreviewState.Success ?: return
        val currentPreview = currentSuccess.routePreview
        val currentSettings = routeSettings.value

        currentSettings.waypoints.forEach { it.state = WaypointState.LOADING }

        val newSettings = currentSettings.copy(waypoints = currentSettings.waypoints.reversed())
        val reversedRoutingPoints = currentPreview.routingPoints.reversed()
        val reversedWaypointIndices = currentPreview.waypointIndices.map {
            currentPreview.routingPoints.lastIndex - it
        }.reversed()
        fetchRouteWithRoutingPoints(newSettings, reversedRoutingPoints, reversedWaypointIndices)
    }

    /**
     * Marks the current objects LOADING, then publishes a reversed copy of the list;
     * updateRouteSettings starts the fetch.
     */
    private fun reverseWaypoints() {
        val reversedWaypoints = _routeSettings.value.waypoints
        reversedWaypoints.forEach { it.state = WaypointState.LOADING }
        updateRouteSettings(_routeSettings.value.copy(waypoints = reversedWaypoints.reversed()))
    }

    /**
     * Reverses the original option, which has no user-position legs, so the new starting options
     * are built on the reversed route.
     */
    private fun reverseWithStartingOptions(startingOptions: StartingOptions) {
        val newSettings = startingOptions.originalOption.routeSettings
        newSettings.waypoints.forEach { it.state = WaypointState.LOADING }
        updateRouteSettings(newSettings.copy(waypoints = newSettings.waypoints.reversed()))
        initializeStartingOptionsAfterNextFetch()
    }

    /**
     * Suspends until the preview state is Success, then builds the options. This coroutine runs in
     * its own scope, so cancelling fetchRouteJob does not stop it.
     */
    private fun initializeStartingOptionsAfterNextFetch() {
        CoroutineScope(dispatcher).launch {
            _routePreviewState.first { it is RoutePreviewState.Success }
            initializeChooseStartingOptions()
        }
    }

    /**
     * Publishes the pair as current and as the repository's latest correct state. Recording it as
     * latestFetchSettings means later identical settings are not fetched again.
     */
    fun setSettingsAndPreview(settingsAndPreview: RouteSettingsAndPreview, withAnimation: Boolean = true) {
        latestFetchSettings = settingsAndPreview.routeSettings
        _routeSettings.value = settingsAndPreview.routeSettings
        _routePreviewState.value = RoutePreviewState.Success(settingsAndPreview.routePreview)
        tripPlannerRepository.setLatestCorrectSettingsAndPreview(settingsAndPreview)
        if (withAnimation) {
            _polylineForCamera.value = settingsAndPreview.routePreview.polyline
        }
    }

    fun setPreviewStateLoading() {
        _routePreviewState.value = RoutePreviewState.Loading
    }

    /**
     * Switches to the precomputed jump-in option without a new request; does nothing when there
     * are no options.
     */
    fun toggleJumpIn() {
        val startingOptions = routeStartingOptions.value ?: return
        val settingsAndPreview = startingOptions.jumpInOption ?: return
        setSettingsAndPreview(settingsAndPreview)
        _polylineForCamera.value = settingsAndPreview.routePreview.polyline
    }

    fun toggleViaStart() {
        val startingOptions = routeStartingOptions.value ?: return
        val settingsAndPreview = startingOptions.viaStartOption ?: return
        setSettingsAndPreview(settingsAndPreview)
        _polylineForCamera.value = settingsAndPreview.routePreview.polyline
    }

    fun clearStartingOptions() {
        _routeStartingOptions.value = null
    }

    /**
     * Recomputes one option from the original route with the latest user location. On failure the
     * preview shows Error. The callback runs on success or failure, but not if the job was
     * replaced first.
     */
    fun refreshStartingOption(startingOption: StartingOption, callback: () -> Unit) {
        val startingOptions = routeStartingOptions.value ?: return
        val originalSettingsAndPreview = startingOptions.originalOption ?: return
        val userPositionWaypoint = WaypointModel(context.getString(R.string.current_location),
            UserCameraManager.latestLocation)

        fetchRouteJob?.cancel()
        fetchRouteJob = CoroutineScope(dispatcher).launch {
            _routePreviewState.emit(RoutePreviewState.Loading)
            val newSettingsAndPreview = when (startingOption) {
                StartingOption.VIA_START -> fetchViaStartStartingOption(userPositionWaypoint, originalSettingsAndPreview)
                StartingOption.JUMP_IN -> fetchJumpInStartingOption(userPositionWaypoint, originalSettingsAndPreview)
            }

            if (!isActive) return@launch
            newSettingsAndPreview?.let {
                setSettingsAndPreview(it)
            } ?: run {
                _routePreviewState.emit(RoutePreviewState.Error)
            }
            callback()
        }
    }

    /**
     * Starts both option requests in parallel from the current successful preview and user
     * location; both must succeed or the preview shows Error. filterNotNull keeps order, so with
     * two results first() is via start and last() is jump in. They are passed to StartingOptions
     * in that order, and via start becomes the shown route.
     */
    fun initializeChooseStartingOptions() {
        val startingPoint = routePreviewState.value as? RoutePreviewState.Success ?: return
        val startingPreview = startingPoint.routePreview
        val startingSettings = routeSettings.value
        val startingSettingsAndPreview = RouteSettingsAndPreview(startingSettings, startingPreview)
        val userPositionWaypoint = WaypointModel(context.getString(R.string.current_location),
            UserCameraManager.latestLocation)

        fetchRouteJob?.cancel()
        fetchRouteJob = CoroutineScope(dispatcher).launch {
            _routePreviewState.emit(RoutePreviewState.Loading)
            val jobList = listOf(
                async { fetchViaStartStartingOption(userPositionWaypoint, startingSettingsAndPreview) },
                async { fetchJumpInStartingOption(userPositionWaypoint, startingSettingsAndPreview) }
            )
            val results = jobList.awaitAll().filterNotNull()

            if (!isActive) return@launch
            if (results.size != 2) {
                _routePreviewState.emit(RoutePreviewState.Error)
            } else {
                _routeStartingOptions.emit(StartingOptions(startingSettingsAndPreview, results.first(), results.last()))
                setSettingsAndPreview(results.first())
            }
        }
    }

    /**
     * Prepends the user position as both the first waypoint and the first routing point, shifting
     * every index by one. Example: points [P0..P9] with indices [0, 9] become [U, P0..P9] with
     * indices [0, 1, 10]. Returns null if there is no location or the request fails.
     */
    private suspend fun fetchViaStartStartingOption(userPositionWaypoint: WaypointModel,
                                                    originalSettingsAndPreview: RouteSettingsAndPreview): RouteSettingsAndPreview? {
        val newSettings = originalSettingsAndPreview.routeSettings.copy(waypoints = listOf(userPositionWaypoint) +
                originalSettingsAndPreview.routeSettings.waypoints)
        val newRoutingPoints = listOf(Coordinate(userPositionWaypoint.location ?: return null)) + originalSettingsAndPreview.routePreview.routingPoints
        val newWaypointIndices = listOf(0) + originalSettingsAndPreview.routePreview.waypointIndices.map { it + 1 }

        val response = tripPlannerRepository.requestRouteWithRoutingPoints(newRoutingPoints,
            newWaypointIndices, newSettings, shouldFetchWithBearing)
        return when (response) {
            is TripPlannerRepository.RouteRequestResponse.Error -> null
            is TripPlannerRepository.RouteRequestResponse.Success -> {
                val newSnappedWaypoints = getSnappedWaypoints(newSettings, response.routePreview)
                val newSnappedSettings = newSettings.copy(waypoints = newSnappedWaypoints)
                RouteSettingsAndPreview(newSnappedSettings, response.routePreview)
            }
        }
    }

    /**
     * Returns null when the user position is unknown, the polyline has no coordinates or the route
     * has no routing points. The polyline is decoded at precision 6.
     */
    private suspend fun fetchJumpInStartingOption(userPositionWaypoint: WaypointModel,
                                                  originalSettingsAndPreview: RouteSettingsAndPreview): RouteSettingsAndPreview? {
        val userPositionPoint = userPositionWaypoint.location ?: return null

        val originalRouteLine = LineString.fromPolyline(originalSettingsAndPreview.routePreview.polyline, 6)
        var jumpInPosition = originalRouteLine.coordinates().minByOrNull {
            it.distanceTo(userPositionPoint)
        } ?: return null
        // Don't jump in at the very start of the route
        if (originalRouteLine.coordinates().indexOf(jumpInPosition) == 0) {
            // Index 2 moves the join two coordinates along; a polyline shorter than three
            // coordinates keeps the first one.
            jumpInPosition = originalRouteLine.coordinates().getOrNull(2) ?: jumpInPosition
        }
        val jumpInRoutingPoint = originalSettingsAndPreview.routePreview.routingPoints.minByOrNull {
            it.toPoint().distanceTo(jumpInPosition)
        } ?: return null
        var jumpInRoutingPointIndex = originalSettingsAndPreview.routePreview.routingPoints.indexOf(jumpInRoutingPoint)
        // Index 0 is raised to 1 so the remaining route never starts at the original first routing
        // point.
        if (jumpInRoutingPointIndex == 0) jumpInRoutingPointIndex = 1

        val originalRemainingWaypointIndices = originalSettingsAndPreview.routePreview.waypointIndices.filter {
            it >= jumpInRoutingPointIndex
        }

        val originalRemainingRoutingPoints = originalSettingsAndPreview.routePreview.routingPoints
            .subList(jumpInRoutingPointIndex, originalSettingsAndPreview.routePreview.routingPoints.lastIndex + 1)
        val originalRemainingWaypoints = originalSettingsAndPreview.routeSettings.waypoints.takeLast(originalRemainingWaypointIndices.size)
        // Two new points (user position and jump-in position) go in front, so an old index i
        // becomes i - j + 2. Example: 21 routing points, indices [0, 8, 20], j = 5: points 5..20
        // remain, [8, 20] becomes [5, 17], and the full list is [0, 1, 5, 17]. Waypoints keep the
        // last two originals, one per remaining index.
        val newAdjustedWaypointIndices = originalRemainingWaypointIndices.map {
            it - jumpInRoutingPointIndex + 2
        }

        val newSettings = originalSettingsAndPreview.routeSettings.copy(waypoints = listOf(userPositionWaypoint,
            WaypointModel("Jump In", jumpInPosition)) + originalRemainingWaypoints)
        val newRoutingPoints = listOf(Coordinate(userPositionPoint), Coordinate(jumpInPosition)) + originalRemainingRoutingPoints
        val newWaypointIndices = listOf(0, 1) + newAdjustedWaypointIndices

        val response = tripPlannerRepository.requestRouteWithRoutingPoints(newRoutingPoints,
            newWaypointIndices, newSettings, false)

        return when (response) {
            is TripPlannerRepository.RouteRequestResponse.Error -> null
            is TripPlannerRepository.RouteRequestResponse.Success -> {
                val newSnappedWaypoints = getSnappedWaypoints(newSettings,
                    response.routePreview)
                val newSnappedSettings = newSettings.copy(waypoints = newSnappedWaypoints)
                RouteSettingsAndPreview(newSnappedSettings, response.routePreview)
            }
        }
    }

    /**
     * Like the via-start option, but with the given waypoint and the current settings, and the
     * result is shown at once. Returns silently when there is no successful preview or the
     * waypoint has no location.
     */
    fun addStartWaypointToRoutePreview(startWaypoint: WaypointModel) {
        val originalSettingsAndPreview = routePreviewState.value as? RoutePreviewState.Success ?: return
        val newSettings = routeSettings.value.copy(waypoints = listOf(startWaypoint) + routeSettings.value.waypoints)
        val newRoutingPoints = listOf(Coordinate(startWaypoint.location ?: return)) + originalSettingsAndPreview.routePreview.routingPoints
        val newWaypointIndices = listOf(0) + originalSettingsAndPreview.routePreview.waypointIndices.map { it + 1 }
        fetchRouteWithRoutingPoints(newSettings, newRoutingPoints, newWaypointIndices)
    }

    /**
     * Sends exact routing points instead of letting fetchRoute route by waypoints. Settings are
     * published and recorded directly, bypassing updateRouteSettings and its same-settings check.
     * The callback gets the requested settings on error and the snapped settings on success.
     * Unlike fetchRoute, success neither moves the camera nor logs analytics.
     */
    fun fetchRouteWithRoutingPoints(routeSettings: RouteSettings,
        routingPoints: List<Coordinate>, waypointIndices: List<Int>,
        onFinishedCallback: ((RouteSettings) -> Unit)? = null) {
        latestFetchSettings = routeSettings
        _routeSettings.value = routeSettings

        fetchRouteJob?.cancel()
        fetchRouteJob = CoroutineScope(dispatcher).launch {
            _routePreviewState.emit(RoutePreviewState.Loading)

            val response = tripPlannerRepository.requestRouteWithRoutingPoints(routingPoints,
                waypointIndices, routeSettings, shouldFetchWithBearing)

            when (response) {
                is TripPlannerRepository.RouteRequestResponse.Error -> {
                    // Runs before the isActive check, so the caller hears about the error even
                    // when the preview is left unchanged.
                    onFinishedCallback?.invoke(routeSettings)
                    if (!isActive) return@launch
                    if (response.routeSettings == latestFetchSettings) {
                        _routePreviewState.emit(RoutePreviewState.Error)
                    }
                }
                is TripPlannerRepository.RouteRequestResponse.Success -> {
                    if (!isActive) return@launch
                    val newWaypoints = getSnappedWaypoints(routeSettings, response.routePreview)
                    val newSettings = routeSettings.copy(waypoints = newWaypoints)
                    updateRouteSettingsWaypointLocations(newWaypoints)
                    updateRouteSettingsWaypointAddresses(newWaypoints)
                    _routePreviewState.emit(RoutePreviewState.Success(response.routePreview))
                    onFinishedCallback?.invoke(newSettings)
                }
            }
        }
    }

    fun setShouldFetchWithBearing(withBearing: Boolean) {
        shouldFetchWithBearing = withBearing
    }

    private fun updateRouteSettingsWaypointAddresses(waypointsToUpdate: List<WaypointModel>) {
        // Runs in its own coroutine, not tracked by fetchRouteJob. Results are merged by id into
        // the settings current at that moment, so waypoints added or removed during the lookup are
        // left alone.
        CoroutineScope(dispatcher).launch {
            val waypointsWithAddresses = waypointsToUpdate.map { getAddress(it) }
            _routeSettings.update { settings ->
                settings.copy(waypoints = settings.waypoints.map { waypoint ->
                    waypointsWithAddresses.firstOrNull { it.id == waypoint.id } ?: waypoint
                })
            }
        }
    }

    /**
     * Skips the lookup when the waypoint already has an address or has no location. When no
     * address is found, the coordinate string is used for both the title and the address; either
     * way the title is overwritten.
     */
    suspend fun getAddress(waypoint: WaypointModel): WaypointModel {
        if (waypoint.address.isNotEmpty()) return waypoint
        val location = waypoint.location ?: return waypoint
        val userCountry = sharedPrefManager.getUserCountryInUserLocale()
        val address = getAddressFromPoint(context, userCountry, location)

        return waypoint.copy(title = address ?: location.toCoordinateString(),
            address = address ?: location.toCoordinateString())
    }

    /**
     * Each current waypoint object takes the location of the update with the same id, or keeps its
     * own. The result is recorded as latestFetchSettings so the snapped settings count as already
     * fetched.
     */
    private fun updateRouteSettingsWaypointLocations(waypointsToUpdate: List<WaypointModel>) {
        _routeSettings.update { settings ->
            val updatedWaypoints = settings.waypoints.map {
                it.apply {
                    location = waypointsToUpdate.firstOrNull { toUpdate ->
                        it.id == toUpdate.id
                    }?.location ?: it.location
                }
            }
            val updatedSettings = settings.copy(waypoints = updatedWaypoints)
            latestFetchSettings = updatedSettings
            updatedSettings
        }
    }

    /**
     * Only acts in round-trip mode: it switches to a new trip and logs that the round trip was
     * edited.
     */
    fun clearCurrentRoundTrip() {
        if (_routePreviewType.value == RoutePreviewType.ROUND_TRIP) {
            _routePreviewType.value = RoutePreviewType.NEW_TRIP
            MixpanelService.Event.RoundTrip.roundTripEdited(context)
            isRecalculatingRoundTrip = false
        }
    }

    /**
     * Order: external callbacks, leave round-trip mode, clear any map search result, deselect the
     * route leg.
     */
    private fun onRouteEdited() {
        onRouteEditedCallbacks.forEach { it() }
        clearCurrentRoundTrip()
        if (searchResultManager.mapSearchResult.value != null) {
            searchResultManager.clearMapSearchResult()
        }
        selectRouteLeg(null)
    }

    /**
     * Ensures an editable start and an empty stop exist, then routes as usual.
     */
    fun setupInitialListIfEmpty() {
        val waypoints = _routeSettings.value.waypoints.toMutableList()
        setToInitialListIfEmpty(waypoints)
        updateRouteSettings(_routeSettings.value.copy(waypoints = waypoints))
    }

    /**
     * The list is replaced only when no waypoint has a location. Example: [empty stop] becomes
     * [current location, empty stop]; if the latest location is null the result still has no
     * location.
     */
    private fun setToInitialListIfEmpty(waypoints: MutableList<WaypointModel>) {
        if (waypoints.none { it.location != null }) {
            waypoints.clear()
            waypoints.addAll(getInitialWaypointList())
        }
    }

    /**
     * The start uses USER_POSITION_START, a state that deleteWaypoint filters out and that
     * getSnappedWaypoints turns into DEFAULT once routed.
     */
    private fun getInitialWaypointList(): List<WaypointModel> {
        return listOf(
            WaypointModel(
                context.getString(R.string.current_location),
                UserCameraManager.latestLocation,
                "",
                WaypointState.USER_POSITION_START
            ),
            WaypointModel(context.getString(R.string.choose_stop), null)
        )
    }

    /**
     * Only waypoint entries are forwarded; the emit is launched because it can suspend on the
     * shared flow.
     */
    fun selectExplorerPoi(type: ExplorerType) {
        if (type !is ExplorerType.Waypoint) return
        CoroutineScope(dispatcher).launch {
            _selectedWaypointId.emit(type.id)
        }
    }

    /**
     * Launched, so the new leg id is set asynchronously rather than by the time this returns.
     */
    fun selectRouteLeg(id: String?) {
        CoroutineScope(dispatcher).launch {
            _selectedLegId.emit(id)
        }
    }

    /**
     * There is no removal method, so callbacks stay registered for the life of the singleton.
     */
    fun addOnRouteEditedCallbacks(callback: () -> Unit) {
        onRouteEditedCallbacks = onRouteEditedCallbacks.plus(callback)
    }

    enum class RoutePreviewType {
        NEW_TRIP,
        TRACKED_ROUTE,
        PLANNED_ROUTE,
        ROUND_TRIP;

        /**
         * True for new trips and round trips, the cases where option changes are saved as
         * preferences.
         */
        fun changesOriginalSettings(): Boolean = this == NEW_TRIP || this == ROUND_TRIP
    }

    /**
     * Idle, Loading and Error are objects, so the == and is checks elsewhere are identity checks;
     * only Success carries a preview.
     */
    sealed interface RoutePreviewState {
        object Idle : RoutePreviewState
        object Loading : RoutePreviewState
        object Error : RoutePreviewState
        data class Success(val routePreview: RoutePreview) : RoutePreviewState
    }
}
