// Stand-in for the Mapbox Maps SDK v11 value types the app uses (camera state and bounds, screen
// geometry, query inputs and results, view annotation anchors), and the plain Web-Mercator
// projection (512 px tiles) that the map and the snapshotter share.
package com.mapbox.maps

import android.content.Context
import com.mapbox.bindgen.Value
import com.mapbox.geojson.Feature
import com.mapbox.geojson.Point
import kotlin.math.PI
import kotlin.math.atan
import kotlin.math.cos
import kotlin.math.ln
import kotlin.math.log2
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sinh
import kotlin.math.tan

data class EdgeInsets(val top: Double, val left: Double, val bottom: Double, val right: Double)

data class ScreenCoordinate(val x: Double, val y: Double)

data class ScreenBox(val min: ScreenCoordinate, val max: ScreenCoordinate)

data class Size(val width: Float, val height: Float)

data class LayerPosition(val above: String?, val below: String?, val at: Int?)

class ImageHolder private constructor(val drawableId: Int) {
    companion object {
        fun from(drawableId: Int) = ImageHolder(drawableId)
    }
}

data class CameraState(val center: Point, val padding: EdgeInsets, val zoom: Double, val bearing: Double, val pitch: Double)

fun CameraState.toCameraOptions(): CameraOptions =
    CameraOptions.Builder().center(center).padding(padding).zoom(zoom).bearing(bearing).pitch(pitch).build()

internal val NO_PADDING = EdgeInsets(0.0, 0.0, 0.0, 0.0)

internal val INITIAL_CAMERA = CameraState(Point.fromLngLat(0.0, 0.0), NO_PADDING, 0.0, 0.0, 0.0)

/** This camera with the fields the options set. */
internal fun CameraState.merged(o: CameraOptions) =
    CameraState(o.center ?: center, o.padding ?: padding, o.zoom ?: zoom, o.bearing ?: bearing, o.pitch ?: pitch)

class CameraBoundsOptions private constructor(val maxZoom: Double?, val maxPitch: Double?) {
    class Builder {
        private var maxZoom: Double? = null
        private var maxPitch: Double? = null
        fun maxZoom(maxZoom: Double) = apply { this.maxZoom = maxZoom }
        fun maxPitch(maxPitch: Double) = apply { this.maxPitch = maxPitch }
        fun build() = CameraBoundsOptions(maxZoom, maxPitch)
    }
}

data class MapInitOptions(val context: Context, val cameraOptions: CameraOptions? = null)

class RenderedQueryGeometry(val screenBox: ScreenBox)

/**
 * The filter is carried along, but the map's rendered-feature query never reads it. In the SDK,
 * only features that match the filter are returned.
 */
class RenderedQueryOptions(val layerIds: List<String>?, val filter: Value?)

class QueriedFeature(val feature: Feature, val source: String)

class QueriedRenderedFeature(val queriedFeature: QueriedFeature)

enum class ViewAnnotationAnchor { TOP, BOTTOM, TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT }

class ViewAnnotationAnchorConfig private constructor(val anchor: ViewAnnotationAnchor, val offsetX: Double) {
    class Builder {
        private var anchor = ViewAnnotationAnchor.BOTTOM
        private var offsetX = 0.0
        fun anchor(anchor: ViewAnnotationAnchor) = apply { this.anchor = anchor }
        fun offsetX(offsetX: Double) = apply { this.offsetX = offsetX }
        fun build() = ViewAnnotationAnchorConfig(anchor, offsetX)
    }
}

internal const val MAX_ZOOM = 22.0
internal const val MAX_PITCH = 85.0

/** World pixel position of a point at a zoom level, 512 px tiles. */
private fun world(p: Point, zoom: Double): Pair<Double, Double> {
    val size = 512 * 2.0.pow(zoom)
    val lat = p.latitude().coerceIn(-85.05112878, 85.05112878)
    return (p.longitude() + 180) / 360 * size to (1 - ln(tan(PI / 4 + lat * PI / 360)) / PI) / 2 * size
}

private fun unworld(x: Double, y: Double, zoom: Double): Point {
    val size = 512 * 2.0.pow(zoom)
    return Point.fromLngLat(x / size * 360 - 180, atan(sinh(PI * (1 - 2 * y / size))) * 180 / PI)
}

/** Screen projection of a camera on a view of the given size: the camera center sits in the middle of the padded area. */
internal class Projection(private val camera: CameraState, private val width: Double, private val height: Double) {
    private val originX = camera.padding.left + (width - camera.padding.left - camera.padding.right) / 2
    private val originY = camera.padding.top + (height - camera.padding.top - camera.padding.bottom) / 2
    private val center = world(camera.center, camera.zoom)
    private val b = Math.toRadians(camera.bearing)

    /**
     * Pitch plays no part in this projection, so a tilted camera maps points as if it looked
     * straight down. The SDK projects with perspective once pitch is above zero.
     */
    fun pixel(p: Point): ScreenCoordinate {
        val (x, y) = world(p, camera.zoom)
        val dx = x - center.first
        val dy = y - center.second
        return ScreenCoordinate(originX + dx * cos(b) + dy * sin(b), originY - dx * sin(b) + dy * cos(b))
    }

    fun coordinate(s: ScreenCoordinate): Point {
        val sx = s.x - originX
        val sy = s.y - originY
        return unworld(center.first + sx * cos(b) - sy * sin(b), center.second + sx * sin(b) + sy * cos(b), camera.zoom)
    }
}

/** The camera that shows all points inside the padded area of a view of the given size. */
internal fun fitCamera(points: List<Point>, camera: CameraOptions, width: Double, height: Double, maxZoom: Double): CameraOptions {
    if (points.isEmpty()) return camera
    val pad = camera.padding ?: NO_PADDING
    val xy = points.map { world(it, 0.0) }
    val minX = xy.minOf { it.first }
    val maxX = xy.maxOf { it.first }
    val minY = xy.minOf { it.second }
    val maxY = xy.maxOf { it.second }
    // The zoom fits the points' north-up bounding box, whatever bearing or pitch the camera asks
    // for. The SDK's fit takes both into account.
    val zoom = min(
        log2((width - pad.left - pad.right).coerceAtLeast(1.0) / (maxX - minX)),
        log2((height - pad.top - pad.bottom).coerceAtLeast(1.0) / (maxY - minY))
    ).coerceIn(0.0, maxZoom)
    return camera.toBuilder().center(unworld((minX + maxX) / 2, (minY + maxY) / 2, 0.0)).zoom(zoom).build()
}
