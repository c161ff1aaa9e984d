/*
 * Converts route-engine replies into the app's RouteResponse.
 */
@file:JvmName("CustomRoutingDataSourceKt")

package se.talrolor.garraro.data.dataSources

import se.talrolor.garraro.data.interfaces.RouteResponse
import se.talrolor.garraro.data.model.Coordinate

/**
 * Wraps each routing point in Coordinate and carries userWaypointIndices over as waypointIndices.
 */
fun app.garraro.routeengine.models.RouteResponse.toRouteResponse(): RouteResponse =
    RouteResponse(
        routingPoints = routingPoints.map { Coordinate(it) },
        waypointIndices = userWaypointIndices,
        polyline = polyline,
        distance = distance,
        duration = duration
    )
