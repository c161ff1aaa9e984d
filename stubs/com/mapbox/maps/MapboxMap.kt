// Stand-in for the Mapbox Maps SDK v11 MapboxMap. Nothing is rendered: the camera, style, listeners
// and feature states are kept in memory, pixels and coordinates are converted on a plain Web-Mercator
// projection over the view's size, and rendered-feature queries look at the GeoJSON features the
// style's sources hold.
package com.mapbox.maps

import android.view.View
import com.mapbox.bindgen.Expected
import com.mapbox.bindgen.Value
import com.mapbox.geojson.Geometry
import com.mapbox.geojson.GeometryCollection
import com.mapbox.geojson.LineString
import com.mapbox.geojson.MultiLineString
import com.mapbox.geojson.MultiPoint
import com.mapbox.geojson.MultiPolygon
import com.mapbox.geojson.Point
import com.mapbox.geojson.Polygon
import com.mapbox.maps.extension.style.layers.generated.SymbolLayer
import com.mapbox.maps.extension.style.layers.properties.generated.Visibility
import com.mapbox.maps.extension.style.sources.generated.GeoJsonSource
import com.mapbox.maps.plugin.delegates.listeners.OnCameraChangeListener
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.max
import kotlin.math.min

class MapboxMap internal constructor(private val view: View, initialCamera: CameraOptions?) {
    private var style: Style? = null
    private var bounds = CameraBoundsOptions.Builder().build()
    private val featureStates = HashMap<Pair<String, String>, Value>()

    /** Camera and gesture listeners, whatever their kind. */
    internal val listeners = CopyOnWriteArrayList<Any>()
    internal var gestureInProgress = false

    var cameraState = INITIAL_CAMERA
        private set

    init {
        initialCamera?.let { setCamera(it) }
    }

    private val projection get() = Projection(cameraState, view.width.toDouble(), view.height.toDouble())

    fun setCamera(cameraOptions: CameraOptions) {
        val c = cameraState.merged(cameraOptions)
        cameraState = c.copy(zoom = c.zoom.coerceIn(0.0, bounds.maxZoom ?: MAX_ZOOM), pitch = c.pitch.coerceIn(0.0, bounds.maxPitch ?: MAX_PITCH))
        listeners.filterIsInstance<OnCameraChangeListener>().forEach { it.onCameraChanged() }
    }

    fun setBounds(options: CameraBoundsOptions) {
        bounds = options
        setCamera(CameraOptions.Builder().build())
    }

    fun cameraForCoordinates(
        coordinates: List<Point>,
        camera: CameraOptions,
        coordinatesPadding: EdgeInsets?,
        maxZoom: Double?,
        offset: ScreenCoordinate?
    ): CameraOptions = fitCamera(
        coordinates, camera, view.width.toDouble(), view.height.toDouble(),
        min(maxZoom ?: MAX_ZOOM, bounds.maxZoom ?: MAX_ZOOM)
    )

    fun cameraForCoordinates(
        coordinates: List<Point>,
        camera: CameraOptions,
        coordinatesPadding: EdgeInsets?,
        maxZoom: Double?,
        offset: ScreenCoordinate?,
        result: (CameraOptions) -> Unit
    ) = result(cameraForCoordinates(coordinates, camera, coordinatesPadding, maxZoom, offset))

    fun pixelForCoordinate(coordinate: Point) = projection.pixel(coordinate)

    fun coordinateForPixel(pixel: ScreenCoordinate) = projection.coordinate(pixel)

    fun coordinatesForPixels(pixels: List<ScreenCoordinate>) = projection.let { p -> pixels.map { p.coordinate(it) } }

    fun loadStyleUri(styleUri: String, onStyleLoaded: Style.OnStyleLoaded? = null) {
        val loaded = Style(styleUri)
        style = loaded
        onStyleLoaded?.onStyleLoaded(loaded)
    }

    fun getStyleDeprecated(): Style? = style

    /** True while a finger gesture moves the camera (camera animations here end at once). */
    fun isUserAnimationInProgress() = gestureInProgress

    fun addOnCameraChangeListener(listener: OnCameraChangeListener) {
        listeners += listener
    }

    fun removeOnCameraChangeListener(listener: OnCameraChangeListener) {
        listeners -= listener
    }

    fun setFeatureState(sourceId: String, featureId: String, state: Value, callback: () -> Unit) {
        featureStates[sourceId to featureId] = state
        callback()
    }

    /** Features of the queried layers' GeoJSON sources whose geometry meets the box, topmost layer first. */
    fun queryRenderedFeatures(
        geometry: RenderedQueryGeometry,
        options: RenderedQueryOptions,
        callback: (Expected<String, List<QueriedRenderedFeature>>) -> Unit
    ) {
        val style = style ?: return callback(Expected(error = "The style is not loaded"))
        val p = projection
        val box = geometry.screenBox
        val found = style.layers.asReversed()
            .filter { options.layerIds?.contains(it.layerId) ?: true && it.properties["visibility"] != Visibility.NONE }
            .flatMap { layer ->
                val source = layer.sourceId ?: return@flatMap emptyList()
                (style.sources[source] as? GeoJsonSource)?.features.orEmpty()
                    // A symbol's icon sits at a point: a symbol layer is hit at its point features only.
                    .filter { f -> (layer !is SymbolLayer || f.geometry() is Point) && f.geometry()?.lines().orEmpty().any { line -> line.hits(box, p) } }
                    .map { QueriedFeature(it, source) }
            }
            .distinctBy { it.source to it.feature }
        callback(Expected(value = found.map { QueriedRenderedFeature(it) }))
    }
}

private fun Geometry.lines(): List<List<Point>> = when (this) {
    is Point -> listOf(listOf(this))
    is MultiPoint -> coordinates().map { listOf(it) }
    is LineString -> listOf(coordinates())
    is MultiLineString -> coordinates()
    is Polygon -> coordinates()
    is MultiPolygon -> coordinates().flatten()
    is GeometryCollection -> geometries().flatMap { it.lines() }
    else -> emptyList()
}

/** Whether a point, or any segment of a line, meets the box on screen (segments clipped Liang-Barsky style). */
private fun List<Point>.hits(box: ScreenBox, p: Projection): Boolean {
    val s = map { p.pixel(it) }
    return (if (s.size == 1) s + s else s).zipWithNext().any { (a, b) ->
        var t0 = 0.0
        var t1 = 1.0
        val dx = b.x - a.x
        val dy = b.y - a.y
        listOf(-dx to a.x - box.min.x, dx to box.max.x - a.x, -dy to a.y - box.min.y, dy to box.max.y - a.y).all { (pp, q) ->
            if (pp == 0.0) q >= 0 else {
                if (pp < 0) t0 = max(t0, q / pp) else t1 = min(t1, q / pp)
                t0 <= t1
            }
        }
    }
}
