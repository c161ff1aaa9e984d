// Stand-in for kgeohash (com.github.drfonfon:android-kotlin-geohash), which no registry here
// serves: the members the app calls, handing the geohash work to the served ch.hsr:geohash.
package com.fonfon.kgeohash

class GeoHash private constructor(private val hash: ch.hsr.geohash.GeoHash) {
    constructor(latitude: Double, longitude: Double, charsCount: Int) :
        this(ch.hsr.geohash.GeoHash.withCharacterPrecision(latitude, longitude, charsCount))

    /** The eight cells around this one, at the same precision. */
    val adjacent: Array<GeoHash>
        get() = hash.adjacent.map { GeoHash(it) }.toTypedArray()

    override fun toString(): String = hash.toBase32()
}
