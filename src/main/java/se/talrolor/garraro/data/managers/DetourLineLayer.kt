/*
 * Styles the inner detour line with round caps and joins, a mid grey colour and
 * RouteMapManager.innerLineWidthExpression.
 */
package se.talrolor.garraro.data.managers

import com.mapbox.maps.extension.style.expressions.dsl.generated.rgb
import com.mapbox.maps.extension.style.layers.generated.LineLayerDsl
import com.mapbox.maps.extension.style.layers.properties.generated.LineCap
import com.mapbox.maps.extension.style.layers.properties.generated.LineJoin

object DetourLineLayer : (LineLayerDsl) -> Unit {
    override fun invoke(lineLayer: LineLayerDsl) {
        lineLayer.lineCap(LineCap.ROUND)
        lineLayer.lineJoin(LineJoin.ROUND)
        lineLayer.lineColor(rgb(134.0, 134.0, 140.0))
        // The inner width pairs with the full width that DetourCasingLineLayer uses for the same
        // detour.
        lineLayer.lineWidth(RouteMapManager.innerLineWidthExpression)
    }
}
