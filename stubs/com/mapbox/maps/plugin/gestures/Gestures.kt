// Stand-in for the Mapbox Maps SDK v11 gestures plugin: touches on the map view go through the served
// gestures library's detectors; a tap or long press reaches the click listeners with its coordinate,
// and pan, pinch and rotate move the camera (unless turned off, or a move listener takes the move)
// and reach the move, scale and rotate listeners.
package com.mapbox.maps.plugin.gestures

import android.view.MotionEvent
import com.mapbox.android.gestures.AndroidGesturesManager
import com.mapbox.android.gestures.MoveGestureDetector
import com.mapbox.android.gestures.RotateGestureDetector
import com.mapbox.android.gestures.StandardGestureDetector
import com.mapbox.android.gestures.StandardScaleGestureDetector
import com.mapbox.geojson.Point
import com.mapbox.maps.CameraOptions
import com.mapbox.maps.MapView
import com.mapbox.maps.MapboxMap
import com.mapbox.maps.ScreenCoordinate
import com.mapbox.maps.pluginInstance
import kotlin.math.log2

interface OnMoveListener {
    fun onMoveBegin(detector: MoveGestureDetector)
    fun onMove(detector: MoveGestureDetector): Boolean
    fun onMoveEnd(detector: MoveGestureDetector)
}

interface OnRotateListener {
    fun onRotateBegin(detector: RotateGestureDetector)
    fun onRotate(detector: RotateGestureDetector)
    fun onRotateEnd(detector: RotateGestureDetector)
}

interface OnScaleListener {
    fun onScaleBegin(detector: StandardScaleGestureDetector)
    fun onScale(detector: StandardScaleGestureDetector)
    fun onScaleEnd(detector: StandardScaleGestureDetector)
}

fun interface OnMapClickListener {
    fun onMapClick(point: Point): Boolean
}

fun interface OnMapLongClickListener {
    fun onMapLongClick(point: Point): Boolean
}

fun MapboxMap.addOnMoveListener(listener: OnMoveListener) { listeners += listener }
fun MapboxMap.removeOnMoveListener(listener: OnMoveListener) { listeners -= listener }
fun MapboxMap.addOnRotateListener(listener: OnRotateListener) { listeners += listener }
fun MapboxMap.removeOnRotateListener(listener: OnRotateListener) { listeners -= listener }
fun MapboxMap.addOnScaleListener(listener: OnScaleListener) { listeners += listener }
fun MapboxMap.removeOnScaleListener(listener: OnScaleListener) { listeners -= listener }
fun MapboxMap.addOnMapClickListener(listener: OnMapClickListener) { listeners += listener }
fun MapboxMap.addOnMapLongClickListener(listener: OnMapLongClickListener) { listeners += listener }

val MapView.gestures: GesturesPlugin get() = pluginInstance("gestures") { GesturesPlugin(this) }

class GesturesPlugin internal constructor(private val mapView: MapView) {
    var scrollEnabled = true
    var pinchToZoomEnabled = true
    var rotateEnabled = true
    /**
     * Never read: no shove gesture listener is set, so two-finger vertical drags never tilt the
     * camera, unlike the Maps SDK, where that gesture changes the pitch while this is on.
     */
    var pitchEnabled = true
    var doubleTapToZoomInEnabled = true

    private val map get() = mapView.mapboxMap
    private inline fun <reified T> each(action: (T) -> Unit) = map.listeners.filterIsInstance<T>().forEach(action)
    private fun MotionEvent.point() = map.coordinateForPixel(ScreenCoordinate(x.toDouble(), y.toDouble()))
    private fun moveCamera(block: CameraOptions.Builder.() -> Unit) = map.setCamera(CameraOptions.Builder().apply(block).build())

    val gesturesManager = AndroidGesturesManager(mapView.context).apply {
        setStandardGestureListener(object : StandardGestureDetector.SimpleStandardOnGestureListener() {
            // As the Maps SDK's listener does: the map claims every touch that starts on it.
            override fun onDown(e: MotionEvent) = true

            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                val point = e.point()
                return map.listeners.filterIsInstance<OnMapClickListener>().any { it.onMapClick(point) }
            }

            override fun onLongPress(e: MotionEvent) {
                val point = e.point()
                map.listeners.filterIsInstance<OnMapLongClickListener>().any { it.onMapLongClick(point) }
            }

            // Zooms by exactly one level at once around the camera centre, unlike the Maps SDK,
            // which animates the zoom and keeps the tapped point in place.
            override fun onDoubleTap(e: MotionEvent) =
                doubleTapToZoomInEnabled.also { if (it) moveCamera { zoom(map.cameraState.zoom + 1) } }
        })
        setMoveGestureListener(object : MoveGestureDetector.OnMoveGestureListener {
            override fun onMoveBegin(detector: MoveGestureDetector): Boolean {
                map.gestureInProgress = true
                each<OnMoveListener> { it.onMoveBegin(detector) }
                return true
            }

            override fun onMove(detector: MoveGestureDetector, distanceX: Float, distanceY: Float): Boolean {
                val taken = map.listeners.filterIsInstance<OnMoveListener>().map { it.onMove(detector) }.any { it }
                if (scrollEnabled && !taken) {
                    val middle = map.pixelForCoordinate(map.cameraState.center)
                    moveCamera { center(map.coordinateForPixel(ScreenCoordinate(middle.x + distanceX, middle.y + distanceY))) }
                }
                return true
            }

            // Velocities are dropped, so the camera stops when the fingers lift, unlike the Maps
            // SDK, which lets a quick pan glide on.
            override fun onMoveEnd(detector: MoveGestureDetector, velocityX: Float, velocityY: Float) {
                map.gestureInProgress = false
                each<OnMoveListener> { it.onMoveEnd(detector) }
            }
        })
        setStandardScaleGestureListener(object : StandardScaleGestureDetector.StandardOnScaleGestureListener {
            override fun onScaleBegin(detector: StandardScaleGestureDetector) = true.also { each<OnScaleListener> { it.onScaleBegin(detector) } }

            override fun onScale(detector: StandardScaleGestureDetector): Boolean {
                // Zooms about the camera centre, not about the pinch's focal point as the Maps SDK
                // does; a scale factor of 2 adds one zoom level.
                if (pinchToZoomEnabled) moveCamera { zoom(map.cameraState.zoom + log2(detector.scaleFactor.toDouble())) }
                each<OnScaleListener> { it.onScale(detector) }
                return true
            }

            override fun onScaleEnd(detector: StandardScaleGestureDetector, velocityX: Float, velocityY: Float) =
                each<OnScaleListener> { it.onScaleEnd(detector) }
        })
        setRotateGestureListener(object : RotateGestureDetector.OnRotateGestureListener {
            override fun onRotateBegin(detector: RotateGestureDetector) = true.also { each<OnRotateListener> { it.onRotateBegin(detector) } }

            override fun onRotate(detector: RotateGestureDetector, rotationDegreesSinceLast: Float, rotationDegreesSinceFirst: Float): Boolean {
                if (rotateEnabled) moveCamera { bearing(map.cameraState.bearing - rotationDegreesSinceLast) }
                each<OnRotateListener> { it.onRotate(detector) }
                return true
            }

            override fun onRotateEnd(detector: RotateGestureDetector, velocityX: Float, velocityY: Float, angularVelocity: Float) =
                each<OnRotateListener> { it.onRotateEnd(detector) }
        })
    }

    internal fun onTouchEvent(event: MotionEvent) = gesturesManager.onTouchEvent(event)
}
