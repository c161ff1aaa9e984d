/*
 * Shows the shown planned route's line on a full-screen map, taking the line and the start point
 * from the activity-scoped RoutesViewModel. The line must be set there with
 * setPlannedRouteLineString before this view is created. setPlannedRoute clears the line, so a
 * planned route set without a new line leaves the map with no line drawn. The close button pops
 * this fragment off the parent's back stack.
 */
package se.talrolor.garraro.ui.routes

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.mapbox.geojson.LineString
import com.mapbox.maps.CameraOptions
import com.mapbox.maps.EdgeInsets
import com.mapbox.maps.plugin.annotation.annotations
import com.mapbox.maps.plugin.annotation.generated.PolylineAnnotationOptions
import com.mapbox.maps.plugin.annotation.generated.createPolylineAnnotationManager
import se.talrolor.garraro.R
import se.talrolor.garraro.data.extensions.setSafeOnClickListener
import se.talrolor.garraro.ui.CustomMapFragment
import se.talrolor.garraro.ui.common.CurrentUserViewModel

/** A full-screen map of the shown planned route's line, closed with its button. */
class RouteMapDetailFragment : Fragment() {
    private val routesViewModel: RoutesViewModel by activityViewModels()
    private val currentUserViewModel: CurrentUserViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.route_map_detail_fragment, container, false)
        view.requireViewById<View>(R.id.close_button).setSafeOnClickListener { parentFragmentManager.popBackStack() }
        // Decodes the encoded polyline at precision 6, that is six decimal places per coordinate.
        // A null line gives an empty list.
        val points = routesViewModel.plannedRouteLineString?.let { LineString.fromPolyline(it, 6).coordinates() }.orEmpty()
        // The map starts at the first waypoint's location. It gets null when there is no planned
        // route or it has no waypoints.
        val mapFragment = CustomMapFragment(routesViewModel.plannedRoute?.waypoints?.firstOrNull()?.location)
        childFragmentManager.beginTransaction().replace(R.id.map_container, mapFragment).commit()
        mapFragment.getMapAsync { map ->
            map.loadStyleUri(currentUserViewModel.getMapStyleForCurrentNightMode(requireActivity())) {
                // With fewer than two points, including an empty list, nothing is drawn and the
                // camera stays at its start.
                if (points.size < 2) return@loadStyleUri
                mapFragment.mapView.annotations.createPolylineAnnotationManager().create(
                    PolylineAnnotationOptions()
                        .withGeometry(LineString.fromLngLats(points))
                        .withLineWidth(LINE_WIDTH)
                        .withLineColor(requireContext().getColor(R.color.colorPrimary))
                )
                // Fits the whole line in view with PADDING on every side, then applies the
                // computed camera in the callback.
                map.cameraForCoordinates(points, CameraOptions.Builder().padding(EdgeInsets(PADDING, PADDING, PADDING, PADDING)).build(), null, null, null) {
                    map.setCamera(it)
                }
            }
        }
        return view
    }

    companion object {
        private const val MAP_DETAIL_MODE = "MAP_DETAIL_MODE"
        private const val LINE_WIDTH = 4.0
        /**
         * Wider than the 40 used on the tracked route detail map.
         */
        private const val PADDING = 60.0

        fun newInstance(mapDetailMode: MapDetailMode) = RouteMapDetailFragment().apply {
            arguments = Bundle().apply { putSerializable(MAP_DETAIL_MODE, mapDetailMode) }
        }
    }
}
