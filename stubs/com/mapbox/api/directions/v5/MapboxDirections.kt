// Stand-in for the Mapbox Directions 6.x client (MapboxDirections in the served 5.8.0 services jar
// has an older API; this source takes its place). No network: the route runs straight through the
// requested coordinates, its geometry polyline6-encoded with the served PolylineUtils, its distance
// measured along that geometry with the served turf, its duration at a set driving speed, one leg
// (of one step) between each pair of consecutive waypoints.
package com.mapbox.api.directions.v5

import com.mapbox.api.directions.v5.models.DirectionsResponse
import com.mapbox.api.directions.v5.models.DirectionsRoute
import com.mapbox.api.directions.v5.models.DirectionsWaypoint
import com.mapbox.api.directions.v5.models.LegStep
import com.mapbox.api.directions.v5.models.RouteLeg
import com.mapbox.api.directions.v5.models.RouteOptions
import com.mapbox.geojson.utils.PolylineUtils
import com.mapbox.turf.TurfConstants
import com.mapbox.turf.TurfMeasurement
import okhttp3.Request
import okio.Timeout
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** The call is answered in place, on the calling thread. */
class MapboxDirections private constructor(private val routeOptions: RouteOptions) : Call<DirectionsResponse> {
    private var executed = false

    fun enqueueCall(callback: Callback<DirectionsResponse>) = enqueue(callback)

    override fun execute(): Response<DirectionsResponse> {
        executed = true
        return Response.success(DirectionsResponse(listOf(route(routeOptions).first)))
    }

    override fun enqueue(callback: Callback<DirectionsResponse>) =
        runCatching { execute() }.fold({ callback.onResponse(this, it) }, { callback.onFailure(this, it) })

    override fun isExecuted() = executed

    override fun cancel() {}

    override fun isCanceled() = false

    override fun clone() = MapboxDirections(routeOptions)

    override fun request(): Request = throw UnsupportedOperationException("The stand-in sends no HTTP request")

    override fun timeout(): Timeout = Timeout.NONE

    class Builder {
        private var routeOptions: RouteOptions? = null
        fun accessToken(accessToken: String) = this
        fun routeOptions(routeOptions: RouteOptions) = apply { this.routeOptions = routeOptions }
        fun build() = MapboxDirections(checkNotNull(routeOptions) { "No route options" })
    }

    companion object {
        /** The set driving speed, in metres per second (50 km/h). */
        private const val SPEED = 50 / 3.6

        fun builder() = Builder()

        /** The route through the options' coordinates, legs joining the waypoint indices; every coordinate comes back as a waypoint. */
        internal fun route(options: RouteOptions): Pair<DirectionsRoute, List<DirectionsWaypoint>> {
            val points = options.coordinatesList()
            require(points.size >= 2) { "A route needs at least two coordinates" }
            val stops = options.waypointIndicesList() ?: points.indices.toList()
            val legs = stops.zipWithNext { from, to ->
                val line = points.subList(from, to + 1)
                val distance = TurfMeasurement.length(line, TurfConstants.UNIT_METERS)
                RouteLeg(distance, distance / SPEED, listOf(LegStep(PolylineUtils.encode(line, 6))))
            }
            val distance = TurfMeasurement.length(points, TurfConstants.UNIT_METERS)
            return DirectionsRoute(PolylineUtils.encode(points, 6), legs, distance, distance / SPEED) to
                points.map { DirectionsWaypoint(it) }
        }
    }
}
