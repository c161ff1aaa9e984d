package se.talrolor.garraro.data.model

import se.talrolor.garraro.data.local.WaypointModel

/** A null distance or direction lets the route engine choose. */
data class RoundTripSettings(
    val startingPoint: WaypointModel,
    val distanceInMeters: Int?,
    val directionDegrees: Int?
)
