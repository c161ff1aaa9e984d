package se.talrolor.garraro.data.model

import android.location.Location
import java.io.Serializable
import com.mapbox.geojson.Point
import app.garraro.routeengine.models.Coordinate as RoutingCoordinate
import app.garraro.locations_search.models.Coordinate as SearchCoordinate

/**
 * A position in degrees. Unlike [Point], latitude comes first.
 */
data class Coordinate(val latitude: Double, val longitude: Double) : Serializable {
    constructor(coordinate: Point) : this(coordinate.latitude(), coordinate.longitude())
    constructor(coordinate: RoutingCoordinate) : this(coordinate.lat, coordinate.lon)
    constructor(coordinate: SearchCoordinate) : this(coordinate.lat, coordinate.lon)

    fun toPoint(): Point = Point.fromLngLat(longitude, latitude)
    fun toRoutingCoordinate() = RoutingCoordinate(lon = longitude, lat = latitude)
}

/**
 * Calculates the distance in meters to the given [Coordinate].
 * @param coordinate The coordinate to calculate the distance to
 * @return The distance in meters to the given [Coordinate]
 */
fun Coordinate.distanceTo(coordinate: Coordinate) : Float {
    // distanceBetween writes the distance in meters to result[0]. A one-element array is enough
    // because the bearings only go to later slots when the array is longer.
    val result = FloatArray(1)
    Location.distanceBetween(
        this.latitude, this.longitude,
        coordinate.latitude, coordinate.longitude,
        result
    )

    return result[0]
}

/**
 * Calculates the distance in meters to the given [Location].
 * @param location The location to calculate the distance to
 * @return The distance in meters to the given [Location]
 */
fun Coordinate.distanceTo(location: Location) : Float {
    // The provider name only labels the Location. Only latitude and longitude are set, so altitude
    // plays no part in the distance.
    val startLocation = Location("startLocation")

    startLocation.latitude = this.latitude
    startLocation.longitude = this.longitude

    return startLocation.distanceTo(location)
}

/**
 * Calculates the bearing/heading to the given [Coordinate].
 * @param coordinate The end coordinate to get the heading to.
 * @return The bearing/heading to the end coordinate.
 */
fun Coordinate.bearingTo(coordinate: Coordinate) : Float {
    val startLocation = Location("startLocation")
    startLocation.latitude = this.latitude
    startLocation.longitude = this.longitude

    val endLocation = Location("endLocation")
    endLocation.latitude = coordinate.latitude
    endLocation.longitude = coordinate.longitude

    // Location.bearingTo gives the initial bearing in degrees east of true north, in the range
    // -180 to 180.
    return startLocation.bearingTo(endLocation)
}
