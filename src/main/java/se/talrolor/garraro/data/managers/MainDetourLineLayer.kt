/*
 * Styles the main detour's inner line with round caps and joins, RouteMapManager.mainLineColor and
 * the shared inner line width.
 */
package se.talrolor.garraro.data.managers

import com.mapbox.maps.extension.style.layers.generated.LineLayerDsl
import com.mapbox.maps.extension.style.layers.properties.generated.LineCap
import com.mapbox.maps.extension.style.layers.properties.generated.LineJoin

internal object MainDetourLineLayer: (LineLayerDsl) -> Unit {
    override fun invoke(lineLayer: LineLayerDsl) {
        lineLayer.lineCap(LineCap.ROUND)
        lineLayer.lineJoin(LineJoin.ROUND)
        // This uses a shared colour constant instead of the fixed grey in DetourLineLayer.
        lineLayer.lineColor(RouteMapManager.mainLineColor)
        lineLayer.lineWidth(RouteMapManager.innerLineWidthExpression)
    }
}
