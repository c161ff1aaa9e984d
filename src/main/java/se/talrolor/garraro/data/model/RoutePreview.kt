/*
 * Bundles a route's duration, distance, polyline and legs. The navigation route, routing points
 * and waypoint indices can be reassigned after construction.
 */
package se.talrolor.garraro.data.model

import com.mapbox.navigation.base.route.NavigationRoute

data class RoutePreview(
    val duration: Int,
    val distance: Int,
    val polyline: String,
    var navigationRoute: NavigationRoute?,
    var routingPoints: List<Coordinate>,
    var waypointIndices: List<Int>,
    val legs: List<RouteLeg>
)
