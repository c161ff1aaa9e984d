/*
 * Shared style block for route lines: applied to a LineLayerDsl, it sets rounded caps and joins
 * and takes colour and width from RouteMapManager's shared values.
 */
package se.talrolor.garraro.data.managers

import com.mapbox.maps.extension.style.layers.generated.LineLayerDsl
import com.mapbox.maps.extension.style.layers.properties.generated.LineCap
import com.mapbox.maps.extension.style.layers.properties.generated.LineJoin

object RouteLineLayerStyle : (LineLayerDsl) -> Unit {

    override fun invoke(lineLayer: LineLayerDsl) {
        lineLayer.lineCap(LineCap.ROUND)
        lineLayer.lineJoin(LineJoin.ROUND)
        lineLayer.lineColor(RouteMapManager.mainLineColor)
        lineLayer.lineWidth(RouteMapManager.innerLineWidthExpression)
    }
}
