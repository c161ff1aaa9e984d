/*
 * Stores the measured layout height in pixels into shared float state, which TooltipTranslation
 * reads to shift the tooltip up by half.
 */
package se.talrolor.garraro.ui.planroute

import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.layout.LayoutCoordinates

internal class TooltipHeightMeasure(
    private val roadTypeTooltipHeightPx: MutableFloatState
) {
    operator fun invoke(coordinates: LayoutCoordinates) {
        roadTypeTooltipHeightPx.floatValue = coordinates.size.height.toFloat()
    }
}
