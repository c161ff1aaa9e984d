/*
 * Represents one leg of a Mapbox directions route as an encoded polyline with its duration,
 * distance and a point lying on the line. createWithMapboxLeg builds a leg from a Mapbox leg.
 * toFeature turns it into a GeoJSON Feature that holds both the line and that point, tagged with
 * the ROUTE_LEG poiType.
 */
package se.talrolor.garraro.data.model

import com.google.gson.JsonObject
import com.mapbox.api.directions.v5.models.RouteLeg as MapboxRouteLeg
import com.mapbox.geojson.Feature
import com.mapbox.geojson.GeometryCollection
import com.mapbox.geojson.LineString
import com.mapbox.geojson.Point
import com.mapbox.geojson.utils.PolylineUtils
import com.mapbox.turf.TurfMeasurement
import com.mapbox.turf.TurfMisc
import java.util.UUID

data class RouteLeg (
    val id: String,
    val duration: Int,
    val distance: Int,
    val polyline: String,
    val visualCenter: Point
) {
    fun toFeature(): Feature {
        // Precision 6 must match the encoding in createWithMapboxLeg, or the decoded coordinates
        // are scaled wrongly.
        val geometryOne = LineString.fromPolyline(polyline, 6)
        val properties = JsonObject()
        properties.addProperty("poiType", PoiType.ROUTE_LEG.typeName)
        // The leg's random UUID becomes the feature id.
        return Feature.fromGeometry(GeometryCollection.fromGeometries(listOf(geometryOne, visualCenter)), properties, id)
    }

    companion object {
        // Joins all step geometries into one polyline and places the visual center on that line.
        fun createWithMapboxLeg(mapboxLeg: MapboxRouteLeg): RouteLeg {
            // Steps without a geometry are skipped, and a leg with no steps gives an empty
            // coordinate list.
            val stepCoordinates = mapboxLeg.steps()?.mapNotNull { step ->
                step.geometry()?.let { PolylineUtils.decode(it, 6 )}
            }?.flatten() ?: emptyList()
            val polyline = PolylineUtils.encode(stepCoordinates, 6)
            val lineString = Feature.fromGeometry(LineString.fromPolyline(polyline, 6))
            // The center from Turf can fall off the line, for example inside a U-shaped leg, so
            // the next step snaps it to the nearest point on the line.
            val center = TurfMeasurement.center(lineString).geometry() as Point
            val visualCenter = TurfMisc.nearestPointOnLine(center, stepCoordinates).geometry() as Point
            // Duration and distance are truncated toward zero, so 123.9 becomes 123, and a missing
            // value becomes 0.
            return RouteLeg(
                id = UUID.randomUUID().toString(),
                duration = mapboxLeg.duration()?.toInt() ?: 0,
                distance = mapboxLeg.distance()?.toInt() ?: 0,
                polyline = polyline,
                visualCenter = visualCenter
            )
        }

    }
}
