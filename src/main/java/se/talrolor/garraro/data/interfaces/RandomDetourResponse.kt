/*
 * Wraps a detour lookup as Success or Error, so a when over it must handle both; either payload
 * may be null.
 */
package se.talrolor.garraro.data.interfaces

import app.garraro.routeengine.models.DetourBadRequest
import se.talrolor.garraro.data.model.Coordinate

sealed interface RandomDetourResponse {
    data class Success(
        val detourCoordinates: List<Coordinate>?
    ) : RandomDetourResponse

    data class Error(
        val badRequest: DetourBadRequest?
    ): RandomDetourResponse
}
