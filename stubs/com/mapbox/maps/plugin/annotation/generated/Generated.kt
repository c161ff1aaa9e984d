// Stand-in for the Mapbox Maps SDK v11 point, polyline and polygon annotations, their options and
// managers, and the manager factories on the annotation plugin.
package com.mapbox.maps.plugin.annotation.generated

import android.graphics.Bitmap
import com.mapbox.geojson.LineString
import com.mapbox.geojson.Point
import com.mapbox.geojson.Polygon
import com.mapbox.maps.extension.style.layers.properties.generated.IconAnchor
import com.mapbox.maps.extension.style.layers.properties.generated.LineCap
import com.mapbox.maps.extension.style.layers.properties.generated.LineJoin
import com.mapbox.maps.plugin.annotation.Annotation
import com.mapbox.maps.plugin.annotation.AnnotationConfig
import com.mapbox.maps.plugin.annotation.AnnotationManager
import com.mapbox.maps.plugin.annotation.AnnotationOptions
import com.mapbox.maps.plugin.annotation.AnnotationPlugin

class PointAnnotation(id: Long, point: Point, properties: Map<String, Any>) : Annotation<Point>(id, point, properties) {
    var point by ::geometry
}

class PolylineAnnotation(id: Long, geometry: LineString, properties: Map<String, Any>) : Annotation<LineString>(id, geometry, properties)

class PolygonAnnotation(id: Long, geometry: Polygon, properties: Map<String, Any>) : Annotation<Polygon>(id, geometry, properties)

class PointAnnotationOptions : AnnotationOptions<Point, PointAnnotationOptions>() {
    fun withPoint(point: Point) = apply { geometry = point }
    fun withIconImage(iconImage: String) = with("icon-image", iconImage)
    fun withIconImage(iconImage: Bitmap) = with("icon-image", iconImage)
    fun withIconSize(iconSize: Double) = with("icon-size", iconSize)
    fun withIconOffset(iconOffset: List<Double>) = with("icon-offset", iconOffset)
    fun withIconAnchor(iconAnchor: IconAnchor) = with("icon-anchor", iconAnchor)
    fun withIconOpacity(iconOpacity: Double) = with("icon-opacity", iconOpacity)
    fun withSymbolSortKey(symbolSortKey: Double) = with("symbol-sort-key", symbolSortKey)
    fun withTextField(textField: String) = with("text-field", textField)
    fun withTextSize(textSize: Double) = with("text-size", textSize)
    fun withTextOffset(textOffset: List<Double>) = with("text-offset", textOffset)
    fun withTextColor(textColor: String) = with("text-color", textColor)
    fun withDraggable(draggable: Boolean) = with("draggable", draggable)
}

class PolylineAnnotationOptions : AnnotationOptions<LineString, PolylineAnnotationOptions>() {
    fun withGeometry(geometry: LineString) = apply { this.geometry = geometry }
    fun withLineColor(lineColor: Int) = with("line-color", lineColor)
    fun withLineWidth(lineWidth: Double) = with("line-width", lineWidth)
    fun withLineOpacity(lineOpacity: Double) = with("line-opacity", lineOpacity)
    fun withLineJoin(lineJoin: LineJoin) = with("line-join", lineJoin)
}

class PolygonAnnotationOptions : AnnotationOptions<Polygon, PolygonAnnotationOptions>() {
    fun withGeometry(geometry: Polygon) = apply { this.geometry = geometry }
    fun withFillColor(fillColor: Int) = with("fill-color", fillColor)
    fun withFillOpacity(fillOpacity: Double) = with("fill-opacity", fillOpacity)
}

class PointAnnotationManager internal constructor(config: AnnotationConfig?) :
    AnnotationManager<Point, PointAnnotation, PointAnnotationOptions>(config) {
    /**
     * These settings are only stored and change nothing. In the SDK they set the property on the
     * manager's layer for all of its annotations.
     */
    var iconAllowOverlap: Boolean? = null
    var textAllowOverlap: Boolean? = null
    override fun annotation(id: Long, geometry: Point, properties: Map<String, Any>) = PointAnnotation(id, geometry, properties)
}

class PolylineAnnotationManager internal constructor(config: AnnotationConfig?) :
    AnnotationManager<LineString, PolylineAnnotation, PolylineAnnotationOptions>(config) {
    var lineCap: LineCap? = null
    var lineDasharray: List<Double>? = null
    override fun annotation(id: Long, geometry: LineString, properties: Map<String, Any>) = PolylineAnnotation(id, geometry, properties)
}

class PolygonAnnotationManager internal constructor(config: AnnotationConfig?) :
    AnnotationManager<Polygon, PolygonAnnotation, PolygonAnnotationOptions>(config) {
    override fun annotation(id: Long, geometry: Polygon, properties: Map<String, Any>) = PolygonAnnotation(id, geometry, properties)
}

/**
 * Each call makes a new manager, and nothing on the map holds it. The SDK's factory also adds the
 * manager's source and layer to the style, below belowLayerId when the config names one.
 */
fun AnnotationPlugin.createPointAnnotationManager(annotationConfig: AnnotationConfig? = null) = PointAnnotationManager(annotationConfig)

fun AnnotationPlugin.createPolylineAnnotationManager(annotationConfig: AnnotationConfig? = null) = PolylineAnnotationManager(annotationConfig)

fun AnnotationPlugin.createPolygonAnnotationManager(annotationConfig: AnnotationConfig? = null) = PolygonAnnotationManager(annotationConfig)
