package se.talrolor.garraro.data.model

import se.talrolor.garraro.data.local.WaypointModel

/** A location the user saved; waypointModel is null while it has no position. */
data class FavoriteLocation(val name: String, val waypointModel: WaypointModel?)
