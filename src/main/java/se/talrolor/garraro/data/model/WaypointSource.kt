package se.talrolor.garraro.data.model

/** Where a new waypoint was picked. */
enum class WaypointSource {
    DROPPED_PIN, FAVORITE, SEARCH, PLACE, SEGMENT
}
