// Stand-in for the Mapbox style extension's line, symbol and raster layers and their DSL builders:
// each property call is kept in the layer's property map under its style-spec name.
package com.mapbox.maps.extension.style.layers.generated

import com.mapbox.maps.extension.style.expressions.generated.Expression
import com.mapbox.maps.extension.style.layers.Layer
import com.mapbox.maps.extension.style.layers.properties.generated.IconAnchor
import com.mapbox.maps.extension.style.layers.properties.generated.LineCap
import com.mapbox.maps.extension.style.layers.properties.generated.LineJoin
import com.mapbox.maps.extension.style.types.StyleTransition

typealias LineLayerDsl = LineLayer

class LineLayer(layerId: String, sourceId: String) : Layer(layerId, sourceId) {
    fun sourceLayer(sourceLayer: String) = set("source-layer", sourceLayer)
    fun lineCap(lineCap: LineCap) = set("line-cap", lineCap)
    fun lineJoin(lineJoin: LineJoin) = set("line-join", lineJoin)
    fun lineColor(lineColor: Expression) = set("line-color", lineColor)
    fun lineOpacity(lineOpacity: Double) = set("line-opacity", lineOpacity)
    fun lineWidth(lineWidth: Double) = set("line-width", lineWidth)
    fun lineWidth(lineWidth: Expression) = set("line-width", lineWidth)
    fun lineGapWidth(lineGapWidth: Expression) = set("line-gap-width", lineGapWidth)
    fun lineDasharray(lineDasharray: List<Double>) = set("line-dasharray", lineDasharray)
    fun lineWidthTransition(block: StyleTransition.Builder.() -> Unit) =
        set("line-width-transition", StyleTransition.Builder().apply(block).build())
}

class SymbolLayer(layerId: String, sourceId: String) : Layer(layerId, sourceId) {
    /**
     * The filter is only stored. The map's rendered-feature query checks a layer's visibility and
     * source but never this filter, whereas the SDK skips features the filter rejects.
     */
    fun filter(filter: Expression) = set("filter", filter)
    fun symbolSortKey(symbolSortKey: Expression) = set("symbol-sort-key", symbolSortKey)
    fun iconImage(iconImage: String) = set("icon-image", iconImage)
    fun iconImage(iconImage: Expression) = set("icon-image", iconImage)
    fun iconAnchor(iconAnchor: IconAnchor) = set("icon-anchor", iconAnchor)
    fun iconSize(iconSize: Double) = set("icon-size", iconSize)
    fun iconSize(iconSize: Expression) = set("icon-size", iconSize)
    fun iconOpacity(iconOpacity: Double) = set("icon-opacity", iconOpacity)
    fun iconOpacity(iconOpacity: Expression) = set("icon-opacity", iconOpacity)
    fun iconOffset(iconOffset: List<Double>) = set("icon-offset", iconOffset)
    fun iconAllowOverlap(iconAllowOverlap: Boolean) = set("icon-allow-overlap", iconAllowOverlap)
    fun iconIgnorePlacement(iconIgnorePlacement: Boolean) = set("icon-ignore-placement", iconIgnorePlacement)
    fun textField(textField: Expression) = set("text-field", textField)
    fun textOpacity(textOpacity: Expression) = set("text-opacity", textOpacity)
    fun textSize(textSize: Double) = set("text-size", textSize)
    fun textColor(textColor: Expression) = set("text-color", textColor)
    fun textOffset(textOffset: List<Double>) = set("text-offset", textOffset)
    fun textAllowOverlap(textAllowOverlap: Boolean) = set("text-allow-overlap", textAllowOverlap)
}

class RasterLayer(layerId: String, sourceId: String) : Layer(layerId, sourceId) {
    fun rasterOpacity(rasterOpacity: Expression) = set("raster-opacity", rasterOpacity)
}

/**
 * Each setter here returns Unit, so calls cannot be chained as they can with the SDK's layer
 * setters, which return the layer.
 */
private fun Layer.set(name: String, value: Any) {
    properties[name] = value
}

fun lineLayer(layerId: String, sourceId: String, block: LineLayerDsl.() -> Unit) = LineLayer(layerId, sourceId).apply(block)

fun symbolLayer(layerId: String, sourceId: String, block: SymbolLayer.() -> Unit) = SymbolLayer(layerId, sourceId).apply(block)

fun rasterLayer(layerId: String, sourceId: String, block: RasterLayer.() -> Unit) = RasterLayer(layerId, sourceId).apply(block)
