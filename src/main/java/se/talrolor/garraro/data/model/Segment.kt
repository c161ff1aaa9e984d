package se.talrolor.garraro.data.model

import com.mapbox.geojson.LineString

/** A stretch of road rated by riders. rating is 0 to 5 stars. */
data class Segment(
    val id: String,
    val name: String,
    val description: String,
    val rating: Int,
    val roadSurface: RoadSurface,
    val sceneries: List<Scenery>,
    val images: List<Image>,
    val polyline: LineString,
    val distanceInMeters: Double,
    val estDurationInSeconds: Int
)
