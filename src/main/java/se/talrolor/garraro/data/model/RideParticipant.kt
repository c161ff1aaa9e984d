package se.talrolor.garraro.data.model

import com.mapbox.geojson.Point
import java.util.Date

/** A rider of a ride session; position is null until the rider has shared one. */
data class RideParticipant(
    val id: String,
    val userId: String,
    val user: PublicUser,
    val state: ParticipantState,
    val position: Point?,
    val updated: Date
)
