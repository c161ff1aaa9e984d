/*
 * Styles the main detour casing with round caps and joins, RouteMapManager.mainCasingLineColor and
 * the shared full line width.
 */
package se.talrolor.garraro.data.managers

import com.mapbox.maps.extension.style.layers.generated.LineLayerDsl
import com.mapbox.maps.extension.style.layers.properties.generated.LineCap
import com.mapbox.maps.extension.style.layers.properties.generated.LineJoin

internal object MainDetourCasingLineLayer: (LineLayerDsl) -> Unit {
    override fun invoke(lineLayer: LineLayerDsl) {
        lineLayer.lineCap(LineCap.ROUND)
        lineLayer.lineJoin(LineJoin.ROUND)
        // The colour comes from RouteMapManager, unlike the fixed grey in DetourCasingLineLayer.
        lineLayer.lineColor(RouteMapManager.mainCasingLineColor)
        lineLayer.lineWidth(RouteMapManager.fullLineWidthExpression)
    }
}
