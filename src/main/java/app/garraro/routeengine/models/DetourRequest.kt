package app.garraro.routeengine.models

import com.google.gson.annotations.SerializedName

/**
 * @param waypoints Ordered list of route waypoints.
 * @param avoid Road types to avoid
 */
data class DetourRequest(
    @SerializedName(value = "waypoints")
    val waypoints: List<Coordinate>,

    @SerializedName(value = "routingType")
    val routingType: RoutingType,

    @SerializedName(value = "avoid")
    val avoid: List<AvoidType>? = ArrayList()
)
