package se.talrolor.garraro.data.model

import java.io.Serializable

/** A reported hazard on the road. */
data class Hazard(val id: String, val coordinate: Coordinate, val type: HazardType) : Serializable
