/*
 * Holds the single coordinate of one detour, read from the key coordinate.
 */
package app.garraro.routeengine.models

import com.google.gson.annotations.SerializedName

data class Detour(
    @SerializedName(value = "coordinate")
    val coordinate: Coordinate
)
