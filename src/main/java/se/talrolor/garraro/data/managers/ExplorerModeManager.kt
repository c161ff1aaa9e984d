/*
 * Turns points of interest from injected providers, search results, ride participants and trip
 * waypoints into screen markers pinned to the map's edge, pointing toward POIs that lie outside
 * the view. Each public marker flow combines its POI source with the hidden flag, the latest
 * MapboxMap pushed by updateOnMove and the search POIs, so non-empty search results hide ride,
 * waypoint and provider markers. Until updateOnMove emits, those flows produce nothing, because
 * combine waits for every source and the map flow keeps no replay. setupPerimeters supplies the
 * pixel polygons that createExplorerPoiMarker projects to coordinates on every pass; while they
 * are empty no marker is built. Selecting a marker forwards the stripped id to every source, and
 * follow-line waypoints also emit their coordinate on selectedEdgeIndicator.
 */
package se.talrolor.garraro.data.managers

import com.mapbox.geojson.Point
import com.mapbox.maps.MapboxMap
import com.mapbox.maps.ScreenCoordinate
import se.talrolor.garraro.data.di.ExplorerPoiProvider
import se.talrolor.garraro.data.extensions.toPoint
import se.talrolor.garraro.data.model.Coordinate
import se.talrolor.garraro.data.model.bearingTo
import se.talrolor.garraro.data.model.distanceTo
import se.talrolor.garraro.data.repositories.MapSettingsRepository
import se.talrolor.garraro.data.utils.ExplorerPerimeters
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlin.math.pow
import kotlin.ranges.coerceIn

