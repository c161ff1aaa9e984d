/*
 * Holds one point's longitude and latitude, read from JSON keys lon and lat.
 */
package app.garraro.locations_search.models

import com.google.gson.annotations.SerializedName

data class Coordinate(
    @SerializedName(value = "lon")
    val lon: Double,

    @SerializedName(value = "lat")
    val lat: Double
)
