/*
 * Body of a rejected detour request; type is null when absent.
 */
package app.garraro.routeengine.models

import com.google.gson.annotations.SerializedName

data class DetourBadRequest(
    @SerializedName(value = "type")
    val type: DetourBadRequestType? = null
)
