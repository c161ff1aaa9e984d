package se.talrolor.garraro.data.local

import com.mapbox.geojson.Point
import java.util.UUID

/**
 * A stop of a planned route. The id survives copy(), so a copied waypoint is still the same stop.
 */
data class WaypointModel(
    var title: String,
    var location: Point?,
    var address: String = "",
    var state: WaypointState = WaypointState.DEFAULT,
    val id: String = UUID.randomUUID().toString()
) {
    /** Two waypoints fetch the same route when their locations match. */
    fun isSameFetchLocation(other: WaypointModel?): Boolean = location == other?.location

    val plannedRouteSaveData: HashMap<String, Any?>
        get() = hashMapOf(
            TITLE to title,
            ADDRESS to address,
            LATITUDE to location?.latitude(),
            LONGITUDE to location?.longitude()
        )

    companion object {
        private const val TITLE = "title"
        private const val ADDRESS = "address"
        private const val LATITUDE = "latitude"
        private const val LONGITUDE = "longitude"

        /** A waypoint saved without both coordinates comes back without a location. */
        fun parsePlannedRouteWaypoint(data: Map<String, Any?>): WaypointModel {
            val latitude = (data[LATITUDE] as? Number)?.toDouble()
            val longitude = (data[LONGITUDE] as? Number)?.toDouble()
            return WaypointModel(
                data[TITLE] as? String ?: "",
                if (latitude != null && longitude != null) Point.fromLngLat(longitude, latitude) else null,
                data[ADDRESS] as? String ?: ""
            )
        }
    }
}
