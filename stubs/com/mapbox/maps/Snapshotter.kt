// Stand-in for the Mapbox Maps SDK v11 Snapshotter: no map is rendered; the snapshot is a bitmap of
// the asked size with a plain background, on which the overlay callback draws with the camera's
// Web-Mercator projection.
package com.mapbox.maps

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import com.mapbox.geojson.Point

class MapSnapshotOptions private constructor(val size: Size) {
    class Builder {
        private var size = Size(512f, 512f)
        fun size(size: Size) = apply { this.size = size }
        fun build() = MapSnapshotOptions(size)
    }
}

class SnapshotOverlayOptions(val showLogo: Boolean)

class SnapshotOverlay internal constructor(val canvas: Canvas, private val projection: Projection) {
    fun screenCoordinate(coordinate: Point) = projection.pixel(coordinate)
}

class Snapshotter(context: Context, private val options: MapSnapshotOptions, val overlayOptions: SnapshotOverlayOptions) {
    private var camera = INITIAL_CAMERA
    var styleUri: String? = null
        private set

    private val width get() = options.size.width.toDouble()
    private val height get() = options.size.height.toDouble()

    fun cameraForCoordinates(coordinates: List<Point>, padding: EdgeInsets, bearing: Double?, pitch: Double?) =
        fitCamera(coordinates, CameraOptions.Builder().padding(padding).bearing(bearing).pitch(pitch).build(), width, height, MAX_ZOOM)

    fun setCamera(cameraOptions: CameraOptions) {
        camera = camera.merged(cameraOptions)
    }

    fun setStyleUri(styleUri: String) {
        this.styleUri = styleUri
    }

    fun start(overlayCallback: ((SnapshotOverlay) -> Unit)?, resultCallback: (Bitmap?, String?) -> Unit) {
        val bitmap = Bitmap.createBitmap(options.size.width.toInt(), options.size.height.toInt(), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.rgb(0xE8, 0xE6, 0xE1))
        overlayCallback?.invoke(SnapshotOverlay(canvas, Projection(camera, width, height)))
        resultCallback(bitmap, null)
    }

    // No native map is held here, so there is nothing to release.
    fun destroy() {}
}
