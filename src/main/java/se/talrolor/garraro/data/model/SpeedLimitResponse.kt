/*
 * Wraps the decoded speed limit list, which may be null.
 */
package se.talrolor.garraro.data.model

import kotlinx.serialization.Serializable

@Serializable
data class SpeedLimitResponse(val speedlimits: List<SpeedLimitData>?)
