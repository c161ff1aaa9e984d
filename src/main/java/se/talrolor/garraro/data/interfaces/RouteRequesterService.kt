package se.talrolor.garraro.data.interfaces

import com.mapbox.geojson.Point
import com.mapbox.navigation.base.route.NavigationRoute
import se.talrolor.garraro.data.model.Coordinate

/**
 * Requests a route through the coordinates. onResult gets the route and the locations of its
 * waypoints, or nulls when no route was found.
 */
interface RouteRequesterService {
    fun requestRoute(
        coordinates: List<Coordinate>,
        avoidHighway: Boolean,
        avoidFerries: Boolean,
        avoidTolls: Boolean,
        avoidUnpaved: Boolean,
        waypointIndices: List<Int>?,
        bearing: Float?,
        onResult: (route: NavigationRoute?, waypoints: List<Point>?) -> Unit
    )
}
