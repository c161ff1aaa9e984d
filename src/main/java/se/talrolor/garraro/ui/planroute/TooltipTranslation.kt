package se.talrolor.garraro.ui.planroute

import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.graphics.GraphicsLayerScope

internal class TooltipTranslation(
    private val roadTypeTooltipHeightPx: MutableFloatState
) {
    // Shifts the tooltip up by half of its measured height.
    operator fun invoke(graphicsLayer: GraphicsLayerScope) {
        // With a measured height of 120 px, translationY becomes -60; it stays 0 until measured.
        graphicsLayer.translationY = -roadTypeTooltipHeightPx.floatValue / 2f
    }
}
