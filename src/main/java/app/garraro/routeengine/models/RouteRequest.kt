/*
 * Gson-mapped route request over a waypoint list, sharing the avoid and heading fields of the
 * round-trip request.
 */
package app.garraro.routeengine.models

import com.google.gson.annotations.SerializedName

data class RouteRequest(
    @SerializedName("waypoints")
    val waypoints: List<Coordinate>,

    @SerializedName("avoid")
    val avoid: List<AvoidType>? = ArrayList(),

    @SerializedName("heading")
    val heading: Int? = null
)
