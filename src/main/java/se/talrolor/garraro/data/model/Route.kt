/*
 * Models a recorded ride and can build one from tracking samples. The secondary constructor fills
 * the per-sample series in RouteDetails and then derives the totals from them. routeSettings turns
 * the start and end into a new plan, and toPrintableFormat writes the route's summary for its ride
 * file.
 */
package se.talrolor.garraro.data.model

import com.google.firebase.Timestamp
import com.google.gson.Gson
import java.util.TimeZone
import kotlin.math.max
import se.talrolor.garraro.data.enums.RoadType
import se.talrolor.garraro.data.local.WaypointModel

/**
 * A recorded ride. distance is in meters, duration in seconds, averageSpeed in m/s and altitude
 * the spread between its highest and lowest point.
 */
data class Route(
    var id: String? = null,
    var name: String = "",
    var description: String = "",
    var region: String = "",
    var userId: String = "",
    var username: String? = null,
    var privateRoute: Boolean = false,
    var showStatistics: Boolean = true,
    var photos: ArrayList<String> = arrayListOf(),
    var scenery: ArrayList<String> = arrayListOf(),
    var rating: RatingModel = RatingModel(),
    var routeDetails: RouteDetails = RouteDetails(),
    var distance: Double = 0.0,
    var duration: Double = 0.0,
    var averageSpeed: Double = 0.0,
    var altitude: Double = 0.0,
    var startTimestamp: Timestamp? = null,
    var startCoordinate: CustomGeopoint? = null,
    var endCoordinate: CustomGeopoint? = null,
    var likedBy: ArrayList<String> = arrayListOf(),
    var comments: ArrayList<CommentModel> = arrayListOf(),
    var importedGPX: Boolean = false
) {
    /** Builds the route of a ride from its recorded samples. */
    constructor(samples: List<TrackingSample>, logFileName: String?) : this() {
        // runningReduce keeps the fastest sample so far at each index, so maxSpeeds is the running
        // top speed: speeds 10, 14, 12 give 10, 14, 14. Empty samples give an empty list.
        val topSpeeds = samples.runningReduce { top, sample -> if (sample.speed > top.speed) sample else top }
        // Every series comes from the same samples in order, so each list has one entry per sample
        // and index i means the same fix in all of them. The time zone is the device's one at
        // build time, and rawOffset leaves out daylight saving.
        routeDetails = RouteDetails(
            ArrayList(samples.map { CustomGeopoint(it.latitude, it.longitude) }),
            ArrayList(samples.map { it.altitude }),
            ArrayList(samples.map { it.speed }),
            ArrayList(samples.map { it.distance }),
            ArrayList(topSpeeds.map { it.speed }),
            MetaData(logFileName ?: "", TimeZone.getDefault().id, TimeZone.getDefault().rawOffset / 1000),
            ArrayList(samples.map { it.timestamp.toLong() })
        )
        // Distances are cumulative, so the last sample's value is the whole ride's length.
        distance = samples.lastOrNull()?.distance ?: 0.0
        // With one sample or none, first and last are the same or both 0, so the duration is 0.
        duration = ((samples.lastOrNull()?.timestamp ?: 0) - (samples.firstOrNull()?.timestamp ?: 0)).toDouble()
        // The guard avoids dividing by zero. For example, 5000 m over 600 s gives about 8.33 m/s.
        averageSpeed = if (duration > 0) distance / duration else 0.0
        // Highest minus lowest: 312 and 140 give 172. No samples give 0.
        altitude = max((samples.maxOfOrNull { it.altitude } ?: 0.0) - (samples.minOfOrNull { it.altitude } ?: 0.0), 0.0)
        // The start time is when the route is built, not the time of the first sample.
        startTimestamp = Timestamp.now()
        // Start and end stay null for an empty ride, and routeSettings then has no waypoints.
        startCoordinate = routeDetails.coordinates.firstOrNull()
        endCoordinate = routeDetails.coordinates.lastOrNull()
    }

    /** Settings to plan this ride again, from its start to its end. */
    val routeSettings: RouteSettings
        get() = RouteSettings(
            listOfNotNull(startCoordinate, endCoordinate).map { WaypointModel(name, it.toPoint()) },
            RoadType.AVOID_HIGHWAY, avoidFerries = false, avoidTolls = false, avoidUnpaved = false, routeName = name
        )

    /**
     * The route's info as the last line of its ride file, with the kept sample range trimStart
     * until trimEnd.
     */
    fun toPrintableFormat(trimStart: Int, trimEnd: Int): String = "route;" + Gson().toJson(
        mapOf(
            "name" to name, "description" to description, "region" to region, "userId" to userId,
            "privateRoute" to privateRoute, "showStatistics" to showStatistics, "photos" to photos,
            "scenery" to scenery, "rating" to rating, "metadata" to routeDetails.metadata,
            "trimStart" to trimStart, "trimEnd" to trimEnd
        )
    ) + "\n"
}
