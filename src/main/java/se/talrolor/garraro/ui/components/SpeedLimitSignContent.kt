/*
 * Lets one object serve as AnimatedContent's content by drawing the sign for each limit it is
 * given. Modifier and unit are fixed at construction, while style and speeding flag come from
 * state holders that the caller owns and may change.
 */
package se.talrolor.garraro.ui.components

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import se.talrolor.garraro.data.model.DistanceUnit

// Content of the speed limit AnimatedContent: draws the sign for the shown limit.
class SpeedLimitSignContent(
    private val speedLimitSignModifier: Modifier,
    private val currentDisplayType: MutableState<SpeedLimitDisplayType>,
    private val speedUnit: DistanceUnit,
    private val showSpeeding: MutableState<Boolean>,
) : @Composable (AnimatedContentScope, SpeedLimit) -> Unit {
    @Composable
    override fun invoke(context: AnimatedContentScope, limit: SpeedLimit) {
        // Reading both states inside the call makes Compose redraw the sign whenever either one
        // changes.
        SpeedLimitSign(
            speedLimitSignModifier,
            limit,
            currentDisplayType.value,
            speedUnit,
            showSpeeding.value
        )
    }
}
