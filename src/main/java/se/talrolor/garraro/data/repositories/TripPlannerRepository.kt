/*
 * Plans driving routes and round trips using two sources: a callback-based Mapbox route requester
 * and a custom routing API. Non-curvy routes go straight to Mapbox. Curvy routes and round trips
 * first get routing points and waypoint indices from the custom API, then pass them to Mapbox
 * through requestRouteWithRoutingPoints, so the final preview carries a NavigationRoute. A
 * successful result can be stored as the latest correct settings and preview, a mutable pair kept
 * on this singleton that callers can read, clear or replace. Failures come back as sealed Error
 * values that carry the inputs that were used.
 */
package se.talrolor.garraro.data.repositories

import com.mapbox.geojson.Point
import com.mapbox.navigation.base.route.NavigationRoute
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import se.talrolor.garraro.data.enums.RoadType
import se.talrolor.garraro.data.interfaces.CustomRoutingApi
import se.talrolor.garraro.data.interfaces.RandomDetourResponse
import se.talrolor.garraro.data.local.WaypointModel
import se.talrolor.garraro.data.local.WaypointState
import se.talrolor.garraro.data.managers.RouteSettingsAndPreview
import se.talrolor.garraro.data.managers.TrackingServiceManager
import se.talrolor.garraro.data.model.Coordinate
import se.talrolor.garraro.data.model.RouteLeg
import se.talrolor.garraro.data.model.RoundTripSettings
import se.talrolor.garraro.data.model.RoutePreview
import se.talrolor.garraro.data.model.RouteSettings
import se.talrolor.garraro.data.services.MapboxRouteRequesterService

