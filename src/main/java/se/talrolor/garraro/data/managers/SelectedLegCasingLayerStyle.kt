/*
 * Style block for the selected leg's white casing: the gap equals the inner route width, so the
 * casing is drawn beside the route line rather than over it.
 */
package se.talrolor.garraro.data.managers

import com.mapbox.maps.extension.style.expressions.dsl.generated.rgb
import com.mapbox.maps.extension.style.layers.generated.LineLayerDsl
import com.mapbox.maps.extension.style.layers.properties.generated.LineCap
import com.mapbox.maps.extension.style.layers.properties.generated.LineJoin

object SelectedLegCasingLayerStyle : (LineLayerDsl) -> Unit {
    override fun invoke(lineLayer: LineLayerDsl) {
        lineLayer.lineCap(LineCap.ROUND)
        lineLayer.lineJoin(LineJoin.ROUND)
        lineLayer.lineGapWidth(RouteMapManager.innerLineWidthExpression)
        // Width starts at zero, so the casing is invisible until a later width change, which the
        // transition then animates instead of applying at once.
        lineLayer.lineWidth(0.0)
        lineLayer.lineWidthTransition(SelectedLegCasingWidthTransition)
        lineLayer.lineColor(rgb(255.0, 255.0, 255.0))
    }
}
