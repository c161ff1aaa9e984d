package app.garraro.locations_search.models

import com.google.gson.annotations.SerializedName

/**
 * @param source Where the location was found, such as a place or an address
 * @param locationContext The area around the location, for display under its name
 * @param bbox West, south, east and north, separated by commas; empty for a point
 */
data class Location(
    @SerializedName(value = "id")
    val id: String,

    @SerializedName(value = "source")
    val source: String,

    @SerializedName(value = "name")
    val name: String,

    @SerializedName(value = "locationContext")
    val locationContext: String,

    @SerializedName(value = "coordinate")
    val coordinate: Coordinate,

    @SerializedName(value = "bbox")
    val bbox: String
)
