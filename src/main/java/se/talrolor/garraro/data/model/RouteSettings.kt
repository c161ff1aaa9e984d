package se.talrolor.garraro.data.model

import se.talrolor.garraro.data.enums.RoadType
import se.talrolor.garraro.data.local.WaypointModel

data class RouteSettings(
    val waypoints: List<WaypointModel>,
    val roadType: RoadType,
    val avoidFerries: Boolean,
    val avoidTolls: Boolean,
    val avoidUnpaved: Boolean,
    val routeName: String? = null,
    val plannedRouteId: String? = null
) {
    /** True when a route fetched with either settings would be the same: names and ids don't count. */
    fun isSameFetchSettings(other: RouteSettings): Boolean =
        roadType == other.roadType && avoidFerries == other.avoidFerries && avoidTolls == other.avoidTolls &&
            avoidUnpaved == other.avoidUnpaved && waypoints.size == other.waypoints.size &&
            waypoints.zip(other.waypoints).all { (a, b) -> a.isSameFetchLocation(b) }
}
