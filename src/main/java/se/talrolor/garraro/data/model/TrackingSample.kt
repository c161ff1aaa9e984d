package se.talrolor.garraro.data.model

import android.location.Location

/**
 * One recorded fix of a ride. timestamp is in seconds since the ride started and distance is the
 * meters ridden up to this fix.
 */
data class TrackingSample(
    val timestamp: Int,
    val latitude: Double,
    val longitude: Double,
    val altitude: Double,
    val speed: Double,
    val distance: Double
) {
    /** One line of the ride file: the fields separated by semicolons. */
    fun toPrintableFormat(): String = "$timestamp;$latitude;$longitude;$altitude;$speed;$distance\n"

    companion object {
        /** The distance adds the stretch from the previous sample's position, if there is one. */
        fun createWith(location: Location, timestamp: Int, previous: TrackingSample?): TrackingSample {
            val stretch = previous?.let { Coordinate(it.latitude, it.longitude).distanceTo(location).toDouble() } ?: 0.0
            return TrackingSample(
                timestamp, location.latitude, location.longitude, location.altitude,
                location.speed.toDouble(), (previous?.distance ?: 0.0) + stretch
            )
        }

        /** Reads a line written by toPrintableFormat; a malformed line gives null. */
        fun createFromPrintableFormat(line: String): TrackingSample? {
            val values = line.trim().split(";")
            if (values.size != 6) return null
            val numbers = values.drop(1).map { it.toDoubleOrNull() ?: return null }
            return TrackingSample(values[0].toIntOrNull() ?: return null, numbers[0], numbers[1], numbers[2], numbers[3], numbers[4])
        }
    }
}
