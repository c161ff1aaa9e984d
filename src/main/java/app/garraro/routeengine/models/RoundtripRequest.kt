/*
 * Gson-mapped round-trip request around one coordinate; only coordinate is required, while
 * distance, avoid and heading are nullable with defaults.
 */
package app.garraro.routeengine.models

import com.google.gson.annotations.SerializedName

data class RoundtripRequest(
    @SerializedName("coordinate")
    val coordinate: Coordinate,

    @SerializedName("distance")
    val distance: Int? = null,

    @SerializedName("avoid")
    val avoid: List<AvoidType>? = ArrayList(),

    @SerializedName("heading")
    val heading: Int? = null
)
