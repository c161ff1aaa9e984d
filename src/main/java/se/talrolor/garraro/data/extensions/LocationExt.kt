/*
 * Converts an Android Location to a Firestore GeoPoint or a GeoJSON Point, and computes the
 * location reached by travelling a given distance along a bearing on a sphere.
 */
package se.talrolor.garraro.data.extensions

import android.location.Location

import com.google.firebase.firestore.GeoPoint
import com.mapbox.geojson.Point
import com.mapbox.turf.TurfMeasurement

import kotlin.math.asin
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin

fun Location.toGeoPoint(): GeoPoint {
    return GeoPoint(latitude, longitude)
}

fun Location.toPoint(): Point {
    // GeoJSON order puts longitude first, and altitude is kept as the third coordinate.
    return Point.fromLngLat(
        longitude,
        latitude,
        altitude
    )
}

fun Location.moved(distance: Float, bearing: Float): Location {
    // Distance in metres divided by Turf's Earth radius in metres gives the angular distance
    // travelled, in radians.
    val distLongitude = (distance.toDouble()) / TurfMeasurement.EARTH_RADIUS

    // Degrees to radians
    val rBearing = bearing * 0.017453292519943295

    val latLng1LatInRad = latitude * 0.017453292519943295
    val latLng1LngInRad = longitude * 0.017453292519943295
    // Spherical destination-point formula with the bearing in degrees clockwise from north, so 0
    // moves north and 90 moves east.
    val latLng2LatInRad = asin(
        sin(latLng1LatInRad) * cos(distLongitude) +
        cos(latLng1LatInRad) * sin(distLongitude) * cos(rBearing)
    )

    val latLng2LngInRad = latLng1LngInRad + atan2(
        sin(rBearing) * sin(distLongitude) * cos(latLng1LatInRad),
        cos(distLongitude) - sin(latLng1LatInRad) * sin(latLng2LatInRad)
    )


    // Radians to degrees
    return Location(this).apply {
        // Location(this) copies the other fields, so only latitude and longitude differ and the
        // receiver itself is left unchanged.
        latitude = latLng2LatInRad * 57.29577951308232
        longitude = latLng2LngInRad * 57.29577951308232
    }
}
