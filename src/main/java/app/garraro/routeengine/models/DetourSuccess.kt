/*
 * Successful detour reply: the list of detours under the key detours.
 */
package app.garraro.routeengine.models

import com.google.gson.annotations.SerializedName

data class DetourSuccess(
    @SerializedName(value = "detours")
    val detours: List<Detour>
)
