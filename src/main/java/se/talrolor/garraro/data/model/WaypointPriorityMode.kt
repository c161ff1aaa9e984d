package se.talrolor.garraro.data.model

/** Whether a missed waypoint is kept or skipped when rerouting. */
enum class WaypointPriorityMode {
    KEEP, SKIP
}
