package se.talrolor.garraro.data.Analytics

/** What the map was doing when a waypoint was added. */
enum class WaypointAddedState {
    DEFAULT, PRE_PLANNING, PLANNING, ROUND_TRIP_PLANNING, TRACKING, NAVIGATION
}
