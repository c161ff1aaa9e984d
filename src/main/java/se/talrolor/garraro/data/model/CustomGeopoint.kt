/*
 * Latitude and longitude pair; toPoint swaps the order for Mapbox's longitude-first points.
 */
package se.talrolor.garraro.data.model

import com.mapbox.geojson.Point

data class CustomGeopoint(val latitude: Double = 0.0, val longitude: Double = 0.0) {
    fun toPoint(): Point = Point.fromLngLat(longitude, latitude)
}
