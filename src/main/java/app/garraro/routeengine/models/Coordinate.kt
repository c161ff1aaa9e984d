package app.garraro.routeengine.models

import com.google.gson.annotations.SerializedName

/**
 * @param lon Longitude of the waypoint
 * @param lat Latitude of the waypoint
 */
data class Coordinate(
    @SerializedName(value = "lon")
    val lon: Double,

    @SerializedName(value = "lat")
    val lat: Double
)
