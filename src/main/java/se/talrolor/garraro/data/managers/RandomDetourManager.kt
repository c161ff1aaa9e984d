/*
 * Generates alternative routes that pass through a random extra stop inserted into one leg of a
 * planned route, and lets the user pick one and commit it. A request or reroll checks the leg,
 * asks the repository for candidate stop coordinates, routes each candidate concurrently, and
 * publishes the successful ones through randomDetours, selectedDetour and loadingState, with the
 * current route appended to the list. originalDetour keeps the leg's pre-detour route, so rerolls
 * rebuild from it. setCurrentDetour commits the selected route to the trip planner and clears the
 * candidates. Only one generation job is tracked, and starting another cancels the previous one.
 */
package se.talrolor.garraro.data.managers

import android.content.Context
import app.garraro.routeengine.models.DetourBadRequestType
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.math.abs
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import se.talrolor.garraro.data.Analytics.MixpanelService
import se.talrolor.garraro.data.extensions.toCoordinateString
import se.talrolor.garraro.data.interfaces.RandomDetourResponse
import se.talrolor.garraro.data.local.WaypointModel
import se.talrolor.garraro.data.local.WaypointState
import se.talrolor.garraro.data.model.Coordinate
import se.talrolor.garraro.data.model.RouteLeg
import se.talrolor.garraro.data.repositories.TripPlannerRepository
import se.talrolor.garraro.data.utils.SECONDS_PER_MINUTE
import se.talrolor.garraro.hasInternetConnection

