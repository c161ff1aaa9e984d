package se.talrolor.garraro.data.extensions

import com.mapbox.geojson.BoundingBox
import com.mapbox.maps.MapView
import com.mapbox.maps.ScreenCoordinate

/** The area the map view shows, from its top-left to its bottom-right corner. */
fun MapView.visibleBoundingBox(): BoundingBox {
    val (northWest, southEast) = mapboxMap.coordinatesForPixels(
        listOf(ScreenCoordinate(0.0, 0.0), ScreenCoordinate(width.toDouble(), height.toDouble()))
    )
    return BoundingBox.fromLngLats(northWest.longitude(), southEast.latitude(), southEast.longitude(), northWest.latitude())
}
