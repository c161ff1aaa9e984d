/*
 * Gson-mapped route result whose JSON keys match the property names; all five fields are non-null,
 * unlike the request models' optional fields.
 */
package app.garraro.routeengine.models

import com.google.gson.annotations.SerializedName

data class RouteResponse(
    @SerializedName("routingPoints")
    val routingPoints: List<Coordinate>,

    @SerializedName("userWaypointIndices")
    val userWaypointIndices: List<Int>,

    @SerializedName("polyline")
    val polyline: String,

    @SerializedName("duration")
    val duration: Int,

    @SerializedName("distance")
    val distance: Int
)
