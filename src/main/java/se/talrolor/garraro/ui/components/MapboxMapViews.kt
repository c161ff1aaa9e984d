/*
 * Two Compose wrappers embed a Mapbox MapView through AndroidView, one fixed map and one the user
 * can pan. Each builds the view once in its factory, hiding the logo, attribution, scale bar and
 * compass, and loading the given style URI. The factory also creates a point annotation manager
 * and keeps it in remembered state. The update block, run on recomposition, reads that manager to
 * redraw a single icon marker. The fixed map also eases the camera to the new center, while the
 * movable map reports camera centers to caller callbacks during pan gestures.
 */
package se.talrolor.garraro.ui.components

import android.graphics.drawable.Drawable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.viewinterop.NoOpUpdate
import androidx.core.graphics.drawable.toBitmap
import com.mapbox.android.gestures.MoveGestureDetector
import com.mapbox.geojson.Point
import com.mapbox.maps.CameraOptions
import com.mapbox.maps.ImageHolder
import com.mapbox.maps.MapInitOptions
import com.mapbox.maps.MapView
import com.mapbox.maps.extension.style.layers.properties.generated.IconAnchor
import com.mapbox.maps.plugin.LocationPuck2D
import com.mapbox.maps.plugin.animation.easeTo
import com.mapbox.maps.plugin.annotation.annotations
import com.mapbox.maps.plugin.annotation.generated.PointAnnotationManager
import com.mapbox.maps.plugin.annotation.generated.PointAnnotationOptions
import com.mapbox.maps.plugin.annotation.generated.createPointAnnotationManager
import com.mapbox.maps.plugin.attribution.attribution
import com.mapbox.maps.plugin.compass.compass
import com.mapbox.maps.plugin.gestures.OnMoveListener
import com.mapbox.maps.plugin.gestures.addOnMoveListener
import com.mapbox.maps.plugin.gestures.gestures
import com.mapbox.maps.plugin.locationcomponent.location
import com.mapbox.maps.plugin.logo.logo
import com.mapbox.maps.plugin.scalebar.scalebar
import se.talrolor.garraro.R
import se.talrolor.garraro.data.managers.MapStyleManager

/**
 * Shows a non-interactive map that follows centerPoint and can draw one icon on it. The default
 * cameraOptions only sets the center, so zoom and other values come from the map's own defaults
 * unless the caller passes them.
 */
@Composable
fun CenterIconMapboxMap(
    modifier: Modifier = Modifier,
    mapStyle: String = MapStyleManager.DefaultMapStyle.LIGHT.defaultUri,
    centerPoint: Point?,
    icon: Drawable? = null,
    iconAnchor: IconAnchor = IconAnchor.CENTER,
    iconOffset: List<Double> = listOf(0.0, 0.0),
    iconSize: Double = 1.0,
    cameraOptions: CameraOptions = CameraOptions.Builder().center(centerPoint).build()
) {
    // Filled in by the factory and read by update, so both blocks share the one annotation manager
    // instead of update creating a new one each time.
    var pointAnnotationManagerState = remember { mutableStateOf<PointAnnotationManager?>(null) }

    AndroidView(
        modifier = modifier,
        factory = {
            MapView(
                it,
                MapInitOptions(
                    it,
                    cameraOptions = cameraOptions
                )
            ).apply {
                // Hide Mapbox attributions
                logo.enabled = false
                attribution.enabled = false
                scalebar.enabled = false
                compass.enabled = false

                // With every gesture off, the map is display-only, and its camera moves only
                // through the easeTo call in update.
                gestures.pitchEnabled = false
                gestures.rotateEnabled = false
                gestures.pinchToZoomEnabled = false
                gestures.doubleTapToZoomInEnabled = false
                gestures.scrollEnabled = false

                // The manager is created once per MapView here. Update uses the safe-call on it,
                // so no marker is drawn if the value is still null.
                pointAnnotationManagerState.value = annotations.createPointAnnotationManager()

                // Set map style
                mapboxMapDeprecated.loadStyleUri(mapStyle)
            }
        },
        update = { mapView ->
            // Add point annotation to map to represent location
            if (icon != null && centerPoint != null) {
                pointAnnotationManagerState.value?.run {
                    // Clearing first keeps at most one marker on the map. Otherwise each
                    // recomposition that passes an icon would stack another marker at the new
                    // point.
                    deleteAll()

                    create(
                        PointAnnotationOptions()
                            .withPoint(centerPoint)
                            .withIconImage(icon.toBitmap())
                            .withIconSize(iconSize)
                            .withIconOffset(iconOffset)
                            .withIconAnchor(iconAnchor)
                    )
                }
            }
            // Update map center point if provided
            if (centerPoint != null) {
                // Animates from the current camera to cameraOptions with its center replaced. For
                // example, cameraOptions with zoom 14 and a new centerPoint eases to that point at
                // zoom 14. A null centerPoint leaves the camera where it is.
                mapView.mapboxMapDeprecated.easeTo(
                    cameraOptions = cameraOptions
                        .toBuilder()
                        .center(centerPoint)
                        .build()
                )
            }
            NoOpUpdate
        }
    )
}

