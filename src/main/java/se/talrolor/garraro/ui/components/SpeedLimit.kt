/*
 * Limit a sign can show: walking pace, a kph number that may be null, or none.
 */
package se.talrolor.garraro.ui.components

sealed interface SpeedLimit {
    data object Walking : SpeedLimit
    data class Number(val speedLimitInKph: Double?) : SpeedLimit
    data object Unlimited : SpeedLimit
}
