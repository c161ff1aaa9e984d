/*
 * Declares suspend calls to a routing backend: a route through given coordinates, a random detour
 * coordinate list, and a round trip from one start point. Each call takes the same three avoid
 * flags for ferries, tolls and unpaved roads.
 */
package se.talrolor.garraro.data.interfaces

import se.talrolor.garraro.data.enums.RoadType
import se.talrolor.garraro.data.model.Coordinate

interface CustomRoutingApi {
    suspend fun getRoute(
        coordinates: List<Coordinate>,
        roadType: RoadType,
        avoidFerries: Boolean,
        avoidTolls: Boolean,
        avoidUnpaved: Boolean,
        bearing: Float?,
    ): RouteResponse?

    suspend fun getRandomDetourCoordinate(
        coordinates: List<Coordinate>,
        roadType: RoadType,
        avoidFerries: Boolean,
        avoidTolls: Boolean,
        avoidUnpaved: Boolean,
    ): RandomDetourResponse

    suspend fun getRoundTrip(
        startingCoordinate: Coordinate,
        distance: Int?,
        avoidFerries: Boolean,
        avoidTolls: Boolean,
        avoidUnpaved: Boolean,
        heading: Int?,
    ): RouteResponse?
}
