package se.talrolor.garraro.data.extensions

import com.google.firebase.firestore.GeoPoint
import com.mapbox.geojson.Point
import com.mapbox.turf.TurfConstants
import com.mapbox.turf.TurfMeasurement
import java.util.Locale

/** "latitude, longitude" with five decimals, as shown for a place without an address. */
fun Point.toCoordinateString(): String = String.format(Locale.US, "%.5f, %.5f", latitude(), longitude())

/** The distance along the earth's surface, in meters. */
fun Point.distanceTo(point: Point): Double = TurfMeasurement.distance(this, point, TurfConstants.UNIT_METERS)

fun Point.toGeoPoint() = GeoPoint(latitude(), longitude())
