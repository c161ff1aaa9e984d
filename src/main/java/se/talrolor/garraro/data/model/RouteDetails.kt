package se.talrolor.garraro.data.model

import com.mapbox.geojson.Point

/**
 * The per-sample series of a ride, index by index: speeds in m/s, distances in meters ridden so
 * far and timestamps in seconds since the start.
 */
data class RouteDetails(
    val coordinates: ArrayList<CustomGeopoint> = arrayListOf(),
    val altitudes: ArrayList<Double> = arrayListOf(),
    val speeds: ArrayList<Double> = arrayListOf(),
    val distances: ArrayList<Double> = arrayListOf(),
    val maxSpeeds: ArrayList<Double> = arrayListOf(),
    var metadata: MetaData? = null,
    val timestamps: ArrayList<Long> = arrayListOf()
) {
    val points: List<Point> get() = coordinates.map { it.toPoint() }

    /** The change of speed per second between samples (m/s²); the first sample has 0. */
    val accelerations: List<Double>
        get() = speeds.indices.map { i ->
            val seconds = if (i == 0) 0L else timestamps[i] - timestamps[i - 1]
            if (seconds <= 0) 0.0 else (speeds[i] - speeds[i - 1]) / seconds
        }
}
