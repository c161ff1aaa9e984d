// Stand-in for the Mapbox Maps SDK v11 view annotations: each view is laid on the map view as a child,
// sized by its options, placed at its geometry's pixel by its first anchor, and moved with the camera.
package com.mapbox.maps.viewannotation

import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import com.mapbox.geojson.Geometry
import com.mapbox.geojson.Point
import com.mapbox.maps.MapView
import com.mapbox.maps.ViewAnnotationAnchor
import com.mapbox.maps.ViewAnnotationAnchorConfig

class ViewAnnotationOptions private constructor(
    val geometry: Geometry?,
    val variableAnchors: List<ViewAnnotationAnchorConfig>,
    val width: Double?,
    val height: Double?,
    val visible: Boolean,
    val allowOverlap: Boolean,
    val allowOverlapWithPuck: Boolean
) {
    class Builder {
        internal var point: Geometry? = null
        private var anchors = emptyList<ViewAnnotationAnchorConfig>()
        private var width: Double? = null
        private var height: Double? = null
        private var visible = true
        private var allowOverlap = false
        private var allowOverlapWithPuck = false
        fun variableAnchors(variableAnchors: List<ViewAnnotationAnchorConfig>) = apply { anchors = variableAnchors }
        fun width(width: Double) = apply { this.width = width }
        fun height(height: Double) = apply { this.height = height }
        fun visible(visible: Boolean) = apply { this.visible = visible }
        fun allowOverlap(allowOverlap: Boolean) = apply { this.allowOverlap = allowOverlap }
        fun allowOverlapWithPuck(allowOverlapWithPuck: Boolean) = apply { this.allowOverlapWithPuck = allowOverlapWithPuck }
        fun build() = ViewAnnotationOptions(point, anchors, width, height, visible, allowOverlap, allowOverlapWithPuck)
    }
}

fun viewAnnotationOptions(block: ViewAnnotationOptions.Builder.() -> Unit) = ViewAnnotationOptions.Builder().apply(block).build()

fun ViewAnnotationOptions.Builder.geometry(geometry: Geometry) = apply { point = geometry }

class ViewAnnotationManager internal constructor(private val mapView: MapView) {
    private val annotations = LinkedHashMap<View, ViewAnnotationOptions>()

    init {
        mapView.mapboxMap.addOnCameraChangeListener { annotations.forEach { (view, options) -> place(view, options) } }
    }

    fun addViewAnnotation(view: View, options: ViewAnnotationOptions) {
        annotations[view] = options
        mapView.addView(view, FrameLayout.LayoutParams(options.width?.toInt() ?: WRAP_CONTENT, options.height?.toInt() ?: WRAP_CONTENT))
        view.visibility = if (options.visible) View.VISIBLE else View.GONE
        place(view, options)
    }

    fun removeViewAnnotation(view: View): Boolean =
        (annotations.remove(view) != null).also { if (it) mapView.removeView(view) }

    private fun place(view: View, options: ViewAnnotationOptions) {
        val point = options.geometry as? Point ?: return
        // Only the first anchor is used and allowOverlap is never read, unlike the Maps SDK, which
        // picks among the anchors to avoid overlaps.
        val config = options.variableAnchors.firstOrNull()
        val anchor = (config?.anchor ?: ViewAnnotationAnchor.BOTTOM).name
        val width = options.width ?: view.width.toDouble()
        val pixel = mapView.mapboxMap.pixelForCoordinate(point)
        val left = when {
            anchor.endsWith("LEFT") -> 0.0
            anchor.endsWith("RIGHT") -> width
            else -> width / 2
        }
        view.x = (pixel.x + (config?.offsetX ?: 0.0) - left).toFloat()
        // offsetY is not applied, and any anchor not starting with BOTTOM puts the view's top at
        // the point, so CENTER, LEFT and RIGHT are not centred vertically as in the Maps SDK.
        view.y = (pixel.y - if (anchor.startsWith("BOTTOM")) options.height ?: view.height.toDouble() else 0.0).toFloat()
    }
}
