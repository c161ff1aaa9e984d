/*
 * Draws the speed limit sign as AnimatedContent content for each limit value passed in, with the
 * modifier and unit fixed when the object is built.
 */
package se.talrolor.garraro.ui.components

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import se.talrolor.garraro.data.model.DistanceUnit

class SpeedLimitSignContentAlt(
    private val speedLimitSignModifier: Modifier,
    private val currentDisplayType: MutableState<SpeedLimitDisplayType>,
    private val speedUnit: DistanceUnit,
    private val showSpeeding: MutableState<Boolean>,
) : @Composable (AnimatedContentScope, SpeedLimit) -> Unit {
    @Composable
    override fun invoke(
        context: AnimatedContentScope, limit: SpeedLimit
    ) {
        // Style and speeding flag are read from state on every call, so changing either in the
        // caller recomposes this sign without rebuilding the object.
        SpeedLimitSign(
            speedLimitSignModifier,
            limit,
            currentDisplayType.value,
            speedUnit,
            showSpeeding.value
        )
    }
}