@Singleton
class ExplorerModeManager @Inject constructor(
    private val providers: List<@JvmSuppressWildcards ExplorerPoiProvider>,
    private val remoteConfigManager: FirebaseRemoteConfigManager,
    private val mapSettingsRepository: MapSettingsRepository,
    private val searchResultManager: SearchResultManager,
    private val rideSessionManager: RideSessionManager,
    private val tripPlannerManager: TripPlannerManager,
    private val dispatcher: CoroutineDispatcher
) {
    /**
     * Pixel used as the visual center for the edge rays; while null, the camera center is used
     * instead.
     */
    private var mapVisualCenter: ScreenCoordinate? = null
    /**
     * Pixel polygon where edge markers are placed: the ray from center to POI is cut at this
     * outline.
     */
    private var border: List<ScreenCoordinate> = emptyList()
    /**
     * Pixel polygon that decides whether a POI counts as off-screen; see the distance test in
     * createExplorerPoiMarker.
     */
    private var barrier: List<ScreenCoordinate> = emptyList()
    /**
     * Ids from the previous filter pass; a POI in this list stays visible out to the release
     * distance even after leaving catch distance.
     */
    private var latestMarkerIds: List<String> = emptyList()

    /**
     * These three values are read once at construction, so later config changes do not reach them.
     */
    private val defaultCatchDistanceInMeters: Int = remoteConfigManager.explorerDefaultCatchDistanceInMeters()
    private val releaseDistanceOffsetInMeters: Int = remoteConfigManager.explorerReleaseDistanceOffsetInMeters()
    private val maxItemsVisualized: Int = remoteConfigManager.explorerMaxItemsVisualized()

    // Marker view size bounds
    private val maxPoiSize: Float = 80f
    private val minPoiSize: Float = 40f

    /**
     * No replay, so a map emitted before anything collects is lost and the marker flows stay
     * silent until the next updateOnMove.
     */
    private val _mapboxMap = MutableSharedFlow<MapboxMap>()
    private val _markersHidden = MutableStateFlow(false)
    private val _followRouteLinePoiMarkers = MutableStateFlow<List<ExplorerPoi>>(emptyList())
    private val _selectedEdgeIndicator = MutableSharedFlow<Coordinate>()
    val selectedEdgeIndicator = _selectedEdgeIndicator.asSharedFlow()

    // Prefers the tracked location, falls back to the camera's user location
    private val latestUserLocation = combine(
        TrackingServiceManager.latestLocationFlow,
        UserCameraManager.latestLocationFlow
    ) { location, point ->
        location?.let { Coordinate(it.latitude, it.longitude) } ?: point?.let { Coordinate(it) }
    }

    // POIs of all providers merged into one list
    private val visibleExplorerProviderPois = combine(
        providers.map { provider -> provider.explorerPois }
    ) { providerPois -> providerPois.toList().flatten() }
        .combine(latestUserLocation) { pois, currentLocation ->
            val visiblePois = filterVisiblePois(pois, currentLocation)
            // Side effect inside the flow: only the trimmed top list is remembered, so a POI cut
            // by take() loses its release grace on the next pass.
            latestMarkerIds = visiblePois.map { it.markerId }
            visiblePois
        }

    val searchPoiMarkers = combine(
        searchResultManager.searchExplorerPois,
        _markersHidden,
        _mapboxMap
    ) { searchPois, markersHidden, mapboxMap ->
        if (markersHidden) return@combine emptyList()
        // Search markers always use the minimum size instead of a distance-based size.
        searchPois.mapNotNull { poi -> createExplorerPoiMarker(poi, mapboxMap, minPoiSize) }
    }

    val rideSessionPoiMarkers = combine(
        rideSessionManager.rideParticipantExplorerPois,
        _markersHidden,
        _mapboxMap,
        searchResultManager.searchExplorerPois
    ) { rideSessionPois, markersHidden, mapboxMap, searchPois ->
        if (markersHidden || searchPois.isNotEmpty()) return@combine emptyList()
        // Ride markers are suppressed while search results exist, like waypoint and provider
        // markers below.
        rideSessionPois.mapNotNull { poi -> createExplorerPoiMarker(poi, mapboxMap) }
    }

    val waypointPoiMarkers = combine(
        tripPlannerManager.waypointExplorerPois,
        _followRouteLinePoiMarkers,
        _markersHidden,
        _mapboxMap,
        searchResultManager.searchExplorerPois
    ) { waypointPois, followLinePois, markersHidden, mapboxMap, searchPois ->
        if (markersHidden || searchPois.isNotEmpty()) return@combine emptyList()
        (waypointPois + followLinePois).mapNotNull { poi -> createExplorerPoiMarker(poi, mapboxMap) }
    }

    /**
     * Provider markers also require the explorer mode setting; each new location or provider list
     * refilters and rebuilds them.
     */
    val explorerPoiMarkers = combine(
        visibleExplorerProviderPois,
        mapSettingsRepository.explorerModeVisible,
        _markersHidden,
        _mapboxMap,
        searchResultManager.searchExplorerPois
    ) { visibleExplorerPois, explorerModeVisible, markersHidden, mapboxMap, searchPois ->
        if (!explorerModeVisible || markersHidden || searchPois.isNotEmpty()) return@combine emptyList()
        visibleExplorerPois.mapNotNull { poi -> createExplorerPoiMarker(poi, mapboxMap) }
    }

    /**
     * Calculates intersection point
     **/
    private fun lineIntersection(
        p1: Coordinate, p2: Coordinate,
        p3: Coordinate, p4: Coordinate
    ): Coordinate? {
        // Cross product of the two direction vectors, treating latitude and longitude as plain
        // planar axes; zero means parallel, collinear or a zero-length segment.
        val d = (p4.longitude - p3.longitude) * (p2.latitude - p1.latitude) -
                (p4.latitude - p3.latitude) * (p2.longitude - p1.longitude)
        if (d == 0.0) return null // Lines are parallel

        // ua and ub are the positions of the crossing along each segment, 0 at its start and 1 at
        // its end.
        val ua = ((p4.latitude - p3.latitude) * (p1.longitude - p3.longitude) -
                (p4.longitude - p3.longitude) * (p1.latitude - p3.latitude)) / d
        val ub = ((p2.latitude - p1.latitude) * (p1.longitude - p3.longitude) -
                (p2.longitude - p1.longitude) * (p1.latitude - p3.latitude)) / d

        // Both within 0..1 means the segments themselves cross. Example: (0,0)→(2,2) against
        // (0,2)→(2,0) gives d=-8, ua=ub=0.5, point (1,1).
        return if (ua in 0.0..1.0 && ub in 0.0..1.0) {
            Coordinate(
                p1.latitude + ua * (p2.latitude - p1.latitude),
                p1.longitude + ua * (p2.longitude - p1.longitude)
            )
        } else null
    }

    /**
     * Computes the point where the straight line from an off-screen point to the center
     * intersects the map's boundary.
     *
     * @param externalPoint The geographical location of the POI.
     * @param cornerBounds The map border coordinates.
     * @param visualCenterPoint The geographical visual center of the map.
     * @return The "clamped" coordinate at the edge of the screen.
     */
    private fun getTangentPoint(
        externalPoint: Coordinate,
        cornerBounds: List<Coordinate>,
        visualCenterPoint: Coordinate
    ): Coordinate? {
        val intersections = mutableListOf<Coordinate>()

        // Iterate through each edge of the polygon formed by the corner coordinates
        for (i in cornerBounds.indices) {
            val p3 = cornerBounds[i]
            // Modulo closes the polygon by joining the last corner back to the first; an empty
            // list yields no edges and so null.
            val p4 = cornerBounds[(i + 1) % cornerBounds.size]

            // Check if the line segment from Center to POI intersects the Map Edge
            val intersect = lineIntersection(
                visualCenterPoint,
                externalPoint,
                p3,
                p4
            )
            if (intersect != null) {
                intersections.add(intersect)
            }
        }

        // Filter results: a ray from the Center goes only "forward" and not
        // backwards towards the Center.
        // We find the intersection that lies in the same direction as the POI relative to the center.
        val directionDx = externalPoint.longitude - visualCenterPoint.longitude
        // Sign test: a hit matches when its offset from the center has the same sign as the POI's
        // on both axes, zero counting as a match.
        val directionDy = externalPoint.latitude - visualCenterPoint.latitude

        // Returns the first point found on the ray between Center and POI
        return intersections.firstOrNull { p ->
            val pointDx = p.longitude - visualCenterPoint.longitude
            val pointDy = p.latitude - visualCenterPoint.latitude
            (pointDx * directionDx >= 0) && (pointDy * directionDy >= 0)
        }
    }

    fun setMarkersHidden(isHidden: Boolean) = _markersHidden.update { isHidden }

    /**
     * Stored values only take effect when another combined flow emits, for example on the next
     * updateOnMove.
     */
    fun setupPerimeters(perimeters: ExplorerPerimeters) {
        border = perimeters.border
        barrier = perimeters.barrier
        mapVisualCenter = perimeters.mapVisualCenter
    }

    /**
     * Halves per zoom level: zoom 9.25 gives 3000, zoom 10.25 gives 1500, zoom 8.25 gives 6000, in
     * the same units as distanceTo.
     */
    private fun getOffscreenOffsetDistance(currentZoomLevel: Double): Double {
        val mult = (9.25 - currentZoomLevel)
        return 2.0.pow(mult) * 3000.0
    }

    /**
     * Same preference as latestUserLocation (tracked location first, then camera location), read
     * synchronously.
     */
    private fun getLatestLocationCoordinate(): Coordinate? =
        (TrackingService.latestLocation?.toPoint() ?: UserCameraManager.latestLocation)?.let { point -> Coordinate(point) }

    /**
     * Shrinks linearly with distance. Example: release 600 gives delta 200 (integer division); a
     * step of 40/3-1≈12.33 per delta; 400 gives 80-2×12.33≈55.3; 1200 falls below 40 and clamps to
     * 40. A null distance returns 0, bypassing the clamp.
     */
    private fun getPoiViewSize(distance: Float?, type: ExplorerType): Float {
        if (distance == null) return 0f

        val setNumberForPois = 3
        val delta = getReleaseDistance(type) / setNumberForPois
        val multiply = (distance / delta)
        val result = maxPoiSize - multiply * ((maxPoiSize - minPoiSize) / setNumberForPois - 1)
        return result.coerceIn(minimumValue = minPoiSize, maximumValue = maxPoiSize)
    }

    /**
     * Without a location every POI is dropped. Example with catch 500 and offset 200: 400 appears,
     * 600 appears only if already shown, 750 is dropped. The rest are sorted nearest first and
     * capped at maxItemsVisualized.
     */
    private fun filterVisiblePois(pois: List<ExplorerPoi>, latestLocation: Coordinate?) =
        pois
            .mapNotNull { explorerPoi ->
                val location = explorerPoi.location
                latestLocation?.let { current ->
                    location.distanceTo(current).let { distanceToTarget ->
                        if (distanceToTarget < getReleaseDistance(explorerPoi.type) &&
                            (distanceToTarget < getCatchDistance(explorerPoi.type) || latestMarkerIds.contains(
                                explorerPoi.markerId
                            ))
                        ) {
                            explorerPoi to distanceToTarget
                        } else {
                            null
                        }
                    }
                }
            }
            .sortedBy { pair ->
                val distance = pair.second
                distance
            }
            .map { pair ->
                val explorerPoi = pair.first
                explorerPoi
            }.take(maxItemsVisualized)

    /**
     * Looks up a per-type override in the remote map on every call, falling back to the default
     * read at construction.
     */
    private fun getCatchDistance(type: ExplorerType): Int =
        remoteConfigManager.explorerCatchDistancesInMeters()?.get(type.catchDistanceKey)
            ?: defaultCatchDistanceInMeters

    private fun getReleaseDistance(type: ExplorerType): Int =
        getCatchDistance(type) + releaseDistanceOffsetInMeters

    /**
     * emit suspends, so each call launches a one-off coroutine in a new scope on the injected
     * dispatcher.
     */
    fun updateOnMove(mapboxMap: MapboxMap) {
        CoroutineScope(dispatcher).launch { _mapboxMap.emit(mapboxMap) }
    }

    private fun createExplorerPoiMarker(
        poi: ExplorerPoi,
        mapboxMap: MapboxMap,
        staticPoiSize: Float? = null
    ): ExplorerPoiMarker? {
        // Projects the visual-center pixel to a coordinate, falling back to the camera center.
        val mapCenter = mapVisualCenter?.let { mapboxMap.coordinateForPixel(it) }
            ?: mapboxMap.cameraState.center
        Coordinate(mapCenter).let { visualCenter ->
            val tangentPoint = getTangentPoint(
                poi.location,
                mapboxMap.coordinatesForPixels(border).map { Coordinate(it) },
                visualCenter
            )
            // Only passes when the ray crosses the barrier and the POI lies at least the
            // zoom-based offset beyond that crossing; a POI inside the barrier gets no marker.
            getTangentPoint(
                poi.location,
                mapboxMap.coordinatesForPixels(barrier).map { Coordinate(it) },
                visualCenter
            )?.takeIf { point ->
                point.distanceTo(poi.location) >= getOffscreenOffsetDistance(
                    mapboxMap.cameraState.zoom
                )
            }?.let {
                // The marker sits where the ray crosses the border polygon, not the barrier.
                tangentPoint?.let { tangentPoint ->
                    mapboxMap.pixelForCoordinate(tangentPoint.toPoint()).let { screenPos ->
                        val rotation =
                            visualCenter.bearingTo(tangentPoint) - mapboxMap.cameraState.bearing
                        val size = staticPoiSize ?: getPoiViewSize(
                            getLatestLocationCoordinate()?.distanceTo(
                                poi.location
                            ), poi.type
                        )

                        return ExplorerPoiMarker(
                            poi.markerId,
                            screenPos.x.toFloat(),
                            screenPos.y.toFloat(),
                            rotation.toFloat(),
                            size, poi.type, poi.type.markerImageId
                        )
                    }
                }
            }
        }
        // Reached when the border or barrier crossing is missing or the offset test fails.
        return null
    }

    fun selectExplorerPoiMarker(marker: ExplorerPoiMarker) {
        // The stripped id goes to every provider and manager, whichever one the marker came from.
        providers.forEach {
            it.selectExplorerPoi(
                marker.id.removePrefix(
                    marker.type.idPrefix
                ), marker.type
            )
        }
        searchResultManager.selectExplorerPoi(
            marker.id.removePrefix(marker.type.idPrefix),
            marker.type
        )
        rideSessionManager.selectExplorerPoi(
            marker.id.removePrefix(marker.type.idPrefix),
            marker.type
        )

        if (marker.type is ExplorerType.Waypoint) {
            // For follow-line POIs the waypoint id equals the marker id built in
            // setFollowLineMarkers.
            if ((marker.type as ExplorerType.Waypoint).id.contains("follow-waypoint")) {
                // Example: "follow-waypoint3" yields 3; an unparsable suffix becomes -1, which
                // getOrNull turns into no emission.
                val index =
                    marker.id.removePrefix(marker.type.idPrefix).removePrefix("follow-waypoint")
                        .toIntOrNull()
                handleSelectedFollowRouteLineMarker(index ?: -1)
            } else {
                tripPlannerManager.selectExplorerPoi(marker.type)
            }
        }
    }

    private fun handleSelectedFollowRouteLineMarker(index: Int) {
        _followRouteLinePoiMarkers.value.getOrNull(index)?.location?.let { selected ->
            CoroutineScope(dispatcher).launch { _selectedEdgeIndicator.emit(selected) }
        }
    }

    fun setFollowLineMarkers(waypoints: List<Point>) {
        // Replaces the whole list; ids embed list position so handleSelectedFollowRouteLineMarker
        // can index back into it.
        _followRouteLinePoiMarkers.update {
            waypoints.mapIndexed { index, point ->
                val prefix = "follow-waypoint"
                val id = "$prefix$index"
                ExplorerPoi(
                    markerId = id,
                    location = Coordinate(point),
                    type = ExplorerType.Waypoint(id, index, waypoints.size)
                )
            }
        }
    }
}
