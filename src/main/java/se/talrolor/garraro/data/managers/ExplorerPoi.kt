package se.talrolor.garraro.data.managers

import se.talrolor.garraro.data.model.Coordinate

/** Something explorer mode points at from the edge of the screen when it is off screen. */
data class ExplorerPoi(val markerId: String, val location: Coordinate, val type: ExplorerType)
