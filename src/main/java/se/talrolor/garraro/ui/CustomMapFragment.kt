/*
 * Fragment that builds a Mapbox MapView in code with a starting camera and hands the map to a
 * caller once the view exists. onViewCreated reads the map from the view, caps the pitch and then
 * runs any waiting callback. getMapAsync calls back at once when the map is already set, and
 * otherwise stores the callback for onViewCreated to run.
 */
package se.talrolor.garraro.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.mapbox.geojson.Point
import com.mapbox.maps.CameraBoundsOptions
import com.mapbox.maps.CameraOptions
import com.mapbox.maps.MapInitOptions
import com.mapbox.maps.MapView
import com.mapbox.maps.MapboxMap

class CustomMapFragment(
    private val initialLocation: Point? = null,
    private val initialZoom: Double = 8.0,
    private val initialCameraOptions: CameraOptions? = null
) : Fragment() {
    /**
     * Works only after onCreateView. Earlier reads throw because mapView is lateinit.
     */
    lateinit var mapView: MapView
        private set
    private lateinit var mapboxMap: MapboxMap
    /**
     * Holds only one callback, so a second getMapAsync call before the view is created replaces
     * the first.
     */
    private var onMapReady: ((MapboxMap) -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Explicit camera options win and initialZoom is then ignored; with only initialLocation,
        // the camera centres there at zoom 8.0 unless another zoom was given; with neither,
        // MapInitOptions gets null.
        val options = when {
            initialCameraOptions != null -> initialCameraOptions
            initialLocation != null -> CameraOptions.Builder()
                .center(initialLocation)
                .zoom(initialZoom)
                .build()
            else -> null
        }
        mapView = MapView(inflater.context, MapInitOptions(inflater.context, cameraOptions = options))

        return mapView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mapboxMap = mapView.getMapboxMap()
        // The camera cannot tilt beyond 65 degrees.
        mapboxMap.setBounds(CameraBoundsOptions.Builder().maxPitch(65.0).build())
        onMapReady?.invoke(mapboxMap)
    }

    fun getMapAsync(callback: (MapboxMap) -> Unit) {
        if (::mapboxMap.isInitialized) {
            callback(mapboxMap)
        } else {
            onMapReady = callback
        }
    }
}
