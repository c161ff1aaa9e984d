/*
 * Converts between Coordinate, Firestore GeoPoint and Mapbox Point; Mapbox takes longitude first,
 * so the pair is swapped there.
 */
package se.talrolor.garraro.data.model

import com.google.firebase.firestore.GeoPoint
import com.mapbox.geojson.Point

fun Coordinate(geoPoint: GeoPoint) = Coordinate(geoPoint.latitude, geoPoint.longitude)

fun Coordinate.toGeoPoint() = GeoPoint(latitude, longitude)

fun GeoPoint.toPoint(): Point = Point.fromLngLat(longitude, latitude)

fun CustomGeopoint.toGeoPoint() = GeoPoint(latitude, longitude)
