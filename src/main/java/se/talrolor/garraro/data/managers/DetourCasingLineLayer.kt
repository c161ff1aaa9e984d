/*
 * Styles a detour line's casing with round caps and joins, a light grey colour and
 * RouteMapManager.fullLineWidthExpression.
 */
package se.talrolor.garraro.data.managers

import com.mapbox.maps.extension.style.expressions.dsl.generated.rgb
import com.mapbox.maps.extension.style.layers.generated.LineLayerDsl
import com.mapbox.maps.extension.style.layers.properties.generated.LineCap
import com.mapbox.maps.extension.style.layers.properties.generated.LineJoin

object DetourCasingLineLayer : (LineLayerDsl) -> Unit {
    override fun invoke(lineLayer: LineLayerDsl) {
        lineLayer.lineCap(LineCap.ROUND)
        lineLayer.lineJoin(LineJoin.ROUND)
        // This is lighter than DetourLineLayer's rgb(134, 134, 140), so the two detour layers
        // differ only in shade and width.
        lineLayer.lineColor(rgb(198.0, 198.0, 203.0))
        lineLayer.lineWidth(RouteMapManager.fullLineWidthExpression)
    }
}
