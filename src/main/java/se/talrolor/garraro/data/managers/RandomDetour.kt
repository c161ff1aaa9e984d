/*
 * Holds one generated detour: its legs, the full route preview with its settings, the waypoints
 * that bound it and a center point. Both methods build a single GeoJSON feature whose geometry
 * holds decoded leg lines plus that point. Each feature is tagged with the random detour POI type
 * and the detour id.
 */
package se.talrolor.garraro.data.managers

import com.google.gson.JsonObject
import com.mapbox.geojson.Feature
import com.mapbox.geojson.GeometryCollection
import com.mapbox.geojson.LineString
import com.mapbox.geojson.Point
import se.talrolor.garraro.data.local.WaypointModel
import se.talrolor.garraro.data.model.PoiType
import se.talrolor.garraro.data.model.RouteLeg

data class RandomDetour(
    val settingsAndPreview: RouteSettingsAndPreview,
    val detourLegs: List<RouteLeg>,
    val startWaypoint: WaypointModel,
    val endWaypoint: WaypointModel,
    val visualCenter: Point
) {
    /**
     * The id is read at construction, so an empty detourLegs list makes the constructor throw.
     */
    val id = detourLegs.first().id

    /**
     * Get poly-lines of the detour legs together with the visual center.
     * */
    fun toLegFeature(): Feature = Feature.fromGeometry(
        GeometryCollection.fromGeometries(
            detourLegs.map { leg ->
                LineString.fromPolyline(leg.polyline, 6)
            } + visualCenter
        ),
        JsonObject().apply {
            addProperty("poiType", PoiType.RANDOM_DETOUR.typeName)
        },
        id
    )

    /**
     * Get poly-lines of the route preview legs together with the visual center.
     * */
    fun toRouteFeature(): Feature = Feature.fromGeometry(
        GeometryCollection.fromGeometries(
            settingsAndPreview.routePreview.legs.map { leg ->
                LineString.fromPolyline(leg.polyline, 6)
            } + visualCenter
        ),
        JsonObject().apply {
            // The property and id match toLegFeature, so only the geometry tells the two features
            // apart.
            addProperty("poiType", PoiType.RANDOM_DETOUR.typeName)
        },
        id
    )
}
