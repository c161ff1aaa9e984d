package se.talrolor.garraro.data.local

/** propertyValue is written into a waypoint's map feature. */
enum class WaypointType(val propertyValue: String) {
    START("start"), STOP("stop"), DESTINATION("destination")
}