/**
 * Shows a pannable map with an optional fixed marker at initialPoint and an optional user-location
 * puck. It forwards the start, each step and the end of pan gestures to the caller.
 */
@Composable
fun MovableMapboxMap(
    modifier: Modifier = Modifier,
    mapStyle: String = MapStyleManager.DefaultMapStyle.LIGHT.defaultUri,
    initialPoint: Point? = null,
    showUserLocation: Boolean = true,
    initialPointIcon: Drawable? = null,
    iconAnchor: IconAnchor = IconAnchor.CENTER,
    iconOffset: List<Double> = listOf(0.0, 0.0),
    iconSize: Double = 1.0,
    iconOpacity: Double = 1.0,
    onMoveBegin: (() -> Unit)? = null,
    onMove: ((Point) -> Unit)? = null,
    onMoveEnd: (() -> Unit)? = null,
    cameraOptions: CameraOptions = CameraOptions.Builder().center(initialPoint).build()
) {
    var pointAnnotationManagerState = remember { mutableStateOf<PointAnnotationManager?>(null) }
    // Read during composition because the location settings below need a Context to resolve the
    // pulsing color resource.
    val context = LocalContext.current

    AndroidView(
        modifier = modifier,
        factory = {
            MapView(
                it,
                MapInitOptions(
                    it,
                    cameraOptions = cameraOptions
                )
            ).apply {
                // Hide Mapbox attributions
                logo.enabled = false
                attribution.enabled = false
                scalebar.enabled = false
                compass.enabled = false

                // Show user location
                if (showUserLocation) {
                    // Applied only in the factory, which runs once per view, so the puck settings
                    // are fixed when the map is created.
                    location.updateSettings {
                        enabled = true
                        pulsingEnabled = true
                        pulsingColor = context.getColor(R.color.colorPrimary)
                        locationPuck = LocationPuck2D(
                            topImage = ImageHolder.from(R.drawable.ic_location_indicator)
                        )
                    }
                }

                // The callbacks captured here are the ones passed when the view was created. Each
                // pan step reports the camera center as it stands after the move.
                val moveManager = object : OnMoveListener {
                    override fun onMoveBegin(detector: MoveGestureDetector) {
                        onMoveBegin?.invoke()
                    }

                    override fun onMove(detector: MoveGestureDetector): Boolean {
                        onMove?.invoke(
                            mapboxMapDeprecated.cameraState.center
                        )
                        // Returning false keeps the map's default move handling, so the map still
                        // pans while the callback observes it.
                        return false
                    }

                    override fun onMoveEnd(detector: MoveGestureDetector) {
                        onMoveEnd?.invoke()
                    }
                }
                mapboxMapDeprecated.addOnMoveListener(moveManager)

                pointAnnotationManagerState.value = annotations.createPointAnnotationManager()

                // Set map style
                mapboxMapDeprecated.loadStyleUri(mapStyle)
            }
        },
        update = { _ ->
            // Add point annotation to map to represent location
            if (initialPointIcon != null && initialPoint != null) {
                // Unlike the fixed map, update here never moves the camera, so the marker stays at
                // initialPoint while the user pans away from it.
                pointAnnotationManagerState.value?.run {
                    deleteAll()

                    create(
                        PointAnnotationOptions()
                            .withPoint(initialPoint)
                            .withIconImage(initialPointIcon.toBitmap())
                            .withIconSize(iconSize)
                            .withIconOffset(iconOffset)
                            .withIconAnchor(iconAnchor)
                            .withIconOpacity(iconOpacity)
                    )
                }
            }
            NoOpUpdate
        }
    )
}
