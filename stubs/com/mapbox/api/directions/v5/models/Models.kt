// Stand-in for the Mapbox Directions 6.x models the app builds and reads. The served
// mapbox-sdk-directions-models 5.8.0 jar holds an older API under the same class names; these
// sources take the place of those classes (sources win at compile time, target/classes at run time).
package com.mapbox.api.directions.v5.models

import com.mapbox.geojson.Point

/**
 * Only the angle is kept, and it defaults to 0.0, while the Mapbox Bearing also carries a degrees
 * tolerance that has no setter here.
 */
class Bearing private constructor(private val angle: Double) {
    fun angle() = angle

    class Builder {
        private var angle = 0.0
        fun angle(angle: Double) = apply { this.angle = angle }
        fun build() = Bearing(angle)
    }

    companion object {
        fun builder() = Builder()
    }
}

/** The request: each builder call is kept under its Directions API parameter name. */
class RouteOptions private constructor(private val values: Map<String, Any>) {
    @Suppress("UNCHECKED_CAST")
    fun coordinatesList() = values["coordinates"] as List<Point>

    @Suppress("UNCHECKED_CAST")
    fun waypointIndicesList() = values["waypoint_indices"] as List<Int>?

    class Builder {
        private val values = HashMap<String, Any>()
        private fun set(name: String, value: Any) = apply { values[name] = value }
        fun profile(profile: String) = set("profile", profile)
        fun coordinatesList(coordinates: List<Point>) = set("coordinates", coordinates)
        fun waypointIndicesList(waypointIndices: List<Int>) = set("waypoint_indices", waypointIndices)
        fun bearingsList(bearings: List<Bearing?>) = set("bearings", bearings)
        fun excludeList(exclude: List<String>) = set("exclude", exclude)
        fun overview(overview: String) = set("overview", overview)
        fun steps(steps: Boolean) = set("steps", steps)
        fun enableRefresh(enableRefresh: Boolean) = set("enable_refresh", enableRefresh)
        fun bannerInstructions(bannerInstructions: Boolean) = set("banner_instructions", bannerInstructions)
        fun voiceInstructions(voiceInstructions: Boolean) = set("voice_instructions", voiceInstructions)
        fun roundaboutExits(roundaboutExits: Boolean) = set("roundabout_exits", roundaboutExits)
        fun language(language: String) = set("language", language)
        fun voiceUnits(voiceUnits: String) = set("voice_units", voiceUnits)
        // No field is required here, while Mapbox's builder throws on build when required ones
        // such as the coordinates are missing; here a missing list fails only when
        // coordinatesList() casts null.
        fun build() = RouteOptions(values.toMap())
    }

    companion object {
        fun builder() = Builder()
    }
}

class LegStep(private val geometry: String?) {
    fun geometry() = geometry
}

class RouteLeg(private val distance: Double?, private val duration: Double?, private val steps: List<LegStep>?) {
    fun distance() = distance
    fun duration() = duration
    fun steps() = steps
}

class DirectionsRoute(
    private val geometry: String?,
    private val legs: List<RouteLeg>?,
    private val distance: Double,
    private val duration: Double
) {
    fun geometry() = geometry
    fun legs() = legs
    fun distance() = distance
    fun duration() = duration
}

class DirectionsWaypoint(private val location: Point) {
    fun location() = location
}

class DirectionsResponse(private val routes: List<DirectionsRoute>) {
    fun routes() = routes
}
