// Stand-in for Mapbox common's Location, and the feed through which the locations the map's location
// provider delivers reach the navigation trip session.
package com.mapbox.common.location

import java.util.concurrent.CopyOnWriteArraySet

class Location private constructor(val latitude: Double, val longitude: Double) {
    class Builder {
        private var latitude = 0.0
        private var longitude = 0.0
        fun latitude(latitude: Double) = apply { this.latitude = latitude }
        fun longitude(longitude: Double) = apply { this.longitude = longitude }
        fun build() = Location(latitude, longitude)
    }
}

/** Listeners fed, on the main thread, with each location the map's location component receives. */
internal object LocationFeed {
    val listeners = CopyOnWriteArraySet<(Location) -> Unit>()
}
