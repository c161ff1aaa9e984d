// Stand-in for the Navigation SDK v3 route arrow view: the maneuver arrow is kept as a line feature in
// its own GeoJSON source and line layer of the style, placed above the options' layer; clearing
// empties the source.
package com.mapbox.navigation.ui.maps.route.arrow.api

import com.mapbox.bindgen.Expected
import com.mapbox.geojson.Feature
import com.mapbox.geojson.FeatureCollection
import com.mapbox.geojson.LineString
import com.mapbox.geojson.Point
import com.mapbox.maps.LayerPosition
import com.mapbox.maps.Style
import com.mapbox.maps.extension.style.layers.addLayer
import com.mapbox.maps.extension.style.layers.generated.lineLayer
import com.mapbox.maps.extension.style.sources.addSource
import com.mapbox.maps.extension.style.sources.generated.geoJsonSource
import com.mapbox.navigation.ui.maps.route.arrow.model.ClearArrowsValue
import com.mapbox.navigation.ui.maps.route.arrow.model.InvalidPointError
import com.mapbox.navigation.ui.maps.route.arrow.model.RouteArrowOptions
import com.mapbox.navigation.ui.maps.route.arrow.model.UpdateManeuverArrowValue

/**
 * Draws the maneuver arrow as a single plain line feature in its own GeoJSON source and line
 * layer, which the first draw adds and moves above the options' layer; fewer than two points empty
 * the source.
 */
class MapboxRouteArrowView(private val options: RouteArrowOptions) {
    private val source = geoJsonSource(SOURCE_ID)
    private val layer = lineLayer(LAYER_ID, SOURCE_ID) {}

    fun render(style: Style, clearArrowsValue: ClearArrowsValue) = draw(style, emptyList())

    fun renderManeuverUpdate(style: Style, expected: Expected<InvalidPointError, UpdateManeuverArrowValue>) {
        expected.value?.let { draw(style, it.arrowPoints) }
    }

    private fun draw(style: Style, points: List<Point>) {
        if (!style.styleSourceExists(SOURCE_ID)) {
            style.addSource(source)
            style.addLayer(layer)
            options.aboveLayerId?.let { style.moveStyleLayer(LAYER_ID, LayerPosition(it, null, null)) }
        }
        val arrow = if (points.size > 1) listOf(Feature.fromGeometry(LineString.fromLngLats(points))) else emptyList()
        source.featureCollection(FeatureCollection.fromFeatures(arrow))
    }

    private companion object {
        const val SOURCE_ID = "mapbox-navigation-arrow-source"
        const val LAYER_ID = "mapbox-navigation-arrow-layer"
    }
}
