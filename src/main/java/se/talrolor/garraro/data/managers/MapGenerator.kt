/*
 * Renders a route onto a 1024 by 1024 static map image and reports it through OnMapsGenerated. A
 * Mapbox Snapshotter has its camera fitted to the route's points and is given the requested style.
 * Its overlay callback draws the path and the start and end markers onto the snapshot canvas, and
 * its completion callback forwards the bitmap tagged with the given LightMode. The snapshotter is
 * destroyed after each result, whether or not a bitmap was produced.
 */
package se.talrolor.garraro.data.managers

import android.app.Activity
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Paint
import androidx.core.content.ContextCompat
import com.mapbox.maps.EdgeInsets
import com.mapbox.maps.MapSnapshotOptions
import com.mapbox.maps.Size
import com.mapbox.maps.SnapshotOverlayOptions
import com.mapbox.maps.Snapshotter
import se.talrolor.garraro.R
import se.talrolor.garraro.data.model.LightMode
import se.talrolor.garraro.data.model.Route
import timber.log.Timber

const val WIDTH = 1024.toFloat()
const val HEIGHT = 1024.toFloat()

fun generateMap(mode: LightMode, mapStyle: String, route: Route, context: Context, activity: Activity, onMapsGenerated: OnMapsGenerated) {

    val points = route.routeDetails.points
    val options = MapSnapshotOptions.Builder()
        .size(Size(WIDTH, HEIGHT)).build()
    val snapshotter = Snapshotter(
        activity, options, SnapshotOverlayOptions(true)
    )
    val density = activity.resources.displayMetrics.density
    // Padding in dp is scaled to pixels (top, left, bottom, right); with density 2 this gives 140,
    // 100, 240 and 100.
    val edgeInsets = EdgeInsets(70.0 * density, 50.0 * density, 120.0 * density, 50.0 * density)
    // Bearing and pitch are 0, giving a flat, north-up view that frames all points inside the
    // padding.
    val cameraOptions = snapshotter.cameraForCoordinates(
        points,
        edgeInsets,
        0.0,
        0.0,
    )

    snapshotter.setCamera(cameraOptions)
    snapshotter.setStyleUri(mapStyle)
    snapshotter.start(
        {
            val canvas = it.canvas
            val paint = Paint()
            paint.isAntiAlias = true
            paint.strokeWidth = 5.5f
            paint.color = ContextCompat.getColor(context, R.color.colorPrimary)
            paint.style = Paint.Style.STROKE
            paint.strokeCap = Paint.Cap.ROUND
            paint.strokeJoin = Paint.Join.ROUND
            // Each segment joins consecutive points, so n points give n-1 lines; one point or none
            // draws no line.
            points.forEachIndexed { index, currentPoint ->
                if (index > 0) {
                    val prevPoint = points[index - 1]
                    val prev = it.screenCoordinate(prevPoint)
                    val new = it.screenCoordinate(currentPoint)
                    canvas.drawLine(
                        (prev.x).toFloat(),
                        (prev.y).toFloat(),
                        (new.x).toFloat(),
                        (new.y).toFloat(),
                        paint
                    )
                }
            }
            val bitmapMarkerPaint = Paint()
            bitmapMarkerPaint.isAntiAlias = true
            bitmapMarkerPaint.isFilterBitmap = true
            bitmapMarkerPaint.isDither = true

            val startBitmap = BitmapFactory.decodeResource(
                context.resources,
                R.drawable.start_location_round
            )
            val endBitmap = BitmapFactory.decodeResource(
                context.resources,
                R.drawable.end_location_round
            )
            // Markers are centred on the first and last points, so a 48-pixel-wide bitmap at x 300
            // starts at x 276; with one point, both markers overlap.
            if (points.isNotEmpty()) {
                val start = it.screenCoordinate(points.first())
                canvas.drawBitmap(
                    startBitmap,
                    (start.x - startBitmap.width / 2).toFloat(),
                    (start.y - startBitmap.height / 2).toFloat(),
                    bitmapMarkerPaint
                )
                val end = it.screenCoordinate(points.last())
                canvas.drawBitmap(
                    endBitmap,
                    (end.x - endBitmap.width / 2).toFloat(),
                    (end.y - endBitmap.height / 2).toFloat(),
                    bitmapMarkerPaint
                )
            }
        }
    ) { bitmap, error ->
        if (bitmap != null) {
            onMapsGenerated.onGenerated(bitmap, mode)
        } else {
            Timber.tag("mapImage").d("no snapshot for mode ${mode.type}")
            Timber.tag("mapImage").d("error: $error")
        }
        // Runs in both branches, after onGenerated has received the bitmap.
        snapshotter.destroy()
    }
}
