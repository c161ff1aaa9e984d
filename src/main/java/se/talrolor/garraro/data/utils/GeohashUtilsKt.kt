/*
 * Returns the geohash cell that holds a point, together with its adjacent cells, with the centre
 * cell last.
 */
package se.talrolor.garraro.data.utils

import com.fonfon.kgeohash.GeoHash

fun getNeighborsAndCenter(latitude: Double, longitude: Double, precision: Int): List<String> {
    val geoHash = GeoHash(latitude, longitude, precision)
    val neighbors = geoHash.adjacent.map { it.toString() }
    return neighbors+geoHash.toString()
}
