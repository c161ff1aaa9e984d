/*
 * Carries a computed route's points, waypoint indices, encoded polyline, distance and duration.
 */
package se.talrolor.garraro.data.interfaces

import se.talrolor.garraro.data.model.Coordinate

data class RouteResponse(
    val routingPoints: List<Coordinate>,
    val waypointIndices: List<Int>,
    val polyline: String,
    val distance: Int,
    val duration: Int,
)