@Singleton
class RandomDetourManager @Inject constructor(
    @ApplicationContext private val context: Context,
    private val tripPlannerRepository: TripPlannerRepository,
    private val tripPlannerManager: TripPlannerManager,
    private val remoteConfigManager: FirebaseRemoteConfigManager,
    private val dispatcher: CoroutineDispatcher,
) {
    /**
     * Candidate detours followed by the route that was current when they were generated. It is
     * emptied whenever a detour is committed or all detours are cleared.
     */
    private val _randomDetours = MutableStateFlow<List<RandomDetour>>(emptyList())
    val randomDetours = _randomDetours.asStateFlow()

    /**
     * The detour shown on the trip planner, or null when no detour session is active.
     */
    private val _selectedDetour = MutableStateFlow<RandomDetour?>(null)
    val selectedDetour = _selectedDetour.asStateFlow()

    private val _loadingState = MutableStateFlow<RandomDetourLoadingState>(RandomDetourLoadingState.Idle)
    val loadingState = _loadingState.asStateFlow()

    /**
     * The tracked generation job. Each new request, commit, clear or cancel cancels it first.
     */
    private var detourRequestJob: Job? = null

    /**
     * The leg's route before any detour. It is stored only after a successful generation and
     * cleared by a commit or clearAllDetours. Rerolls rebuild from it, and setCurrentDetour
     * compares against it before logging a confirmation.
     */
    private var originalDetour: RandomDetour? = null

    fun requestRandomDetours(
        originalRouteSettingsAndPreview: RouteSettingsAndPreview,
        selectedLeg: RouteLeg,
        legStartWaypoint: WaypointModel,
        legEndWaypoint: WaypointModel,
    ) {
        // Commits any detour that is already selected, so its DETOUR_STOP waypoints become
        // DEFAULT. The candidate list starts empty.
        setCurrentDetour()

        // The baseline holds just the selected leg, so selectDetour can reselect it by that leg's
        // id. indexOf returns -1 when the leg is not in the preview, and generateRandomDetours
        // rejects that.
        generateRandomDetours(
            RandomDetour(
                settingsAndPreview = originalRouteSettingsAndPreview,
                detourLegs = listOf(selectedLeg),
                startWaypoint = legStartWaypoint,
                endWaypoint = legEndWaypoint,
                visualCenter = selectedLeg.visualCenter,
            ),
            originalRouteSettingsAndPreview.routePreview.legs.indexOf(selectedLeg),
            isReroll = false
        )
    }

    fun rerollDetours() {
        // Rebuilds from the stored baseline rather than the current selection, so every reroll
        // inserts the stop into the same leg. The leg index is found from the baseline's first
        // detour leg.
        val originalDetour = originalDetour

        if (originalDetour == null) {
            _loadingState.value = RandomDetourLoadingState.Error(RandomDetourError.GENERAL)
            return
        }

        generateRandomDetours(
            originalDetour = originalDetour,
            legIndex = originalDetour.settingsAndPreview.routePreview.legs
                .indexOf(originalDetour.detourLegs.firstOrNull()),
            isReroll = true
        )
    }

    /**
     * Shared by request and reroll. It validates the inputs synchronously, then does all network
     * work in a new coroutine on the injected dispatcher.
     */
    private fun generateRandomDetours(
        originalDetour: RandomDetour,
        legIndex: Int,
        isReroll: Boolean,
    ) {
        val startCoordinate = originalDetour.startWaypoint.location?.let { Coordinate(it) }
        if (startCoordinate == null) {
            _loadingState.value = RandomDetourLoadingState.Error(RandomDetourError.GENERAL)
            return
        }

        val endCoordinate = originalDetour.endWaypoint.location?.let { Coordinate(it) }
        if (endCoordinate == null) {
            _loadingState.value = RandomDetourLoadingState.Error(RandomDetourError.GENERAL)
            return
        }

        val originalRouteSettingsAndPreview = originalDetour.settingsAndPreview
        val legs = originalRouteSettingsAndPreview.routePreview.legs

        // legIndex + 1 is used below as the insertion point and as an index into waypointIndices,
        // so the leg must exist. This check also rejects the -1 from indexOf.
        if (legIndex !in 0..<legs.size) {
            _loadingState.value = RandomDetourLoadingState.Error(RandomDetourError.GENERAL)
            return
        }
        tripPlannerManager.clearStartingOptions()
        detourRequestJob?.cancel()
        detourRequestJob = CoroutineScope(dispatcher).launch {
            _loadingState.emit(RandomDetourLoadingState.Loading)

            val roadType = originalRouteSettingsAndPreview.routeSettings.roadType
            val avoidFerries = originalRouteSettingsAndPreview.routeSettings.avoidFerries
            val avoidTolls = originalRouteSettingsAndPreview.routeSettings.avoidTolls
            val avoidUnpaved = originalRouteSettingsAndPreview.routeSettings.avoidUnpaved

            val detourCoordinateRequest = tripPlannerRepository
                .requestRandomDetourCoordinate(
                    startCoordinate = startCoordinate,
                    endCoordinate = endCoordinate,
                    roadType = roadType,
                    avoidFerries = avoidFerries,
                    avoidTolls = avoidTolls,
                    avoidUnpaved = avoidUnpaved
                )

            val detourCoordinates = when (detourCoordinateRequest) {
                is RandomDetourResponse.Error -> {
                    // A bad-request type maps to a specific error. With no type, connectivity
                    // decides between GENERAL and CONNECTIVITY. A success with null coordinates
                    // becomes an empty list, which ends in the empty-result error below.
                    val error = when (detourCoordinateRequest.badRequest?.type) {
                        DetourBadRequestType.InsufficientWaypoints,
                        DetourBadRequestType.ExcessiveWaypoints,
                            -> RandomDetourError.GENERAL

                        DetourBadRequestType.MinimumRouteLengthNotMet -> RandomDetourError.ROUTE_LEG_TOO_SHORT

                        DetourBadRequestType.MaximumRouteLengthExceeded -> RandomDetourError.ROUTE_LEG_TOO_LONG

                        null -> {
                            if (context.hasInternetConnection()) {
                                RandomDetourError.GENERAL
                            } else {
                                RandomDetourError.CONNECTIVITY
                            }
                        }
                    }
                    _loadingState.emit(RandomDetourLoadingState.Error(error))
                    return@launch
                }

                is RandomDetourResponse.Success -> detourCoordinateRequest.detourCoordinates.orEmpty()
            }

            // Builds one route request per candidate coordinate. The address lookup runs in turn
            // inside this coroutine, and only the route requests run concurrently through async.
            val randomDetourRequests = detourCoordinates.map { coordinate ->
                val detourWaypoints = originalRouteSettingsAndPreview.routeSettings.waypoints.toMutableList()

                val stopoverWaypoint = WaypointModel(
                    title = coordinate.toPoint().toCoordinateString(),
                    location = coordinate.toPoint(),
                    state = WaypointState.DETOUR_STOP
                )

                val detourAddress = tripPlannerManager.getAddress(stopoverWaypoint)

                // Example: waypoints A, B, C with legIndex 1 (leg B→C) become A, B, D, C, so the
                // stop D splits the chosen leg.
                detourWaypoints.add(legIndex + 1, detourAddress)
                val detourRouteSettings = originalRouteSettingsAndPreview.routeSettings.copy(
                    waypoints = detourWaypoints
                )

                async {
                    val routeRequest = tripPlannerRepository
                        .requestRoute(
                            routeSettings = detourRouteSettings,
                            withBearing = false,
                            saveLatestCorrect = false
                        )
                    detourRouteSettings to routeRequest
                }
            }

            val detourResults = randomDetourRequests.awaitAll()

            val validDetours = detourResults.mapNotNull { (detourRouteSettings, routeResult) ->
                when (routeResult) {
                    is TripPlannerRepository.RouteRequestResponse.Error -> null
                    is TripPlannerRepository.RouteRequestResponse.Success -> {
                        // waypointIndices gives the stop's position in routingPoints. The stop's
                        // location is then replaced by that routed point, changing the waypoint
                        // object in place, so the stop sits on the computed route.
                        val index =
                            routeResult.routePreview.waypointIndices[legIndex + 1]
                        val coordinate =
                            routeResult.routePreview.routingPoints[index]

                        detourRouteSettings.waypoints[legIndex + 1].location =
                            coordinate.toPoint()
                        RouteSettingsAndPreview(
                            routeSettings = detourRouteSettings,
                            routePreview = routeResult.routePreview
                        )
                    }
                }
            }.mapNotNull { result ->
                val detourLegs = result.routePreview.legs.subList(legIndex, legIndex + 2)
                // In the A, B, D, C example, the detour legs are B→D and D→C (legs 1 and 2). Start
                // and end stay the original B and C, matching the baseline's endpoints.
                val startWaypoint = originalRouteSettingsAndPreview.routeSettings.waypoints[legIndex]
                val endWaypoint =
                    originalRouteSettingsAndPreview.routeSettings.waypoints[legIndex + 1]
                val stopoverWaypoint =
                    result.routeSettings.waypoints.getOrNull(legIndex + 1)?.location

                // A route whose inserted waypoint has no location is dropped.
                if (stopoverWaypoint == null) {
                    null
                } else {
                    RandomDetour(
                        settingsAndPreview = result,
                        detourLegs = detourLegs,
                        startWaypoint = startWaypoint,
                        endWaypoint = endWaypoint,
                        visualCenter = stopoverWaypoint
                    )
                }
            }

            // Reached both when every route request failed and when the repository returned no
            // coordinates.
            if (validDetours.isEmpty()) {
                if (context.hasInternetConnection()) {
                    _loadingState.emit(RandomDetourLoadingState.Error(RandomDetourError.GENERAL))
                } else {
                    _loadingState.emit(RandomDetourLoadingState.Error(RandomDetourError.CONNECTIVITY))
                }
                return@launch
            }

            // Skips publishing and resets to Idle when the job is no longer active.
            if (!isActive) {
                _loadingState.emit(RandomDetourLoadingState.Idle)
                return@launch
            }

            tripPlannerManager.clearCurrentRoundTrip()

            // Keeps a detour chosen in an earlier round selected across a reroll, and falls back
            // to the baseline otherwise. Appending it last keeps it selectable in the new list.
            val currentRouteSettingsAndPreview = _selectedDetour.value ?: originalDetour

            _randomDetours.emit(validDetours + currentRouteSettingsAndPreview)
            _selectedDetour.emit(currentRouteSettingsAndPreview)
            _loadingState.emit(RandomDetourLoadingState.Idle)

            // Log analytics
            val detourDurations = validDetours.map { it.settingsAndPreview.routePreview.duration }
            // Logs the mean absolute duration difference against the current route, converted with
            // SECONDS_PER_MINUTE and truncated. For example, candidates of 1800 and 2400 against
            // 2100 give deltas of 300 and 300, so 5 is logged. validDetours is non-empty here, so
            // the average is defined.
            val currentDuration =
                currentRouteSettingsAndPreview.settingsAndPreview.routePreview.duration
            val detourDeltas =
                detourDurations.map { abs(it - currentDuration) }
            MixpanelService.Event.RandomDetours.randomDetourRequested(
                context,
                isReroll = isReroll,
                deltaDuration = (detourDeltas.average() / SECONDS_PER_MINUTE).toInt()
            )

            // On a reroll, this stores back the same baseline that was passed in.
            this@RandomDetourManager.originalDetour = originalDetour
        }
    }

    /**
     * Matches the id against every leg of each detour, and the first detour containing that leg
     * wins. An unknown id changes nothing.
     */
    fun selectDetour(id: String) {
        val selectedDetour = _randomDetours.value.firstOrNull { routeSettingsAndPreview ->
            routeSettingsAndPreview.detourLegs.any {
                it.id == id
            }
        }
        if (selectedDetour != null) {
            _selectedDetour.value = selectedDetour
            tripPlannerManager.setSettingsAndPreview(selectedDetour.settingsAndPreview, withAnimation = false)
            tripPlannerManager.clearStartingOptions()
        }
    }

    /**
     * Ends the detour session by committing whatever is selected, which may be the untouched
     * baseline, to the trip planner.
     */
    fun setCurrentDetour() {
        detourRequestJob?.cancel()
        _randomDetours.value = emptyList()
        _loadingState.value = RandomDetourLoadingState.Idle

        val currentDetour = selectedDetour.value

        if (currentDetour != null) {
            val currentRouteSettingsAndPreview = currentDetour.settingsAndPreview

            if (currentRouteSettingsAndPreview != null) {
                _selectedDetour.value = null
                tripPlannerManager.setPreviewStateLoading()

                // Turns inserted stops into ordinary waypoints on the committed settings by
                // mutating the waypoint objects themselves.
                currentRouteSettingsAndPreview.routeSettings.waypoints.forEach {
                    if (it.state == WaypointState.DETOUR_STOP) {
                        it.state = WaypointState.DEFAULT
                    }
                }

                // Logged only when the committed route is not equal to the baseline's, meaning a
                // generated detour was kept.
                if (currentRouteSettingsAndPreview != originalDetour?.settingsAndPreview) {
                    MixpanelService.Event.RandomDetours.randomDetourConfirmed(context)
                }

                tripPlannerManager.setSettingsAndPreview(
                    settingsAndPreview = currentRouteSettingsAndPreview,
                    withAnimation = false
                )
                // After this, rerollDetours reports an error until a new request succeeds.
                originalDetour = null
            }
        }
    }

    fun clearLoadingStateError() {
        // update applies atomically and leaves Idle or Loading untouched.
        _loadingState.update {
            when (it) {
                is RandomDetourLoadingState.Error -> RandomDetourLoadingState.Idle
                else -> it
            }
        }
    }

    /**
     * Discards the session without pushing anything to the trip planner, unlike setCurrentDetour.
     */
    fun clearAllDetours() {
        detourRequestJob?.cancel()
        _selectedDetour.value = null
        _randomDetours.value = emptyList()
        _loadingState.value = RandomDetourLoadingState.Idle
        originalDetour = null
    }

    /**
     * Stops generation only. The candidates and the selection stay as they are.
     */
    fun cancelOngoingJobs() {
        detourRequestJob?.cancel()
        _loadingState.value = RandomDetourLoadingState.Idle
    }

    init {
        // The flag is read once, at construction. When it is enabled, any route edit commits the
        // selected detour and ends the session.
        if (remoteConfigManager.isRandomDetourFeatureEnabled()) {
            tripPlannerManager.addOnRouteEditedCallbacks {
                setCurrentDetour()
            }
        }
    }
}