@Singleton
class TripPlannerRepository @Inject constructor(
    private val routeRequesterService: MapboxRouteRequesterService,
    private val garraroRouteRequesterService: CustomRoutingApi
) {

    /**
     * Readable from outside but written only here. It is kept paired with latestCorrectSettings:
     * both are set together after a successful request with saveLatestCorrect, and both are
     * cleared together.
     */
    var latestCorrectPreview: RoutePreview? = null
        private set
    private var latestCorrectSettings: RouteSettings? = null

    suspend fun requestRoute(
        routeSettings: RouteSettings,
        withBearing: Boolean,
        saveLatestCorrect: Boolean = true
    ): RouteRequestResponse {
        // Waypoints without a location are dropped, so this list can be shorter than the waypoints
        // list, and any index sent to a router refers to this filtered list.
        val routingPoints = routeSettings.waypoints.mapNotNull { it.location?.let { location -> Coordinate(location) } }

        // Road types that are not curvy skip the custom API and are routed by Mapbox alone.
        if (!routeSettings.roadType.isCurvy) {
            // The caller stays suspended until the requester calls the callback. Each branch below
            // resumes only once, because a second resume would throw.
            return suspendCoroutine {continuation ->
                val requestCallback =
                    { route: NavigationRoute?, routePoints: List<Point>? ->
                        if (route?.directionsRoute == null) {
                            continuation.resume(RouteRequestResponse.Error(routeSettings))
                        } else {
                            val routeLegs =
                                route.directionsRoute.legs()?.map { leg ->
                                    RouteLeg.createWithMapboxLeg(leg)
                                }
                            val estimatedTimeInSeconds = route.directionsRoute.duration().toInt()
                            val distanceInMeters = route.directionsRoute.distance().toInt()
                            val geometry = route.directionsRoute.geometry() ?: ""
                            val mappedRoutePoints =
                                routePoints?.map { Coordinate(it) } ?: emptyList()
                            // On this path every returned route point is treated as a waypoint.
                            // For example, 3 returned points give [0, 1, 2].
                            val waypointIndices = routePoints?.let { it.indices.toList() } ?: emptyList()

                            val preview = RoutePreview(
                                estimatedTimeInSeconds,
                                distanceInMeters,
                                geometry,
                                route,
                                mappedRoutePoints,
                                waypointIndices,
                                routeLegs ?: emptyList()
                            )
                            if (saveLatestCorrect) {
                                latestCorrectSettings = routeSettings
                                latestCorrectPreview = preview
                            }
                            continuation.resume(RouteRequestResponse.Success(preview))
                        }
                    }
                // The second argument is true for every road type except FAST. No waypoint indices
                // are passed, and the bearing is sent only when withBearing is set.
                routeRequesterService.requestRoute(
                    routingPoints,
                    routeSettings.roadType != RoadType.FAST,
                    routeSettings.avoidFerries,
                    routeSettings.avoidTolls,
                    routeSettings.avoidUnpaved,
                    null,
                    if (withBearing) TrackingServiceManager.lastLocationBearing else null,
                    requestCallback
                )
            }
        }


        // Curvy path: a null result from the custom API becomes an Error that holds the original
        // settings.
        val requestResponse = garraroRouteRequesterService.getRoute(
            routingPoints,
            routeSettings.roadType,
            routeSettings.avoidFerries,
            routeSettings.avoidTolls,
            routeSettings.avoidUnpaved,
            if (withBearing) TrackingServiceManager.lastLocationBearing else null,
        )

        val response =  when{
            requestResponse == null -> RouteRequestResponse.Error(routeSettings)
            else -> {
                // This interim preview has no NavigationRoute and no legs. It only carries the
                // custom API's routing points and waypoint indices into the Mapbox request below,
                // and it is never stored.
                RouteRequestResponse.Success(RoutePreview(
                requestResponse.duration,
                requestResponse.distance,
                requestResponse.polyline,
                null,
                requestResponse.routingPoints,
                requestResponse.waypointIndices,
                emptyList()
                ))
            }
        }

        if(response !is RouteRequestResponse.Success){
            return response
        }

        // Returns the Mapbox result with the same settings and saveLatestCorrect, so a stored
        // curvy preview always comes from Mapbox.
        return requestRouteWithRoutingPoints(response.routePreview.routingPoints,response.routePreview.waypointIndices,routeSettings,withBearing,saveLatestCorrect)
    }

    suspend fun requestRoundTrip(roundTripSettings: RoundTripSettings,
                                 avoidFerries: Boolean,
                                 avoidTolls: Boolean,
                                 avoidUnpaved: Boolean): RoundTripRequestResponse{

        // Without a starting location no request is made, and the Error returns every input
        // unchanged.
        val coordinate = roundTripSettings.startingPoint.location?.let {
            Coordinate(it)
        } ?: return RoundTripRequestResponse.Error (roundTripSettings, avoidFerries, avoidTolls,avoidUnpaved)

        val requestResponse = garraroRouteRequesterService.getRoundTrip(
            coordinate,
            roundTripSettings.distanceInMeters,
            avoidFerries,
            avoidTolls,
            avoidUnpaved,
            roundTripSettings.directionDegrees
        )
        if(requestResponse == null) return RoundTripRequestResponse.Error(roundTripSettings, avoidFerries, avoidTolls,avoidUnpaved)

        val preview = RoutePreview(
            requestResponse.duration,
            requestResponse.distance,
            requestResponse.polyline,
            null,
            requestResponse.routingPoints,
            requestResponse.waypointIndices,
            emptyList())

            // coordinates of the waypoints among the routing points
        val waypointCoordinates =  preview.waypointIndices.map { preview.routingPoints[it] }

        // The first and last waypoints are copies of the starting point, moved to the returned
        // coordinate with their state reset. The middle ones get generated names. For example,
        // four indices give start, "Round Trip 1", "Round Trip 2", start.
        val waypoints = waypointCoordinates.mapIndexed { index, coordinate ->
            if(index == 0 || index == waypointCoordinates.lastIndex){
                roundTripSettings.startingPoint.copy(
                    location = coordinate.toPoint(),
                    state = WaypointState.DEFAULT
                )
            }else{
                WaypointModel(
                    "Round Trip $index",
                    coordinate.toPoint()
                )
            }
        }

        // The road type is forced to CURVY. Because saveLatestCorrect keeps its default, a
        // successful round trip becomes the latest correct route.
        val routeSettings = RouteSettings(waypoints,RoadType.CURVY,avoidFerries,avoidTolls,avoidUnpaved)
        val response = requestRouteWithRoutingPoints(preview.routingPoints,preview.waypointIndices,routeSettings,false)

        return when(response){
            is RouteRequestResponse.Error -> RoundTripRequestResponse.Error(roundTripSettings,avoidFerries,avoidTolls,avoidUnpaved)
            is RouteRequestResponse.Success -> RoundTripRequestResponse.Success(response.routePreview)
        }
    }

    /**
     * Sends a given list of routing points to Mapbox, marking the points at waypointIndices as
     * waypoints, and turns the callback result into a RouteRequestResponse. If saving is enabled,
     * a success also updates the latest correct pair.
     */
    suspend fun requestRouteWithRoutingPoints(
        routingPoints: List<Coordinate>,
        waypointIndices: List<Int>,
        routeSettings: RouteSettings,
        withBearing: Boolean,
        saveLatestCorrect: Boolean = true
    ): RouteRequestResponse {
        // This lambda returns a response instead of resuming the continuation itself, so the one
        // resume happens in the wrapper passed to the requester.
        val requestCallback =
            { route: NavigationRoute?, routePoints: List<Point>? ->
                if (route?.directionsRoute == null) {
                    RouteRequestResponse.Error(routeSettings)
                } else {
                    val routeLegs =
                        route.directionsRoute.legs()?.map { leg ->
                            RouteLeg.createWithMapboxLeg(leg)
                        }
                    val estimatedTimeInSeconds = route.directionsRoute.duration().toInt()
                    val distanceInMeters = route.directionsRoute.distance().toInt()
                    val geometry = route.directionsRoute.geometry() ?: ""
                    val mappedRoutePoints = routePoints?.map { Coordinate(it) } ?: emptyList()
                    // Keeps only the requested indices that exist among the returned points. For
                    // example, requested [0, 4, 9] with 8 returned points gives [0, 4].
                    val mappedWaypoints =
                        routePoints?.let { it.indices.filter { it in waypointIndices }.toList() }
                            ?: emptyList()

                    val preview = RoutePreview(
                        estimatedTimeInSeconds,
                        distanceInMeters,
                        geometry,
                        route,
                        mappedRoutePoints,
                        mappedWaypoints,
                        routeLegs ?: emptyList()
                    )
                    if (saveLatestCorrect) {
                        latestCorrectSettings = routeSettings
                        latestCorrectPreview = preview
                    }
                    RouteRequestResponse.Success(preview)
                }
            }

        // The requester gets its own ArrayList copy of the points. The caller stays suspended
        // until the callback runs.
        return suspendCoroutine { continuation ->
            routeRequesterService.requestRoute(
                ArrayList(routingPoints),
                routeSettings.roadType != RoadType.FAST,
                routeSettings.avoidFerries,
                routeSettings.avoidTolls,
                routeSettings.avoidUnpaved,
                waypointIndices,
                if (withBearing) TrackingServiceManager.lastLocationBearing else null,
                { route, routePoints ->
                    continuation.resume(requestCallback(route,routePoints))
                }
            )
        }
    }

    /**
     * Asks the custom API for curvy routing points and waypoint indices without calling Mapbox or
     * touching the latest correct pair.
     */
    suspend fun requestCurvyRerouteRoute(
        routeSettings: RouteSettings,
        withBearing: Boolean
    ): CurvyRerouteRequestResponse {
        val routingPoints = routeSettings.waypoints.mapNotNull { it.location?.let { location -> Coordinate(location) } }
        // One index per routing point, in order, so the fallback treats every user point as a waypoint.
        val waypointIndices = routingPoints.indices.toList()
        val fallbackResponse = CurvyRerouteRequestResponse(routingPoints,waypointIndices)
        // This check needs exactly CURVY, unlike requestRoute, which tests roadType.isCurvy.
        if(routeSettings.roadType != RoadType.CURVY) return fallbackResponse

        val routeResponse = garraroRouteRequesterService.getRoute(
            routingPoints,
            routeSettings.roadType,
            routeSettings.avoidFerries,
            routeSettings.avoidTolls,
            routeSettings.avoidUnpaved,
            if (withBearing) TrackingServiceManager.lastLocationBearing else null
        ) ?: return fallbackResponse

        return CurvyRerouteRequestResponse(
            routeResponse.routingPoints,
            routeResponse.waypointIndices
        )
    }

    /**
     * Passes straight through to the custom API with the two coordinates as a list, and adds no
     * error handling of its own.
     */
    suspend fun requestRandomDetourCoordinate(
        startCoordinate: Coordinate,
        endCoordinate: Coordinate,
        roadType: RoadType,
        avoidFerries: Boolean,
        avoidTolls: Boolean,
        avoidUnpaved: Boolean
    ): RandomDetourResponse {
        return garraroRouteRequesterService.getRandomDetourCoordinate(
            listOf(startCoordinate, endCoordinate),
            roadType,
            avoidFerries,
            avoidTolls,
            avoidUnpaved
        )
    }

    /**
     * Returns a pair only when both halves are set, so callers never get a partial pair.
     */
    fun getLatestCorrectSettingsAndPreview(): RouteSettingsAndPreview? {
        return if (latestCorrectSettings != null && latestCorrectPreview != null) {
            RouteSettingsAndPreview(latestCorrectSettings!!, latestCorrectPreview!!)
        } else {
            null
        }
    }

    fun clearLatestCorrectSettingsAndPreview() {
        latestCorrectSettings = null
        latestCorrectPreview = null
    }

    /**
     * Replaces both halves at once with no checks.
     */
    fun setLatestCorrectSettingsAndPreview(settingsAndPreview: RouteSettingsAndPreview) {
        latestCorrectPreview = settingsAndPreview.routePreview
        latestCorrectSettings = settingsAndPreview.routeSettings
    }

    /**
     * Routing points plus the indices of the points that count as waypoints.
     */
    data class CurvyRerouteRequestResponse(
        val routingPoints: List<Coordinate>,
        val waypointIndices: List<Int>
    )

    sealed interface RoundTripRequestResponse {
        data class Success(val routePreview: RoutePreview) : RoundTripRequestResponse
        /**
         * Carries every input of the failed round trip request.
         */
        data class Error(val roundTripSettings: RoundTripSettings, val avoidFerries: Boolean, val avoidTolls: Boolean, val avoidUnpaved: Boolean) : RoundTripRequestResponse
    }

    sealed interface RouteRequestResponse {
        data class Success(val routePreview: RoutePreview) : RouteRequestResponse
        /**
         * Carries the settings of the failed request.
         */
        data class Error(val routeSettings: RouteSettings) : RouteRequestResponse
    }
}
