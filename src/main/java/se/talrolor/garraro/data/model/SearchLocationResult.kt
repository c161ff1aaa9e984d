/*
 * Holds one location search hit, parsed from an API Location, with its coordinate and optional
 * bounding box. It converts into a map Feature, tagged as a search result and keyed by the hit's
 * id, or into a waypoint that starts out loading.
 */
package se.talrolor.garraro.data.model

import app.garraro.locations_search.models.Location
import com.google.gson.JsonObject
import com.mapbox.geojson.BoundingBox
import com.mapbox.geojson.Feature
import se.talrolor.garraro.data.local.WaypointModel
import se.talrolor.garraro.data.local.WaypointState

data class SearchLocationResult(
    val id: String,
    val source: String,
    val name: String,
    val locationContext: String,
    val coordinate: Coordinate,
    val boundingBox: BoundingBox?
) {
    fun toFeature(): Feature {
        val properties = JsonObject().apply {
            addProperty("searchResultName", name)
            addProperty("poiType", PoiType.SEARCH_RESULT.typeName)
        }

        return Feature.fromGeometry(
            coordinate.toPoint(),
            properties,
            id
        )
    }

    fun toWaypoint(): WaypointModel =
        WaypointModel(
            title = name,
            location = coordinate.toPoint(),
            state = WaypointState.LOADING
        )

    companion object {
        fun parseFromApiLocation(location: Location): SearchLocationResult {
            val coordinate = Coordinate(location.coordinate)
            // The bbox string is split on commas, and pieces that are not numbers are dropped.
            // Exactly four numbers must remain, or the box is null. For example, "1,2,3,4" gives a
            // box, "1,2,x,4" gives null, and "1,2,x,4,5" gives a box from 1, 2, 4 and 5.
            return SearchLocationResult(
                id = location.id,
                source = location.source,
                name = location.name,
                locationContext = location.locationContext,
                coordinate = coordinate,
                boundingBox = location.bbox
                    .split(",")
                    .mapNotNull { it.toDoubleOrNull() }
                    .takeIf { it.size == 4 }
                    ?.let { BoundingBox.fromLngLats(it[0], it[1], it[2], it[3]) }
            )
        }
    }
}
