/*
 * Draws a travelled track on a Mapbox style as a gray line over a darker casing line.
 * setupMapStyle puts one GeoJSON source and its two line layers on the style. setTrackingLine and
 * clearTrackingLine then replace that source's data, so each update redraws both layers at once.
 * Line widths come from RouteMapManager's expressions, so the track uses the same width
 * expressions as route lines.
 */
package se.talrolor.garraro.data.managers

import com.mapbox.geojson.FeatureCollection
import com.mapbox.geojson.LineString
import com.mapbox.geojson.Point
import com.mapbox.maps.Style
import com.mapbox.maps.extension.style.expressions.dsl.generated.rgb
import com.mapbox.maps.extension.style.expressions.generated.Expression
import com.mapbox.maps.extension.style.layers.addLayer
import com.mapbox.maps.extension.style.layers.generated.lineLayer
import com.mapbox.maps.extension.style.layers.properties.generated.LineCap
import com.mapbox.maps.extension.style.layers.properties.generated.LineJoin
import com.mapbox.maps.extension.style.sources.addSource
import com.mapbox.maps.extension.style.sources.generated.GeoJsonSource
import com.mapbox.maps.extension.style.sources.generated.geoJsonSource
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class TrackingMapManager @Inject constructor () {
    companion object {
        const val TRACKING_SOURCE_ID = "TRACKING_SOURCE_ID"
        const val TRACKING_LINE_LAYER_ID = "TRACKING_LINE_LAYER_ID"
        const val TRACKING_CASING_LINE_LAYER_ID = "TRACKING_CASING_LINE_LAYER_ID"

    }

    /**
     * Created without data; each later geometry or feature collection replaces the previous
     * content.
     */
    private val trackingSource: GeoJsonSource = geoJsonSource(TRACKING_SOURCE_ID)

    /**
     * The inner line uses RouteMapManager's inner width expression, while the casing below uses
     * the full width expression.
     */
    private val trackingLineLayer = lineLayer(TRACKING_LINE_LAYER_ID, TRACKING_SOURCE_ID) {
        // Line caps and joins
        lineCap(LineCap.ROUND)
        lineJoin(LineJoin.ROUND)

        // Line color
        lineColor(getNavigationTrackingLineColor())

        // Line width
        lineWidth(RouteMapManager.innerLineWidthExpression)
    }

    private val trackingCasingLineLayer = lineLayer(TRACKING_CASING_LINE_LAYER_ID, TRACKING_SOURCE_ID) {
        // Line caps and joins
        lineCap(LineCap.ROUND)
        lineJoin(LineJoin.ROUND)

        // Line color
        lineColor(getNavigationTrackingCasingLineColor())

        // Line width
        lineWidth(RouteMapManager.fullLineWidthExpression)

    }

    fun setupMapStyle(style: Style) {
        // The source is added before the two layers that reference its id; the casing goes first,
        // so the line is drawn on top of it.
        style.addSource(trackingSource)
        style.addLayer(trackingCasingLineLayer)
        style.addLayer(trackingLineLayer)
    }

    fun setTrackingLine (points: List<Point>) {
        // A LineString needs at least two points. A shorter list leaves the previous track on
        // screen rather than clearing it.
        if (points.size < 2) return
        trackingSource.geometry(LineString.fromLngLats(points))
    }

    fun clearTrackingLine () {
        // An empty feature collection makes both layers render nothing while they stay on the
        // style, ready for the next setTrackingLine call.
        trackingSource.featureCollection(FeatureCollection.fromFeatures(listOf()))
    }

    /**
     * Light gray (184, 184, 190) for the line. The casing uses a darker, bluer gray (135, 135,
     * 152) so it stands out as an outline.
     */
    private fun getNavigationTrackingLineColor() : Expression {
        return rgb(184.0, 184.0, 190.0)
    }

    private fun getNavigationTrackingCasingLineColor() : Expression {
        return rgb(135.0, 135.0, 152.0)
    }

}
